/*
 * Shows three to nine pictures in up to three rows of three, inflated from item_nine_pic, and
 * reports taps by index. init finds the three first-row image views, and setData fills them on
 * every call. setData then hides the second and third rows and walks the rest of the list slot by
 * slot, showing the second row from the fourth picture and the third row from the seventh. Image
 * views beyond the first row are looked up on first use and kept. Slots that were filled on an
 * earlier call but have no picture now are cleared, so a reused view shows nothing stale. Each
 * slot loads image_url4 when it is set, else image_url.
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

public class MyNinePicView extends LinearLayout {

    private View v;
    private LayoutInflater mInflater;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    private DisplayImageOptions options;

    public MyNinePicView(Context context) {
        super(context);
        init(context);
    }

    public MyNinePicView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // The same options serve every slot: the default icon shows while loading or for an empty
        // URL, results are cached in memory and on disk, and EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        // 添加一行
        mInflater = LayoutInflater.from(context);
        v = mInflater.inflate(R.layout.item_nine_pic, null);
        img1 = (ImageView) v.findViewById(R.id.img1);
        img2 = (ImageView) v.findViewById(R.id.img2);
        img3 = (ImageView) v.findViewById(R.id.img3);
        addView(v);
    }

    /**
     * The list needs at least three entries, because the first row reads indexes 0 to 2 without
     * checking. Entries past the ninth are never read.
     */
    public void setData(List<Picture> pictures, final PicClickListener listener) {
        if (TextUtils.isEmpty(pictures.get(0).image_url4)) {
            ImageLoader.getInstance().displayImage(pictures.get(0).image_url, img1,
                    options);
        } else {
            ImageLoader.getInstance().displayImage(pictures.get(0).image_url4, img1,
                    options);
        }
        if (TextUtils.isEmpty(pictures.get(1).image_url4)) {
            ImageLoader.getInstance().displayImage(pictures.get(1).image_url, img2,
                    options);
        } else {
            ImageLoader.getInstance().displayImage(pictures.get(1).image_url4, img2,
                    options);
        }
        if (TextUtils.isEmpty(pictures.get(2).image_url4)) {
            ImageLoader.getInstance().displayImage(pictures.get(2).image_url, img3,
                    options);
        } else {
            ImageLoader.getInstance().displayImage(pictures.get(2).image_url4, img3,
                    options);
        }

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

        img3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onPicClick(2);
            }
        });

        // The rows are looked up again on each call rather than kept in fields. Both start hidden
        // and are shown only when the size checks below reach them.
        v.findViewById(R.id.llSecond).setVisibility(View.GONE);
        v.findViewById(R.id.llThird).setVisibility(View.GONE);

        // Slots four and seven need no else branch. When the list is too short for them, their
        // whole row stays hidden, so a stale image in them cannot be seen.
        if (pictures.size() > 3) {
            v.findViewById(R.id.llSecond).setVisibility(View.VISIBLE);
            if (img4 == null) {
                img4 = (ImageView) v.findViewById(R.id.img4);
            }
            if (TextUtils.isEmpty(pictures.get(3).image_url4)) {
                ImageLoader.getInstance().displayImage(pictures.get(3).image_url, img4,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(pictures.get(3).image_url4, img4,
                        options);
            }

            img4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onPicClick(3);
                }
            });
        }
        // Example with five pictures: the second row is shown, and img4 and img5 get indexes 3 and
        // 4. img6 is cleared if an earlier call had looked it up, and the third row stays hidden.
        if (pictures.size() > 4) {
            if (img5 == null) {
                img5 = (ImageView) v.findViewById(R.id.img5);
            }
            if (TextUtils.isEmpty(pictures.get(4).image_url4)) {
                ImageLoader.getInstance().displayImage(pictures.get(4).image_url, img5,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(pictures.get(4).image_url4, img5,
                        options);
            }

            img5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onPicClick(4);
                }
            });
        } else if (img5 != null) {
            // The pending load is cancelled before the drawable is cleared, so an earlier request
            // cannot finish afterwards and put an old picture back. The click handler is removed
            // so the blank slot reports no index.
            ImageLoader.getInstance().cancelDisplayTask(img5);
            img5.setImageDrawable(null);
            img5.setOnClickListener(null);
        }
        if (pictures.size() > 5) {
            if (img6 == null) {
                img6 = (ImageView) v.findViewById(R.id.img6);
            }
            if (TextUtils.isEmpty(pictures.get(5).image_url4)) {
                ImageLoader.getInstance().displayImage(pictures.get(5).image_url, img6,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(pictures.get(5).image_url4, img6,
                        options);
            }

            img6.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onPicClick(5);
                }
            });
        } else if (img6 != null) {
            // With four pictures, both img5 and img6 are cleared, leaving only the first slot of
            // the visible second row filled.
            ImageLoader.getInstance().cancelDisplayTask(img6);
            img6.setImageDrawable(null);
            img6.setOnClickListener(null);
        }
        // The third row becomes visible at seven pictures; its first slot holds index 6.
        if (pictures.size() > 6) {
            v.findViewById(R.id.llThird).setVisibility(View.VISIBLE);
            if (img7 == null) {
                img7 = (ImageView) v.findViewById(R.id.img7);
            }
            if (TextUtils.isEmpty(pictures.get(6).image_url4)) {
                ImageLoader.getInstance().displayImage(pictures.get(6).image_url, img7,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(pictures.get(6).image_url4, img7,
                        options);
            }

            img7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onPicClick(6);
                }
            });
        }
        if (pictures.size() > 7) {
            if (img8 == null) {
                img8 = (ImageView) v.findViewById(R.id.img8);
            }
            if (TextUtils.isEmpty(pictures.get(7).image_url4)) {
                ImageLoader.getInstance().displayImage(pictures.get(7).image_url, img8,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(pictures.get(7).image_url4, img8,
                        options);
            }

            img8.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onPicClick(7);
                }
            });
        } else if (img8 != null) {
            // With seven pictures the third row is visible, so this branch and the img9 branch
            // blank its last two slots when a longer list was shown before.
            ImageLoader.getInstance().cancelDisplayTask(img8);
            img8.setImageDrawable(null);
            img8.setOnClickListener(null);
        }
        if (pictures.size() > 8) {
            if (img9 == null) {
                img9 = (ImageView) v.findViewById(R.id.img9);
            }
            if (TextUtils.isEmpty(pictures.get(8).image_url4)) {
                ImageLoader.getInstance().displayImage(pictures.get(8).image_url, img9,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(pictures.get(8).image_url4, img9,
                        options);
            }

            img9.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onPicClick(8);
                }
            });
        } else if (img9 != null) {
            ImageLoader.getInstance().cancelDisplayTask(img9);
            img9.setImageDrawable(null);
            img9.setOnClickListener(null);
        }
    }
}
