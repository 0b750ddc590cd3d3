/*
 * Shows a broadcast's videos and its collection data in PersonalHomePageActivity's list through
 * VideoAdapter, ten videos per page. sendVideos sends page, limit and broadcast_id with a
 * signature built from a copy of those values. setDate takes the parsed VideoPersonalEntity and,
 * depending on sendType, replaces the list through setRefreshData or appends to it through
 * setData. Pull-load stays on while the server's video_count exceeds the number of videos held.
 */
package com.eldazo.sns.view.personal;

import android.widget.LinearLayout;

import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.adapter.VideoAdapter;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.entity.VideoPersonalEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalVideoLayout extends LinearLayout {
	// 网络请求相关
	private PersonalHomePageActivity mAct;
	private int sendType = 0;
	/**
	 * Page for the next request, starting at 1; onLoadMore raises it and reqNewData resets it.
	 */
	private int pageNum = 1;

	private ArrayList<Video> leagues = new ArrayList<Video>();

	public VideoAdapter mVideoAdapter;

	public int indexOfListView = 0;
	public boolean canLoad = true; // 是否还能继续加载，如果没有更多数据就设为false

	public PersonalVideoLayout(PersonalHomePageActivity context) {
		super(context);
		mAct = context;
		initView();
	}

	public void initView() {
		mVideoAdapter = new VideoAdapter(mAct);
		mAct.xlv_person.setAdapter(mVideoAdapter);
		sendVideos();
	}

	/**
	 * 视频列表
	 */
	public void sendVideos() {
		// The activity's shared mParams is cleared first, so keys from another request are not
		// sent along.
		mAct.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", mAct.broadcast_id + "");
		map.put("page", pageNum + "");
		map.put("limit", "10");
		mAct.mParams.put("page", pageNum + "");
		mAct.mParams.put("limit", "10");
		mAct.mParams.put("broadcast_id", mAct.broadcast_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_VIDEOS_LIST,
				mAct.mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}

	public void setDate(VideoPersonalEntity resp) {
		if (resp.data != null) {
			// Logs the id of the thread running this update.
			EldaZoLog.e("Thread",Thread.currentThread().getId()  +"");
			if (sendType == 0) {
				leagues.clear();
				leagues.addAll(resp.data.video_list);
				mAct.xlv_person.requestLayout();
				// The collect list and both counts are passed straight from the answer; only the
				// video list is accumulated across pages.
				mVideoAdapter.setRefreshData(resp.data.videoCollect_list,
						leagues, resp.data.videoCollect_count,
						resp.data.video_count);
				mAct.xlv_person.stopRefresh();
			} else {
				leagues.addAll(resp.data.video_list);
				mAct.xlv_person.requestLayout();
				mVideoAdapter.setData(resp.data.videoCollect_list, leagues,
						resp.data.videoCollect_count, resp.data.video_count);
				mAct.xlv_person.stopLoadMore();
			}
			// With video_count 25, leagues holds 10 after page 1, so load more stays on; after
			// page 3 it holds 25, and load more is turned off.
			if (resp.data.video_count > leagues.size()) {
				canLoad = true;
				mAct.xlv_person.setPullLoadEnable(true);
			} else {
				canLoad = false;
				mAct.xlv_person.setPullLoadEnable(false);
			}
		} else if (sendType == 0) {
			mAct.xlv_person.stopRefresh();
		} else {
			mAct.xlv_person.stopLoadMore();
		}
	};

	public void onRefresh() {
		reqNewData();
	}

	public void onLoadMore() {
		pageNum++;
		sendType = 1;
		sendVideos();
	}

	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		// Load more stays blocked until the refresh answer sets canLoad again.
		canLoad = false;
		mAct.xlv_person.setPullLoadEnable(false);
		sendVideos();
	}
}
