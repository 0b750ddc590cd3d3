/*
 * Shows a paged list of the member's fans, 20 rows per signed request, with pull-to-refresh and
 * load-more. onCreate reads the member id, sets up the list and sends page 1, then builds the
 * adapter. onRefresh and onLoadMore change mPageNum and sendType before requesting, and
 * onReqResponse clears or appends rows to match. Responses to follow and unfollow requests trigger
 * a reload through the same request path.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.BaseAdapterHelper;
import com.eldazo.sns.adapter.QuickAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.MoreDlg;
import com.eldazo.sns.entity.AttentionData;
import com.eldazo.sns.entity.AttentionEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的粉丝
 */
public class MyFansActivity extends EldazoBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	
	private XListView xlvFans;
	
	private QuickAdapter<AttentionData.Attention> mAdapter;
	
	/**
	 * Member id from the launch intent's "member_id" extra.
	 */
	private String mMemberID;
	
	public static Intent getExterDataIntent(Context context,String memberID){
		Intent intent = new Intent(context,MyFansActivity.class);
		intent.putExtra("member_id", memberID);
		return intent;
	}
	
	private void getExterData(){
		mMemberID=getIntent().getStringExtra("member_id");
	}
	
	private final String tag ="MyAttentionActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	/**
	 * The list listener and pull settings are set here, so they are in place before initData sends
	 * the first request. Load-more stays off until a response shows more rows.
	 */
	private void findView() {
		xlvFans =(XListView)findViewById(R.id.xlvFans);
		
		xlvFans.setXListViewListener(this);
		xlvFans.setPullRefreshEnable(true);
		xlvFans.setPullLoadEnable(false);
	}

	private void initData() {
		getAttention(mMemberID,true);
	}
	
	private int mPageNum=1;
	/**
	 * 0 means the next list response replaces the rows; 1 means it appends them.
	 */
	private int sendType=0;//0刷新  1加载更多 
	private void getAttention(String memberID,boolean isShowLoading){
		// Clears the shared mParams and fills a matching local map that is used only to sign the
		// request; the two must hold the same keys and values.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>(); 
		map.put("page", mPageNum+"");
		map.put("limit", "20");
		mParams.put("page", mPageNum+"");
		mParams.put("limit", "20");
		sendRequest(EldaZoRes.REQ_METHOD_FANS_LIST, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),isShowLoading);
	}
	
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// Both indicators stop on every response, success or failure.
		xlvFans.stopRefresh();
		xlvFans.stopLoadMore();
		if(isFail(obj)){
			// A failed load-more moves the page back, so the next pull asks for the same page
			// again.
			if (EldaZoRes.REQ_METHOD_FANS_LIST==methodId&&sendType==1) {
				mPageNum--;
			}
			return;
		}
		if (EldaZoRes.REQ_METHOD_FANS_LIST==methodId) {
			AttentionEntity resp =(AttentionEntity)obj;
			if (resp.code==200) {
				if (sendType==0) {
					// Only a refresh clears the adapter; load-more appends to the rows already
					// shown.
					mAdapter.clear();
				}
				mAdapter.addAllRefreash(resp.data.list);
				// The total arrives as a string and is parsed before the comparison. For example,
				// a count of 25 with 20 rows shown turns load-more on, and at 25 rows it turns
				// off.
				if (Integer.parseInt(resp.data.count)>mAdapter.getValues().size()) {
					xlvFans.setPullLoadEnable(true);
				} else {
					xlvFans.setPullLoadEnable(false);
				}
			}else{
				if (sendType==1) {
					mPageNum--;
				}
				showToast(resp.message);
			}
		}else if (EldaZoRes.REQ_METHOD_ATTENTION==methodId||EldaZoRes.REQ_METHOD_CANCEL_ATTENTION==methodId) {
			// Reloads the page held in mPageNum, keeping the current sendType, and shows no
			// loading indicator.
			getAttention(mMemberID,false);
		}
	}

	private void initView() {
		initAdapter();
	}

	private void initAdapter() {
		mAdapter =new QuickAdapter<AttentionData.Attention>(this,R.layout.item_my_fans,new ArrayList<AttentionData.Attention>()) {
			@Override
			protected void convert(BaseAdapterHelper helper,final AttentionData.Attention item, final int position) {
				ImageView ivAvatar =(ImageView)helper.getView(R.id.ivAvatar);
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(item.avatar, 100), ivAvatar, options1);
				ImageView ivVip =(ImageView)helper.getView(R.id.ivVip);
				// The follow icon is hidden on every row.
				helper.getView(R.id.ivAttention).setVisibility(View.GONE);
				// The VIP badge shows only when the type field equals "1"; the avatar is requested
				// through getMyUrl with size 100.
				if ("1".equals(item.type)) {
					ivVip.setVisibility(View.VISIBLE);
				} else {
					ivVip.setVisibility(View.GONE);
				}
				helper.setText(R.id.tvName, item.nickname);
				helper.setText(R.id.tvContent, item.demo);
			}
		};
		xlvFans.setAdapter(mAdapter);
	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
	}
	
	@Override
	public void onRefresh() {
		// A refresh restarts from page 1 and replaces the rows.
		mPageNum=1;
		sendType=0;
		getAttention(mMemberID,false);
	}

	@Override
	public void onLoadMore() {
		// The page is moved forward before the request; onReqResponse moves it back if the request
		// fails.
		mPageNum++;
		sendType=1;
		getAttention(mMemberID,false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			MoreDlg dlg = new MoreDlg(this,R.style.dialog_mohu_white);
			dlg.show();
		default:
			break;
		}
	}
	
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
