/*
 * A SurfaceView that sizes its layout for video playback. updateLayout picks a layout width and
 * height from the scale mode, the video size, the aspect ratio and the screen size, which it reads
 * through the activity that bindActivity stores. It keeps the chosen height for mode 4 and sets
 * the surface buffer to the video size.
 */
package cn.com.oblenex.venvy.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import cn.com.oblenex.venvy.util.DeviceUtil;

public class VideoSurfaceView extends SurfaceView {
    private Activity activity;
    /**
     * Last computed layout height; mode 4 reuses it only while it is positive.
     */
    public int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int scaleMode = 1;
    SurfaceListener listener;
    SurfaceHolder mSurfaceHolder;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(surfaceCallback);
        getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * The field initializer runs before the constructor body, so the callback exists when it is
     * added.
     */
    private SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

    public final void updateLayout(int scaleMode, int width, int height, float aspectRatio) {
        this.scaleMode = scaleMode;
        ViewGroup.LayoutParams params = getLayoutParams();
        int windowWidth = DeviceUtil.getScreenWidth(activity);
        int windowHeight = DeviceUtil.getScreenHeight(activity);
        float window_ratio = (float) windowWidth / windowHeight;
        mSurfaceHeight = height;
        mSurfaceWidth = width;
        if (scaleMode == 0 && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
            // video smaller than the screen: keep its own height
            params.width = (int) (mSurfaceHeight * aspectRatio);
            params.height = mSurfaceHeight;
        } else if (scaleMode == 3) {
            // fill the screen, cropping the overflowing side
            params.width = (window_ratio > aspectRatio) ? windowWidth : (int) (windowHeight * aspectRatio);
            params.height = (window_ratio < aspectRatio) ? windowHeight : (int) (windowWidth / aspectRatio);
        } else if (scaleMode == 4 && mVideoHeight > 0) {
            // keep the previously computed height
            params.width = (int) (mVideoHeight * aspectRatio);
            params.height = mVideoHeight;
        } else {
            // mode 2 stretches to the whole screen, otherwise fit inside it
            boolean full = scaleMode == 2;
            // Fit example: a 1000x2000 screen with aspect 2.0 gives width 1000 and height 1000 /
            // 2.0 = 500.
            params.width = !full && !(window_ratio < aspectRatio) ? (int) (windowHeight * aspectRatio) : windowWidth;
            params.height = !full && !(window_ratio > aspectRatio) ? (int) (windowWidth / aspectRatio) : windowHeight;
        }

        mVideoHeight = params.height;
        setLayoutParams(params);
        // The buffer keeps the video's own size, and the surface scales it to whatever layout size
        // was chosen above.
        getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
    }

    public final void bindActivity(Activity activity, SurfaceListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The holder is cached only on the first bind.
        if (mSurfaceHolder == null)
            mSurfaceHolder = getHolder();
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }
}
