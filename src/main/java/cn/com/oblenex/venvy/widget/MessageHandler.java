/*
 * Routes posted results into the owning video view by message code. 400 carries a VideoSDKDgBean,
 * 200 a VideoSDKTagBean, 600 a VideoSDKPluBean, 300 a VideoSDKParseBean, and both 100 and 500 a
 * VideoSDKNewBean for onPostServerHttp. Each case casts msg.obj to that type and hands it to the
 * matching view method.
 */
package cn.com.oblenex.venvy.widget;

import android.os.Handler;
import android.os.Message;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.plu.VideoSDKPluBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;

final class MessageHandler extends Handler{

    final VideoViewBase videoView;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so messages
     * are handled on that thread.
     */
    MessageHandler(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes with no case fall through the switch and are ignored.
        switch (msg.what) {
            case 400:
                // A payload of the wrong type throws ClassCastException, which is caught along
                // with any exception from the view method and only printed, so later messages
                // still arrive.
                try {
                    VideoSDKDgBean message = (VideoSDKDgBean) msg.obj;
                    videoView.onGetDgHttp(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 200:
                try {
                    VideoSDKTagBean message = (VideoSDKTagBean) msg.obj;
                    videoView.onGetTagHttp(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 600:
                try {
                    VideoSDKPluBean message = (VideoSDKPluBean) msg.obj;
                    videoView.onJsonParseHttp(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                try {
                    VideoSDKNewBean message = (VideoSDKNewBean) msg.obj;
                    videoView.onPostServerHttp(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 500:
                try {
                    VideoSDKNewBean message = (VideoSDKNewBean) msg.obj;
                    videoView.onPostServerHttp(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 300:

                try {
                    VideoSDKParseBean message = (VideoSDKParseBean) msg.obj;

                    videoView.onGetParse(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
