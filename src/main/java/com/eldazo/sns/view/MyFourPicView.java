/*
 * Shows two or four pictures in a grid inflated from item_four_pic, loading each through the
 * shared ImageLoader and reporting taps by position in the list. Both constructors run init, which
 * finds the first-row image views and the second-row container. setData then fills the first row
 * on every call and the second row only when the list has exactly four entries. The two second-row
 * image views are looked up the first time they are needed and kept in fields. Each tap calls the
 * listener passed to the latest setData with that picture's index.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.listener.PicClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFourPicView extends LinearLayout {

    private View v;
    private LayoutInflater mInflater;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private LinearLayout llSecond;
    private DisplayImageOptions options;

    public MyFourPicView(Context context) {
        super(context);
        init(context);
    }

    public MyFourPicView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {

        // Used by every load in this view: the default icon stands in while a picture loads and
        // when the chosen URL is empty, results are cached in memory and on disk, and EXIF
        // orientation is honoured.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        // 添加一行
        mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's XML layout attributes are not applied; addView
        // below gives it this LinearLayout's default params instead.
        v = mInflater.inflate(R.layout.item_four_pic, null);
        img1 = (ImageView) v.findViewById(R.id.img1);
        img2 = (ImageView) v.findViewById(R.id.img2);
        llSecond = (LinearLayout) v.findViewById(R.id.llSecond);

        addView(v);

    }

    /**
     * The list needs at least two entries, or get(1) throws IndexOutOfBoundsException. Each slot
     * loads image_url3 when it is set and falls back to image_url when it is null or empty.
     */
    public void setData(List<Picture> pictures, final PicClickListener listener) {
        if (TextUtils.isEmpty(pictures.get(0).image_url3)) {
            ImageLoader.getInstance().displayImage(pictures.get(0).image_url,
                    img1, options);
        } else {
            ImageLoader.getInstance().displayImage(pictures.get(0).image_url3,
                    img1, options);
        }
        if (TextUtils.isEmpty(pictures.get(1).image_url3)) {
            ImageLoader.getInstance().displayImage(pictures.get(1).image_url,
                    img2, options);
        } else {
            ImageLoader.getInstance().displayImage(pictures.get(1).image_url3,
                    img2, options);
        }

        // The int index is widened to long for onPicClick. The listener is final so these
        // anonymous handlers can capture it, and each call replaces the handler from the previous
        // call.
        img1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onPicClick(0);
            }
        });

        img2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onPicClick(1);
            }
        });

        // Hidden first, so a reused view that last showed four pictures drops its second row. With
        // three entries, for example, the row stays hidden and the third picture is not shown at
        // all.
        llSecond.setVisibility(View.GONE);
        if (pictures.size() == 4) {
            llSecond.setVisibility(View.VISIBLE);
            // Looked up only the first time a four-picture list arrives, then reused on later
            // calls.
            if (img3 == null) {
                img3 = (ImageView) v.findViewById(R.id.img3);
            }
            if (img4 == null) {
                img4 = (ImageView) v.findViewById(R.id.img4);
            }
            if (TextUtils.isEmpty(pictures.get(2).image_url3)) {
                ImageLoader.getInstance().displayImage(pictures.get(2).image_url, img3,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(pictures.get(2).image_url3, img3,
                        options);
            }
            if (TextUtils.isEmpty(pictures.get(3).image_url3)) {
                ImageLoader.getInstance().displayImage(pictures.get(3).image_url, img4,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(pictures.get(3).image_url3, img4,
                        options);
            }

            img3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onPicClick(2);
                }
            });

            img4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onPicClick(3);
                }
            });
        }
    }
}
