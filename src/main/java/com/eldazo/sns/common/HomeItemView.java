/*
 * Fills a caller-supplied LinearLayout with the media section of one Dynamic feed entry: a video
 * thumbnail, the first sound clip, a picture grid and, when flag is 0, a "being" image.
 * getHomeItem stores the dynamic and listener in fields and builds one image-loading option set.
 * It then inflates a small layout per section through the private init helpers, which fill holder
 * objects with the views they find. Click handlers read mDynamic and mListener when the click
 * happens, so calling getHomeItem again on the same instance sends earlier handlers the newer
 * dynamic and listener. The container is only made visible and appended to here, never hidden or
 * cleared.
 */
package com.eldazo.sns.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.view.MySoundView;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeItemView {

    /**
     * The dynamic being rendered; the anonymous click listeners read this field when clicked
     * instead of capturing their own copy.
     */
    private Dynamic mDynamic;
    private DisplayImageOptions options;
    /**
     * Receives video and picture clicks; it is not null-checked here, so callers must pass one
     * whenever a click can occur.
     */
    private HomeAdapter.HomeListener mListener;

    /**
     * Sections are appended in the order video, sound, pictures, being, and each one runs only if
     * its data is present. Only flag 0 enables the being section; any other value skips it.
     * Nothing is removed from mLinearLayout first, so a reused container keeps any views already
     * in it.
     */
    public void getHomeItem(EldazoBaseActivity mContext, Dynamic myDynamic, LinearLayout mLinearLayout, HomeAdapter.HomeListener myListener, int flag) {
        mListener = myListener;
        mDynamic = myDynamic;
        // Rebuilt on every call; the default icon is shown while loading, on failure and for an
        // empty URI, and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Matches any type that contains the substring, not only an exact value; a null type skips
        // the video block.
        if (mDynamic.type != null && mDynamic.type.contains("video")) {
            mLinearLayout.setVisibility(View.VISIBLE);

            ItemVideoView mItemView = new ItemVideoView();
            View itemView = initVideoItemView(mItemView, mContext);

            // With no video entry the frame is still added, with a gray background and the text
            // hint in place of the icon hint.
            if (mDynamic.video != null && mDynamic.video.size() > 0) {
                mItemView.ivHint.setVisibility(View.VISIBLE);
                mItemView.tvHint.setVisibility(View.GONE);

                // 设置视频的图片
                ImageLoader.getInstance().displayImage(mDynamic.video.get(0).image_url, mItemView.aimg_video, options);

                // 设置点击事件
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Only the first video's URL is passed, whatever the list's size.
                        mListener.videoClick(mDynamic.video.get(0).video_url);
                    }
                });
            } else {
                mItemView.aimg_video.setBackgroundResource(R.color.black_gray);
                mItemView.ivHint.setVisibility(View.GONE);
                mItemView.tvHint.setVisibility(View.VISIBLE);
            }
            mLinearLayout.addView(itemView);
        }

        // Only the first sound entry is used; if it is null nothing is added, even when later
        // entries exist.
        if (mDynamic.sound != null && mDynamic.sound.size() > 0) {
            if (mDynamic.sound.get(0) != null) {
                mLinearLayout.setVisibility(View.VISIBLE);

                MySoundView mMySoundView = new MySoundView(mContext);

                mMySoundView.setData(mDynamic.sound.get(0).audio_url, mDynamic.sound.get(0).seconds);
                // The width is 200 dp converted to pixels; the left margin is also in dp, but the
                // top and bottom margins are 10 raw pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtil.dip2px(mContext, 200), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = 10;
                params.leftMargin = CommUtil.dip2px(mContext, 10);
                params.bottomMargin = 10;
                mMySoundView.setLayoutParams(params);
                mLinearLayout.addView(mMySoundView);
            }
        }

        // The layout is chosen by count: 1, 2 and 4 have their own layouts, while 3 and every
        // count above 4 fall into the rows-of-three branch.
        if (mDynamic.picture != null && mDynamic.picture.size() > 0) {
            mLinearLayout.setVisibility(View.VISIBLE);

            int count = mDynamic.picture.size();

            // 如果仅有一张照片
            if (count == 1) {
                ItemOnePicView mItemView = new ItemOnePicView();
                View itemView = initOnePicItemView(mItemView, mContext);

                mItemView.img1.setVisibility(View.VISIBLE);
                // A single picture prefers image_url2 and falls back to image_url when that is
                // null or empty, since TextUtils.isEmpty treats both the same.
                if (TextUtils.isEmpty(mDynamic.picture.get(0).image_url2)) {
                    ImageLoader.getInstance().displayImage(mDynamic.picture.get(0).image_url, mItemView.img1, options);
                } else {
                    ImageLoader.getInstance().displayImage(mDynamic.picture.get(0).image_url2, mItemView.img1, options);
                }

                mItemView.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Every picture click passes the owner's member id, the clicked picture's
                        // id and the whole picture list.
                        mListener.picClick(mDynamic.member_id, mDynamic.picture.get(0).picture_id, mDynamic.picture);
                    }
                });
                mLinearLayout.addView(itemView);
            } else if (count == 2) {
                ItemTwoPicView mItemView = new ItemTwoPicView();
                View itemView = initTwoPicItemView(mItemView, mContext);
                for (int i = 0; i < 2; i++) {
                    mItemView.imgs[i].setVisibility(View.VISIBLE);
                    // The two- and four-picture layouts prefer image_url3, with the same fallback
                    // to image_url.
                    if (TextUtils.isEmpty(mDynamic.picture.get(i).image_url3)) {
                        ImageLoader.getInstance().displayImage(mDynamic.picture.get(i).image_url, mItemView.imgs[i], options);
                    } else {
                        ImageLoader.getInstance().displayImage(mDynamic.picture.get(i).image_url3, mItemView.imgs[i], options);
                    }
                    // i keeps changing, so the anonymous listener needs this effectively final
                    // copy to remember which picture it belongs to.
                    final int fIndex = i;
                    mItemView.imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mListener.picClick(mDynamic.member_id, mDynamic.picture.get(fIndex).picture_id, mDynamic.picture);
                        }
                    });
                }
                mLinearLayout.addView(itemView);
            } else if (count == 4) {
                ItemFourPicView mItemView = new ItemFourPicView();
                View itemView = initFourPicItemView(mItemView, mContext);
                for (int i = 0; i < 4; i++) {
                    mItemView.imgs[i].setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mDynamic.picture.get(i).image_url3)) {
                        ImageLoader.getInstance().displayImage(mDynamic.picture.get(i).image_url, mItemView.imgs[i], options);
                    } else {
                        ImageLoader.getInstance().displayImage(mDynamic.picture.get(i).image_url3, mItemView.imgs[i], options);
                    }
                    final int fIndex = i;
                    mItemView.imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mListener.picClick(mDynamic.member_id, mDynamic.picture.get(fIndex).picture_id, mDynamic.picture);
                        }
                    });
                }
                mLinearLayout.addView(itemView);
            } else {
                // At most three rows of three are built, so only the first nine pictures appear.
                // For count 5: row 0 shows indices 0 to 2, row 1 shows 3 and 4 and blanks slot 5,
                // and row 2 is skipped because 5 > 6 is false.
                for (int i = 0; i < 3; i++) {
                    // A row is created only if at least one picture falls into it, i.e. count
                    // exceeds the row's first index.
                    if (count > i * 3) {
                        ItemPicView mItemView = new ItemPicView();
                        View itemView = initPicItemView(mItemView, mContext);
                        for (int j = 0; j < 3; j++) {
                            final int index = i * 3 + j;
                            if (count > index) {
                                mItemView.imgs[j].setVisibility(View.VISIBLE);
                                // Grid cells prefer image_url4, with the same fallback to
                                // image_url.
                                if (TextUtils.isEmpty(mDynamic.picture.get(index).image_url4)) {
                                    ImageLoader.getInstance().displayImage(mDynamic.picture.get(index).image_url, mItemView.imgs[j], options);
                                } else {
                                    ImageLoader.getInstance().displayImage(mDynamic.picture.get(index).image_url4, mItemView.imgs[j], options);
                                }
                                final int fIndex = index;
                                mItemView.imgs[j].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        mListener.picClick(mDynamic.member_id, mDynamic.picture.get(fIndex).picture_id, mDynamic.picture);
                                    }
                                });
                            } else {
                                // INVISIBLE keeps the empty slot's space in the row, unlike GONE.
                                mItemView.imgs[j].setVisibility(View.INVISIBLE);
                            }
                        }
                        mLinearLayout.addView(itemView);
                    }
                }
            }
        }

        // The being section needs flag 0 and a non-empty list; only its first entry is shown.
        if (flag == 0 && mDynamic.being != null && mDynamic.being.size() > 0) {
            mLinearLayout.setVisibility(View.VISIBLE);

            ItemBeingView mItemView = new ItemBeingView();
            View itemView = initBeingItemView(mItemView, mContext);

            // Unlike the other sections, this URL goes through EldaZoCommonMethod.getMyUrl with
            // 260 before loading.
            ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mDynamic.being.get(0).image_url, 260), mItemView.aimg_being, options);
            mLinearLayout.addView(itemView);
        }
    }

    private View initOnePicItemView(ItemOnePicView fullNews, Context mContext) {
        // Inflating with a null root means no parent layout params are attached, so addView later
        // gives the view the container's default params.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_one_pic, null);
        fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
        return convertView;
    }

    private View initTwoPicItemView(ItemTwoPicView fullNews, Context mContext) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_pic, null);
        fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
        fullNews.img2 = (ImageView) convertView.findViewById(R.id.img2);
        // The array order matches the indices used by the loops in getHomeItem, so imgs[i] shows
        // picture i.
        fullNews.imgs = new ImageView[]{fullNews.img1, fullNews.img2};
        return convertView;
    }

    private View initPicItemView(ItemPicView fullNews, Context mContext) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_three_pic, null);
        fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
        fullNews.img2 = (ImageView) convertView.findViewById(R.id.img2);
        fullNews.img3 = (ImageView) convertView.findViewById(R.id.img3);
        // The three cells are indexed by column j in the grid loop, and the holder is reused for
        // only one row.
        fullNews.imgs = new ImageView[]{fullNews.img1, fullNews.img2, fullNews.img3};
        return convertView;
    }

    private View initFourPicItemView(ItemFourPicView fullNews, Context mContext) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_four_pic, null);
        fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
        fullNews.img2 = (ImageView) convertView.findViewById(R.id.img2);
        fullNews.img3 = (ImageView) convertView.findViewById(R.id.img3);
        fullNews.img4 = (ImageView) convertView.findViewById(R.id.img4);
        // Four cells in index order; the four-picture loop fills all of them without a bounds
        // check, which relies on count being exactly 4.
        fullNews.imgs = new ImageView[]{fullNews.img1, fullNews.img2, fullNews.img3, fullNews.img4};
        return convertView;
    }

    private View initVideoItemView(ItemVideoView fullNews, Context mContext) {
        // The hint views are looked up here because getHomeItem toggles between the icon hint and
        // the text hint depending on whether video data exists.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_view, null);
        fullNews.aimg_video = (ImageView) convertView.findViewById(R.id.aimg_video);
        fullNews.slyt_video = (SquareLayout) convertView.findViewById(R.id.slyt_video);
        fullNews.ivHint = (ImageView) convertView.findViewById(R.id.ivHint);
        fullNews.tvHint = (TextView) convertView.findViewById(R.id.tvHint);
        return convertView;
    }

    private View initBeingItemView(ItemBeingView fullNews, Context mContext) {
        // Each call inflates a fresh layout, so every rendered dynamic gets its own being view.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_being_view, null);
        fullNews.aimg_being = (ImageView) convertView.findViewById(R.id.aimg_being);
        fullNews.slyt_being = (SquareLayout) convertView.findViewById(R.id.slyt_being);
        return convertView;
    }

    /**
     * Holder for the single-picture layout; it needs no array because only one picture is placed.
     */
    class ItemOnePicView {
        ImageView img1;
    }

    class ItemTwoPicView {
        ImageView img1;
        ImageView img2;
        ImageView[] imgs;
    }

    class ItemPicView {
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView[] imgs;
    }

    class ItemFourPicView {
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView[] imgs;
    }

    /**
     * Holder for the video layout's thumbnail, frame and the two alternative hints.
     */
    class ItemVideoView {
        ImageView aimg_video;
        SquareLayout slyt_video;
        ImageView ivHint;
        TextView tvHint;
    }

    /**
     * Holder for the being layout's image and its square frame.
     */
    class ItemBeingView {
        ImageView aimg_being;
        SquareLayout slyt_being;
    }
}
