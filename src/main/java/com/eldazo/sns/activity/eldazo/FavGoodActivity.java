/*
 * Lists goods in one of two modes picked by the is_fav extra: favourites, or recently browsed
 * goods from the history request. An edit mode lets the user tick items and delete them; one
 * delete request goes out per ticked item, and the list is reloaded once the responses have been
 * counted back. History pages are filtered by age and then either replace the list or are appended
 * to it, depending on sendType. The list is loaded from onResume, and pull-to-refresh and
 * load-more send the request for the current mode.
 */
package com.eldazo.sns.activity.eldazo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.adapter.eldazo.ShopGoodsListAdapter;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.FavGoodEntity;
import com.eldazo.sns.entity.eldazo.GoodData;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;
import com.eldazo.sns.view.XListView.IXListViewListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavGoodActivity extends EldazoBaseActivity implements
		IXListViewListener {

	private XListView lv_fav_good;
	private ShopGoodsListAdapter mAdapter;
	/**
	 * Mirrors the adapter's edit state and is toggled by the right-hand button.
	 */
	private boolean isEdit = false;
	private RelativeLayout rlyt_del;
	private Button btn_right;
	private RelativeLayout rlyt_no_goods;
	private TextView txt_title;
	/**
	 * delCount is the number of delete requests sent in the last batch; getCount counts responses
	 * to them until it reaches delCount and is reset to 0.
	 */
	private int delCount = 0;
	private int getCount = 0;
	private ArrayList<GoodData> leagues = new ArrayList<GoodData>();
	/**
	 * true selects favourites mode and false selects browsing history; it defaults to true when
	 * the extra is missing.
	 */
	private boolean isFav = true;
	private int pageNum = 1;
	private int sendType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 设置Activity没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fav_good);
		isFav = getIntent().getBooleanExtra("is_fav", true);
		initView();
		setListener();

	}

	private void initView() {

		lv_fav_good = (XListView) findViewById(R.id.lv_fav_good);
		lv_fav_good.setXListViewListener(this);
		lv_fav_good.setPullRefreshEnable(true);
		lv_fav_good.setPullLoadEnable(true);
		// 创建Adapter
		mAdapter = new ShopGoodsListAdapter(this);
		lv_fav_good.setAdapter(mAdapter);
		rlyt_del = (RelativeLayout) findViewById(R.id.rlyt_del);
		txt_title = (TextView) findViewById(R.id.txt_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		rlyt_no_goods = (RelativeLayout) findViewById(R.id.rlyt_no_goods);
	}

	private void setListener() {

		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_right);
		setOnClickListener(R.id.btn_fav_del);
		setOnClickListener(R.id.btn_to_shop);

	}

	public void sendRequest(boolean isShow) {
	}

	/**
	 * Uses the sendRequest overload without a session argument, unlike the two history requests.
	 */
	public void sendDelRequest(long goodId) {
		this.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", goodId + "");
		this.mParams.put("goods_id", goodId + "");
		sendRequest(EldaZoRes.REQ_METHOD_CANCEL_GOODS_COLLECT, this.mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				false);
	}

	public void sendHisRequest(boolean isShow) {
		this.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("nPage", pageNum + "");
		map.put("pagelimit", 10 + "");
		this.mParams.put("nPage", pageNum + "");
		this.mParams.put("pagelimit", 10 + "");
		// Ten items per page are asked for here, compared with the five-argument delete call
		// below.
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_HISTORY_GOOD, null, this.mParams,
				new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), false);
	}

	public void sendHisDelRequest(long goodId) {
		this.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", goodId + "");
		this.mParams.put("goods_id", goodId + "");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_HISTORY_GOOD_DEL, null, this.mParams,
				new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}

	/**
	 * Both methods reset to page 1 in replace mode and disable load-more before sending; the first
	 * serves favourites and the second serves history.
	 */
	private void reqNewData1() {
		pageNum = 1;
		sendType = 0;
		lv_fav_good.setPullLoadEnable(false);
		sendRequest(false);
	}

	private void reqNewData2() {
		pageNum = 1;
		sendType = 0;
		lv_fav_good.setPullLoadEnable(false);
		sendHisRequest(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			if (mAdapter != null) {
				isEdit = !isEdit;
				mAdapter.setEdit(isEdit);
				if (isEdit) {
					rlyt_del.setVisibility(View.VISIBLE);
					btn_right.setText("完成");
					btn_right.setTextColor(getResources().getColor(
							R.color.res_cor106));
				} else {
					rlyt_del.setVisibility(View.GONE);
					btn_right.setText("编辑");
					btn_right.setTextColor(getResources().getColor(
							R.color.res_cor1011));
				}
			}
			break;
		case R.id.btn_to_shop:
			Intent myIntent = new Intent(FavGoodActivity.this,
					HomeActivity.class);
			// REORDER_TO_FRONT brings an existing HomeActivity forward, and the changeFragment
			// extra is passed along to it before this screen finishes.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			myIntent.putExtra("changeFragment", "ramble_shop");
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		case R.id.btn_fav_del:
			delCount = 0;
			// Each ticked item gets its own request. With three ticked items delCount ends at 3,
			// and the reload waits for the third response.
			for (int i = 0; i < leagues.size(); i++) {
				if (leagues.get(i).isChoose) {
					if (isFav) {
						sendDelRequest(leagues.get(i).goods_id);
					} else {
						sendHisDelRequest(leagues.get(i).goods_id);
					}
					delCount += 1;
				}

			}
			// Edit mode always closes after a delete tap, even when nothing was ticked and no
			// request was sent.
			isEdit = false;
			mAdapter.setEdit(isEdit);
			if (isEdit) {
				rlyt_del.setVisibility(View.VISIBLE);
			} else {
				rlyt_del.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (!isFail(obj)) {
			if (EldaZoRes.REQ_METHOD_CANCEL_GOODS_COLLECT == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				// getCount is raised for failed responses as well, but the reload check runs only
				// in the success branch.
				getCount += 1;
				if (resp.code == 200) {
					if (getCount == delCount) {
						sendRequest(false);
						getCount = 0;
					}
				} else {
					showToast(resp.msg);
				}
			} else if (EldaZoRes.REQ_METHOD_HISTORY_GOOD == methodId) {
				FavGoodEntity resp = (FavGoodEntity) obj;
				if (resp.success) {
					if (resp.result != null) {
						lv_fav_good.setVisibility(View.VISIBLE);
						rlyt_no_goods.setVisibility(View.GONE);

						// keep entries up to about 30 days old; stop at the first older one
						ArrayList<GoodData> data = new ArrayList<GoodData>();
						long now = System.currentTimeMillis();
						for (int i = 0; i < resp.result.size(); i++) {
							// create_time is multiplied by 1000 to compare it with milliseconds,
							// then divided down to 30-day units. An item 15 days old gives 0.5 and
							// is kept; one 45 days old gives 1.5 and ends the loop, so every later
							// entry in the page is dropped too.
							if (((now - resp.result.get(i).create_time * 1000l) / 1000f / 3600f / 24f / 30f) <= 1f) {
								data.add(resp.result.get(i));
							} else {
								break;
							}
						}

						if (sendType == 0) {
							leagues.clear();
							leagues.addAll(data);
							mAdapter.setData(leagues);
							lv_fav_good.stopRefresh();
						} else {
							// Only an appended page turns load-more back on; a replacing page
							// leaves it as the earlier calls set it.
							lv_fav_good.setPullLoadEnable(true);
							leagues.addAll(data);
							mAdapter.setData(leagues);
							lv_fav_good.stopLoadMore();
						}

					} else {
						// A null result with items already shown is treated as the end of history:
						// load-more is turned off and the list stays visible. With nothing shown,
						// the empty view and a toast appear instead.
						if (leagues != null && leagues.size() > 0) {
							lv_fav_good.setPullLoadEnable(false);
							lv_fav_good.setVisibility(View.VISIBLE);
							rlyt_no_goods.setVisibility(View.GONE);
						} else {
							showToast("没有浏览历史");
							lv_fav_good.setVisibility(View.GONE);
							rlyt_no_goods.setVisibility(View.VISIBLE);
						}

					}
				} else {
					showToast(resp.msg);
				}
			} else if (EldaZoRes.REQ_METHOD_HISTORY_GOOD_DEL == methodId) {
				BaseEntity resp = (BaseEntity) obj;
				getCount += 1;
				if (resp.success) {
					// After the last delete response the history reloads from page 1 through
					// reqNewData2.
					if (getCount == delCount) {
						reqNewData2();
						getCount = 0;
					}
				} else {
					showToast(resp.msg);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// The list is reloaded on every resume, so changes made on other screens are picked up.
		// pageNum and sendType are reset here so the first page replaces the list.
		pageNum = 1;
		sendType = 0;
		if (isFav) {
			sendRequest(true);
		} else {
			sendHisRequest(true);
			txt_title.setText("最近浏览");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		if (isFav) {
			reqNewData1();
		} else {
			reqNewData2();
		}
	}

	@Override
	public void onLoadMore() {
		if (isFav) {
			// Both branches raise pageNum and set append mode; they differ only in which request
			// they send.
			pageNum += 1;
			sendType = 1;
			sendRequest(false);
		} else {
			pageNum += 1;
			sendType = 1;
			sendHisRequest(false);
		}
	}
}
