/*
 * Lets the user select videos in a two-column list, delete them on the server, and return the
 * updated data to the caller. getExterDataIntent packs the serialized list data. onCreate reads
 * it, finds views, copies the count and list, turns off both pull features of the list, and wires
 * the buttons. Cell taps keep two selections in step, the Video objects and their ID strings, and
 * the right title button joins the IDs into one request. On a 200 reply the selected videos are
 * removed, the count is lowered, and the data goes back under "picData" before the screen closes.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetix.devil.image.ImageCache;
import com.ixdetix.devil.view.AsyncImageView;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.entity.VideoListEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.SquareLayout;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVideoDeleteActivity extends EldazoBaseActivity implements
        View.OnClickListener {
    private final String tag = "MyPicDeleteActivity";

    private TextView tvTitle, tvVideoCount;

    private XListView lvVideo;

    private MyAdapter mAdapter;

    /**
     * The caller's data; it is also reused as the result payload once its videoCount has been
     * updated.
     */
    private VideoListEntity.VideoListData mVideoData;
    private List<Video> mVideo;
    /**
     * Selected Video objects, kept in step with mDeleteVideoIDs by the cell handlers; removeAll
     * uses it to drop deleted entries from mVideo.
     */
    private List<Video> mDeleteVideos;
    /**
     * Selected video_id values as strings; they are checked on every bind to redraw check marks
     * and joined to build the request.
     */
    private List<String> mDeleteVideoIDs;

    private int mVideoCount;

    /**
     * Launch intent; the extra key matches the one getExterData reads back.
     */
    public static Intent getExterDataIntent(Context context,
                                            VideoListEntity.VideoListData mVideoListData) {
        Intent intent = new Intent(context, MyVideoDeleteActivity.class);
        intent.putExtra("videoListData", mVideoListData);
        return intent;
    }

    private void getExterData() {
        mVideoData = (VideoListEntity.VideoListData) getIntent().getSerializableExtra(
                "videoListData");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pic_delete);
        getExterData();
        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvVideoCount = (TextView) findViewById(R.id.tvPicCount);

        lvVideo = (XListView) findViewById(R.id.lvPic);

    }

    /**
     * mVideo is the caller's list itself, shared with the adapter, so removing entries from it
     * updates what is shown.
     */
    private void initData() {
        mVideoCount = mVideoData.videoCount;
        mVideo = mVideoData.videoList;
        mDeleteVideos = new ArrayList<Video>();
        mDeleteVideoIDs = new ArrayList<String>();
    }

    /**
     * Clears the inherited mParams, then fills it and a separate map with the same two pairs. The
     * separate map goes to RequestUtils.getRequestSign, so the signing helper sees exactly what is
     * sent.
     */
    private void doDelete(String videoIDs) {
        mParams.clear();

        Map<String, String> tempParams = new HashMap<String, String>();

        tempParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        tempParams.put("video_ids", videoIDs);

        mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        mParams.put("video_ids", videoIDs);
        sendRequest(EldaZoRes.REQ_METHOD_VIDEO_DELETE, mParams,
                new EldazoHttpHandler(this), RequestUtils.getRequestSign(tempParams));
    }

    /**
     * On code 200 the selected entries leave the shared list and the count drops by the number of
     * selected IDs (8 with 2 selected becomes 6). The new count is written into mVideoData, which
     * is returned with RESULT_OK under "picData". Other codes only show the server message and
     * keep the selection.
     */
    @Override
    public void onReqResponse(Object result, int method_id) {
        super.onReqResponse(result, method_id);
        if (!isFail(result)) {
            switch (method_id) {
                case EldaZoRes.REQ_METHOD_VIDEO_DELETE:

                    BaseEntity tempEntity = (BaseEntity) result;
                    if (tempEntity.code == 200) {
                        showToast(tempEntity.message);
                        mVideo.removeAll(mDeleteVideos);
                        mAdapter.notifyDataSetChanged();
                        mVideoCount = mVideoCount - mDeleteVideoIDs.size();
                        tvVideoCount.setText(getString(R.string.pic_count,
                                mVideoCount));

                        Intent intent = new Intent();
                        mVideoData.videoCount = mVideoCount;
                        intent.putExtra("picData", mVideoData);
                        setResult(RESULT_OK, intent);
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
     * Both pull features of the XListView are switched off, so the list shows only the data passed
     * in.
     */
    private void initView() {
        tvTitle.setText(R.string.video_delete);
        tvVideoCount.setText(getString(R.string.video_detail_count,
                mVideoCount));
        lvVideo.setPullRefreshEnable(false);
        lvVideo.setPullLoadEnable(false);
        mAdapter = new MyAdapter(mVideo);
        lvVideo.setAdapter(mAdapter);
    }

    private void setListener() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
    }

    /**
     * Back closes the screen without setting a result; the right title button sends the delete.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                myFinish();
                break;
            case R.id.btnRight:

                // "[a, b]" -> "a,b"
                String videoIDs = mDeleteVideoIDs.toString();
                // Drops the brackets from the list's string form. With nothing selected the string
                // is empty and goes to doDelete as is.
                videoIDs = videoIDs.substring(1, videoIDs.length() - 1);
                videoIDs = CommUtil.removeAllSpace(videoIDs);
                doDelete(videoIDs);
                break;
        }
    }

    /**
     * Adapter over the same list object as mVideo; each row holds a left video and, when one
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
            // Rounds up: 7 videos give 7 / 2 + 1 = 4 rows, 6 give 3, and a null list gives 0.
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
         * Returns null here and 0 below; getView binds rows by index instead of through these
         * lookups.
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
            // Inflates only when no recycled view is offered; the title area is hidden once, at
            // inflation, so recycled rows keep it hidden.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_my_video, parent, false);

                holder.slLeft = (SquareLayout) convertView
                        .findViewById(R.id.slLeft);
                holder.ivLeft = (AsyncImageView) convertView
                        .findViewById(R.id.ivLeft);
                holder.ivSelLeft = (ImageView) convertView
                        .findViewById(R.id.ivSelLeft);

                holder.tvNameLeft = (TextView) convertView
                        .findViewById(R.id.tvNameLeft);

                holder.slRight = (SquareLayout) convertView
                        .findViewById(R.id.slRight);

                holder.ivRight = (AsyncImageView) convertView
                        .findViewById(R.id.ivRight);
                holder.ivSelRight = (ImageView) convertView
                        .findViewById(R.id.ivSelRight);
                holder.tvNameRight = (TextView) convertView
                        .findViewById(R.id.tvNameRight);
                convertView.findViewById(R.id.llTitle).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Maps a row to list indices: row 3 shows videos 6 and 7.
            final int myPosLeft = (position) * 2;
            final int myPosRight = myPosLeft + 1;

            final Video videoLeft = videos.get(myPosLeft);

            holder.ivLeft.setPath(EldaZoCommonMethod.getMyUrl(
                            videoLeft.image_url , 346), R.drawable.icon_default,
                    new ImageCache()
            );
            holder.tvNameLeft.setText(videoLeft.title);
            // A recycled row is reset from mDeleteVideoIDs on every bind, and isCheck is resynced,
            // so check marks follow the video rather than the view.
            if (mDeleteVideoIDs.contains(videoLeft.video_id + "")) {
                videoLeft.isCheck = true;
                holder.ivSelLeft
                        .setImageResource(R.drawable.btn_check_sel);
            } else {
                videoLeft.isCheck = false;
                holder.ivSelLeft
                        .setImageResource(R.drawable.btn_check_nor);
            }

            // Rebound on each bind so the handler captures this row's video. A tap logs the
            // current state, then flips isCheck and adds or removes the video in both selection
            // lists. The request uses the IDs while the list update uses the objects, so the two
            // must stay in step.
            holder.slLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EldaZoLog.d(tag, "videoLeft.isCheck = "
                            + videoLeft.isCheck);
                    EldaZoLog
                            .d(tag, "videoLeft.video_id = " + videoLeft.video_id);
                    if (videoLeft.isCheck) {
                        videoLeft.isCheck = false;
                        mDeleteVideos.remove(videoLeft);
                        mDeleteVideoIDs.remove(videoLeft.video_id + "");
                        holder.ivSelLeft
                                .setImageResource(R.drawable.btn_check_nor);
                    } else {
                        videoLeft.isCheck = true;
                        mDeleteVideos.add(videoLeft);
                        mDeleteVideoIDs.add(videoLeft.video_id + "");
                        holder.ivSelLeft
                                .setImageResource(R.drawable.btn_check_sel);
                    }

                }

            });
            // With an odd count the last row's right index equals the size (7 videos, row 3 asks
            // for index 7). The right cell is then made INVISIBLE, so it keeps its layout space.
            if (myPosRight < videos.size()) {
                holder.slRight.setVisibility(View.VISIBLE);
                final Video videoRight = videos.get(myPosRight);
                holder.tvNameRight.setText(videoRight.title);
                holder.ivRight.setPath(EldaZoCommonMethod.getMyUrl(
                                videoRight.image_url , 346), R.drawable.icon_default,
                        new ImageCache()
                );
                // Same resync as the left cell, keyed on the right video's ID.
                if (mDeleteVideoIDs.contains(videoRight.video_id + "")) {
                    videoRight.isCheck = true;
                    holder.ivSelRight
                            .setImageResource(R.drawable.btn_check_sel);
                } else {
                    videoRight.isCheck = false;
                    holder.ivSelRight
                            .setImageResource(R.drawable.btn_check_nor);
                }
                // Mirrors the left handler: it toggles isCheck, both selection lists and the icon
                // together.
                holder.slRight
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (videoRight.isCheck) {
                                    videoRight.isCheck = false;
                                    mDeleteVideos.remove(videoRight);
                                    mDeleteVideoIDs
                                            .remove(videoRight.video_id + "");
                                    holder.ivSelRight
                                            .setImageResource(R.drawable.btn_check_nor);
                                } else {
                                    videoRight.isCheck = true;
                                    mDeleteVideos.add(videoRight);
                                    mDeleteVideoIDs
                                            .add(videoRight.video_id + "");
                                    holder.ivSelRight
                                            .setImageResource(R.drawable.btn_check_sel);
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

            TextView tvNameLeft;

            SquareLayout slRight;
            AsyncImageView ivRight;
            ImageView ivSelRight;
            TextView tvNameRight;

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
