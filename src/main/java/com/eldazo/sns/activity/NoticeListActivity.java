/*
 * Shows the system notice list in pages of 10. It fetches the first page on open, replaces it on
 * pull-to-refresh and appends on load-more. sendType records which kind of request is in flight,
 * so onReqResponse and onErrResponse stop the right list animation; an empty first page swaps the
 * list for a placeholder view.
 */
package com.eldazo.sns.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.NoticeListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Notice;
import com.eldazo.sns.entity.NoticeEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统通知列表
 */
public class NoticeListActivity extends EldazoBaseActivity implements
		XListView.IXListViewListener {

	private NoticeListAdapter mAdapter;

	private XListView lv_notice;
	/**
	 * All notices loaded so far; created in the constructor so it exists before any response.
	 */
	private ArrayList<Notice> leagues;
	private RelativeLayout lv_no_notoice;
	private long mTime;
	private int pageNum = 1;
	/**
	 * 0 for a first-page request whose response replaces the list, 1 for a load-more that appends.
	 */
	private int sendType = 0;
	private ImageView btnBack;

	public NoticeListActivity() {
		leagues = new ArrayList<Notice>();
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_notice);
		lv_notice = (XListView) findViewById(R.id.layout_notice_list);
		btnBack = (ImageView) findViewById(R.id.btnBack_notice);
		lv_no_notoice = (RelativeLayout) findViewById(R.id.lv_no_notice);
		
		lv_notice.setXListViewListener(this);
		lv_notice.setPullRefreshEnable(true);
		lv_notice.setPullLoadEnable(true);

		mAdapter = new NoticeListAdapter(this);
		lv_notice.setAdapter(mAdapter);

		sendNotice(true);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (isFail(obj)) {
			return;
		}

		switch (methodId) {
		case EldaZoRes.REQ_METHOD_NOTICE_LIST:
			NoticeEntity resp = (NoticeEntity) obj;
			if (resp.code ==200) {
				if(sendType == 0) {
					// An empty first page hides the list and shows the placeholder instead.
					if(resp.data.list.size() == 0) {
						lv_notice.setVisibility(View.GONE);
						lv_no_notoice.setVisibility(View.VISIBLE);
					} else {
						lv_notice.setVisibility(View.VISIBLE);
						lv_no_notoice.setVisibility(View.GONE);
						leagues.clear();
						leagues.addAll(resp.data.list);
						mAdapter.setData(leagues);
						lv_notice.stopRefresh();
					}
				} else {
					leagues.addAll(resp.data.list);
					mAdapter.setData(leagues);
					lv_notice.stopLoadMore();
				}
				// Load-more stays on only while this page came back full. Each page is limited to 10.
				if(resp.data.list.size()>=10){
					lv_notice.setPullLoadEnable(true);
				}else{
					lv_notice.setPullLoadEnable(false);
				}
			} else {
				showToast(resp.message);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onErrResponse(Throwable error, String content, int methodId) {
		super.onErrResponse(error, content, methodId);
		if (sendType == 1) {
			// A failed load-more gives back the page it claimed, so the next pull requests the
			// same page again.
			pageNum--;
			lv_notice.stopLoadMore();
		} else {
			lv_notice.stopRefresh();
		}
	}

	public void sendNotice() {
		sendNotice(false);
	}

	public void sendNotice(boolean loading) {
		mParams.clear();
		
		// The same page and limit pairs go into the body and into the signature map, so a change
		// to one must be made to the other.
		Map<String,String>  map = new HashMap<String, String>();
		map.put("page", pageNum + "");
		map.put("limit", "10");
		
		mParams.put("page", pageNum + "");
		mParams.put("limit", "10");
		
		sendRequest(EldaZoRes.REQ_METHOD_NOTICE_LIST, mParams,
				new EldazoHttpHandler(this),RequestUtils.getRequestSign(map), loading);
	}

	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		// Load-more stays off until the response shows a full page.
		lv_notice.setPullLoadEnable(false);
		sendNotice();
	}

	@Override
	public void onRefresh() {
		reqNewData();
	}

	@Override
	public void onLoadMore() {
		pageNum++;
		sendType = 1;
		sendNotice();
	}

}
