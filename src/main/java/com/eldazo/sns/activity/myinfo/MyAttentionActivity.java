/*
 * Lists the accounts being followed in a paged pull-to-refresh list. Each row has a button to
 * follow or unfollow that account, and tapping a row opens that account's personal home page.
 * getAttention requests a page, and onReqResponse handles list, follow and unfollow replies by
 * action code. mPageNum is the page being requested, while mLoadedPage is the last page that
 * loaded successfully, so a failed load more is simply asked for again. mAttention remembers the
 * row whose button was tapped, so the unfollow reply can update that row in place.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.adapter.BaseAdapterHelper;
import com.eldazo.sns.adapter.QuickAdapter;
import com.eldazo.sns.base.BaseEntity;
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

public class MyAttentionActivity extends EldazoBaseActivity implements 
XListView.IXListViewListener,View.OnClickListener{

	private final String tag = "MyAttentionActivity";
	private XListView xlvAttention;
	private QuickAdapter<AttentionData.Attention> mAdapter;
	private int mPageNum = 1;
	/**
	 * The last page that arrived successfully; onLoadMore requests the page after it.
	 */
	private int mLoadedPage = 0;

	private String mMemberID;

	public static Intent getExterDataIntent(Context from,String memberID){
		Intent newIntent = new Intent(from,MyAttentionActivity.class);
		newIntent.putExtra("member_id",memberID);
		return newIntent;
	}

	private void getExterData(){
		Intent intent = getIntent();
		mMemberID = intent.getStringExtra("member_id");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		getExterData();
		findView();
		initData();
		initView();
		setListener();

	}

	private void findView() {

		xlvAttention = (XListView) findViewById(R.id.xlvAttention);
		xlvAttention.setXListViewListener(this);
		xlvAttention.setPullRefreshEnable(true);
		// Loading more starts disabled and is only turned on once a response shows the server
		// holds more rows.
		xlvAttention.setPullLoadEnable(false);

	}

	private void initData() {

		getAttention(mMemberID, true);
	}

	/**
	 * Sends page and limit in both maps: the local one only feeds the signature, and mParams is
	 * the one sent. The page size is fixed at 20.
	 */
	private void getAttention(String memberID,boolean showDialog) {
		mParams.clear();

		Map<String,String> params = new HashMap<String, String>();
		params.put("page", mPageNum+"");
		params.put("limit", "20");
		mParams.put("page", mPageNum+"");
		mParams.put("limit", "20");

		sendRequest(EldaZoRes.REQ_METHOD_ATTENTION_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(params), showDialog);
	}

	/**
	 * The row whose follow button was last tapped; the unfollow response updates this item.
	 */
	private AttentionData.Attention mAttention;

	@Override
	public void onReqResponse(Object data, int action) {
		super.onReqResponse(data, action);
		xlvAttention.stopRefresh();
		xlvAttention.stopLoadMore();

		if(!isFail(data)){
			if(EldaZoRes.REQ_METHOD_ATTENTION_LIST == action){
				AttentionEntity obj = (AttentionEntity) data;
				// The server message is shown for every list response, whether it succeeded or
				// not.
				showToast(obj.message);
				
				if(obj.code == 200 && obj.data != null){
					
					if(sendType == SEND_REFRESH){
						mAdapter.clear();
					}
					mAdapter.addAllRefreash(obj.data.list);
					// mLoadedPage only advances on success. For example, after page 2 loads, a
					// load more asks for page 3; if that fails, mLoadedPage stays 2 and the next
					// pull asks for page 3 again.
					mLoadedPage = mPageNum;
					
					// count arrives as a string and must parse as an integer. With a count of
					// "45", holding 40 rows keeps loading more enabled, and holding 45 turns it
					// off.
					if(Integer.parseInt(obj.data.count) > mAdapter.getValues().size()){
						xlvAttention.setPullLoadEnable(true);
					}else{
						xlvAttention.setPullLoadEnable(false);
					}
				}
			}else if(EldaZoRes.REQ_METHOD_ATTENTION == action){
				//关注
				BaseEntity obj = (BaseEntity) data;
				if(obj.code == 200){
					// After a follow the list is refetched from page 1.
					onRefresh();
				}else{
					showToast(obj.message);
				}

			}else if(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION == action){
				//取消关注
				BaseEntity obj = (BaseEntity) data;
				if(obj.code == 200){
					// A successful unfollow marks the row as not followed (2) locally, which
					// switches its icon back to the add button.
					mAttention.is_attention = 2;
					mAdapter.notifyDataSetChanged();
				}else{
					showToast(obj.message);
				}

			}

		}
	}

	private void initView() {
		initAdapter();
	}

	private void initAdapter() {
		mAdapter = new QuickAdapter<AttentionData.Attention>(MyAttentionActivity.this, R.layout.item_my_attention, new ArrayList<AttentionData.Attention>()) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final AttentionData.Attention item, final int position) {
				//头像，昵称，心情
				ImageView ivAvatar = (ImageView) helper.getView(R.id.ivAvatar);
				ImageLoader.getInstance().displayImage(
						EldaZoCommonMethod.getMyUrl(item.avatar, 80), ivAvatar, options1);

				ImageView ivVip = (ImageView) helper.getView(R.id.ivVip);
				final ImageView ivAttention = (ImageView) helper.getView(R.id.ivAttention);

				// A type of "1" shows the ivVip image on the row.
				if("1".equals(item.type)){
					ivVip.setVisibility(View.VISIBLE);
				}else{
					ivVip.setVisibility(View.GONE);
				}

				//是否关注 1 已经关注 ， 2 没有关注还是显示加号 3 相互关注
				if(1 == item.is_attention){
					ivAttention.setImageResource(R.drawable.btn_attentioned_cancel);
				}else if(3 == item.is_attention){
					ivAttention.setImageResource(R.drawable.btn_attentioned_cancel);
				}else{
					ivAttention.setImageResource(R.drawable.btn_attention_add);
				}

				ivAttention.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item is remembered before the request is sent, so the asynchronous
						// reply can find it.
						mAttention = item;
						if(item.is_attention == 1 ||
								item.is_attention == 3){
							//取消关注
							doCancelAttention(item.broadcast_id);
						}else{
							//关注
							doAttention(item.broadcast_id);
						}

					}
				});

				helper.setText(R.id.tvName, item.nickname);
				helper.setText(R.id.tvContent, item.demo);

			}
		};

		xlvAttention.setAdapter(mAdapter);

	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);

		xlvAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//个人首页
				Intent intent = new Intent(MyAttentionActivity.this,PersonalHomePageActivity.class);
				// The list position is shifted down by one before indexing the adapter. The row's
				// broadcast_id must parse as a long.
				intent.putExtra("broadcast_id", 
						Long.parseLong(mAdapter.getItem(position-1).broadcast_id));
				myStartActivity(intent, false);
			}
		});
	}

	//关注
	private void doAttention(String broadID){
		mParams.clear();

		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcast_id",broadID);
		
		mParams.put("broadcast_id",broadID);

		sendRequest(EldaZoRes.REQ_METHOD_ATTENTION, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(params),false);
	}

	//取消关注
	private void doCancelAttention(String broadID){
		mParams.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcast_id",broadID);
		
		mParams.put("broadcast_id",broadID);

		sendRequest(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(params),false);
	}

	/**
	 * SEND_REFRESH makes the next list response clear the adapter; SEND_LOAD_MORE makes it append.
	 */
	private int sendType = SEND_REFRESH;
	private static final int SEND_REFRESH = 0;
	private static final int SEND_LOAD_MORE = 1;
	@Override
	public void onRefresh() {
		mPageNum = 1;
		sendType = SEND_REFRESH;
		getAttention(mMemberID,false);
	}

	@Override
	public void onLoadMore() {
		// The next page is based on the last successful page, not on mPageNum, so a failed request
		// does not skip a page.
		mPageNum = mLoadedPage + 1;
		sendType = SEND_LOAD_MORE;
		getAttention(mMemberID,false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.myFinish();
			break;
		case R.id.btnRight:
			MoreDlg moreDlg = new MoreDlg(this, R.style.dialog_mohu_white);
			moreDlg.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent's onResume/onPause calls are paired with the activity lifecycle.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	

}
