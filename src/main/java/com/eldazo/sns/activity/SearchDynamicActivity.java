/*
 * Runs a search over Dynamic entries scoped to one broadcast id, and keeps past search terms in
 * shared preferences under "search_dynamic_history". Each search, whether typed, picked from
 * history, refreshed or paged, goes through doSearch. doSearch records the term, then sends a
 * signed request for 20 items per page. onReqResponse then either replaces or appends the results
 * in the pull-to-refresh list, depending on sendType. The same callback handles responses to the
 * follow, unfollow, collect and praise requests that the list adapter's listeners trigger. After a
 * follow or unfollow succeeds, it repeats the current search from page 1.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.adapter.HomeAdapter.HomeListener;
import com.eldazo.sns.adapter.SearchHistoryAdapter;
import com.eldazo.sns.adapter.SearchHistoryAdapter.onSearchHistoryDeleteListener;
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
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.SearchEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyDynamicCommentView;
import com.eldazo.sns.view.MyShopView;
import com.eldazo.sns.view.XListView;
import com.eldazo.sns.view.XListView.IXListViewListener;
import com.eldazo.videojj.VideoViewActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索动态页面
 */
public class SearchDynamicActivity extends EldazoBaseActivity implements
		IXListViewListener, OnClickListener {
	/**
	 * Log tag used when the soft keyboard reports an editor action.
	 */
	private final String tag = "SearchDynamicActivity";
	private LinearLayout llHistory;
	private TextView tvAllHistory;
	private ListView lvHistory;
	/**
	 * Two-step state for tvAllHistory: the first click sets it true and shows every history row,
	 * and the second click clears the history and sets it back to false.
	 */
	private boolean isShowAll = false;
	private SearchHistoryAdapter mHistoryAdapter;
	/**
	 * Shared with the history adapter, so each change here is followed by notifyDataSetChanged and
	 * written back under the same preferences key.
	 */
	private List<String> mHistory;
	private EditText etSearch;

	/**
	 * Read from the launching intent and sent as broadcast_id with every search.
	 */
	private String mBroadcastID;
	private boolean isAttention;// 是否关注过该主播 true是 false 否
	/**
	 * Last submitted term; refresh, load-more and follow/unfollow responses all search this term
	 * again.
	 */
	private String mContent;// 搜索内容
	private int mPage = 1;// 搜索页码
	/**
	 * Always set together with mPage before doSearch, because onReqResponse reads it to decide
	 * whether to replace or append results.
	 */
	private int sendType = 0;// 0 刷新 1 加载更多
	private XListView xlvSearch;
	/**
	 * Holds the results of every page loaded so far, so its indexes match adapter rows and the
	 * click handlers index into it.
	 */
	private ArrayList<Dynamic> leagues = new ArrayList<Dynamic>();

	public ArrayList<Broadcast> broadcast_list = new ArrayList<Broadcast>();
	/**
	 * The view at index i is filled from the i-th broadcast_list entry of each response; views
	 * past the list's length keep their previous content.
	 */
	private ArrayList<MyShopView> anchorViews = new ArrayList<MyShopView>();
	private HomeAdapter mAdapter;

	/** 设置intent参数 */
	public static Intent getExterDataIntent(Context context,
			String broadcast_id, boolean isAttention) {
		// The extra keys must match those read in getExterData.
		Intent intent = new Intent(context, SearchDynamicActivity.class);
		intent.putExtra("broadcast_id", broadcast_id);
		intent.putExtra("is_attention", isAttention);
		return intent;
	}

	/** 获取intent参数 */
	private void getExterData() {
		Intent intent = getIntent();
		mBroadcastID = intent.getStringExtra("broadcast_id");
		// Defaults to false when the launching intent carries no such extra.
		isAttention = intent.getBooleanExtra("is_attention", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_dynamic);
		// The order matters: getHistory uses lvHistory from findView, initListViewHeight in
		// initView reads mHistory from initData, and setListener calls mAdapter, which initView
		// creates.
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	private void findView() {
		etSearch = (EditText) findViewById(R.id.etSearch);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		tvAllHistory = (TextView) findViewById(R.id.tvAllHistory);
		llHistory = (LinearLayout) findViewById(R.id.llHistory);
		xlvSearch = (XListView) findViewById(R.id.xlvSearch);
	}

	private void initData() {
		getHistory();
	}

	/** 获取搜索历史记录 */
	private void getHistory() {
		mHistory = MySharedPreferencesMgr
				.getList("search_dynamic_history");
		if (mHistory != null && mHistory.size() > 0) {
			lvHistory.setVisibility(View.VISIBLE);
			// The adapter is built only when saved history is non-empty; doSearch calls getHistory
			// again when it is still null.
			mHistoryAdapter = new SearchHistoryAdapter(this,
					R.layout.item_search_history, mHistory,
					new onSearchHistoryDeleteListener() {
						@Override
						public void onDelete(String item) {
							// Removes the first equal entry, saves the list, then resizes; when
							// the last entry goes, setListHeight hides the list.
							mHistory.remove(item);
							MySharedPreferencesMgr.setList(
									"search_dynamic_history",
									mHistory);
							mHistoryAdapter.notifyDataSetChanged();
							setListHeight();
						}
					});
			lvHistory.setAdapter(mHistoryAdapter);
		} else {
			lvHistory.setVisibility(View.GONE);
		}
	}

	private void setListHeight() {
		// Three or fewer entries hide the show-all control, while four or more show it; unlike
		// initListViewHeight, this measures every row.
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

	/** 搜索，并将搜索内容存入历史记录 */
	private void doSearch(String search) {
		// Terms are appended only once; searching "shoes" twice leaves a single entry at its first
		// position.
		if (!mHistory.contains(search)) {
			mHistory.add(search);
			MySharedPreferencesMgr.setList(
					"search_dynamic_history", mHistory);
			if (mHistoryAdapter != null) {
				mHistoryAdapter.notifyDataSetChanged();
			} else {
				getHistory();
			}
			// Expanded history is measured in full, and collapsed history is capped at three rows.
			if (isShowAll) {
				setListHeight();
			} else {
				initListViewHeight();
			}
		}
		// Puts the term in the box, so a search picked from history also shows as typed text.
		etSearch.setText(search);

		/** 搜索请求获取动态列表 */
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "2");
		map.put("search", search);
		map.put("page", mPage + "");
		map.put("limit", "20");
		map.put("broadcast_id", mBroadcastID);

		mParams.put("type", "2");
		mParams.put("search", search);
		mParams.put("page", mPage + "");
		mParams.put("limit", "20");
		mParams.put("broadcast_id", mBroadcastID);

		sendRequest(EldaZoRes.REQ_METHOD_SEARCH, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		disLoading();
		// Both pull states are stopped for every search response, rejected or not, so the list
		// never stays stuck in refresh or load-more.
		if (EldaZoRes.REQ_METHOD_SEARCH == methodId) {
			// Stops whichever pull action is active.
			xlvSearch.stopRefresh();
			xlvSearch.stopLoadMore();
		}
		if (!isFail(obj)) {
			if (EldaZoRes.REQ_METHOD_SEARCH == methodId) {
				SearchEntity resp = (SearchEntity) obj;
				if (resp.code == 200) {
					if (resp.data != null) {
						llHistory.setVisibility(View.GONE);
						xlvSearch.setVisibility(View.VISIBLE);
						// 0 replaces the list with this page; 1 appends the page to what is
						// already loaded.
						if (sendType == 0) {
							leagues.clear();
							leagues.addAll(resp.data.dynamic_list);
							mAdapter.setData(leagues, isAttention);
						} else {// 加载更多
							leagues.addAll(resp.data.dynamic_list);
							mAdapter.setData(leagues, isAttention);
						}
						// Load-more stays on only while the server count exceeds what is loaded;
						// with dynamic_count 45, pages one and two leave 20 and 40 loaded
						// (enabled), and page three reaches 45 (disabled).
						if (resp.data.dynamic_count > leagues.size()) {
							xlvSearch.setPullLoadEnable(true);
						} else {
							xlvSearch.setPullLoadEnable(false);
						}
						broadcast_list.clear();
						broadcast_list.addAll(resp.data.broadcast_list);
						for (int i = 0; i < anchorViews.size(); i++) {
							if (resp.data.broadcast_list.size() > i) {
								// Copied into a final local so the click listener opens the home
								// page of the member shown at this index.
								final long member_id = broadcast_list.get(i).member_id;
								anchorViews.get(i).setData(
										broadcast_list.get(i).avatar,
										broadcast_list.get(i).nickname,
										broadcast_list.get(i).member_id);
								// 设置点击事件
								anchorViews.get(i).setOnClickListener(
										new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Intent mIntent = new Intent(
														SearchDynamicActivity.this,
														PersonalHomePageActivity.class);
												mIntent.putExtra(
														"broadcast_id",
														member_id);
												myStartActivity(mIntent, false);
											}
										});
							}
						}
					} else {
						showToast(resp.message);
					}
				} else {
					showToast(resp.message);
				}
			} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				if (resp.code == 200) {
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
			} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				int code = resp.code;
			} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				if (resp.code == 200) {
					showToast(resp.message);
				} else {
					showToast(resp.message);
				}
			} else if (EldaZoRes.REQ_METHOD_ATTENTION == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				showToast(resp.message);
				// After following succeeds, the current search is run again from page 1 so the
				// follow state of the results updates.
				if (resp.code == 200) {
					mPage = 1;
					sendType = 0;
					doSearch(mContent);
				}
			} else if (EldaZoRes.REQ_METHOD_CANCEL_ATTENTION == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				showToast(resp.message);
				// Same as the follow case: a successful unfollow repeats the current search from
				// page 1 to refresh follow state.
				if (resp.code == 200) {
					mPage = 1;
					sendType = 0;
					doSearch(mContent);
				}
			}
		}
	}

	private void initView() {
		initListViewHeight();
		// History shows first; the results list appears only after a search returns data.
		llHistory.setVisibility(View.VISIBLE);
		xlvSearch.setVisibility(View.GONE);
		xlvSearch.setXListViewListener(this);
		xlvSearch.setPullRefreshEnable(true);
		xlvSearch.setPullLoadEnable(true);
		mAdapter = new HomeAdapter(this, 2);
		xlvSearch.setAdapter(mAdapter);
	}

	// 设置listView高度
	private void initListViewHeight() {
		// Collapsed view: up to three rows are measured in full, and longer histories are cut to
		// three rows with the show-all control visible.
		if (mHistory.size() <= 3) {
			tvAllHistory.setVisibility(View.GONE);
			CommUtil.setListViewHeightBasedOnChildren(lvHistory);
		} else {
			tvAllHistory.setVisibility(View.VISIBLE);
			CommUtil.setListViewHeightBasedOnChildren(lvHistory, 3);
		}
	}

	private void setListener() {
		tvAllHistory.setOnClickListener(this);
		etSearch.setOnClickListener(this);

		// 监听软键盘上的搜索键
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				EldaZoLog.d(tag, "actionId = " + actionId);
				// Only the keyboard's search action with non-empty text starts a search; returning
				// false otherwise leaves the event to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mContent = etSearch.getText().toString();
					if (!TextUtils.isEmpty(mContent)) {
						// A typed search is a new one: page 1, replacing the list.
						mPage = 1;
						sendType = 0;
						doSearch(mContent);
						result = true;
					}
				}
				return result;
			}
		});

		mAdapter.setListener(new HomeListener() {
			@Override
			public void praiseClick(long dynamic_id, long broadcast_id) {
				sendPraise(dynamic_id, broadcast_id);
			}

			@Override
			public void cancelCollectClick(long dynamic_id) {
				sendCollectCancel(dynamic_id);
			}

			@Override
			public void collectClick(long dynamic_id, long broadcast_id,
					boolean isAttention, int isCollect, int isflag, int position) {
			}

			@Override
			public void addTopDialogClick(long dynamic_id, long broadcast_id) {
			}

			@Override
			public void personalClick(long broadcast_id) {
				Intent mIntent = new Intent(SearchDynamicActivity.this,
						PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				myStartActivity(mIntent, false);
			}

			@Override
			public void videoClick(String vid) {
				Intent mIntent = new Intent(SearchDynamicActivity.this,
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
				// 跳转到大图
				Intent mIntent = new Intent(SearchDynamicActivity.this,
						BigPicActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mIntent.putExtra("picture_id", picture_id);
				mIntent.putExtra("pictureUrls", picture);
				myStartActivity(mIntent, false);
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
				if (flag == 1) {// 点击转发评论
					// 跳转到动态详情
					Intent mIntent = new Intent(SearchDynamicActivity.this,
							DynamicDetailActivity.class);
					// Forwarded comments hold broadcast_id as a string, so it is parsed to a long
					// here, which throws if it is not numeric; forwarded dynamics pass member_id
					// unchanged.
					mIntent.putExtra("dynamic_id",
							leagues.get(position).forward_comment.get(0).dynamic_id);
					mIntent.putExtra(
							"broadcast_id",
							Long.parseLong(leagues.get(position).forward_comment
									.get(0).broadcast_id));
					mIntent.putExtra("isComment", false);
					myStartActivity(mIntent, false);
				} else if (flag == 0) {
					// 点击转发动态
					// 跳转到动态详情
					Intent mIntent = new Intent(SearchDynamicActivity.this,
							DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id",
							leagues.get(position).forward_dynamic.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id",
							leagues.get(position).forward_dynamic.get(0).member_id);
					mIntent.putExtra("isComment", false);
					myStartActivity(mIntent, false);
				}
			}
		}, new MyDynamicCommentView.MyCommentClickListener() {

			@Override
			public void onForwardDynamic(int position, int mFrom,
					boolean isAttention) {
				Intent mIntent = new Intent(SearchDynamicActivity.this,
						DynamicDetailActivity.class);
				// mFrom 0 passes the whole Dynamic object with from set to 1; any other value
				// passes only its ids.
				if (mFrom == 0) {// 跳转转发动态
					mIntent.putExtra("dynamic", leagues.get(position));
					mIntent.putExtra("from", 1);
					mIntent.putExtra("isAttention", isAttention);
					mIntent.putExtra("isComment", true);
				} else {
					mIntent.putExtra("dynamic_id", leagues.get(position).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(position).member_id);
					mIntent.putExtra("isComment", true);
				}
				myStartActivity(mIntent, false);
			}

		});

		xlvSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView puts only its refresh header ahead of the results (this screen adds
				// none), so position 1 maps to leagues index 0.
				if (position > 0) {
					// 跳转到动态详情
					Intent mIntent = new Intent(SearchDynamicActivity.this,
							DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id",
							leagues.get(position - 1).dynamic_id);
					mIntent.putExtra("broadcast_id",
							leagues.get(position - 1).member_id);
					myStartActivity(mIntent, false);
				}
			}
		});

		lvHistory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A history pick counts as a new search, so paging restarts and the results are
				// replaced.
				mPage = 1;
				sendType = 0;
				mContent = mHistory.get(position);
				doSearch(mContent);
			}
		});
		// tvCancle is wired separately because no field keeps it.
		findViewById(R.id.tvCancle).setOnClickListener(this);
	}

	/** 关注店铺 */
	private void doAttention(String broadcastID) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", broadcastID);

		mParams.put("broadcast_id", broadcastID);

		sendRequest(EldaZoRes.REQ_METHOD_ATTENTION, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	/** 取消关注店铺 */
	private void doCancelAttention(String broadcastID) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", broadcastID);

		mParams.put("broadcast_id", broadcastID);

		sendRequest(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	/** 添加收藏 */
	public void sendCollect(long dynamic_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");

		mParams.put("dynamic_id", dynamic_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	/** 取消收藏 */
	public void sendCollectCancel(long dynamic_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");

		mParams.put("dynamic_id", dynamic_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	/** 点赞 */
	public void sendPraise(long dynamic_id, long broadcast_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");
		map.put("broadcast_id", broadcast_id + "");

		mParams.put("dynamic_id", dynamic_id + "");
		mParams.put("broadcast_id", broadcast_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause below so the analytics library sees each visit to this
		// screen.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 and replaces the list.
		sendType = 0;
		mPage = 1;
		doSearch(mContent);
	}

	@Override
	public void onLoadMore() {
		sendType = 1;
		// Advances the page before the request, so the next load-more asks for the page after this
		// one.
		mPage++;
		doSearch(mContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the box switches back to the history panel without clearing results, which
		// remain in leagues.
		case R.id.etSearch:// 显示搜索历史，隐藏结果列表
			llHistory.setVisibility(View.VISIBLE);
			xlvSearch.setVisibility(View.GONE);
			break;
		case R.id.tvCancle:// 收起软键盘并退出
			CommUtil.hideSoftInput(this, etSearch);
			myFinish();
			break;
		case R.id.tvAllHistory:// 显示全部或清空搜索历史
			if (isShowAll) {
				isShowAll = false;
				// Second click: clears and saves an empty history, and resets the label;
				// setListHeight below then hides the empty list.
				mHistory.clear();
				MySharedPreferencesMgr.setList(
						"search_dynamic_history", mHistory);
				CommUtil.setListViewHeightBasedOnChildren(lvHistory);
				tvAllHistory.setText(R.string.all_history);
			} else {
				isShowAll = true;
				// First click: relabels the control, and setListHeight below measures every row
				// instead of three.
				tvAllHistory.setText(R.string.delete_all_history);
				mHistoryAdapter.notifyDataSetChanged();
			}
			setListHeight();
			break;
		default:
			break;
		}
	}
}
