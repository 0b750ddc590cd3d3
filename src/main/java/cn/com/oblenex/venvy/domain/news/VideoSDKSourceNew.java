/*
 * Single-field holder of the page link, null when the answer lacks it.
 */
package cn.com.oblenex.venvy.domain.news;

/**
 * One source page of a video; "link" is sent to /api/videos/parse.
 */
public class VideoSDKSourceNew {
    private String link;

    public String getLink() {
        return link;
    }
}
