/*
 * Shows a single picture from a given path in one image view inflated from item_one_pic, and hands
 * clicks to a listener supplied by the caller.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyOnePicView extends LinearLayout {

    private final String tag = "MyOnePicView";
    private Context mContext;
    private View v;
    private LayoutInflater mInflater;
    private ImageView img1;
    private DisplayImageOptions options;

    public MyOnePicView(Context context) {
        super(context);
        init(context);
    }

    public MyOnePicView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // 添加一行
        mInflater = LayoutInflater.from(context);
        v = mInflater.inflate(R.layout.item_one_pic, null);
        img1 = (ImageView) v.findViewById(R.id.img1);
        addView(v);
    }

    /**
     * The options are rebuilt on each call so that the caller's resId serves as the loading
     * placeholder. Unlike the grid views, no image is set for an empty URI. The listener replaces
     * any earlier one on img1.
     */
    public void setData(String path, int resId, android.view.View.OnClickListener listener) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        // 加载网络图片
        ImageLoader.getInstance().displayImage(path, img1, options);

        // 点击看原图
        img1.setOnClickListener(listener);

    }
}
