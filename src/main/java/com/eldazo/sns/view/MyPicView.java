/*
 * Picks one of three child views declared in layout_pic by picture count, and opens BigPicActivity
 * when a picture is tapped. setData numbers the first count entries of the caller's list, copies
 * the list into a field and hides any child already looked up. It then shows and fills only the
 * child that matches the count. Children are found on first use and kept, so repeated calls reuse
 * them. Every tap sends the same extras: a source flag of 1, the tapped picture's index and the
 * whole copied list.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.listener.PicClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyPicView extends LinearLayout {

    private final String tag = "MyPicView";
    private Context mContext;
    private MyOnePicView llOnePic;
    private MyFourPicView llFourPic;
    private MyNinePicView llNinePic;
    private View v;
    private LayoutInflater mInflater;
    private ArrayList<Picture> pictures;

    public MyPicView(Context context) {
        super(context);
        init(context);
    }

    public MyPicView(Context context,
                     AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // 添加一行
        mInflater = LayoutInflater.from(context);
        v = mInflater.inflate(R.layout.layout_pic, null);

        addView(v);
    }

    /**
     * count must not exceed pics.size(), or the numbering loop throws IndexOutOfBoundsException.
     * picture_id is written on the caller's own Picture objects, so the callers see the change;
     * the copy made here is a new list holding those same objects.
     */
    public void setData(final EldazoBaseActivity activity,
                        List<Picture> pics, int count) {

        pictures = new ArrayList<Picture>();
        for (int i = 0; i < count; i++) {
            pics.get(i).picture_id = i;
        }
        pictures.addAll(pics);

        // Each child found by an earlier call is hidden first. Switching counts, say from four
        // pictures to one, therefore leaves only the new child visible.
        if (llOnePic != null) {
            llOnePic.setVisibility(View.GONE);
        }
        if (llFourPic != null) {
            llFourPic.setVisibility(View.GONE);
        }
        if (llNinePic != null) {
            llNinePic.setVisibility(View.GONE);
        }

        if (count == 1) {
            if (llOnePic == null) {
                llOnePic = (MyOnePicView) v.findViewById(R.id.llOnePic);
            }
            llOnePic.setVisibility(View.VISIBLE);
            String image_url;
            // The single picture prefers image_url2 and falls back to image_url, while the grids
            // use image_url3 and image_url4 instead.
            if (TextUtils.isEmpty(pictures.get(0).image_url2)) {
                image_url = pictures.get(0).image_url;
            } else {
                image_url = pictures.get(0).image_url2;
            }
            llOnePic.setData(image_url, R.drawable.icon_default,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity,
                                    BigPicActivity.class);
                            intent.putExtra("from", 1);
                            // A long, as BigPicActivity reads it (and as the grid branches put it).
                            intent.putExtra("picture_id", pictures.get(0).picture_id);
                            intent.putExtra("pictureUrls", pictures);
                            activity.myStartActivity(intent, false);

                        }
                    });

        } else if (count == 2 || count == 4) { // 2 4
            // Two and four pictures share the four-slot view, which shows its second row only for
            // a list of exactly four entries.
            if (llFourPic == null) {
                llFourPic = (MyFourPicView) v.findViewById(R.id.llFourPic);
            }
            llFourPic.setVisibility(View.VISIBLE);
            llFourPic.setData(pictures, new PicClickListener() {

                // i is the slot index reported by the child view. It matches picture_id because
                // the loop above numbered the pictures by position.
                @Override
                public void onPicClick(long i) {
                    Intent intent = new Intent(activity,
                            BigPicActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("picture_id", i);
                    intent.putExtra("pictureUrls", pictures);
                    activity.myStartActivity(intent, false);
                }
            });
        } else { // 3 5 6 7 8 9
            // Every other count lands here, including zero and counts above nine. The nine-slot
            // view reads at least three entries from the list.
            if (llNinePic == null) {
                llNinePic = (MyNinePicView) v.findViewById(R.id.llNinePic);
            }
            llNinePic.setVisibility(View.VISIBLE);
            llNinePic.setData(pictures, new PicClickListener() {

                @Override
                public void onPicClick(long i) {
                    Intent intent = new Intent(activity,
                            BigPicActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("picture_id", i);
                    intent.putExtra("pictureUrls", pictures);
                    activity.myStartActivity(intent, false);
                }
            });
        }
    }
}
