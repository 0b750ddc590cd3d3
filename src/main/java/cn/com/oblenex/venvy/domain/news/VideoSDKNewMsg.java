/*
 * Value object read through getters only, with no setters, so it holds just what the answer
 * carried; source or localInfo may each be null.
 */
package cn.com.oblenex.venvy.domain.news;

import java.util.List;

/**
 * The video the server knows for a URL: its id ("_id"), the source pages to parse ("source") and
 * the directly playable address ("localInfo").
 */
public class VideoSDKNewMsg {
    private String _id;
    private List<VideoSDKSourceNew> source;
    private VideoSDKLocalInfo localInfo;

    public String getId() {
        return _id;
    }

    public List<VideoSDKSourceNew> getSource() {
        return source;
    }

    public VideoSDKLocalInfo getLocalInfo() {
        return localInfo;
    }
}
