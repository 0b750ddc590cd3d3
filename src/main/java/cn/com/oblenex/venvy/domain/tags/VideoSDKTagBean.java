/*
 * Wrapper of the tag list; getMsg is null when the answer lacks msg.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.util.List;

/**
 * Answer of /api/tags: {"msg": [tag, ...]}.
 */
public class VideoSDKTagBean {
    private List<VideoSDKTagMsg> msg;

    public List<VideoSDKTagMsg> getMsg() {
        return msg;
    }
}
