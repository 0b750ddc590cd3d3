/*
 * Shows the player's control overlay in a full-screen PopupWindow rather than in this
 * FrameLayout's own hierarchy. The constructors create the window, then inflate a layout named
 * through ResourceUtils as its content and keep three of its views. setAnchorView puts the window
 * on screen, setMediaControllerSize shrinks it, and release dismisses the window and drops it.
 */
package cn.com.oblenex.venvy.mediacontoller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.log.LogUtil;
import cn.com.oblenex.venvy.param.MediaPlayerControl;
import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.ResourceUtils;

import java.util.List;

public class MediaControllerBase extends FrameLayout {

    private View mAnchor;
    /**
     * Cast from the constructor's context, so passing any Context that is not an Activity throws
     * ClassCastException.
     */
    protected Activity mContext;
    private RelativeLayout mVideojjTagLayout;
    private PopupWindow mVideojjWindow;
    private View mVideojjRoot;

    private View mMediaControllerSizeView;
    protected View mRootView;

    public MediaControllerBase(Context context) {
        super(context);
        this.mContext = (Activity) context;

        // The window must exist first, because initResources sets the inflated layout as its
        // content.
        initFloatingWindow();
        initResources();
    }

    public MediaControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (Activity) context;

        initFloatingWindow();
        initResources();
    }

    private View inflateLayout() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root but without attaching returns the layout's own root, which
        // has no parent and can be the popup's content.
        return inflate.inflate(ResourceUtils.getLayoutId(mContext, "venvy_video_custom_mediacontroller_sdk"), this, false);
    }

    private void initFloatingWindow() {
        if (mVideojjWindow == null) {
            mVideojjWindow = new PopupWindow(mContext);
            mVideojjWindow.setBackgroundDrawable(null);
            mVideojjWindow.setOutsideTouchable(true);
        }
    }

    @SuppressWarnings("deprecation")
    private void initResources() {
        // Inflation runs only once; each findViewById gives null if the layout lacks that id.
        if (mVideojjRoot == null) {
            mVideojjRoot = inflateLayout();
            mVideojjTagLayout = (RelativeLayout) mVideojjRoot.findViewById(ResourceUtils.getViewId(mContext, "sdk_ijk_show_tag_layout"));
            mRootView = mVideojjRoot.findViewById(ResourceUtils.getViewId(mContext, "sdk_curview_root"));
            mMediaControllerSizeView = mVideojjRoot.findViewById(ResourceUtils.getViewId(mContext, "sdk_media_controller_root"));
        }
        mVideojjWindow.setContentView(mVideojjRoot);
        mVideojjWindow.setWidth(LayoutParams.MATCH_PARENT);
        mVideojjWindow.setHeight(LayoutParams.MATCH_PARENT);
    }

    public void setMediaPlayer(MediaPlayerControl player) {

    }

    public boolean isShowing() {
        return true;
    }

    public void getVideoQuality(List<Integer> mQuality) {

    }

    public void setFileName(String filename) {

    }

    /**
     * Places the window's top-left at the anchor's on-screen position, e.g. an anchor at (0, 240)
     * gives x 0, y 240. Must run before setWindowLayoutType, which reads mAnchor.
     */
    public void setAnchorView(View view) {
        this.mAnchor = view;
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);

        if (!mContext.isFinishing()) {
            mVideojjWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0], location[1]);
        }

    }

    /**
     * Never returns null, but the fallback layout is attached nowhere, so views added to it are
     * not shown.
     */
    public RelativeLayout getTagLayout() {
        if (mVideojjTagLayout != null) {
            return mVideojjTagLayout;
        } else {
            return new RelativeLayout(mContext);
        }
    }

    /**
     * Sizes the sizing view to w by h, lets the window wrap it and updates the window to w by h;
     * does nothing after release or if that view is missing.
     */
    public void setMediaControllerSize(int w, int h, View v) {

        if (mMediaControllerSizeView != null && mVideojjWindow != null) {
            // Unqualified LayoutParams is FrameLayout.LayoutParams, inherited from the superclass.
            LayoutParams params = new LayoutParams(w, h);
            mMediaControllerSizeView.setLayoutParams(params);

            mVideojjWindow.setWidth(LayoutParams.WRAP_CONTENT);
            mVideojjWindow.setHeight(LayoutParams.WRAP_CONTENT);

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            try {
                mVideojjWindow.update(w, h);
            } catch (Exception e) {

            }
        }
    }

    public void hide() {

    }

    public void show(int timeout) {

    }

    public void show() {

    }

    /**
     * Afterwards the window is null, so setAnchorView would throw while setMediaControllerSize
     * does nothing.
     */
    public void release() {
        if (mVideojjWindow != null) {
            mVideojjWindow.dismiss();
            mVideojjWindow = null;
        }
    }

    public void onVideoCompletion() {

    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void showSystemUi(boolean visible) {
        if (!DeviceUtil.hasHoneycomb()) {
            return;
        }

        // The hidden state dims the status bar and hides navigation, and it is set on the popup's
        // content root.
        int flag = visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        mVideojjRoot.setSystemUiVisibility(flag);
    }

    @SuppressLint("NewApi")
    public void setWindowLayoutType() {
        // Reflection reaches PopupWindow.setWindowLayoutType; any failure, such as a null anchor
        // before setAnchorView, is logged instead of thrown.
        if (DeviceUtil.isWindowLayoutTypeSupported()) {
            try {
                mAnchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                PopupWindow.class.getMethod("setWindowLayoutType", int.class).invoke(mVideojjWindow,
                        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
            } catch (Exception e) {
                LogUtil.logError(e);
            }
        }

    }

    public void setVideoCofLand() {

    }

    public void setVideoCofPort() {

    }

    /**
     * Applies to the popup's content root rather than to this view itself.
     */
    @Override
    public void setVisibility(int visibility) {
        mVideojjRoot.setVisibility(visibility);
    }
}
