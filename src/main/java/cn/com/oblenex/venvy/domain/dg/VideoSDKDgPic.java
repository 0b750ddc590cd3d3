/*
 * Serializable holder of one picture address; getUrl returns null when the answer had no url.
 */
package cn.com.oblenex.venvy.domain.dg;

import java.io.Serializable;

/**
 * A picture of a tag's content ("url").
 */
public class VideoSDKDgPic implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
    private String url;

    public String getUrl() {
        return url;
    }
}
