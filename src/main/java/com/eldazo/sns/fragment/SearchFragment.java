/*
 * Runs the discover page: a list header of up to four hot topics and four anchor slots, above a
 * paged feed of Dynamic posts in an XListView. onCreateView builds the header and fires the first
 * page request, and each request method shares the inherited mParams map and sends through
 * mAct.sendRequest. setData takes the SearchEntity reply and fills the header and the feed.
 * pageNum and sendType must be set before sendSearch runs, because setData reads sendType to
 * choose between replacing and appending. Feed taps and popup actions look posts up by index in
 * leagues, so those indexes only hold while leagues matches what the adapter shows.
 */
package com.eldazo.sns.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.AllStarActivity;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.RegisterActivity;
import com.eldazo.sns.activity.SearchActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.adapter.HomeAdapter.HomeListener;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseFragment;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Broadcast;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.HotSearch;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.SearchEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.BasePopWindow;
import com.eldazo.sns.view.MyCommentView.onCommentClickListener;
import com.eldazo.sns.view.MyDynamicCommentView.MyCommentClickListener;
import com.eldazo.sns.view.MyShopView;
import com.eldazo.sns.view.XListView;
import com.eldazo.sns.view.XListView.IXListViewListener;
import com.eldazo.videojj.VideoViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SearchFragment extends BaseFragment implements OnClickListener,IXListViewListener {
	private View v;
	private XListView xlv_search;
	private TextView txt_all,hotStar,topTopic;
	private HomeAdapter mAdapter;
	private ArrayList<MyShopView> anchorViews = new ArrayList<MyShopView>();// 主播
	private int pageNum = 1;// 当前的页码
	private int sendType = 0;// 0为刷新，1为加载更多
	private LinearLayout llyt_anchor,llyt_search,llHot;
	private TextView tvHot1,tvHot2,tvHot3,tvHot4;
	// 用户操作dialog
	private BasePopWindow moreWindow;
	// 需要收藏、取消收藏的实体class
	private ArrayList<Dynamic> leagues = new ArrayList<Dynamic>();
	public ArrayList<Broadcast> broadcast_list = new ArrayList<Broadcast>();
	private ArrayList<String> content = new ArrayList<String>();// 弹出列表项集合
	/**
	 * Post id stored by collectClick and read later by the popup handler to send collect or
	 * cancel-collect.
	 */
	private long dynamicId ;
	/**
	 * Filled from the isflag argument of collectClick and used by the popup handler as an index
	 * into leagues.
	 */
	private int deletePosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the fragment visible to the user again whenever its state is saved.
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.layout_fragment_search, container, false);
		xlv_search = (XListView) v.findViewById(R.id.xlv_search);
		RelativeLayout rlNotLogin = (RelativeLayout) v.findViewById(R.id.rlNotLogin);
		// The login banner is chosen once, from whether user info exists when the view is built;
		// nothing else in this class changes it later.
		if (EldaZoApp.mUserInfo == null) {
			rlNotLogin.setVisibility(View.VISIBLE);
		} else {
			rlNotLogin.setVisibility(View.GONE);
		}
		v.findViewById(R.id.btnBack).setOnClickListener(this);
		v.findViewById(R.id.btnRight).setOnClickListener(this);
		((TextView)v.findViewById(R.id.tvTitle)).setTypeface(mAct.boldTypeface);
		llyt_search = (LinearLayout) v.findViewById(R.id.llyt_search);
		llyt_search.setOnClickListener(this);
		// The header is inflated with no parent because it is attached to the list below through
		// addHeaderView, not to a view group.
		View convertView = LayoutInflater.from(mAct).inflate(R.layout.item_search, null);
		txt_all =  (TextView)convertView.findViewById(R.id.txt_all);
		hotStar =  (TextView)convertView.findViewById(R.id.super_star_txt);
		topTopic =  (TextView)convertView.findViewById(R.id.title_topic_txt);
		hotStar.setTypeface(mAct.boldTypeface);
		topTopic.setTypeface(mAct.boldTypeface);
		llyt_anchor = (LinearLayout)convertView.findViewById(R.id.llyt_anchor);
		llHot = (LinearLayout)convertView.findViewById(R.id.llHot);
		tvHot1 = (TextView)convertView.findViewById(R.id.tvHot1);
		tvHot2 = (TextView)convertView.findViewById(R.id.tvHot2);
		tvHot3 = (TextView)convertView.findViewById(R.id.tvHot3);
		tvHot4 = (TextView)convertView.findViewById(R.id.tvHot4);
		tvHot1.setTypeface(mAct.mTypeface);
		tvHot2.setTypeface(mAct.mTypeface);
		tvHot3.setTypeface(mAct.mTypeface);
		tvHot4.setTypeface(mAct.mTypeface);
		// Four anchor slots are created once, with equal weight, and setData reuses them. Calling
		// onCreateView again replaces them in anchorViews with the four views of the new header.
		anchorViews.clear();
		for (int i = 0; i < 4; i++) {// 默认显示4个主播
			MyShopView mMyShopView = new MyShopView(mAct);
			anchorViews.add(mMyShopView);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			mMyShopView.setLayoutParams(mParams);
			llyt_anchor.addView(mMyShopView);
		}
		// The header is added before setAdapter, so it takes list positions ahead of the feed
		// rows; the offset in onItemClick depends on this.
		xlv_search.addHeaderView(convertView);
		xlv_search.setXListViewListener(this);
		xlv_search.setPullRefreshEnable(true);
		xlv_search.setPullLoadEnable(true);
		mAdapter = new HomeAdapter(mAct,1);
		xlv_search.setAdapter(mAdapter);
		convertView.findViewById(R.id.rlAllStar).setOnClickListener(this);
		setListener();
		// First load: pageNum is still 1 and sendType 0, so the reply replaces the feed, and a
		// loading indicator is shown.
		sendSearch(true);
		return v;
	}

	/**
	 * Wires the header "all" link, the adapter's post, comment and forward callbacks, and row
	 * taps. It reads mAdapter and xlv_search, so it must run after onCreateView creates them.
	 */
	private void setListener() {
		txt_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(mAct, AllStarActivity.class);
				mAct.myStartActivity(mIntent, false);
			}
		});
		mAdapter.setListener(new HomeListener() {

			@Override
			public void personalClick(long broadcast_id) {
				Intent mIntent = new Intent(mAct, PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mAct.myStartActivity(mIntent, false);
			}

			@Override
			public void videoClick(String vid) {
				Intent mIntent = new Intent(mAct, VideoViewActivity.class);
				mIntent.putExtra("vid", vid);
				mAct.myStartActivity(mIntent, false);
			}
			
			@Override
			public void attentionClick(String broadcast_id) {
				doAttention(broadcast_id);
				
			}
			
			@Override
			public void cancleAttentionClick(String broadcast_id) {
				doCancelAttention(broadcast_id);
				
			}

			// Builds the popup menu for one post. The first entry toggles on isCollect: 1 gives
			// the cancel label and any other value gives the collect label. The forward entry
			// appears only when the user's type is "1", so isCollect 0 and type "1" gives
			// ["收藏","转发"]. The ids are kept in fields because itemOnClick handles the choice
			// later.
			@Override
			public void collectClick(long dynamic_id, long broadcast_id,
					final boolean isAttention, int isCollect,int isflag, int position) {
				dynamicId = dynamic_id;
				deletePosition = isflag;
				content.clear();
				// 收藏/取消收藏的逻辑处理
				if (isCollect == 1) {
					content.add("取消收藏");
				} else {
					content.add("收藏");
				}
				if (EldaZoApp.mUserInfo != null && "1".equals(EldaZoApp.mUserInfo.type)) {
					content.add("转发");
				}
				moreWindow = new BasePopWindow(mAct, content, itemOnClick);
				// The popup is anchored at the bottom centre of dynamic_parent_layout, with no
				// offset.
				moreWindow.showAtLocation((View) v.findViewById(R.id.dynamic_parent_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
			public void cancelCollectClick(long dynamic_id) {
				sendCollectCancel(dynamic_id);
			}

			@Override
			public void praiseClick(long dynamic_id, long broadcast_id) {
				sendPraise(dynamic_id, broadcast_id);
			}

			@Override
			public void addTopDialogClick(long dynamic_id, long broadcast_id) {
			}
		}, new onCommentClickListener() {

			@Override
			public void onCommentClick(int position) {
			}

			@Override
			public void onPraiseCommentClick(DynamicComment comment,
					int position, boolean isHotComment) {
			}

			@Override
			public void onFroward(int position, int flag) {
				// flag 0 dynamic 1 comment
				if (flag == 1) {// 更多评论
					Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(position).forward_comment.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id",Long.parseLong(leagues.get(position).forward_comment.get(0).broadcast_id));
					mIntent.putExtra("isComment", false);
					mAct.myStartActivity(mIntent, false);
				} else if (flag == 0) {// 转发
					Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
				
					mIntent.putExtra("dynamic_id", leagues.get(position).forward_dynamic.get(0).dynamic_id);
					// For a forwarded post, the member_id of the first forwarded dynamic is sent
					// as broadcast_id.
					mIntent.putExtra("broadcast_id",leagues.get(position).forward_dynamic.get(0).member_id);
					mIntent.putExtra("isComment", false);
					mAct.myStartActivity(mIntent, false);
				}

			}

		}, new MyCommentClickListener() {
			
			@Override
			public void onForwardDynamic(int position,int mFrom,boolean isAttention) {
				Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
				if (mFrom == 0) {//用户昵称点击
					mIntent.putExtra("dynamic", (Serializable)leagues.get(position));
					mIntent.putExtra("from", 1);
					mIntent.putExtra("isAttention", isAttention);
					mIntent.putExtra("isComment", true);
				} else {//用户评论点击
					mIntent.putExtra("dynamic_id", leagues.get(position).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(position).member_id);
					mIntent.putExtra("isComment", true);
				}
				mAct.myStartActivity(mIntent, false);
			}
		});
		xlv_search.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 and 1 belong to rows ahead of the feed, so feed row n sits at
				// position n + 2. A tap at position 2 opens leagues.get(0), and taps on the header
				// rows are ignored.
				if (arg2 > 1) {
					Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(arg2 - 2).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(arg2 - 2).member_id);
					mIntent.putExtra("from", 2);
					mAct.myStartActivity(mIntent, false);
				}

			}
		});
	}
	/**
	 * Two maps carry the same pairs: map only feeds the request signature, and mParams is what
	 * gets sent. mParams is cleared first because every request method here reuses it.
	 */
	private void doAttention(String broadcastID) {
		mParams.clear();
		Map<String,String> map = new HashMap<String,String>();
		map.put("broadcast_id",broadcastID);
		mParams.put("broadcast_id", broadcastID);
		mAct.sendRequest(EldaZoRes.REQ_METHOD_ATTENTION, mParams,new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}
	private void doCancelAttention(String broadcastID) {
		mParams.clear();
		Map<String,String> map = new HashMap<String,String>();
		map.put("broadcast_id",broadcastID);
		mParams.put("broadcast_id", broadcastID);
		mAct.sendRequest(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION, mParams,new EldazoHttpHandler(mAct), 
				RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Requests the page in pageNum without a loading indicator. onLoadMore and reqNewData set
	 * pageNum and sendType before calling.
	 */
	public void sendSearch() {
		sendSearch(false);
	}
	/**
	 * Asks for page pageNum with 10 items, and signs the same pairs that it sends. After two
	 * load-mores, pageNum 3 sends page "3" and limit "10".
	 */
	public void sendSearch(boolean showLoading) {
		mParams.clear();
		Map<String,String> map = new HashMap<String,String>();
		map.put("page", pageNum + "");
		map.put("limit", "10");
		mParams.put("page", pageNum + "");
		mParams.put("limit", "10");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_FIND_OUT, mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), showLoading);
	}
	/**
	 * Does nothing to the views unless the reply code is 200 and the view exists. On any other
	 * code it toasts the server message if an activity is attached. The feed, the load-more switch
	 * and the anchors are updated only when data is present.
	 */
	public void setData(SearchEntity resp) {
		if (resp.code == 200 && v != null) {
			if (resp.data != null) {
				if (resp.data.talk_list.talk_list.size() > 0) {
					llHot.setVisibility(View.VISIBLE);
					// Only the first four topics are shown, because indexes above 3 match no case.
					// Slots with no topic in this reply are left as they are.
					for (int i = 0; i < resp.data.talk_list.talk_list.size(); i++) {
						// Each listener captures its own final hotSearch, so a tap searches the
						// topic shown in that slot.
						final HotSearch hotSearch = resp.data.talk_list.talk_list.get(i);
						switch (i) {
						case 0:
							tvHot1.setVisibility(View.VISIBLE);
							tvHot1.setText(getString(R.string.content_hot, hotSearch.title));
							tvHot1.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(mAct, SearchActivity.class);
									// The title is wrapped in '#' for a topic search of type "2",
									// so the title abc searches "#abc#".
									intent.putExtra("search", "#" + hotSearch.title + "#");
									intent.putExtra("type", "2");
									mAct.myStartActivity(intent, false);
								}
							});
							break;
						case 1:
							tvHot2.setVisibility(View.VISIBLE);
							tvHot2.setText(getString(R.string.content_hot, hotSearch.title));
							tvHot2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(mAct, SearchActivity.class);
									intent.putExtra("search", "#" + hotSearch.title + "#");
									intent.putExtra("type", "2");
									mAct.myStartActivity(intent, false);
								}
							});
							break;
						case 2:
							tvHot3.setVisibility(View.VISIBLE);
							tvHot3.setText(getString(R.string.content_hot, hotSearch.title));
							tvHot3.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(mAct, SearchActivity.class);
									intent.putExtra("search", "#" + hotSearch.title + "#");
									intent.putExtra("type", "2");
									mAct.myStartActivity(intent, false);
								}
							});
							break;
						case 3:
							tvHot4.setVisibility(View.VISIBLE);
							tvHot4.setText(getString(R.string.content_hot, hotSearch.title));
							tvHot4.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(mAct, SearchActivity.class);
									intent.putExtra("search", "#" + hotSearch.title + "#");
									intent.putExtra("type", "2");
									mAct.myStartActivity(intent, false);
								}
							});
							break;
						}
					}
				}
				// Refresh replaces the list with the new page. Load-more, after it, appends to it.
				// Each path also ends its own pull animation.
				if (sendType == 0) {//刷新
					leagues.clear();
					if (resp.data.dynamic_list != null) {
						leagues.addAll(resp.data.dynamic_list);
					}
					mAdapter.setData(leagues);
					xlv_search.stopRefresh();
				} else {
					if (resp.data.dynamic_list != null) {
						leagues.addAll(resp.data.dynamic_list);
					}
					mAdapter.setData(leagues);
					xlv_search.stopLoadMore();
				}
				// Load-more stays on while the server reports more posts than are held. With a
				// count of 25, pages of 10, 10 and 5 make 25, which is not more than 25, so it
				// turns off.
				if (resp.data.dynamic_count > leagues.size()) {
					xlv_search.setPullLoadEnable(true);
				} else {
					xlv_search.setPullLoadEnable(false);
				}
				broadcast_list.clear();
				broadcast_list.addAll(resp.data.broadcast_list);
				// Anchor slots fill in order from broadcast_list. With two anchors, slots 0 and 1
				// get data, and slots 2 and 3 turn INVISIBLE, so they keep their space and the row
				// does not shift.
				for (int i = 0; i < anchorViews.size(); i++) {
					if (resp.data.broadcast_list.size() > i) {
						anchorViews.get(i).setVisibility(View.VISIBLE);
						anchorViews.get(i).setData(broadcast_list.get(i).avatar,broadcast_list.get(i).nickname,broadcast_list.get(i).member_id);
						// The id is copied to a final local so each slot's listener opens the
						// profile it was given.
						final long broadcast_id = broadcast_list.get(i).member_id;
						anchorViews.get(i).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent mIntent = new Intent(mAct, PersonalHomePageActivity.class);
								mIntent.putExtra("broadcast_id", broadcast_id);
								mAct.myStartActivity(mIntent, false);
							}
						});
					} else {
						anchorViews.get(i).setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// A 200 reply with no data leaves the list unchanged and only shows the message.
				mAct.showToast(resp.message);
			}
		} else {
			if (mAct != null) {
				mAct.showToast(resp.message);
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:// 登录
			Intent intent = new Intent(mAct, LoginActivity.class);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.btnRight:// 注册
			Intent intent1 = new Intent(mAct, RegisterActivity.class);
			// Registration starts with request code 1, so its result comes back to the activity.
			mAct.myStartActivityForResult(intent1, 1, false);
			break;
		case R.id.rlAllStar:// 主播
			intent = new Intent(mAct, AllStarActivity.class);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.llyt_search:
			// Opens search with both values empty.
			intent = SearchActivity.getExterDataIntent(mAct, "", "");
			mAct.myStartActivity(intent, false);
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// A pull-to-refresh always reloads from page 1, with no loading indicator.
		reqNewData(false);
		
	}
	@Override
	public void onLoadMore() {
		// The page number goes up before the request. sendType 1 makes setData append, and it
		// stays 1 until reqNewData resets it.
		pageNum++;
		sendType = 1;
		sendSearch(false);
		
	}
	/**
	 * Resets paging to page 1 in replace mode. Load-more stays off until setData compares
	 * dynamic_count with the list size again.
	 */
	private void reqNewData(boolean showLoading) {
		pageNum = 1;
		sendType = 0;
		xlv_search.setPullLoadEnable(false);
		sendSearch(showLoading);

	}
	/**
	 * Asks the server to collect one post. The signature covers only dynamic_id, which is also the
	 * only parameter sent.
	 */
	public void sendCollect(long dynamic_id) {
		mParams.clear();
		Map<String,String> map = new HashMap<String,String>();
		map.put("dynamic_id",dynamic_id + "");
		mParams.put("dynamic_id", dynamic_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT, mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}
	public void sendCollectCancel(long dynamic_id) {
		mParams.clear();
		Map<String,String> map = new HashMap<String,String>();
		map.put("dynamic_id",dynamic_id + "");
		mParams.put("dynamic_id", dynamic_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL, mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Praise sends both the post id and the broadcaster id, and signs the same two pairs.
	 */
	public void sendPraise(long dynamic_id, long broadcast_id) {
		mParams.clear();
		Map<String,String> map = new HashMap<String,String>();
		map.put("dynamic_id",dynamic_id + "");
		map.put("broadcast_id",broadcast_id + "");
		mParams.put("dynamic_id", dynamic_id + "");
		mParams.put("broadcast_id", broadcast_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE, mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}
	
	// 为弹出窗口实现监听类
	private OnClickListener itemOnClick = new OnClickListener() {
		// Closes the popup first, then acts on the chosen entry. The collect branch matches on the
		// entry's label text, so those labels must equal the ones collectClick adds.
		public void onClick(View v) {
			moreWindow.dismiss();
			switch (v.getId()) {
			case R.id.pop1_doalog:
				// 收藏/取消收藏逻辑
				TextView txt_cotent = (TextView) v;
				if (txt_cotent.getText().equals("收藏")) {// 内容是“收藏”
					if (EldaZoApp.mUserInfo != null) {
						// The local is_collect flag changes before the request is sent, and
						// nothing here changes it back if the request fails.
						leagues.get(deletePosition).is_collect = 1;
						sendCollect(dynamicId);
					} else {
						mAct.showToast(getString(R.string.login_please));
					}
				} else if (txt_cotent.getText().equals("取消收藏")) {// 内容是“取消收藏”
					if (EldaZoApp.mUserInfo != null) {
						leagues.get(deletePosition).is_collect = 0;
						sendCollectCancel(dynamicId);
					} else {
						mAct.showToast(getString(R.string.login_please));
					}

				}
				break;
			case R.id.pop2_doalogl:// 转发
				// Forward opens the push screen with request code 2, passing the post's member_id
				// as text together with the whole Dynamic.
				Intent intent = PushFamilyActivity.getExterDataIntent(getActivity(), 1,
						leagues.get(deletePosition).member_id + "", leagues.get(deletePosition));
				mAct.myStartActivityForResult(intent, 2, false);
				break;
			default:
				break;
			}
		}
	};

	
}
