/*
 * Wrapper whose only content is msg; getMsg is null if absent.
 */
package cn.com.oblenex.venvy.domain.news;

/**
 * Answer of /api/videos and /api/videos/local: {"msg": {...}}.
 */
public class VideoSDKNewBean {
    private VideoSDKNewMsg msg;

    public VideoSDKNewMsg getMsg() {
        return msg;
    }
}
