/*
 * Holds only the msg object; getMsg returns null if the answer had none.
 */
package cn.com.oblenex.venvy.domain.dg;

/**
 * Answer of /api/dgs/{id}: {"msg": {...}}.
 */
public class VideoSDKDgBean {
    private VideoSDKDgMsg msg;

    public VideoSDKDgMsg getMsg() {
        return msg;
    }
}
