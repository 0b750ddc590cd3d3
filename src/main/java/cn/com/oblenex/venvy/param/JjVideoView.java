/*
 * Concrete VideoViewBase exposed to apps. Nearly every method overrides and delegates to the
 * superclass unchanged, so playback, listeners, controller wiring and sizing behave as in
 * VideoViewBase. The exceptions are setVideoQualityHighToLow, which ignores its argument, and the
 * two accessibility hooks, which report VideoViewBase as the class name. The three-argument
 * constructor fills in 0 as the default style resource.
 */
package cn.com.oblenex.venvy.param;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import cn.com.oblenex.venvy.mediacontoller.MediaControllerBase;
import cn.com.oblenex.venvy.widget.VideoViewBase;

public class JjVideoView extends VideoViewBase {
    public JjVideoView(Context context) {
        super(context);
    }

    public JjVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A defStyleRes of 0 means no style resource is used as a fallback.
     */
    public JjVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);

    }

    public JjVideoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

    }

    /**
     * The query methods below return the superclass values unchanged and add no state of their
     * own.
     */
    @Override
    public boolean isPlaying() {
        return super.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return super.getBufferPercentage();
    }

    @Override
    public long getDuration() {
        return super.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return super.getCurrentPosition();
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    @Override
    public int getVideoWidth() {
        return super.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return super.getVideoHeight();
    }

    @Override
    public void setVideoLayout(int layout) {
        super.setVideoLayout(layout);
    }

    /**
     * The empty body means the flag never reaches VideoViewBase.
     */
    @Override
    public void setVideoQualityHighToLow(boolean qualityHighToLow) {

    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Position in milliseconds, passed on unchanged.
     */
    @Override
    public void seekTo(long msec) {
        super.seekTo(msec);
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
    }

    @Override
    public void setOnJjOpenStart(OnJjOpenStartListener callBack) {
        super.setOnJjOpenStart(callBack);
    }

    @Override
    public void setOnJjOpenSuccess(OnJjOpenSuccessListener callBack) {
        super.setOnJjOpenSuccess(callBack);
    }

    @Override
    public void setVideoJjPageName(String PageName) {
        super.setVideoJjPageName(PageName);
    }

    @Override
    public void setVideoJjAppKey(String appkey) {
        super.setVideoJjAppKey(appkey);
    }

    @Override
    public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener listener) {
        super.setOnJjOutsideLinkClick(listener);
    }

    @Override
    public void setResourceVideo(Intent intent_) {
        super.setResourceVideo(intent_);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void setMediaBufferingView(View view) {
        super.setMediaBufferingView(view);
    }

    /**
     * Accepts any MediaControllerBase, such as JjMediaContoller, and hands it to the base class.
     */
    @Override
    public void setMediaController(MediaControllerBase controller) {
        super.setMediaController(controller);
    }

    /**
     * Two-argument form; the controller's own setMediaControllerSize also takes an anchor view.
     */
    @Override
    public void setMediaControllerSize(int w, int h) {
        super.setMediaControllerSize(w, h);
    }

    @Override
    public void setMediaCodecEnabled(boolean isOpen) {
        super.setMediaCodecEnabled(isOpen);
    }

    @Override
    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener callBack) {
        super.setOnJjBufferingUpdateListener(callBack);
    }

    @Override
    public void setOnJjCompletionListener(OnJjCompletionListener callBack) {
        super.setOnJjCompletionListener(callBack);
    }

    /**
     * Accessibility services see VideoViewBase instead of JjVideoView as the class name, for both
     * node info and events.
     */
    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoViewBase.class.getName());
    }

    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoViewBase.class.getName());
    }

    @Override
    public void setOnJjSeekCompleteListener(OnJjSeekCompleteListener callBack) {
        super.setOnJjSeekCompleteListener(callBack);
    }

    @Override
    public void setOnJjOpenFailedListener(OnJjOnOpenFailedListener callBack) {
        super.setOnJjOpenFailedListener(callBack);
    }

    public void setOnJjBufferStart(OnJjBufferStartListener listener) {
        super.setOnJjBufferStart(listener);
    }

    public void setOnJjBufferComplete(OnJjBufferCompleteListener listener) {
        super.setOnJjBufferComplete(listener);
    }
}
