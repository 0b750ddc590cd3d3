/*
 * Central dispatcher of the fragment's playback screen. PlayerCallbackImpl and
 * ServiceConnectionImpl post player events as small codes, data answers arrive as beans in msg.obj
 * under 100 to 500, and 502 and 503 resize for full screen and window. Code 11 starts a
 * self-posting 100 ms buffer poll (12) that ends either at 100 percent or when 13 removes it. All
 * work here touches views, so this handler must run on the UI thread's looper.
 */
package cn.com.oblenex.venvy.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.FileUtil;
import cn.com.oblenex.venvy.util.ResourceUtils;

import java.io.File;

/**
 * Runs player and data events on this handler's thread. Each message code picks one UI or playback
 * step.
 */
final class PlayerHandler extends Handler {
    final VenvyVideoFragment fragment;

    PlayerHandler(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.what selects the step, and msg.obj is read only by the bean cases.
        switch(msg.what) {
            // Sent once the service is bound and the surface is ready. It hooks the callbacks and
            // display, opens the stream, then falls through to the plain return of case 1.
            case 0:
                if(this.fragment.isActivityAlive()) {
                    // Only the text update is skipped for a dead activity; the rest of the case
                    // still runs.
                    this.fragment.mProgressText.setText(this.fragment.getString(ResourceUtils.getStringId(this.fragment.mActivity, "sdk_video_connect_loading_text")));
                }

                // The listener is set before openVideo so that callbacks raised while opening
                // reach PlayerCallbackImpl.
                this.fragment.player.setListener(this.fragment.playerCallback);
                if(this.fragment.mSurfaceView != null) {
                    this.fragment.player.setDisplay(this.fragment.mSurfaceView.getHolder());
                }

                if(this.fragment.mUri != null) {
                    // The stream opened is playUrl, which ServiceConnectionImpl copies from mUri
                    // before sending 0; mUri only gates the call.
                    this.fragment.player.openVideo(this.fragment.playUrl, this.fragment.mDisplayName, this.fragment.getStartPosition(), this.fragment.playerCallback);
                }
            // Codes without a case, such as 21 and 22, land here and do nothing.
            case 1:
            default:
                return;
            case 2:
                this.fragment.dismissQualityDialog();
                if(this.fragment.mProgressBarLayout.getVisibility() == View.VISIBLE) {
                    this.fragment.mProgressBarLayout.setVisibility(View.GONE);
                }

                // initController runs after start, once the loading view is gone.
                this.fragment.player.start();
                this.fragment.initController();
                return;
            case 3:
                (new File(FileUtil.getConcatFilePath(this.fragment.mActivity))).delete();
                this.fragment.onInvalidAddress();
                return;
            case 4:
                if(this.fragment.mSurfaceView != null) {
                    this.fragment.mSurfaceView.setVisibility(View.VISIBLE);
                    // The surface is shown before it is bound to the activity and fragment;
                    // without a surface nothing happens.
                    this.fragment.mSurfaceView.bindActivity(this.fragment.mActivity, this.fragment);
                }

                return;
            case 5:
                this.fragment.dismissQualityDialog();
                return;
            case 11:
                // showQualityPanel comes first so that the poll has a dialog to update.
                this.fragment.showQualityPanel();
                // This starts a 100 ms poll (12) that ends when buffering reaches 100 percent.
                this.fragment.mPlayerHandler.sendEmptyMessageDelayed(12, 100L);
                return;
            case 12:
                // Poll the buffer percentage until buffering is complete
                int percent = this.fragment.player.getBufferPercentage();
                // Example: a percent of 40 sets the dialog to "40%" and posts 12 again after 100
                // ms, while 100 or more dismisses the dialog and posts nothing, ending the chain.
                if(percent >= 100) {
                    this.fragment.dismissQualityDialog();
                    return;
                }

                this.fragment.qualityDialog.setPercent(String.valueOf(percent));
                this.fragment.mPlayerHandler.sendEmptyMessageDelayed(12, 100L);
                return;
            case 13:
                // The poll stops only when the loading view is GONE. Otherwise it keeps
                // rescheduling itself.
                if(this.fragment.mProgressBarLayout.getVisibility() == View.GONE) {
                    // removeMessages drops the 12 already queued, which is what breaks the chain.
                    this.fragment.mPlayerHandler.removeMessages(12);
                    return;
                }
                return;
            // A wrong bean type or a failure in the handler ends in onLoadFailed, except for tags
            // (200) and 400, which are only logged or dropped.
            case 100:
                try {
                    // A wrong bean type throws ClassCastException here and is caught with the
                    // rest.
                    VideoSDKNewBean bean = (VideoSDKNewBean)msg.obj;
                    this.fragment.onNewsResult(bean);
                    return;
                } catch (Exception e) {
                    this.fragment.onInvalidAddress();
                    e.printStackTrace();
                    return;
                }
            case 200:
                try {
                    VideoSDKTagBean bean = (VideoSDKTagBean)msg.obj;
                    // Tag answers never reach onInvalidAddress; a failure is only printed and
                    // playback goes on.
                    this.fragment.onTagResult(bean);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 300:
                try {
                    VideoSDKParseBean bean = (VideoSDKParseBean)msg.obj;
                    this.fragment.onParseResult(bean);
                    return;
                } catch (Exception e) {
                    this.fragment.onInvalidAddress();
                    e.printStackTrace();
                    return;
                }
            case 400:
                try {
                    VideoSDKDgBean bean = (VideoSDKDgBean)msg.obj;
                    // Any failure in showing the dialog content is dropped without even a trace.
                    this.fragment.showDgContent(bean);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 500:
                // 500 is handled the same way as 100.
                try {
                    VideoSDKNewBean bean = (VideoSDKNewBean)msg.obj;
                    this.fragment.onNewsResult(bean);
                    return;
                } catch (Exception e) {
                    this.fragment.onInvalidAddress();
                    e.printStackTrace();
                    return;
                }
            case 501:
                // Code 501 carries no bean and goes straight to the invalid-address step.
                this.fragment.onInvalidAddress();
                return;
            case 502:
                // Switch to full screen
                if(this.fragment.mTags.size() > 0) {
                    this.fragment.mShowTagLayout.setVisibility(View.VISIBLE);
                }

                // Platform 2 uses the full control set, and every other platform uses the basic
                // one.
                if(this.fragment.mUrlPlatform == 2) {
                    this.fragment.mVideoController.showRestrictedControls();
                } else {
                    this.fragment.mVideoController.showMassControls();
                }

                // The root's layout params object is changed in place to the screen size.
                ViewGroup.LayoutParams params = this.fragment.mRootView.getLayoutParams();
                // Root, surface, controls and quality dialog all take the full screen size from
                // DeviceUtil.
                params.width = DeviceUtil.getScreenWidth(this.fragment.mActivity);
                params.height = DeviceUtil.getScreenHeight(this.fragment.mActivity);
                int fullScaleMode = this.fragment.scaleMode;
                // vw and vh repeat the screen size so that the surface is fitted to the whole
                // screen under the current scaleMode; on a 1920x1080 screen the surface gets those
                // bounds plus the player's aspect ratio.
                int vw = DeviceUtil.getScreenWidth(this.fragment.mActivity);
                int vh = DeviceUtil.getScreenHeight(this.fragment.mActivity);
                // The player's aspect ratio goes with the scale mode to size the surface.
                float dar = this.fragment.player.getAspectRatio();
                this.fragment.mSurfaceView.updateLayout(fullScaleMode, vw, vh, dar);
                // Controls and the quality dialog take the same screen size, so their layout
                // matches the root.
                this.fragment.mVideoController.showPopupAt(DeviceUtil.getScreenWidth(this.fragment.mActivity), DeviceUtil.getScreenHeight(this.fragment.mActivity), this.fragment.mRootView);
                this.fragment.qualityDialog.setLayout(DeviceUtil.getScreenWidth(this.fragment.mActivity), DeviceUtil.getScreenHeight(this.fragment.mActivity));
                return;
            case 503:
                // Leave full screen
                if(this.fragment.mTags.size() > 0) {
                    this.fragment.mShowTagLayout.setVisibility(View.GONE);
                }

                if(this.fragment.mUrlPlatform == 2) {
                    this.fragment.mVideoController.hideSeekControls();
                } else {
                    this.fragment.mVideoController.hideMassControls();
                }

                // params1 is changed in place the same way, back to the stored window size.
                ViewGroup.LayoutParams params1 = this.fragment.mRootView.getLayoutParams();
                // Uses the fragment's stored size rather than DeviceUtil's, for root, surface,
                // controls and dialog alike.
                params1.width = this.fragment.mRootWidth;
                params1.height = this.fragment.mRootHeight;
                int windowScaleMode = this.fragment.scaleMode;
                // Example: with mRootWidth 720 and mRootHeight 405, the surface is fitted to
                // 720x405 under scaleMode and the player's aspect ratio.
                int width = this.fragment.mRootWidth;
                int height = this.fragment.mRootHeight;
                float displayFit = this.fragment.player.getAspectRatio();
                this.fragment.mSurfaceView.updateLayout(windowScaleMode, width, height, displayFit);
                this.fragment.mVideoController.showPopupAt(this.fragment.mRootWidth, this.fragment.mRootHeight, this.fragment.mRootView);
                // As the last case, it needs no return.
                this.fragment.qualityDialog.setLayout(this.fragment.mRootWidth, this.fragment.mRootHeight);
        }
    }
}
