/*
 * Shows a paged list of messages of one type, chosen by the launching intent's "flag" extra, in a
 * pull-to-refresh XListView. onCreate sets the type and asks for page 1. Pulling down calls
 * onRefresh and pulling up calls onLoadMore; each sets pageNum and sendType before sendMessage
 * sends the request. The reply comes back through onReqResponse, which reads sendType to either
 * replace or extend the leagues list and to switch the empty-state layout.
 */
package com.eldazo.sns.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.MessageListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.MessageEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageListActivity extends EldazoBaseActivity implements XListView.IXListViewListener {
	private ImageView btnBack;
	private long mTime;
	private int pageNum = 1;
	private int sendType = 0;// 网络请求类型 0--刷新，1--加载更多
	private MessageListAdapter mAdapter;
	/**
	 * Messages from every page loaded so far; the whole list is handed to the adapter again after
	 * each reply.
	 */
	private ArrayList<com.eldazo.sns.entity.Message> leagues = new ArrayList<com.eldazo.sns.entity.Message>();
	private int flag;
	private XListView lv_message;

	private RelativeLayout lv_noMessage;

	/**
	 * When a message with what 0 arrives, the list's refresh header is stopped; any other code is
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lv_message.stopRefresh();
				break;
			default:
				break;
			}
		}
	};
	private String message_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message);
		flag = getIntent().getIntExtra("flag", 0);
		lv_message = (XListView) findViewById(R.id.layout_message_list);

		btnBack = (ImageView) findViewById(R.id.btnBack_message);
		
		lv_noMessage=(RelativeLayout) findViewById(R.id.lv_no_message);

		lv_message.setXListViewListener(this);
		lv_message.setPullRefreshEnable(true);
		lv_message.setPullLoadEnable(true);

		mAdapter = new MessageListAdapter(this);
		lv_message.setAdapter(mAdapter);
		// Flags 0, 1 and 2 pick the message_type sent with every request; any other value leaves
		// it null.
		if (flag == 0) {
			message_type = "comment";

		} else if (flag == 1) {
			message_type = "aita";

		} else if (flag == 2) {
			message_type = "praise";
		}
		sendMessage(true);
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
		if (!isFail(obj)) {
			switch (methodId) {
			case EldaZoRes.REQ_METHOD_MESSAGE_LIST:
				MessageEntity resp = (MessageEntity) obj;
				if (resp.code == 200) {

					// A page shorter than the requested limit of 10 is taken as the last one, so
					// load-more is turned off; a full page turns it back on.
					if (resp.data.message_list.size() == 0 || resp.data.message_list.size() < 10) {
						lv_message.setPullLoadEnable(false);
					} else {
						lv_message.setPullLoadEnable(true);
					}

					// sendType 0 means page 1 was asked for, so older rows are dropped first; an
					// empty first page hides the list and shows the no-message layout.
					if (sendType == 0) {
						leagues.clear();
						if (resp.data.message_list.size() == 0) {
							lv_message.setVisibility(View.GONE);
							lv_noMessage.setVisibility(View.VISIBLE);
						} else {
							lv_message.setVisibility(View.VISIBLE);
							lv_noMessage.setVisibility(View.GONE);
							leagues.addAll(resp.data.message_list);
							mAdapter.setData(leagues);
							lv_message.stopRefresh();
						}
					} else {
						leagues.addAll(resp.data.message_list);
						mAdapter.setData(leagues);
						lv_message.stopLoadMore();
					}

				} else {
					showToast(resp.message);
				}
				break;

			}
		}
	}

	public void sendMessage() {
		sendMessage(false);
	}

	public void sendMessage(boolean loading) {
		// mParams is inherited and reused for each request, so it is cleared first. map holds the
		// same three values and exists only to build the signature with getRequestSign.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", pageNum + "");
		map.put("limit", 10 + "");
		map.put("message_type", message_type);
		mParams.put("page", pageNum + "");
		mParams.put("limit", 10 + "");
		mParams.put("message_type", message_type);
		sendRequest(EldaZoRes.REQ_METHOD_MESSAGE_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), loading);
		mTime = System.currentTimeMillis();
	}

	@Override
	public void onRefresh() {
		// 加载最新数据
		reqNewData();
	}

	private void reqNewData() {
		// Page 1 with sendType 0 makes the reply replace the list; load-more stays off until that
		// reply turns it back on.
		pageNum = 1;
		sendType = 0;
		lv_message.setPullLoadEnable(false);
		sendMessage();

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before sending, so after page 1 the next pull asks for page 2 and
		// the reply is appended.
		pageNum++;
		sendType = 1;

		sendMessage();

	}
}
