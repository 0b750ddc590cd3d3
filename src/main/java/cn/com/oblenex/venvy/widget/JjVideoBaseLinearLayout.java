/*
 * Linear layout that fills the screen in landscape and goes back to a saved size in portrait.
 * onMeasure saves that size once: in portrait from the current width and height, in landscape from
 * the declared layout params. onConfigurationChanged writes either the saved size or the screen
 * size into the layout params before the framework handles the change.
 */
package cn.com.oblenex.venvy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.OrientationUtils;

public class JjVideoBaseLinearLayout extends LinearLayout {
    private int mWith;
    private int mHight;
    private Context mContext;

    public JjVideoBaseLinearLayout(Context context) {
        super(context);
        mContext = context;
    }

    public JjVideoBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    @SuppressLint("NewApi")
    public JjVideoBaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The two orientation checks are separate ifs; an orientation that is neither leaves the
        // params unchanged.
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
        // The capture runs only while either saved value is zero, so it stops once both are
        // non-zero.
        if (mWith == 0 || mHight == 0){
            // In landscape the original params are kept for the portrait restore and switched to the
            // screen size, taking effect on the next layout pass.
            if(!OrientationUtils.isPortrait(mContext)){
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                mWith = layoutParams.width;
                mHight = layoutParams.height;
                layoutParams.width = DeviceUtil.getScreenWidth(getContext());
                layoutParams.height = DeviceUtil.getScreenHeight(getContext());
            } else {
                // These values reflect the previous layout, so before the first layout both are
                // zero and the capture is tried again on the next measure.
                mWith = getWidth();
                mHight = getHeight();
            }
        }
    }
}
