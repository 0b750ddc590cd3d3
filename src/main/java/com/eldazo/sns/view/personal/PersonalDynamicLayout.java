/*
 * Shows a member's dynamic feed inside PersonalHomePageActivity's list and handles the actions on
 * it. initView inflates a header with a count label and a filter button, attaches a HomeAdapter to
 * the activity's xlv_person list, wires its callbacks to detail, video, picture and forward
 * screens, then requests the first page. Paging is driven by pageNum and sendType: reqNewData
 * restarts from page 1, onLoadMore fetches the next page, and setPersonalDynamicLayoutDate either
 * replaces or appends to leagues depending on sendType. Each request first clears the activity's
 * shared mParams map, then fills it and a separate map that is used only for the signature.
 */
package com.eldazo.sns.view.personal;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.HomeEntity;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.BasePopWindow;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyDynamicCommentView;
import com.eldazo.sns.view.PopMenuNew;
import com.eldazo.videojj.VideoViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态
 */
public class PersonalDynamicLayout extends LinearLayout {

	/**
	 * Set by reqNewData and onLoadMore just before sendHome, so the response handler knows whether
	 * to replace the list or append to it.
	 */
	private int sendType = 0;// 0 刷新 1，加载更多
	/**
	 * Sent as the "page" parameter; reqNewData resets it to 1 and onLoadMore adds one.
	 */
	private int pageNum = 1;// 页数
	public HomeAdapter mAdapter;
	private PersonalHomePageActivity mAct;
	/**
	 * The same list object is handed to the adapter, and the listeners index into it with adapter
	 * positions.
	 */
	private ArrayList<Dynamic> leagues = new ArrayList<Dynamic>();
	/**
	 * 动态
	 */
	private TextView txt_dynamic_count;
	/**
	 * 筛选按钮
	 */
	private RelativeLayout rlyt_screening;
	private RelativeLayout rlyt_top_item;
	public String filtrate;
	private String status;
	/**
	 * Parallel to filtrateNames: a popup position picks both the request value and the label, and
	 * index 0 is an empty filter shown as "全部".
	 */
	public String[] filtrates = {"","being","picture","video","sound"};
	public String[] filtrateNames = {"全部","正在","图片","视频","音频"};
	private PopMenuNew mPopMenu;
	/**
	 * Restored with setSelection after every response; nothing in this class changes it.
	 */
	public int indexOfListView = 0;
	/**
	 * True only while the server's total count exceeds the number of dynamics loaded so far.
	 */
	public boolean canLoad = true;
	/**
	 * Labels for the more-actions popup, rebuilt on every collectClick; itemOnClick compares
	 * against these exact strings.
	 */
	private ArrayList<String> content = new ArrayList<String>();
	/**
	 * 更多操作弹窗
	 */
	private BasePopWindow moreWindow;
	/**
	 * member, dynamicId and selectPosition are captured when the popup opens and read later by
	 * itemOnClick.
	 */
	private long member;
	private long dynamicId;
	private int selectPosition;
	
	/**
	 * initView runs here, so constructing the layout already sends the first page request.
	 */
	public PersonalDynamicLayout(PersonalHomePageActivity context) {		
		super(context);
		this.mAct = context;
		initView();
	}

	public void initView() {
		// Inflated without a parent and attached later with addView.
		View convertView = LayoutInflater.from(mAct).inflate(R.layout.view_dynamic, null);
		// 首页列表
		mAdapter=new HomeAdapter(mAct, 4);
		// The adapter goes on the activity's list, not on the inflated header view.
		mAct.xlv_person.setAdapter(mAdapter);
		
		
		
		txt_dynamic_count = (TextView) convertView.findViewById(R.id.txt_dynamic_count);
		
		rlyt_screening = (RelativeLayout) convertView.findViewById(R.id.rlyt_screening);
		rlyt_top_item = (RelativeLayout) convertView.findViewById(R.id.rlyt_top_item);
		
		status = filtrateNames[0];
		rlyt_screening.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				int width = getResources().getDimensionPixelSize(R.dimen.pop_menu_width);
				// The filter popup is built once on first click and reused, so its listener is set
				// only once.
				if (mPopMenu == null) {
					mPopMenu = new PopMenuNew(mAct, width,filtrateNames);
					mPopMenu.setListener(new PopMenuNew.PopListener() {
						@Override
						public void myClick(int position) {
							// Choosing a filter updates the request value and the count label,
							// then reloads from page 1.
							filtrate = filtrates[position];
							status = filtrateNames[position];
							reqNewData();	
						}
					});

				}
				mPopMenu.showAsDropDown(rlyt_screening);

			}
		});
		addView(convertView);
		// Must be set before the sendHome call at the end of initView so that the first request
		// carries the "全部" (empty) filter.
		filtrate = filtrates[0];
		mAdapter.setListener(new HomeAdapter.HomeListener() {
			
			@Override
			public void videoClick(String vid) {
				Intent mIntent = new Intent(mAct, VideoViewActivity.class);
				mIntent.putExtra("vid", vid);
				Log.i("TTTTTTTTTTTTTTT",vid);
				mAct.myStartActivity(mIntent, false);
			}

			@Override
			public void cancelCollectClick(long dynamic_id) {
				sendCollectCancel(dynamic_id);
			}

			@Override
			public void personalClick(long broadcast_id) {
				Intent mIntent = new Intent(mAct, PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mAct.myStartActivity(mIntent, false);
			}

			@Override
			public void attentionClick(String broadcast_id) {

			}

			@Override
			public void cancleAttentionClick(String broadcast_id) {

			}

			@Override
			public void picClick(long broadcast_id, long picture_id,
					ArrayList<Picture> picture) {

				Intent mIntent = new Intent(mAct, BigPicActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mIntent.putExtra("picture_id", picture_id);
				mIntent.putExtra("pictureUrls", picture);
				mAct.myStartActivity(mIntent, false);
			}

			@Override
			public void addTopDialogClick(long dynamic_id, long broadcast_id) {

			}

			@Override
			public void praiseClick(long dynamic_id, long broadcast_id) {
				sendPraise(dynamic_id, broadcast_id);
			}

			@Override
			public void collectClick(long dynamic_id, long broadcast_id,
					boolean isAttention, int isCollect,int isflag, int position) {
				dynamicId = dynamic_id;
				member = broadcast_id;	
				selectPosition = position;
				content.clear();
				String collectStr;
				// An isCollect value of 1 offers "取消收藏"; any other value offers "收藏".
				if(isCollect==1){
					collectStr = "取消收藏";
				}else{
					collectStr = "收藏";
				}
				content.add(collectStr);
				
				if (EldaZoApp.mUserInfo != null) {
					
					// The pin or unpin option is added only when the dynamic belongs to the
					// logged-in member.
					if (member == Long.parseLong(EldaZoApp.mUserInfo.member_id)) {
						
						
						if (isflag == 1) {
							content.add("取消置顶");
						} else {
							content.add("置顶");
						}
						
					}
				}
				
				if(EldaZoApp.mUserInfo != null){
					// The forward option appears only for users whose type is "1".
					if(EldaZoApp.mUserInfo.type != null && "1".equals(EldaZoApp.mUserInfo.type)){
						content.add("转发");		
					}
					
					}
				
				
				// A new popup is created on each tap and always uses itemOnClick, which dispatches
				// on the id of the tapped entry.
				moreWindow = new BasePopWindow(mAct,content,itemOnClick);			
				moreWindow.showAtLocation((View) mAct.findViewById(R.id.parent_layout),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}, new MyCommentView.onCommentClickListener() {

					@Override
					public void onCommentClick(int position) {

					}

					@Override
					public void onPraiseCommentClick(DynamicComment comment,
							int position, boolean isHotComment) {

					}

					@Override
					public void onFroward(int position, int flag) {

						// For flag 1 the target comes from the first forward_comment entry, whose
						// broadcast_id string is parsed to a long; for flag 0 it comes from the
						// first forward_dynamic entry; other flags do nothing.
						if (flag == 1) {
							Intent mIntent = new Intent(mAct,
									DynamicDetailActivity.class);
							mIntent.putExtra("dynamic_id",
									leagues.get(position).forward_comment
											.get(0).dynamic_id);
							mIntent.putExtra(
									"broadcast_id",
									Long.parseLong(leagues.get(position).forward_comment
											.get(0).broadcast_id));
							mIntent.putExtra("isComment", false);
							mAct.myStartActivity(mIntent, false);

						} else if (flag == 0) {

							Intent mIntent = new Intent(mAct,
									DynamicDetailActivity.class);

							mIntent.putExtra("dynamic_id",
									leagues.get(position).forward_dynamic
											.get(0).dynamic_id);
							mIntent.putExtra("broadcast_id",
									leagues.get(position).forward_dynamic.get(0).member_id);
							mIntent.putExtra("isComment", false);

							mAct.myStartActivity(mIntent, false);
						}
					}

				}, new MyDynamicCommentView.MyCommentClickListener() {

			@Override
			public void onForwardDynamic(int position, int mFrom,
					boolean isAttention) {
				
				Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
				// When mFrom is 0 the whole Dynamic is serialized into the intent with from set to
				// 1; otherwise only its ids are passed.
				if (mFrom == 0) {
					mIntent.putExtra("dynamic",
							(Serializable) leagues.get(position));
					mIntent.putExtra("from", 1);
					mIntent.putExtra("isAttention", isAttention);
					mIntent.putExtra("isComment", true);
				} else {
					mIntent.putExtra("dynamic_id",
							(leagues.get(position)).dynamic_id);
					mIntent.putExtra("broadcast_id",
							(leagues.get(position)).member_id);
					mIntent.putExtra("isComment", true);
				}
				mAct.myStartActivity(mIntent, false);
			
				
			}

		});

		mAct.xlv_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 列表前三项不是动态
				if(position>2){
					// Only tab 0 opens the detail screen; for example, list position 3 maps to
					// leagues.get(0).
					if(mAct.oldTabIndex == 0){
						Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
						
						mIntent.putExtra("dynamic_id",
								(leagues.get(position-3)).dynamic_id);
						mIntent.putExtra("broadcast_id",
								(leagues.get(position-3)).member_id);
						mAct.myStartActivity(mIntent, false);
					}
					
				}
			}
		});
		// Starts loading with pageNum 1 and sendType 0, so the first response replaces the list.
		sendHome();
		
	}
	
	private OnClickListener itemOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before acting, whatever the choice.
			moreWindow.dismiss();
			switch (v.getId()) {
			case R.id.pop1_doalog:
				TextView text = (TextView) v;
				// Matches the label text set in collectClick; a user who is not logged in only
				// gets a toast.
				if (text.getText().equals("收藏")) {
					if (null != EldaZoApp.mUserInfo) {
						sendCollect(dynamicId);
					} else {
						mAct.showToast(mAct.getString(R.string.login_please));
					}

				} else if (text.getText().equals("取消收藏")) {
					if (null != EldaZoApp.mUserInfo) {
						sendCollectCancel(dynamicId);
					} else {
						mAct.showToast(mAct.getString(R.string.login_please));
					}
				}
				break;
			case R.id.pop2_doalogl:
				TextView mTextView = (TextView) v;
			if(EldaZoApp.mUserInfo!=null){
				// The second entry is either "转发" or a pin label, so the text decides which action
				// runs; pinning also re-checks that the member id matches the logged-in user.
				if (mTextView.getText().equals("转发")) {
					Intent mIntent = PushFamilyActivity.getExterDataIntent(mAct,1,member + "",
							leagues.get(selectPosition));
					mAct.myStartActivity(mIntent, false);
				} else {
					if (EldaZoApp.mUserInfo.member_id.equals(member+"") ) {
						if (mTextView.getText().equals("置顶")) {
							sendTop(dynamicId, member);
						} else if(mTextView.getText().equals("取消置顶")){
							sendCancelTop(dynamicId, member);
						}
					} else {
						mAct.showToast("您没有该权限");
					}
				}
			}else{
				mAct.showToast("请先登录");
			}
				break;
			case R.id.pop3_doalog:
				// The third entry forwards the dynamic stored at selectPosition.
				Intent intent = PushFamilyActivity.getExterDataIntent(mAct,1,member + "",
						leagues.get(selectPosition));
				mAct.myStartActivity(intent, false);
				break;
			default:
				break;
			}
		}
	};
	
	public void setIsAttention(boolean isAttention){
		mAdapter.setIsAttention(isAttention);
	}
	
	/**
	 * 个人动态
	 */
	public void setPersonalDynamicLayoutDate(HomeEntity resp){
		
		// With no data, only the refresh or load-more indicator is stopped, chosen by sendType,
		// and the list is left unchanged.
		if (resp.data != null) {
			if (sendType == 0) {
				// A refresh replaces the contents of leagues in place so the adapter keeps the
				// same list object.
				leagues.clear();
				leagues.addAll(resp.data.dynamic_list);
				mAdapter.setData(leagues);
				mAct.xlv_person.stopRefresh();
				
			} else {
				 
				leagues.addAll(resp.data.dynamic_list);
				mAdapter.setData(leagues);
				mAct.xlv_person.stopLoadMore();
			}
			
			txt_dynamic_count.setText(status + "动态" + "(" + resp.data.dynamic_count + ")");
			// For example, a count of 25 with 20 loaded enables pull-to-load; with all 25 loaded
			// it is disabled.
			if (resp.data.dynamic_count > leagues.size()) {
				 canLoad = true;
				 mAct.xlv_person.setPullLoadEnable(true);
			} else {
				canLoad = false;
				mAct.xlv_person.setPullLoadEnable(false);
			}
			
			mAct.xlv_person.setSelection(indexOfListView);
		} else if (sendType == 0) {
			mAct.xlv_person.stopRefresh();
		} else {
			mAct.xlv_person.stopLoadMore();
		}
	}

	public void onRefresh() {

		reqNewData();
	}

	/**
	 * The page number goes up before the request, so page 1 becomes 2 and the response is
	 * appended.
	 */
	public void onLoadMore() {
		pageNum += 1;
		sendType = 1;
		 sendHome();
	}

	public void reqNewData() {
		pageNum = 1;
		sendType = 0;
		 // Load-more stays off until the response shows that more items remain.
		 canLoad = false;
		 mAct.xlv_person.setPullLoadEnable(false);
		 sendHome();
	}

	/**
	 * 首页
	 */
	public void sendHome() {
		// mParams belongs to the activity and is shared by every request, so it is cleared first
		// to drop keys left by the previous call.
		mAct.mParams.clear();
		// map holds the same keys as mParams and is used only to build the request signature.
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", mAct.broadcast_id + "");
		map.put("page", pageNum + "");
		// Pages hold 10 dynamics each, the basis for the count comparison in
		// setPersonalDynamicLayoutDate.
		map.put("limit", "10");
		map.put("filtrate", filtrate);
		
		mAct.mParams.put("broadcast_id", mAct.broadcast_id + "");
		mAct.mParams.put("page", pageNum + "");
		mAct.mParams.put("limit", "10");
		mAct.mParams.put("filtrate", filtrate);
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_LIST, mAct.mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}

	/**
	 * 收藏
	 */
	public void sendCollect(long dynamic_id) {
		// Collect and uncollect send only dynamic_id, in both the parameters and the signed map.
		mAct.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");
		mAct.mParams.put("dynamic_id", dynamic_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT, mAct.mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}

	/**
	 * 取消收藏
	 */
	public void sendCollectCancel(long dynamic_id) {
		mAct.mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");
		mAct.mParams.put("dynamic_id", dynamic_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL, mAct.mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}

	/**
	 * 点赞
	 */
	public void sendPraise(long dynamic_id, long broadcast_id) {
		// A praise sends both the dynamic id and the broadcast id.
		mAct.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");
		map.put("broadcast_id", broadcast_id + "");
		mAct.mParams.put("dynamic_id", dynamic_id + "");
		mAct.mParams.put("broadcast_id", broadcast_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE, mAct.mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}
	
	/**
	 * 取消置顶
	 */
	public void sendCancelTop(long dynamic_id, long broadcast_id) {
		mAct.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// Pin and unpin send the owner id under the key member_id, and go through
		// sendRequestNotMember with getRequestSigns, unlike the other requests.
		map.put("member_id", broadcast_id + "");
		map.put("dynamic_id", dynamic_id + "");
		mAct.mParams.put("member_id", broadcast_id + "");
		mAct.mParams.put("dynamic_id", dynamic_id + "");
		mAct.sendRequestNotMember(EldaZoRes.REQ_METHOD_GET_DYMINC_CANCELADDTOP,
				mAct.mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSigns(map), false);
	}

	/**
	 * 置顶
	 */
	public void sendTop(long dynamic_id, long broadcast_id) {
		mAct.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("member_id", broadcast_id + "");
		map.put("dynamic_id", dynamic_id + "");
		mAct.mParams.put("member_id", broadcast_id + "");
		mAct.mParams.put("dynamic_id", dynamic_id + "");
		mAct.sendRequestNotMember(EldaZoRes.REQ_METHOD_GET_DYMINC_ADDTOP,
				mAct.mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSigns(map), false);
	}
}
