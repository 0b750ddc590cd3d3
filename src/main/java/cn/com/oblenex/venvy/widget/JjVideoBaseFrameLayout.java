/*
 * Frame layout that fills the screen in landscape and goes back to its portrait size in portrait.
 * The first measure saves that portrait size in mWith and mHight. onConfigurationChanged later
 * writes either the saved size or the screen size into the layout params before passing the change
 * on.
 */
package cn.com.oblenex.venvy.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.OrientationUtils;

public class JjVideoBaseFrameLayout extends FrameLayout {
    private int mWith;
    private int mHight;
    private Context mContext;

    public JjVideoBaseFrameLayout (Context context){
        super(context);
        mContext = context;

    }

    public JjVideoBaseFrameLayout (Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
    }

    public JjVideoBaseFrameLayout (Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        mContext = context;
    }
    @Override
    protected void onConfigurationChanged (android.content.res.Configuration newConfig){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Portrait writes back the size saved in onMeasure; if no capture has happened yet, the
        // zeros are written as they are.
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
        // The capture repeats only while either saved value is still zero.
        if (mWith == 0 || mHight == 0){
            if(OrientationUtils.isPortrait(mContext)){
                // getWidth and getHeight come from the last layout, not from the measure that just
                // ran, so the first pass can read zero and the capture retries.
                mWith = getWidth();
                mHight = getHeight();
            } else {
                // A view measured first in landscape keeps its declared layout size for portrait.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                mWith = layoutParams.width;
                mHight = layoutParams.height;
                layoutParams.width = DeviceUtil.getScreenWidth(getContext());
                layoutParams.height = DeviceUtil.getScreenHeight(getContext());
            }
        }
    }
}
