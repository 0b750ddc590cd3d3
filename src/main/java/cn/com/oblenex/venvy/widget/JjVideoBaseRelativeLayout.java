/*
 * Relative layout forced to the screen size in landscape and to a remembered size in portrait.
 * Unlike the frame and linear variants, it applies the size again on every measure pass, not only
 * once. onConfigurationChanged makes the same choice when the orientation changes, then passes the
 * change to the superclass.
 */
package cn.com.oblenex.venvy.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.OrientationUtils;

public class JjVideoBaseRelativeLayout extends RelativeLayout {
    private int mWith;
    private int mHight;
    private Context mContext;

    public JjVideoBaseRelativeLayout(Context context) {
        super(context);
        mContext = context;
    }

    public JjVideoBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @SuppressLint("NewApi")
    public JjVideoBaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams.width = mWith;
            layoutParams.height = mHight;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutParams.width = DeviceUtil.getScreenWidth(getContext());
            layoutParams.height = DeviceUtil.getScreenHeight(getContext());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The remembered size comes from the last layout's width and height, so it stays zero
        // until a layout has run and is then kept.
        if (mWith == 0 || mHight == 0){
            mWith = getWidth();
            mHight = getHeight();
        }
        boolean portrait = OrientationUtils.isPortrait(mContext);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The params change after super.onMeasure, so the new size takes effect on the next
        // measure and layout pass, not this one.
        if(!portrait){
            layoutParams.width = DeviceUtil.getScreenWidth(getContext());
            layoutParams.height = DeviceUtil.getScreenHeight(getContext());

        }else {
           // Zero saved values are never written back, so a view that has not been laid out keeps
           // its declared params in portrait.
           if (mWith != 0 && mHight != 0){
               layoutParams.width = mWith;
               layoutParams.height = mHight;
           }
        }

    }

    /**
     * The window visibility, system UI visibility and size-change overrides only call the
     * superclass.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
