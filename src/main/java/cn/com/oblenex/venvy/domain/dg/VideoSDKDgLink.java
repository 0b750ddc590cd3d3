/*
 * Serializable value object of three string fields, read through getters only; any field absent in
 * the answer stays null.
 */
package cn.com.oblenex.venvy.domain.dg;

import java.io.Serializable;

/**
 * A link of a tag's content: its id ("_id"), its label ("name", HTML) and its address ("url").
 */
public class VideoSDKDgLink implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
    private String _id;
    private String name;
    private String url;

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
