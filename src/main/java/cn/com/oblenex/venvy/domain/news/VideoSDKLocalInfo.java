/*
 * Single-field holder; getUrl is null when the answer had no url.
 */
package cn.com.oblenex.venvy.domain.news;

/**
 * Directly playable address of a video ("url").
 */
public class VideoSDKLocalInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
