/*
 * Wrapper of one parse result; getMsg returns null if the answer had no msg.
 */
package cn.com.oblenex.venvy.domain.parse;

/**
 * Answer of /api/videos/parse: {"msg": {"site", "title", "segs"}}.
 */
public class VideoSDKParseBean {
    private VideoSDKParseMsg msg;

    public VideoSDKParseMsg getMsg() {
        return msg;
    }
}
