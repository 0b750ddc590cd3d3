/*
 * Runs a typed search: before any results it shows the saved search history and up to six hot
 * search terms, and after a search it shows a pull-to-refresh result list with a header row of up
 * to four people. getExterData reads the starting query and type from the launching intent, and
 * initData loads the history, asks for the hot terms and runs that query if one was passed. Each
 * request clears the shared mParams, fills it and signs a matching map, and each reply arrives in
 * onReqResponse, which picks its branch by method id. mPage and sendType together decide whether a
 * reply replaces or extends leagues, and follow or unfollow replies rerun the current search.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.adapter.SearchHistoryAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Broadcast;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.HotSearch;
import com.eldazo.sns.entity.HotSearchEntity;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.SearchEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.BasePopWindow;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyDynamicCommentView;
import com.eldazo.sns.view.MyShopView;
import com.eldazo.sns.view.XListView;
import com.eldazo.videojj.VideoViewActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends EldazoBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener{
	private ImageView ivSearchType;
	private RelativeLayout rlSearchType;
	private EditText etSearch;
	private ListView lvHistory;
	private TextView tvAllHistory;
	/**
	 * The six hot-term slots are filled by their index in the hot-search reply, and stay as the
	 * layout left them when the reply has fewer terms.
	 */
	private TextView tvHot1;
	private TextView tvHot2;
	private TextView tvHot3;
	private TextView tvHot4;
	private TextView tvHot5;
	private TextView tvHot6;

	private final String tag = "SearchActivity";

	private XListView xlvSearch;
	/**
	 * Search history saved under the preference key "search_history"; the history adapter shows
	 * this same list, so each change is saved back and followed by notifyDataSetChanged.
	 */
	private List<String> mHistory;
	private SearchHistoryAdapter mHistoryAdapter;
	/**
	 * Whether the history list is expanded; while it is true, the next tap on tvAllHistory clears
	 * the history instead.
	 */
	private boolean isShowAll = false;

	private ScrollView svSearch;
	private String mSearch;
	/**
	 * Query of the current search, reused by refresh, load-more and the reruns after follow or
	 * unfollow.
	 */
	private String mContent;
	/**
	 * "" searches all, "1" people and "2" dynamics; getExterData overwrites this with the intent's
	 * "type" extra, so the initial value holds only until onCreate.
	 */
	private String mType = "";
	private LinearLayout llyt_anchor;
	/**
	 * The four person views in the header, created once in initView and refilled by each search
	 * reply.
	 */
	private ArrayList<MyShopView> anchorViews = new ArrayList<MyShopView>();// 大咖
	/**
	 * Header inflated in initView and added to or removed from xlvSearch according to whether the
	 * reply lists people.
	 */
	private View convertView;
	/**
	 * True while convertView is attached as a header, so a second reply with people does not add
	 * it twice.
	 */
	private boolean showStar;
	
	/**
	 * Page number sent with the search; reset to 1 for a new search or refresh and raised by one
	 * on load-more.
	 */
	private int mPage = 1;
	private HomeAdapter mAdapter;
	/**
	 * 0 makes the next search reply replace leagues, 1 makes it append.
	 */
	private int sendType = 0;
	private BasePopWindow moreWindow;
	/**
	 * Dynamic picked in collectClick, read later by itemOnClick when a popup entry is tapped.
	 */
	private long dynamicId;
	/**
	 * Results shown by mAdapter; the adapter positions that the click handlers receive index into
	 * this list.
	 */
	private ArrayList<Dynamic> leagues = new ArrayList<Dynamic>();
	
	public ArrayList<Broadcast> broadcast_list = new ArrayList<Broadcast>();
	/**
	 * Keeps the first search, the one run from onCreate, from hiding the soft keyboard.
	 */
	private boolean isFirst = true;
    /**
     * Popup labels, rebuilt on each collectClick.
     */
    private ArrayList<String> content = new ArrayList<String>();
    

	/**
	 * Builds the intent that getExterData reads; the "search" and "type" keys must match there.
	 */
	public static Intent getExterDataIntent(Context context, String search,
			String type) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("search", search);
		intent.putExtra("type", type);
		return intent;
	}

	/**
	 * An extra missing from the intent leaves its field null; a null or empty mSearch skips the
	 * automatic search in initData.
	 */
	private void getExterData() {
		Intent intent = this.getIntent();
		mSearch = intent.getStringExtra("search");
		mType = intent.getStringExtra("type");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	private void findView() {
		ivSearchType = (ImageView) findViewById(R.id.ivSearchType);
		rlSearchType = (RelativeLayout) findViewById(R.id.rlSearchType);
		etSearch = (EditText) findViewById(R.id.etSearch);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		tvAllHistory = (TextView) findViewById(R.id.tvAllHistory);
		tvHot1 = (TextView) findViewById(R.id.tvHot1);
		tvHot2 = (TextView) findViewById(R.id.tvHot2);
		tvHot3 = (TextView) findViewById(R.id.tvHot3);
		tvHot4 = (TextView) findViewById(R.id.tvHot4);
		tvHot5 = (TextView) findViewById(R.id.tvHot5);
		tvHot6 = (TextView) findViewById(R.id.tvHot6);
		xlvSearch = (XListView) findViewById(R.id.xlvSearch);
		svSearch = (ScrollView) findViewById(R.id.svSearch);
	}

	private void initData() {
		getHistory();
		getHot();
		if (!TextUtils.isEmpty(mSearch)) {
			mContent = mSearch;
			doSearch(mContent);
		}
	}

	/**
	 * Builds the history adapter only when the saved list has entries; otherwise the list is
	 * hidden and mHistoryAdapter stays null, which doSearch checks later.
	 */
	private void getHistory() {
		mHistory = MySharedPreferencesMgr.getList("search_history");
		if (mHistory != null && mHistory.size() > 0) {
			lvHistory.setVisibility(View.VISIBLE);
			mHistoryAdapter = new SearchHistoryAdapter(this,
					R.layout.item_search_history, mHistory,
					new SearchHistoryAdapter.onSearchHistoryDeleteListener() {
						@Override
						public void onDelete(String item) {
							// 删除
							mHistory.remove(item);
							// Deleting an entry saves the shorter list and recomputes the list
							// height so the view shrinks with it.
							MySharedPreferencesMgr.setList(
									"search_history", mHistory);
							mHistoryAdapter.notifyDataSetChanged();
							setListHeight();
						}
					});
			lvHistory.setAdapter(mHistoryAdapter);
		} else {
			lvHistory.setVisibility(View.GONE);
		}
	}

	private void getHot() {
		// Clearing mParams keeps the previous request's parameters out of this one; the hot-term
		// request takes none, so its signature covers an empty map.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		sendRequest(EldaZoRes.REQ_METHOD_HOT_SEARCH, mParams,
				new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map));
	}

	/**
	 * Saves the query to history if it is new, writes it into the search box so a tapped hot term
	 * or history entry shows there, then sends the search with type, page and a fixed limit of 20.
	 */
	private void doSearch(String search) {
		if (!isFirst) {
			CommUtil.hideSoftInput(SearchActivity.this, etSearch);
		}
		isFirst = false;
		// contains compares whole strings, so the same query with different spacing is saved as a
		// second entry.
		if (!mHistory.contains(search)) {
			mHistory.add(search);
			MySharedPreferencesMgr.setList("search_history", mHistory);
			if (mHistoryAdapter != null) {
				mHistoryAdapter.notifyDataSetChanged();
			} else {
				// When history was empty no adapter exists yet; getHistory now builds one around
				// the new entry and shows the list.
				getHistory();
			}
			// An expanded list keeps its full height; a collapsed one is capped at three rows.
			if (isShowAll) {
				setListHeight();
			} else {
				initListViewHeight();
			}
		}
		etSearch.setText(search);
		
		mParams.clear();
		// The same four values go into mParams for sending and into map for the signature. For
		// example, after two load-mores mPage is 3, so both carry page "3".
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", mType);
		map.put("search", search);
		map.put("page", mPage + "");
		map.put("limit", "20");

		mParams.put("type", mType);
		mParams.put("search", search);
		mParams.put("page", mPage + "");
		mParams.put("limit", "20");
		sendRequest(EldaZoRes.REQ_METHOD_SEARCH, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map), false);
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// Both spinners stop on any reply, before the failure check, so a failed request does not
		// leave the list stuck loading.
		xlvSearch.stopRefresh();
		xlvSearch.stopLoadMore();
		if (!isFail(obj)) {
			if (EldaZoRes.REQ_METHOD_HOT_SEARCH == methodId) {// 热门搜索
				HotSearchEntity resp = (HotSearchEntity) obj;
				if (resp.code == 200) {
					if (resp.data != null) {
						if (resp.data != null && resp.data.size() > 0) {
							// Terms after the sixth are ignored; the divider pairs appear only
							// with the first, third and fifth slots.
							for (int i = 0; i < resp.data.size(); i++) {
								HotSearch hotSearch = resp.data.get(i);
								switch (i) {
								case 0:
									tvHot1.setVisibility(View.VISIBLE);
									tvHot1.setText(hotSearch.search);
									findViewById(R.id.vLine1).setVisibility(View.VISIBLE);
									findViewById(R.id.vLine12).setVisibility(View.VISIBLE);
									break;
								case 1:
									tvHot2.setVisibility(View.VISIBLE);
									tvHot2.setText(hotSearch.search);
									break;
								case 2:
									tvHot3.setVisibility(View.VISIBLE);
									tvHot3.setText(hotSearch.search);
									findViewById(R.id.vLine2).setVisibility(View.VISIBLE);
									findViewById(R.id.vLine23).setVisibility(View.VISIBLE);
									break;
								case 3:
									tvHot4.setVisibility(View.VISIBLE);
									tvHot4.setText(hotSearch.search);
									break;
								case 4:
									tvHot5.setVisibility(View.VISIBLE);
									tvHot5.setText(hotSearch.search);
									findViewById(R.id.vLine3).setVisibility(View.VISIBLE);
									findViewById(R.id.vLine34).setVisibility(View.VISIBLE);
									break;
								case 5:
									tvHot6.setVisibility(View.VISIBLE);
									tvHot6.setText(hotSearch.search);
									break;
								}
							}
						}
					}
				}
			} else if (EldaZoRes.REQ_METHOD_SEARCH == methodId) {// 搜索结果
				SearchEntity resp = (SearchEntity) obj;
				if (resp.code == 200) {
					if (resp.data != null) {
						// Hides the history and hot-term panel and shows the result list.
						svSearch.setVisibility(View.GONE);
						xlvSearch.setVisibility(View.VISIBLE);
						// 0 comes from a new search or refresh and replaces the list; 1 comes from
						// load-more and appends the new page.
						if (sendType == 0)
						{
							leagues.clear();
							leagues.addAll(resp.data.dynamic_list);
							mAdapter.setData(leagues);
						}
						else
						{
							leagues.addAll(resp.data.dynamic_list);
							mAdapter.setData(leagues);
						}
						
						// Load-more stays on while the server reports more than are listed. With
						// dynamic_count 45, 20 after page 1 keeps it on; 45 after page 3 turns it
						// off.
						if(resp.data.dynamic_count > leagues.size())
							xlvSearch.setPullLoadEnable(true);
						else
							xlvSearch.setPullLoadEnable(false);
						
						// The star header is detached when no people come back and attached once
						// otherwise, tracked through showStar.
						broadcast_list.clear();
						if (resp.data.broadcast_list.size() == 0) {
							xlvSearch.removeHeaderView(convertView);
							showStar = false;
						}
						else
						{
							if (showStar == false)
							{
								xlvSearch.addHeaderView(convertView);
								showStar = true;
							}
							
						}
						broadcast_list.addAll(resp.data.broadcast_list);
						
						// Only the first min(people, 4) views are refilled. With two people, views
						// 0 and 1 get new data and views 2 and 3 keep what an earlier reply gave
						// them. member_id is copied into a final local so each click listener
						// opens its own person.
						for (int i = 0; i < anchorViews.size(); i++) {
							if (resp.data.broadcast_list.size() > i) {
								final long member_id = broadcast_list.get(i).member_id;
								anchorViews.get(i).setData(broadcast_list.get(i).avatar,
										broadcast_list.get(i).nickname,
										broadcast_list.get(i).member_id);
								 anchorViews.get(i).setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											Intent mIntent = new Intent(SearchActivity.this,
													PersonalHomePageActivity.class);
											mIntent.putExtra("broadcast_id", member_id);
											myStartActivity(mIntent, false);
										}
									});
							}
							 
						}
					}else {
						showToast(resp.message);
					}
				} else {
					showToast(resp.message);
				}

			}else if(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT == methodId)
			{
			   // Collect, praise and uncollect replies only show the server message; the listed
			   // items are not refreshed.
			   BaseEntity resp = (BaseEntity)obj;
			   if(resp.code == 200)
			   {
				   showToast(resp.message);
				} else {
					showToast(resp.message);
				}
			}else if(EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE == methodId)
			{
				BaseEntity resp = (BaseEntity)obj;
				if (resp.code == 200) {
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
			}else if(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL == methodId)
			{
				BaseEntity resp = (BaseEntity)obj;
				if (resp.code == 200) {
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
			}else if(EldaZoRes.REQ_METHOD_ATTENTION == methodId)
			{
				// Following or unfollowing reruns the current search from page 1, replacing the
				// list, so the listed attention state matches the server.
				BaseEntity resp = (BaseEntity)obj;
				if (resp.code == 200) {
					mPage = 1;
					sendType = 0;
					doSearch(mContent);
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
			}
			else if(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION == methodId)
			{
				// Same as follow: a successful unfollow reruns the search from page 1.
				BaseEntity resp = (BaseEntity)obj;
				if (resp.code == 200) {
					mPage = 1;
					sendType = 0;
					doSearch(mContent);
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
			}
		}
	}

	private void initView() {
		// History height is set first, then the history panel is shown and the result list hidden
		// until the first search reply.
		initListViewHeight();
		svSearch.setVisibility(View.VISIBLE);
		
		// The header is inflated here but attached only when a reply lists people.
		convertView = getLayoutInflater().inflate(R.layout.item_search, null);

		llyt_anchor = (LinearLayout) convertView.findViewById(R.id.llyt_anchor);

		convertView.findViewById(R.id.llHot).setVisibility(View.GONE);
		
		 for (int i = 0; i < 4; i++) {
			   MyShopView mMyShopView = new MyShopView(SearchActivity.this);
			   anchorViews.add(mMyShopView);
			   // This local mParams holds layout parameters and hides the request field inside the
			   // loop; weight 1 shares the row width equally among the four views.
			   LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			   mMyShopView.setLayoutParams(mParams);
			   llyt_anchor.addView(mMyShopView);
			  }
		xlvSearch.setVisibility(View.GONE);
		
		xlvSearch.setXListViewListener(this);
		xlvSearch.setPullRefreshEnable(true);
		// Paging through onRefresh and onLoadMore starts only once this listener is set.
		xlvSearch.setPullLoadEnable(true);
		
		mAdapter = new HomeAdapter(this, 1);
		xlvSearch.setAdapter(mAdapter);
		
		convertView.findViewById(R.id.rlAllStar).setOnClickListener(this);
	}

	private void initListViewHeight() {
		// Up to three entries show in full with no expand link; more are capped at three rows and
		// the link appears. With 5 entries, three rows show plus the link.
		if (mHistory.size() <= 3) {
			tvAllHistory.setVisibility(View.GONE);
			CommUtil.setListViewHeightBasedOnChildren(lvHistory);
		} else {
			tvAllHistory.setVisibility(View.VISIBLE);
			CommUtil.setListViewHeightBasedOnChildren(lvHistory, 3);
		}

	}

	/**
	 * Sizes the list for every entry; used when expanded or after a delete, and hides the list
	 * once it is empty.
	 */
	private void setListHeight() {
		if (mHistory.size() <= 3) {
			tvAllHistory.setVisibility(View.GONE);
			if (mHistory.size() == 0) {
				lvHistory.setVisibility(View.GONE);
			}
		} else {
			tvAllHistory.setVisibility(View.VISIBLE);
		}
		CommUtil.setListViewHeightBasedOnChildren(lvHistory);
	}

	private void setListener() {
		ivSearchType.setOnClickListener(this);
		rlSearchType.setOnClickListener(this);
		tvAllHistory.setOnClickListener(this);
		tvHot1.setOnClickListener(this);
		tvHot2.setOnClickListener(this);
		tvHot3.setOnClickListener(this);
		tvHot4.setOnClickListener(this);
		tvHot5.setOnClickListener(this);
		tvHot6.setOnClickListener(this);
		etSearch.setOnClickListener(this);
		// The search key with non-empty text starts a new search; returning false in other cases
		// leaves the key to its default handling.
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				EldaZoLog.d(tag, "actionId = " + actionId);
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mContent = etSearch.getText().toString();
					if (!TextUtils.isEmpty(mContent)) {
						// A typed search is a new one: page 1, replacing the list.
						mPage = 1;
						sendType = 0;
						doSearch(mContent);
						return true;
					}
				}
				return false;
			}
		});
		// Turns item actions from the result rows into requests or new screens; positions passed
		// back index leagues.
		mAdapter.setListener(new HomeAdapter.HomeListener() {
			
			@Override
			public void praiseClick(long dynamic_id, long broadcast_id) {
				sendPraise(dynamic_id, broadcast_id);
			}
			
			@Override
			public void cancelCollectClick(long dynamic_id) {
				sendCollectCancel(dynamic_id);
			}
			
			@Override
			public void personalClick(long broadcast_id) {
				Intent mIntent = new Intent(SearchActivity.this,
						PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				myStartActivity(mIntent, false);
			}
			
			@Override
			public void videoClick(String vid) {
				Intent mIntent = new Intent(SearchActivity.this,
						VideoViewActivity.class);
				mIntent.putExtra("vid", vid);
				myStartActivity(mIntent, false);
			}
			
			@Override
			public void attentionClick(String broadcast_id) {
				doAttention(broadcast_id);
			}
			
			@Override
			public void cancleAttentionClick(String broadcast_id) {
				doCancelAttention(broadcast_id);
				
			}
			
			@Override
			public void picClick(long broadcast_id, long picture_id,
					ArrayList<Picture> picture) {
				Intent mIntent = new Intent(SearchActivity.this,
						BigPicActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mIntent.putExtra("picture_id", picture_id);
				mIntent.putExtra("pictureUrls", picture);
				myStartActivity(mIntent, false);
			}
			
			@Override
			public void addTopDialogClick(long dynamic_id, long broadcast_id) {
			}
			
			@Override
			public void collectClick(long dynamic_id, long broadcast_id,
					boolean isAttention, int isCollect, int isflag, int position) {
				 dynamicId = dynamic_id;
				  content.clear();
				  // Chooses the popup label from the item's state: 1 offers uncollect, any other
				  // value offers collect. The label is what itemOnClick later matches.
				  if (isCollect == 1) {
					  content.add("取消收藏");
				  } else {
					  content.add("收藏");
				  }
				          moreWindow = new BasePopWindow(SearchActivity.this, content,
				            itemOnClick);
				          moreWindow.showAtLocation((View) findViewById(R.id.serach_parent_layout),
				            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}, new MyCommentView.onCommentClickListener() {
			
			@Override
			public void onPraiseCommentClick(DynamicComment comment, int position,
					boolean isHotComment) {
			}
			
			@Override
			public void onCommentClick(int position) {
			}
			
			@Override
			public void onFroward(int position, int flag) {
				
				// flag 1 opens the forwarded comment's dynamic, flag 0 the forwarded dynamic, and
				// any other flag does nothing. The comment's broadcast_id is a string parsed with
				// Long.parseLong, which throws NumberFormatException if it is not a number.
				if(flag == 1)
				{
					Intent mIntent = new Intent(SearchActivity.this,
							DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(position).forward_comment.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", Long.parseLong(leagues.get(position).forward_comment.get(0).broadcast_id));
					mIntent.putExtra("isComment", false);
					SearchActivity.this.myStartActivity(mIntent,false);
				}
				else if (0 == flag) {
					Intent mIntent = new Intent(SearchActivity.this,
							DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(position).forward_dynamic.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(position).forward_dynamic.get(0).member_id);
					mIntent.putExtra("isComment", false);
					SearchActivity.this.myStartActivity(mIntent,false);
				}
			}
		},new MyDynamicCommentView.MyCommentClickListener() {
			
			@Override
			public void onForwardDynamic(int position, int mFrom, boolean isAttention) {
				Intent mIntent = new Intent(SearchActivity.this,
						DynamicDetailActivity.class);
				
				// mFrom 0 passes the whole Dynamic with from 1 and the attention state; any other
				// value passes only the ids.
				if (0 == mFrom) {
					
					mIntent.putExtra("dynamic", leagues.get(position));
					mIntent.putExtra("from", 1);
					mIntent.putExtra("isAttention", isAttention);
					mIntent.putExtra("isComment", true);
					
				}else
				{
					mIntent.putExtra("dynamic_id", leagues.get(position).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(position).member_id);
					mIntent.putExtra("isComment", true);
				}

				myStartActivity(mIntent, false);
			}
		});
		
		xlvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Results follow the list's headers: the refresh header, and the star header only
				// while the search found people.
				int index = arg2 - xlvSearch.getHeaderViewsCount();
				// Taps on a header give a negative index and are ignored. With both headers
				// attached, position 2 maps to leagues index 0.
				if (index >= 0) {
					Intent mIntent = new Intent(SearchActivity.this,
							DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(index).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(index).member_id);
					SearchActivity.this.myStartActivity(mIntent,false);
				}
			}
		});
		
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tapped history entry starts a new search from page 1, replacing the list.
				mPage = 1;
				sendType = 0;
				mContent = mHistory.get(position);
				doSearch(mContent);
			}
		});

		findViewById(R.id.tvCancle).setOnClickListener(this);
		findViewById(R.id.tvAll).setOnClickListener(this);
		findViewById(R.id.tvPerson).setOnClickListener(this);
		findViewById(R.id.tvDynamic).setOnClickListener(this);

	}
	/**
	 * Dismisses the popup first, then matches the tapped label text to choose collect or
	 * uncollect. Both actions need a logged-in user (EldaZoApp.mUserInfo not null); otherwise a
	 * login prompt is shown.
	 */
	private View.OnClickListener itemOnClick = new View.OnClickListener() {  
		  
        public void onClick(View v) {  
         moreWindow.dismiss();  
         switch (v.getId()) {  
         case R.id.pop1_doalog:  
          TextView itemName = (TextView) v;  
          if(itemName.getText().equals("收藏"))
          {
           if(EldaZoApp.mUserInfo != null)
           { 
            sendCollect(dynamicId);  
           }
           else {
            showToast(getString(R.string.login_please));
           }
            
          }
          else if(itemName.getText().equals("取消收藏"))
          {
           if(EldaZoApp.mUserInfo != null)
           { 
            sendCollectCancel(dynamicId);  
           }
           else {
            showToast(getString(R.string.login_please));
           }
          }
   
  
          break;  
         default:  
          break;  
         }  
        }  
       };  
	/**
	 * A successful reply reruns the search, so the rows show the new follow state.
	 */
	private void doAttention(String broadcastID)
	{
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", broadcastID);
		mParams.put("broadcast_id", broadcastID);
		sendRequest(EldaZoRes.REQ_METHOD_ATTENTION, mParams, new EldazoHttpHandler(
				this), RequestUtils.getRequestSign(map), false);
	}
	private void doCancelAttention(String broadcastID)
	{
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", broadcastID);
		mParams.put("broadcast_id", broadcastID);
		sendRequest(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION, mParams, new EldazoHttpHandler(
				this), RequestUtils.getRequestSign(map), false);
	}
	 public void sendCollect(long dynamic_id)
     {
       // Each request method clears the shared mParams and mirrors its values into a new map for
       // the signature, so only one request's parameters are held at a time.
       mParams.clear();
       Map<String, String> map = new HashMap<String, String>();
       map.put("dynamic_id", new StringBuilder(String.valueOf(dynamic_id)).toString());
       mParams.put("dynamic_id", new StringBuilder(String.valueOf(dynamic_id)).toString());
       sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
     }
	 public void sendCollectCancel(long dynamic_id)
     {

       mParams.clear();
       Map<String, String> map = new HashMap<String, String>();
       map.put("dynamic_id", new StringBuilder(String.valueOf(dynamic_id)).toString());
       mParams.put("dynamic_id", new StringBuilder(String.valueOf(dynamic_id)).toString());
       sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
     }
	 /**
	  * Both ids are sent and signed as decimal strings.
	  */
	 public void sendPraise(long dynamic_id, long broadcast_id)
     {

       mParams.clear();
       Map<String, String> map = new HashMap<String, String>();
       map.put("dynamic_id", new StringBuilder(String.valueOf(dynamic_id)).toString());
       map.put("broadcast_id", new StringBuilder(String.valueOf(broadcast_id)).toString());
       mParams.put("dynamic_id", new StringBuilder(String.valueOf(dynamic_id)).toString());
       mParams.put("broadcast_id", new StringBuilder(String.valueOf(broadcast_id)).toString());
       sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
     }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the search box returns from results to the history and hot-term panel.
		case R.id.etSearch:
			svSearch.setVisibility(View.VISIBLE);
			xlvSearch.setVisibility(View.GONE);
			break;
		case R.id.tvCancle:
			myFinish();
			break;
		case R.id.ivSearchType:
			// Toggles the type panel, hiding the keyboard and switching back to the history panel
			// first.
			CommUtil.hideSoftInput(SearchActivity.this,etSearch);
			svSearch.setVisibility(View.VISIBLE);
			xlvSearch.setVisibility(View.GONE);
			if (rlSearchType.isShown()) {
				closeSearchType();
			} else
				showSearchType();
			break;
		case R.id.tvAllHistory:
			// Two-step control: the first tap expands the history and relabels the link as
			// delete-all; the second clears the history, saves it empty and collapses.
			// setListHeight below then hides the empty list.
			if (isShowAll) {
				isShowAll = false;
				mHistory.clear();
				MySharedPreferencesMgr.setList("search_history",
						mHistory);
				CommUtil.setListViewHeightBasedOnChildren(lvHistory);
				tvAllHistory.setText(R.string.all_history);
			} else {
				isShowAll = true;
				tvAllHistory.setText(R.string.delete_all_history);
				mHistoryAdapter.notifyDataSetChanged();
			}
			setListHeight();
			break;
		case R.id.tvHot1:
			// Each hot slot starts a new search from page 1 with its shown term.
			mPage = 1;
			sendType = 0;
			mContent = tvHot1.getText().toString().trim();
			doSearch(mContent);
			break;
		case R.id.tvHot2:
			mPage = 1;
			sendType = 0;
			mContent = tvHot2.getText().toString();
			doSearch(mContent);
			break;
		case R.id.tvHot3:
			mPage = 1;
			sendType = 0;
			mContent = tvHot3.getText().toString();
			doSearch(mContent);
			break;
		case R.id.tvHot4:
			mPage = 1;
			sendType = 0;
			mContent = tvHot4.getText().toString();
			doSearch(mContent);
			break;
		case R.id.tvHot5:
			mPage = 1;
			sendType = 0;
			mContent = tvHot5.getText().toString();
			doSearch(mContent);
			break;
		case R.id.tvHot6:
			mPage = 1;
			sendType = 0;
			mContent = tvHot6.getText().toString();
			doSearch(mContent);
			break;
		case R.id.rlSearchType:
			closeSearchType();
			break;
		case R.id.tvAll:
			// Picking a type only sets mType and the hint; it takes effect on the next search and
			// does not rerun the current one.
			mType = "";
			etSearch.setHint(R.string.search_all);
			closeSearchType();
			break;
		case R.id.tvPerson:
			mType = "1";
			etSearch.setHint(R.string.search_person);
			closeSearchType();
			break;
		case R.id.tvDynamic:
			mType = "2";
			etSearch.setHint(R.string.search_dynamic);
			closeSearchType();
			break;
		case R.id.rlAllStar://查看全部大咖
			Intent intent = new Intent(SearchActivity.this, AllStarActivity.class);
			myStartActivity(intent, false);
			break;
		}
	}

	/**
	 * 显示搜索类型
	 */
	private void showSearchType() {
		rlSearchType.setVisibility(View.VISIBLE);
		ivSearchType.setImageResource(R.drawable.icon_arrow_bottom);
	}

	/**
	 * 关闭搜索类型
	 */
	private void closeSearchType() {
		rlSearchType.setVisibility(View.GONE);
		ivSearchType.setImageResource(R.drawable.icon_arrow_up);
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh runs the current query again from page 1, replacing the list.
		sendType = 0;
		mPage = 1;
		doSearch(mContent);
	}

	@Override
	public void onLoadMore() {
		// mPage is raised before the request, so going from page 1 asks for page 2, and the reply
		// is appended.
		sendType = 1;
		mPage ++;
		doSearch(mContent);
		
	}
	 protected void onResume()
	  {
	    super.onResume();
	    // Reports resume and pause to the TCAgent analytics library.
	    TCAgent.onResume(this);
	  }
	  protected void onPause()
	  {
	    super.onPause();
	    TCAgent.onPause(this);
	    // Pausing also hides the keyboard so it does not stay open over the next screen.
	    CommUtil.hideSoftInput(SearchActivity.this,etSearch);
	  }
}
