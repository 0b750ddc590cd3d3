/*
 * Shows stars found either by a category passed in the launching Intent or by a typed nickname,
 * and lets the user follow or unfollow each one. onCreate reads the extra, binds views, starts the
 * category search and loads saved history, then sets which panels are visible and wires the
 * listeners. doSearch, doSave and doCancelAttention each fill the inherited mParams map and call
 * sendRequest. Their replies are handled in onReqResponse, which branches on the request tag. The
 * stars list, the tapped row in mPosition and the history list mHistory are shared between the
 * listeners and that handler, and text searches are kept as history under the key "star" in
 * DBControl.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.AllStarAdapter;
import com.eldazo.sns.adapter.SearchHistoryAdapter;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.DeviceInfo;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.AllStarEntity;
import com.eldazo.sns.entity.BroadcastClassItem;
import com.eldazo.sns.entity.Star;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyDialogOneBtn;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStarActivity extends EldazoBaseActivity implements View.OnClickListener {

	private final String tag = "SearchStarActivity";
	private ListView lvStar;
	private TextView tvTitle;
	private AllStarAdapter mAllStarAdapter;
	/**
	 * Flattened results of the latest search. Row positions from AllStarAdapter index into it, and
	 * follow replies edit its entries in place.
	 */
	private ArrayList<Star> stars = new ArrayList<Star>();
	private EditText etSearch;
	private String mContent;
	/**
	 * Saved search texts for key "star", oldest first. The same list backs SearchHistoryAdapter,
	 * so a list position is also an index here. It stays null if loading from DBControl throws.
	 */
	private List<String> mHistory;
	private ListView lvHistory;
	private DBControl mDbControl;
	private TextView tvAllHistory;
	private SearchHistoryAdapter mHistoryAdapter;
	/**
	 * Two-step state of the tvAllHistory button: false means the next tap expands the list, and
	 * true means the next tap clears all history.
	 */
	private boolean isShowAll = false;
	private MyDialogOneBtn mDlgConfirm;

	/**
	 * Row of the latest follow or unfollow tap. The reply handler updates that Star, so only the
	 * most recent tap is remembered.
	 */
	private int mPosition;

	/**
	 * Category from the Intent; null means free-text search mode.
	 */
	private BroadcastClassItem mClassItem;

	/**
	 * Builds the Intent for category mode; the item goes under the "classify" extra that
	 * getExterData reads back.
	 */
	public static Intent getExterDataIntent(Context context,
			BroadcastClassItem classify) {
		Intent in = new Intent(context, SearchStarActivity.class);
		in.putExtra("classify", classify);
		return in;
	}

	private void getExterData() {
		mClassItem = (BroadcastClassItem) getIntent().getSerializableExtra(
				"classify");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_star);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}


	private void findView() {
		lvStar = (ListView) findViewById(R.id.lvStar);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etSearch = (EditText) findViewById(R.id.etSearch);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		tvAllHistory = (TextView) findViewById(R.id.tvAllHistory);
	}

	private void initData() {
		if (mClassItem != null) {
			// Category mode searches at once with an empty nickname, while free-text mode waits
			// for input.
			doSearch(mClassItem.parent_id, mClassItem.category_id, "");
		}
		mDbControl = DBControl.getInstance(this);
		getHistory();
	}

	private void initView() {
		mDlgConfirm = new MyDialogOneBtn(this, R.style.dialog_mohu, "");
		// Without a category the search bar and history show; with one, the title bar shows the
		// category name instead.
		if (mClassItem == null) {
			findViewById(R.id.rlyt_title).setVisibility(View.GONE);
			findViewById(R.id.rlSearch).setVisibility(View.VISIBLE);
			lvHistory.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rlyt_title).setVisibility(View.VISIBLE);
			findViewById(R.id.rlSearch).setVisibility(View.GONE);
			lvHistory.setVisibility(View.GONE);
			tvTitle.setText(mClassItem.name);
		}
		initListViewHeight();
	}

	private void initListViewHeight() {
		// Shows at most three history rows until expanded. With 5 entries the list is sized to 3
		// rows and the "all" button appears; with 3 or fewer, all rows show and the button is
		// hidden.
		if (mHistory.size() <= 3) {
			tvAllHistory.setVisibility(View.GONE);
			CommUtil.setListViewHeightBasedOnChildren(lvHistory);
		} else {
			tvAllHistory.setVisibility(View.VISIBLE);
			CommUtil.setListViewHeightBasedOnChildren(lvHistory, 3);
		}
	}

	private void setListener() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tvCancle).setOnClickListener(this);
		tvAllHistory.setOnClickListener(this);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				EldaZoLog.d(tag, "actionId = " + actionId);
				boolean ret = false;
				// Only the keyboard's search action with non-empty text runs a search and returns
				// true to consume the event. Other actions fall through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mContent = etSearch.getText().toString();
					if (!TextUtils.isEmpty(mContent)) {
						doSearch("", "", mContent);
						ret = true;
					}
				}
				return ret;
			}
		});
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a history row reruns that text. Setting mContent makes the reply handler
				// treat it as a text search.
				mContent = mHistory.get(position);
				doSearch("", "", mContent);
			}
		});
	}

	private void getHistory() {
		try {
			// Exceptions are only printed, leaving mHistory null.
			mHistory = mDbControl.getOfflineSearch("star");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mHistory != null && mHistory.size() > 0) {
			lvHistory.setVisibility(View.VISIBLE);
			mHistoryAdapter = new SearchHistoryAdapter(this,
					R.layout.item_search_history, mHistory,
					new SearchHistoryAdapter.onSearchHistoryDeleteListener() {

						@Override
						public void onDelete(String content) {
							// Deleting one entry removes it from both the list and the store, then
							// resizes the list through setListHeight.
							mHistory.remove(content);
							mDbControl.deleteOfflineSearch(
									"star", content);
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
		// Unlike initListViewHeight, this always sizes the list to all of its rows. An empty list
		// is hidden along with the button.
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

	/**
	 * doSearch(根据Class_id各nicName优化查询)
	 */
	private void doSearch(String parent_id, String category_id, String nickName) {
		// mParams is a shared inherited map, so it is cleared first. params holds the same keys
		// only to compute the request signature, so the two maps must stay in step.
		mParams.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("class_parent_id", parent_id);
		params.put("class_id", category_id);
		params.put("nickname", nickName);
		mParams.put("class_parent_id", parent_id);
		mParams.put("class_id", category_id);
		mParams.put("nickname", nickName);
		sendRequest(EldaZoRes.REQ_METHOD_GET_BROADCAST_ALL, mParams,
				new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(params), true);
	}

	/**
	 * 关注明星
	 */
	private void doSave(String startIDs) {
		// Sends one id as broadcast_ids; the reply sets is_attention on the row in mPosition.
		mParams.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcast_ids", startIDs);
		mParams.put("broadcast_ids", startIDs);
		sendRequest(EldaZoRes.REQ_METHOD_ATTENTION_SAVE, mParams,
				new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(params), false);
	}

	/**
	 * 取消关注
	 */
	private void doCancelAttention(String broadcastID) {
		// Uses the same two-map pattern with broadcast_id; the reply clears is_attention on the
		// row in mPosition.
		mParams.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcast_id", broadcastID);
		mParams.put("broadcast_id", broadcastID);
		sendRequest(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION, mParams,
				new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(params), false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onReqResponse(Object result, int tag) {
		super.onReqResponse(result, tag);
		// Each branch casts the result to the entity type that matches its tag.
		if (!isFail(result)) {
			if (EldaZoRes.REQ_METHOD_GET_BROADCAST_ALL == tag) {// 搜索明星
				AllStarEntity resp = (AllStarEntity) result;
				if (resp.code == 200) {
					if (resp.data != null && resp.data.broadcast_list != null
							&& resp.data.broadcast_list.size() > 0) {
						// Groups are flattened in two passes, so stars from lettered groups come
						// first and the "#" group comes last, whatever the server order. Groups
						// with a null letter are dropped. Example: groups A, #, B give A's stars,
						// then B's, then #'s.
						stars.clear();
						int len = resp.data.broadcast_list.size();
						for (int i = 0; i < len; i++) {
							if (resp.data.broadcast_list.get(i).letter != null && !resp.data.broadcast_list.get(i).letter.equals("#")) {
								int size=resp.data.broadcast_list.get(i).list.size();
								for(int j=0;j<size;j++){
									stars.add(resp.data.broadcast_list.get(i).list.get(j));
								}
							}							
						}
						for (int i = 0; i < len; i++) {
							if(resp.data.broadcast_list.get(i).letter != null && resp.data.broadcast_list.get(i).letter.equals("#")){
								int size=resp.data.broadcast_list.get(i).list.size();
								for(int j=0;j<size;j++){
									stars.add(resp.data.broadcast_list.get(i).list.get(j));
								}
							}
						}
						// A new adapter is built for each search, and it also serves as the list's
						// scroll listener.
						mAllStarAdapter = new AllStarAdapter(this,stars);
						mAllStarAdapter.setTitleVisible(false);
						mAllStarAdapter
								.setListener(new AllStarAdapter.StarListener() {

									@Override
									public void careCheck(long id, int position) {
										if (DeviceInfo.isNetAvailable(SearchStarActivity.this)) {
											mPosition = position;
											String startIDs = String.valueOf(id);
											doSave(startIDs);
										} else {
											showToast("您已断开网络连接，请重试。");
										}
									}

									@Override
									public void cancleCareCheck(long id, int position) {
										if (DeviceInfo.isNetAvailable(SearchStarActivity.this)) {
											mPosition = position;
											String broadcastID = String.valueOf(id);
											doCancelAttention(broadcastID);
										} else {
											showToast("您已断开网络连接，请重试。");
										}
									
									}

								});
						lvStar.setAdapter(mAllStarAdapter);
						lvStar.setOnScrollListener(mAllStarAdapter);
						// Only text searches are saved, and only if they are not already stored.
						// Category mode leaves mContent null.
						if (!TextUtils.isEmpty(mContent)) {
							if (!mDbControl.isOfflineSearchExits(
									"star", mContent)) {
								// The history is capped at five entries: the oldest (index 0; the
								// store returns the oldest first) goes before the insert. mHistory
								// follows the store, so later searches of this screen count
								// right; the on-screen list's height stays as it was until
								// getHistory runs again.
								if (mHistory.size() >= 5) {
									mDbControl.deleteOfflineSearch(
											"star",
											mHistory.remove(0));
								}
								try {
									mDbControl.inserSearchs(
											"star", mContent);
									mHistory.add(mContent);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// Results replace the history panel.
						lvHistory.setVisibility(View.GONE);
						tvAllHistory.setVisibility(View.GONE);
						lvStar.setVisibility(View.VISIBLE);

					} else {
						// A successful reply with no groups keeps the previous list and only shows
						// a toast.
						showToast("没有相关明星");
					}
				} else {
					showToast(resp.message);
				}
			} else if (EldaZoRes.REQ_METHOD_ATTENTION_SAVE == tag) {// 关注明星
				BaseEntity resp = (BaseEntity) result;
				if (resp.code == 200) {
					// mPosition indexes stars, which the adapter shows in the same order.
					stars.get(mPosition).is_attention = 1;
					showToast("关注成功");
					mAllStarAdapter.notifyDataSetChanged();
				} else {
					showToast(resp.message);
				}
			} else if (EldaZoRes.REQ_METHOD_CANCEL_ATTENTION == tag) {// 取消关注

				BaseEntity resp = (BaseEntity) result;
				if (resp.code == 200) {
					// Unfollowing is confirmed by a dialog, while following is confirmed only by a
					// toast.
					mDlgConfirm.setContent("关注已取消");
					mDlgConfirm.show();
					stars.get(mPosition).is_attention = 0;
					mAllStarAdapter.notifyDataSetChanged();
				} else {
					showToast(resp.message);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to TCAgent, paired with the call in onPause.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard opened from etSearch when leaving the screen.
		CommUtil.hideSoftInput(this, etSearch);
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancle:// 取消按钮
			myFinish();
			break;
		case R.id.tvAllHistory:// 全部/清空历史记录按钮
			// The second tap wipes all history, both in memory and in the store for key "star",
			// and resets the label; setListHeight then hides the empty list and the button. The
			// first tap relabels the button as delete-all, and setListHeight sizes the list to
			// every row. Example: 5 entries shown as 3 rows expand to 5, then a second tap clears
			// them.
			if (isShowAll) {
				isShowAll = false;
				mHistory.clear();
				mDbControl.deleteOfflineSearch("star");
				CommUtil.setListViewHeightBasedOnChildren(lvHistory);
				tvAllHistory.setText(R.string.all_history);
			} else {
				isShowAll = true;
				tvAllHistory.setText(R.string.delete_all_history);
				mHistoryAdapter.notifyDataSetChanged();
			}
			setListHeight();
			break;
		case R.id.btn_back: // 返回按钮
			myFinish();
			break;

		default:
			break;
		}

	}

}
