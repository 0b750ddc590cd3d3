/*
 * Serializable segment entry whose values stay strings, so a caller must parse them, e.g.
 * Float.parseFloat("12.5") for seconds, and handle null or bad text.
 */
package cn.com.oblenex.venvy.domain.parse;

import java.io.Serializable;

/**
 * One segment of a quality: its address and its length in seconds, both as text.
 */
public class VideoSDKParseSDItem implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
    private String url;
    private String seconds;

    public String getUrl() {
        return url;
    }

    public String getSeconds() {
        return seconds;
    }
}
