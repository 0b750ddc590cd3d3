/*
 * Lets the user pick saved video-collection entries from a two-column list and delete them on the
 * server. The caller builds the launch intent with getExterDataIntent. onCreate then reads that
 * serialized data before finding views, copying the count and list, binding the adapter and wiring
 * the buttons, and each step depends on the one before. Taps on grid cells add or remove string
 * IDs in mVideoIDs, which the adapter also reads on every bind. The right title button joins those
 * IDs and sends the delete request, and a 200 reply refreshes the list and count, sets RESULT_OK
 * and closes the screen.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetix.devil.image.ImageCache;
import com.ixdetix.devil.view.AsyncImageView;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.MyVideoEntity;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.SquareLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in the fields below; the selected-ID list is shared between the adapter's
 * click handlers and the delete request.
 */
public class MyVideoCollectDeleteActivity extends EldazoBaseActivity
        implements View.OnClickListener {
    private final String tag = "MyDeleteActivity";

    private TextView tvCount, tvTitle;

    private ListView lvVideo;

    private MyAdapter mAdapter;

    /**
     * Serialized data from the launching intent; it supplies both the starting count and the list
     * the adapter shows, and initData reads it without a null check.
     */
    private MyVideoEntity.VideoData mVideoData;
    private List<Video> mVideos;
    /**
     * String form of each selected video_collect_id; the adapter reads it to redraw check marks on
     * recycled rows, and onClick joins it into the request value.
     */
    private List<String> mVideoIDs;

    /**
     * Count shown in tvCount; it starts from the passed data and drops by the number of selected
     * IDs after a successful delete.
     */
    private int mCount;
    private List<Video> mDeleteVideos;

    /**
     * Builds the launch intent; the extra key has to match the one getExterData reads back.
     */
    public static Intent getExterDataIntent(Context context,
                                            MyVideoEntity.VideoData mVideoData) {
        Intent intent = new Intent(context, MyVideoCollectDeleteActivity.class);
        intent.putExtra("videoData", mVideoData);
        return intent;
    }

    private void getExterData() {
        mVideoData = (MyVideoEntity.VideoData) getIntent().getSerializableExtra(
                "videoData");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_delete);
        getExterData();
        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        lvVideo = (ListView) findViewById(R.id.lvVideo);

    }

    /**
     * mVideos is the passed list itself, not a copy, and the adapter receives the same reference,
     * so removals in onReqResponse change what the list displays.
     */
    private void initData() {
        mCount = mVideoData.videoCollect_count;
        mVideos = mVideoData.videoCollect_list;
        mDeleteVideos = new ArrayList<>();
        mVideoIDs = new ArrayList<String>();
    }

    /**
     * Sends the delete request for a comma-joined ID string. mParams, inherited from the base
     * activity, is cleared first so no pair from an earlier request is sent. The same two pairs
     * are also put in a separate map that is handed to RequestUtils.getRequestSign, so the signing
     * helper sees exactly the pairs that are sent.
     */
    private void doDelete(String videoIDs) {
        mParams.clear();

        Map<String, String> tempParams = new HashMap<>();

        tempParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        tempParams.put("video_collect_ids", videoIDs);

        mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        mParams.put("video_collect_ids", videoIDs);
        sendRequest(EldaZoRes.REQ_METHOD_VIDEO_COLLECT_DELETE, mParams,
                new EldazoHttpHandler(this), RequestUtils.getRequestSign(tempParams));
    }

    /**
     * Handles server replies that isFail accepts. For the delete method, code 200 shows the server
     * message, refreshes the list and lowers the count by the number of selected IDs (12 with 3
     * selected shows 9), then returns RESULT_OK and closes. Any other code only shows the message
     * and keeps the selection for another try.
     */
    @Override
    public void onReqResponse(Object result, int method_id) {
        super.onReqResponse(result, method_id);
        if (!isFail(result)) {
            switch (method_id) {
                case EldaZoRes.REQ_METHOD_VIDEO_COLLECT_DELETE://删除
                    BaseEntity tempEntity = (BaseEntity) result;
                    if (tempEntity.code == 200) {
                        showToast(tempEntity.message);
                        mVideos.removeAll(mDeleteVideos);
                        mAdapter.notifyDataSetChanged();
                        mCount = mCount - mVideoIDs.size();
                        tvCount.setText(getString(R.string.video_count, mCount));
                        setResult(RESULT_OK);
                        myFinish();
                    } else {
                        showToast(tempEntity.message);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Must run after initData, because the adapter is built on mVideos.
     */
    private void initView() {
        tvTitle.setText(R.string.video_collect_delete);
        tvCount.setText(getString(R.string.video_count,
                mVideoData.videoCollect_count));
        mAdapter = new MyAdapter(mVideos);
        lvVideo.setAdapter(mAdapter);
    }

    private void setListener() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
    }

    /**
     * Back closes the screen without setting a result; the right title button starts the delete.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                myFinish();
                break;
            case R.id.btnRight:

                // "[a, b]" -> "a,b"
                String photoIDs = mVideoIDs.toString();
                // Stripping the first and last characters removes the list brackets; an empty list
                // prints as "[]" and becomes an empty string here.
                photoIDs = photoIDs.substring(1, photoIDs.length() - 1);
                photoIDs = CommUtil.removeAllSpace(photoIDs);
                // With nothing selected no request is sent, and a toast is shown instead.
                if (TextUtils.isEmpty(photoIDs)) {
                    showToast(getString(R.string.error_delete_video_album_null));
                    return;
                }
                doDelete(photoIDs);

                break;
        }
    }

    /**
     * Adapter over the same list object as mVideos; each row holds a left video and, when one
     * exists, a right video.
     */
    class MyAdapter extends BaseAdapter {
        private List<Video> videos;

        MyAdapter(List<Video> videos) {
            this.videos = videos;
        }

        // each row shows two videos
        @Override
        public int getCount() {
            // Rounds up so an odd last video still gets a row: 5 videos give 5 / 2 + 1 = 3 rows, 4
            // give 2, and a null list gives 0.
            int count = 0;
            if (videos != null) {
                int length = videos.size();
                if (length % 2 == 0) {
                    count = length / 2;
                } else {
                    count = length / 2 + 1;
                }
            }

            return count;
        }

        /**
         * Returns null here and 0 below; rows are bound by index in getView instead of through
         * these lookups.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Inflates only when no recycled view is offered; the holder saves the view lookups
            // for later binds.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_my_video_collect, parent, false);

                holder.slLeft = (SquareLayout) convertView
                        .findViewById(R.id.slLeft);
                holder.ivLeft = (AsyncImageView) convertView
                        .findViewById(R.id.ivLeft);
                holder.ivSelLeft = (ImageView) convertView
                        .findViewById(R.id.ivSelLeft);

                holder.tvNameLeft = (TextView) convertView
                        .findViewById(R.id.tvNameLeft);
                holder.tvCountLeft = (TextView) convertView.findViewById(R.id.tvCountLeft);

                holder.slRight = (SquareLayout) convertView
                        .findViewById(R.id.slRight);

                holder.ivRight = (AsyncImageView) convertView
                        .findViewById(R.id.ivRight);
                holder.ivSelRight = (ImageView) convertView
                        .findViewById(R.id.ivSelRight);
                holder.tvNameRight = (TextView) convertView
                        .findViewById(R.id.tvNameRight);

                holder.tvCountRight = (TextView) convertView.findViewById(R.id.tvCountRight);
                // The row's own count view is hidden once, at inflation, so recycled rows keep it
                // hidden.
                convertView.findViewById(R.id.tvCount).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Maps a row to list indices: row 2 shows videos 4 and 5.
            final int myPosLeft = (position) * 2;
            final int myPosRight = myPosLeft + 1;

            final Video videoLeft = videos.get(myPosLeft);

            holder.ivLeft.setPath(EldaZoCommonMethod.getMyUrl(
                            videoLeft.image_url , 346), R.drawable.icon_default,
                    new ImageCache()
            );
            holder.tvNameLeft.setText(videoLeft.title);
            holder.tvCountLeft.setText(videoLeft.count);
            // Selection lives in mVideoIDs rather than in the view, so a recycled row is reset
            // from it on every bind and isCheck is resynced to match.
            if (mVideoIDs.contains(videoLeft.video_collect_id+"")) {
                videoLeft.isCheck = true;
                holder.ivSelLeft
                        .setImageResource(R.drawable.btn_check_sel);
            } else {
                videoLeft.isCheck = false;
                holder.ivSelLeft
                        .setImageResource(R.drawable.btn_check_nor);
            }

            // The listener is replaced on each bind so it captures this row's video, not the one
            // the recycled view showed before.
            holder.slLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries whose type is "1" cannot be selected; the handler shows a toast and
                    // returns.
                    if ("1".equals(videoLeft.type)) {
                        showToast("该专辑不能删除");
                        return;
                    }
                    // Toggles only while the check icon is actually on screen. A tap flips
                    // isCheck, adds or removes the ID string, and swaps the icon.
                    if (holder.ivSelLeft.isShown()) {
                        if (videoLeft.isCheck) {
                            videoLeft.isCheck = false;
                            mVideoIDs.remove(videoLeft.video_collect_id+"");
                            holder.ivSelLeft
                                    .setImageResource(R.drawable.btn_check_nor);
                        } else {
                            videoLeft.isCheck = true;
                            mVideoIDs.add(videoLeft.video_collect_id+"");
                            holder.ivSelLeft
                                    .setImageResource(R.drawable.btn_check_sel);
                        }
                    }

                }

            });
            // With an odd count the last row has no right video: with 5 videos row 2 asks for
            // index 5, which is not below 5. The right cell is then made INVISIBLE, so it keeps
            // its layout space.
            if (myPosRight < videos.size()) {
                holder.slRight.setVisibility(View.VISIBLE);
                final Video videoRight = videos.get(myPosRight);
                holder.ivRight.setPath(EldaZoCommonMethod.getMyUrl(
                                videoRight.image_url , 346), R.drawable.ic_pic_default,
                        new ImageCache()
                );
                holder.tvNameRight.setText(videoRight.title);
                holder.tvCountRight.setText(videoRight.count);
                // Same resync as the left cell, keyed on the right video's collect ID.
                if (mVideoIDs.contains(videoRight.video_collect_id+"")) {
                    videoRight.isCheck = true;
                    holder.ivSelRight
                            .setImageResource(R.drawable.btn_check_sel);
                } else {
                    videoRight.isCheck = false;
                    holder.ivSelRight
                            .setImageResource(R.drawable.btn_check_nor);
                }
                // The right cell's handler uses the same rules as the left one: type "1" is
                // refused, and the toggle only happens while the icon is shown.
                holder.slRight
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if ("1".equals(videoRight.type)) {
                                    showToast("该专辑不能删除");
                                    return;
                                }

                                if (holder.ivSelRight.isShown()) {
                                    if (videoRight.isCheck) {
                                        videoRight.isCheck = false;
                                        mVideoIDs
                                                .remove(videoRight.video_collect_id+"");
                                        holder.ivSelRight
                                                .setImageResource(R.drawable.btn_check_nor);
                                    } else {
                                        videoRight.isCheck = true;
                                        mVideoIDs
                                                .add(videoRight.video_collect_id+"");
                                        holder.ivSelRight
                                                .setImageResource(R.drawable.btn_check_sel);
                                    }
                                }

                            }

                        });
            } else {
                holder.slRight.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the lookups for both cells of one row.
         */
        class ViewHolder {

            SquareLayout slLeft;
            AsyncImageView ivLeft;
            ImageView ivSelLeft;

            TextView tvNameLeft, tvCountLeft;

            SquareLayout slRight;
            AsyncImageView ivRight;
            ImageView ivSelRight;
            TextView tvNameRight, tvCountRight;

        }
    }

    /**
     * The analytics agent calls are paired with the matching lifecycle callbacks, in onResume and
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
}
