/*
 * Shows one of three signed, paged lists of posts, chosen by the "type" extra: 0 the user's
 * collected posts, 1 the posts the user praised, 2 the posts of the logged-in member. onCreate
 * reads the type, sends the first page, then builds the adapter and listeners. Pull-to-refresh and
 * load-more change mPageNum and sendType before calling getDynamic. onReqResponse then replaces or
 * extends mDynamic for list responses and shows the server message for praise and collect actions.
 * Adapter callbacks open the detail, profile and picture screens, or a popup whose single label
 * decides between collect and cancel.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.MoreDlg;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.HomeEntity;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.BasePopWindow;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyDynamicCommentView;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的动态收藏，我的赞
 */
public class MyDynamicCollectActivity extends EldazoBaseActivity implements XListView.IXListViewListener,View.OnClickListener{
	
	private TextView tvTitle;
	private LinearLayout llDataNull;
	private TextView tvDataNull;
	private ImageView ivDataNull;
	private XListView xlvDynamic;
	/**
	 * List mode from the "type" extra: 0 collect, 1 praise, 2 own posts; any other value gets no
	 * title or request.
	 */
	private int mType;
	
	/**
	 * 1-based page number sent to the server; it is moved forward before a load-more request and
	 * moved back when that request fails.
	 */
	private int mPageNum=1;
	private int sendType=0;//0刷新  1加载更多 
	/**
	 * Every row loaded so far, in server order; adapter positions and callback positions index
	 * into this list.
	 */
	private ArrayList<Dynamic> mDynamic=new ArrayList<Dynamic>();
	private HomeAdapter mAdapter;
	
	
	/**
	 * Builds the launch intent; the type given here becomes mType through getExterData.
	 */
	public static Intent getExterDataIntent(Context context,int type){
		Intent intent=new Intent(context, MyDynamicCollectActivity.class);
		intent.putExtra("type", type);
		return intent;
	}
	private void getExterData() {
		// A missing extra falls back to 0, so the screen opens in collect mode.
		mType = getIntent().getIntExtra("type", 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dynamic_collect);
		// The type must be read first because initView and getDynamic both branch on mType;
		// findView must also run before initView, which uses the found views.
		getExterData();
		findView();
		initData();
		initView();
		// setListener runs last because it attaches callbacks to mAdapter, which initView creates.
		setListener();
	}
	
	private void findView() {
		tvTitle =(TextView)findViewById(R.id.tvTitle);
		llDataNull =(LinearLayout)findViewById(R.id.llDataNull);
		ivDataNull =(ImageView)findViewById(R.id.ivDataNull);
		tvDataNull =(TextView)findViewById(R.id.tvDataNull);
		xlvDynamic =(XListView)findViewById(R.id.xlvDynamic);
	}

	private void initData() {
		getDynamic(true);
	}

	private void initView() {
		// Only modes 0 and 1 set an empty-state image and hint; mode 2 keeps the layout defaults.
		if (mType == 0) {// 球友圈---收藏
			tvTitle.setText(R.string.title_dynamic_collect);
			ivDataNull.setImageResource(R.drawable.icon_collect_null);
			tvDataNull.setText(R.string.hint_dynamic_collect_data_null);
		} else if (mType == 1) {// 球友圈---赞
			tvTitle.setText(R.string.title_dynamic_zan);
			ivDataNull.setImageResource(R.drawable.icon_zan_null);
			tvDataNull.setText(R.string.hint_zan_data_null);
		}else if(mType ==2){
			tvTitle.setText(R.string.dynamic);
		}
		//下拉刷新
		xlvDynamic.setXListViewListener(this);
		xlvDynamic.setPullRefreshEnable(true);
		// Load-more stays off until a list response reports more rows than are held.
		xlvDynamic.setPullLoadEnable(false);
		//adapter
		mAdapter = new HomeAdapter(this);
		xlvDynamic.setAdapter(mAdapter);
		
	}
	private void setListener() {
		mAdapter.setListener(new HomeAdapter.HomeListener() {
			// 点赞
			@Override
			public void praiseClick(long dynamic_id, long broadcast_id) {
				sendPraise(dynamic_id, broadcast_id);
			}

			// 取消收藏
			@Override
			public void cancelCollectClick(long dynamic_id) {
				sendCollectCancel(dynamic_id);
			}

			// 头像点击
			@Override
			public void personalClick(long broadcast_id) {
				Intent mIntent = new Intent(MyDynamicCollectActivity.this,PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				myStartActivity(mIntent, false);
			}

			// 点击图片
			@Override
			public void picClick(long broadcast_id, long picture_id,ArrayList<Picture> picture) {
				Intent mIntent =new Intent(MyDynamicCollectActivity.this,BigPicActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mIntent.putExtra("picture_id", picture_id);
				mIntent.putExtra("pictureUrls", picture);
				myStartActivity(mIntent, false);
			}

			// 添加top对话框
			@Override
			public void addTopDialogClick(long dynamic_id, long broadcast_id) {

			}

			// 收藏
			@Override
			public void collectClick(long dynamic_id, long broadcast_id,boolean isAttention, int isCollect,
					int isflag, int position) {
				// Stores the post id for itemOnClick, which fires later from the popup.
				dynamicId=dynamic_id;
				content.clear();
				// The popup gets exactly one label, "取消收藏" when the post is already collected
				// (isCollect 1) and "收藏" otherwise; itemOnClick compares against these same
				// strings, so the two places must keep matching text.
				if (isCollect==1) {
					content.add("取消收藏");
				} else {
					content.add("收藏");
				}
				moreWindow = new BasePopWindow(MyDynamicCollectActivity.this,content, itemOnClick);
				moreWindow.showAtLocation((View) findViewById(R.id.dynamic_parent_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			
			// 视频
			@Override
			public void videoClick(String vid) {
				
			}
			// 关注
			@Override
			public void attentionClick(String vid) {
					
			}
			// 取消关注
			@Override
			public void cancleAttentionClick(String broadcast_id) {
				
			}

		}, new MyCommentView.onCommentClickListener() {
			
			@Override
			public void onPraiseCommentClick(DynamicComment comment, int position,boolean isHotComment) {
				
			}
			
			@Override
			public void onCommentClick(int position) {
				
			}
			
			//转发
			@Override
			public void onFroward(int position, int flag) {
				// flag 1 opens the first forwarded comment, whose broadcast_id is a string parsed
				// to long; flag 0 opens the first forwarded post, using its member_id as
				// broadcast_id.
				if (flag == 1) {
					Intent mIntent =new Intent(MyDynamicCollectActivity.this,DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", mDynamic.get(position).forward_comment.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", Long.parseLong(mDynamic.get(position).forward_comment.get(0).broadcast_id));
					mIntent.putExtra("isComment", false);
					myStartActivity(mIntent, false);
				}else if (flag ==0) {
					Intent mIntent =new Intent(MyDynamicCollectActivity.this,DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", mDynamic.get(position).forward_dynamic.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", mDynamic.get(position).forward_dynamic.get(0).member_id);
					mIntent.putExtra("isComment", false);
					myStartActivity(mIntent, false);
				}
			}
		}, new MyDynamicCommentView.MyCommentClickListener() {
			
			@Override
			public void onForwardDynamic(int position, int mFrom,boolean isAttention) {//0转发点击过来  1评论点击过来
				Intent mIntent =new Intent(MyDynamicCollectActivity.this,DynamicDetailActivity.class);
				// mFrom 0 hands the whole Dynamic object to the detail screen with from 1; any
				// other value passes only the two ids.
				if (mFrom ==0) {
					mIntent.putExtra("dynamic", (Serializable) mDynamic.get(position));
					mIntent.putExtra("from", 1);
					mIntent.putExtra("isAttention", isAttention);
					mIntent.putExtra("isComment", true);
				}else{
					mIntent.putExtra("dynamic_id", mDynamic.get(position).dynamic_id);
					mIntent.putExtra("broadcast_id", mDynamic.get(position).member_id);
					mIntent.putExtra("isComment", true);
				}
				myStartActivity(mIntent, false);
			}
		});
		xlvDynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent mIntent =new Intent(MyDynamicCollectActivity.this,DynamicDetailActivity.class);
					// The list position is shifted down by one before indexing, so position 1
					// opens mDynamic[0].
					mIntent.putExtra("dynamic_id", mDynamic.get(position-1).dynamic_id);
					mIntent.putExtra("broadcast_id", mDynamic.get(position-1).member_id);
					mIntent.putExtra("from", 4);
					myStartActivity(mIntent, false);
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
	}

	/**
	 * 获取动态
	 * @param isShowLoading
	 */
	private void getDynamic(boolean isShowLoading){
		// mParams is shared with the other request methods and is cleared first so that no keys
		// from an earlier request are sent. The local map holds the same keys and values and is
		// used only to compute the request signature, so a key added to one must also be added to
		// the other.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page",mPageNum+"");
		// Page size is fixed at 20, which fits with the load-more check comparing dynamic_count
		// with the number of rows held.
		map.put("limit", "20");
		mParams.put("page", mPageNum+"");
		mParams.put("limit", "20");
		if (mType==0) {
			sendRequest(EldaZoRes.REQ_METHOD_MY_DYNAMIC_COLLECT, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),isShowLoading);
		}else if (mType ==1) {
			sendRequest(EldaZoRes.REQ_METHOD_MY_DYNAMIC_PRAISE, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),isShowLoading);
		}else if (mType==2) {
			// Type 2 requires EldaZoApp.mUserInfo to be set; a null user throws here.
			map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
			map.put("filtrate", "");
			mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
			mParams.put("filtrate", "");
			sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_LIST, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),isShowLoading);
		}
	}
	
	/**
	 * 点赞
	 * @param dynamic_id
	 */
	private void sendPraise(long dynamic_id,long broadcast_id){
		// Praise, collect and cancel requests never show a loading indicator and reuse mParams the
		// same way getDynamic does.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");
		map.put("broadcast_id", broadcast_id+"");
		mParams.put("dynamic_id",  dynamic_id+"");
		mParams.put("broadcast_id", broadcast_id+"");
		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),false);
	}
	
	/**
	 * 收藏
	 * @param dynamic_id
	 */
	private void sendCollect(long dynamic_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");
		mParams.put("dynamic_id",  dynamic_id+"");
		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),false);
	}
	
	/**
	 * 取消收藏
	 * @param dynamic_id
	 */
	private void sendCollectCancel(long dynamic_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");
		mParams.put("dynamic_id", dynamic_id + "");
		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),false);
	}
	
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// Both pull indicators are stopped on every response, whichever request it answers.
		xlvDynamic.stopLoadMore();
		xlvDynamic.stopRefresh();
		if(isFail(obj)){
			// A failed load-more undoes the increment from onLoadMore, so the next pull asks for
			// the same page again. A failed refresh leaves the page at 1.
			if ((EldaZoRes.REQ_METHOD_MY_DYNAMIC_COLLECT == methodId || EldaZoRes.REQ_METHOD_MY_DYNAMIC_PRAISE == methodId||EldaZoRes.REQ_METHOD_GET_DYNAMIC_LIST ==methodId) && sendType==1) {
				mPageNum--;
			}
			return;
		}
		if (EldaZoRes.REQ_METHOD_MY_DYNAMIC_COLLECT == methodId || EldaZoRes.REQ_METHOD_MY_DYNAMIC_PRAISE == methodId||EldaZoRes.REQ_METHOD_GET_DYNAMIC_LIST ==methodId) {
				HomeEntity resp = (HomeEntity) obj;
				if (resp.code == 200) {
					llDataNull.setVisibility(View.GONE);
					// Refresh (sendType 0) replaces the rows and load-more appends them; both pass
					// the same list to the adapter.
					if (sendType ==0) {
						mDynamic.clear();
						mDynamic.addAll(resp.data.dynamic_list);
						mAdapter.setData(mDynamic);
					}else {
						mDynamic.addAll(resp.data.dynamic_list);
						mAdapter.setData(mDynamic);
					}
					// More rows exist while the server total exceeds the rows held. For example,
					// with a total of 45, pages 1 and 2 hold 40 rows and keep load-more on; page 3
					// brings the count to 45 and turns it off.
					if (resp.data.dynamic_count>mDynamic.size()) {
						xlvDynamic.setPullLoadEnable(true);
					} else {
						xlvDynamic.setPullLoadEnable(false);
					}
				} else {
					if (sendType==1) {
						mPageNum--;
					}
					showToast(resp.message);
				}
				return;
			}
			// Collect and praise results only show the server message; the list is not reloaded.
			if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				if (resp.code == 200) {
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
				return;
			}
			if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				if (resp.code == 200) {
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
				return;
			}
			if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				if (resp.code == 200) {
					// A successful cancel reloads the list from page 1.
					onRefresh();
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
				return;
			}
		}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1 and marks the response to replace the rows.
		mPageNum=1;
		sendType=0;
		getDynamic(false);
	}
	@Override
	public void onLoadMore() {
		mPageNum++;
		sendType=1;
		getDynamic(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			// Both buttons are wired up in setListener.
			MoreDlg dlg = new MoreDlg(this,R.style.dialog_mohu_white);
			dlg.show();
		default:
			break;
		}
	}
	
	private long dynamicId;
	private BasePopWindow moreWindow;
	private ArrayList<String> content =new ArrayList<String>();
	private View.OnClickListener itemOnClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The popup is dismissed before the label is checked, whichever label was tapped.
			moreWindow.dismiss();
			switch (v.getId()) {
			case R.id.pop1_doalog:
				TextView textView=(TextView)v;
				if (textView.getText().equals("收藏")) {
					// Both actions need a logged-in user; without one, only a prompt is shown.
					if (EldaZoApp.mUserInfo!=null) {
						sendCollect(dynamicId);
					}else {
						showToast(getString(R.string.login_please));
					}
				} else if (textView.getText().equals("取消收藏")) {
					if (EldaZoApp.mUserInfo!=null) {
						sendCollectCancel(dynamicId);
					}else {
						showToast(getString(R.string.login_please));
					}
				}
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent is paired with the lifecycle, resuming and pausing with the screen.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
