/*
 * Shows one shop category's goods in a pull-to-refresh, paged list that can be sorted by four
 * header tabs, and opens a goods screen when a row is tapped. The shop id, category id and shop
 * name come from the launching Intent. Tabs, refresh and load-more all end in getInfo, which sends
 * the current orderBy and pageNum. onReqResponse then uses sendType to decide whether the returned
 * page replaces the list or is appended to it. pageNum, sendType and orderBy are shared state that
 * each trigger sets before the request goes out.
 */
package com.eldazo.sns.activity.eldazo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.eldazo.CatGoodAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.CatGoodEntity;
import com.eldazo.sns.entity.eldazo.GoodData;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;
import com.eldazo.sns.view.XListView.IXListViewListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CatsGoodActivity extends EldazoBaseActivity implements
		IXListViewListener {

	private XListView lv_cat_good;
	private CatGoodAdapter mAdapter;
	private long shop_id;
	private long custom_cat_id;
	private TextView tv_top1, tv_top2, tv_top3, tv_top4;
	private View v_top1, v_top2, v_top3, v_top4;
	private String shop_name;
	private TextView txt_title;
	private ImageView img_top4_arrow;
	private int titleIndex = 0;
	private boolean priceUp = false;
	/**
	 * Starts at 2, the same value setOrderBy(0) gives, so the first load matches the highlighted
	 * first tab.
	 */
	private int orderBy = 2;
	private int pageNum = 1;
	/**
	 * 0 means the next response replaces the list; 1 means it is appended after the items already
	 * shown.
	 */
	private int sendType = 0;
	/**
	 * Holds every item loaded so far; the adapter is handed this same list after each response.
	 */
	private ArrayList<GoodData> leagues = new ArrayList<GoodData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 设置Activity没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_cats_good);
		// Missing extras give 0 for both ids and null for shop_name, and these values are sent and
		// shown unchanged.
		shop_id = getIntent().getLongExtra("shop_id", 0);
		custom_cat_id = getIntent().getLongExtra("custom_cat_id", 0);
		shop_name = getIntent().getStringExtra("shop_name");
		initView();
		setListener();
		// reqNewData asks for page 1 (a getInfo before it sent the same page twice)
		reqNewData();
	}

	private void initView() {

		tv_top1 = (TextView) findViewById(R.id.tv_top1);
		tv_top2 = (TextView) findViewById(R.id.tv_top2);
		tv_top3 = (TextView) findViewById(R.id.tv_top3);
		tv_top4 = (TextView) findViewById(R.id.tv_top4);
		v_top1 = findViewById(R.id.v_top1);
		v_top2 = findViewById(R.id.v_top2);
		v_top3 = findViewById(R.id.v_top3);
		v_top4 = findViewById(R.id.v_top4);
		img_top4_arrow = (ImageView) findViewById(R.id.img_top4_arrow);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(shop_name);
		lv_cat_good = (XListView) findViewById(R.id.lv_cat_good);
		lv_cat_good.setXListViewListener(this);
		lv_cat_good.setPullRefreshEnable(true);
		lv_cat_good.setPullLoadEnable(true);
		// 创建Adapter
		mAdapter = new CatGoodAdapter(this);
		lv_cat_good.setAdapter(mAdapter);

		lv_cat_good.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent mIntent = new Intent(CatsGoodActivity.this,
						GoodAcitivity.class);
				// The adapter index is the list position minus one, so a tap at position 1 opens
				// the adapter's first item.
				mIntent.putExtra("goods_id",
						mAdapter.getData().get(position - 1).goods_id);
				mIntent.putExtra("goods_shop",
						mAdapter.getData().get(position - 1).store_name);

				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
	}

	private void setListener() {

		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.rlyt_top1);
		setOnClickListener(R.id.rlyt_top2);
		setOnClickListener(R.id.rlyt_top3);
		setOnClickListener(R.id.rlyt_top4);
	}

	public void getInfo() {
		this.mParams.clear();
		// The signature is computed from map while mParams is what gets sent, so a parameter added
		// to one should be added to the other with the same value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("store_id", shop_id + "");
		map.put("custom_cat_id", custom_cat_id + "");
		map.put("orderby", orderBy + "");
		map.put("nPage", pageNum + "");
		// Page size is fixed at 15 items per request.
		map.put("pagelimit", "15");
		this.mParams.put("store_id", shop_id + "");
		this.mParams.put("custom_cat_id", custom_cat_id + "");
		this.mParams.put("orderby", orderBy + "");
		this.mParams.put("nPage", pageNum + "");
		this.mParams.put("pagelimit", "15");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_GET_GOODS_BYCAT, null, this.mParams,
				new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}

	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		// Load-more stays off until the response shows that more pages exist.
		lv_cat_good.setPullLoadEnable(false);
		getInfo();
	}

	/**
	 * All four tabs are reset to the plain colour with hidden underlines before one is
	 * highlighted; an index outside 0 to 3 leaves none highlighted.
	 */
	private void setTitleShow(int index) {

		tv_top1.setTextColor(getResources().getColor(R.color.res_cor103));
		tv_top2.setTextColor(getResources().getColor(R.color.res_cor103));
		tv_top3.setTextColor(getResources().getColor(R.color.res_cor103));
		tv_top4.setTextColor(getResources().getColor(R.color.res_cor103));
		v_top1.setVisibility(View.GONE);
		v_top2.setVisibility(View.GONE);
		v_top3.setVisibility(View.GONE);
		v_top4.setVisibility(View.GONE);

		switch (index) {
		case 0:
			tv_top1.setTextColor(getResources().getColor(R.color.res_cor106));
			v_top1.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_top2.setTextColor(getResources().getColor(R.color.res_cor106));
			v_top2.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_top3.setTextColor(getResources().getColor(R.color.res_cor106));
			v_top3.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_top4.setTextColor(getResources().getColor(R.color.res_cor106));
			v_top4.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	public void setOrderBy(int index) {
		// Index 0 to 4 maps to 2, 9, 7, 5 and 4; any other index leaves orderBy at its current
		// value.
		switch (index) {
		case 0:
			orderBy = 2;
			break;
		case 1:
			orderBy = 9;
			break;
		case 2:
			orderBy = 7;
			break;
		case 3:
			orderBy = 5;
			break;
		case 4:
			orderBy = 4;
			break;
		default:
			break;
		}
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
		case R.id.rlyt_top1:
			titleIndex = 0;
			setTitleShow(titleIndex);
			setOrderBy(titleIndex);
			reqNewData();
			break;
		case R.id.rlyt_top2:
			titleIndex = 1;
			setTitleShow(titleIndex);
			setOrderBy(titleIndex);
			reqNewData();
			break;
		case R.id.rlyt_top3:
			titleIndex = 2;
			setTitleShow(titleIndex);
			setOrderBy(titleIndex);
			reqNewData();
			break;
		case R.id.rlyt_top4:
			// A first tap from another tab sets priceUp to false, giving orderBy 5 and the up
			// arrow. A second tap flips it to true, giving orderBy 4 and the down arrow, and a
			// third tap returns to 5.
			if (titleIndex == 3) {
				priceUp = (!priceUp) ? true : false;
			} else {
				priceUp = false;
			}
			titleIndex = 3;
			setTitleShow(titleIndex);
			if (!priceUp) {
				setOrderBy(titleIndex);
				img_top4_arrow
						.setBackgroundResource(R.drawable.ic_sort_up);
			} else {
				// Index 4 has no tab of its own; it only supplies the second sort value for this
				// fourth tab.
				setOrderBy(4);
				img_top4_arrow
						.setBackgroundResource(R.drawable.ic_sort_down);
			}

			reqNewData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// Both indicators are stopped before any check, so a failed or unmatched response still
		// ends the spinner.
		lv_cat_good.stopRefresh();
		lv_cat_good.stopLoadMore();
		if (!isFail(obj)) {
			if (EldaZoRes.REQ_METHOD_GET_GOODS_BYCAT == methodId) {
				CatGoodEntity resp = (CatGoodEntity) obj;
				if (resp.success) {
					if (resp.result != null) {

						// sendType was set by the call that sent this request: reqNewData uses 0
						// and onLoadMore uses 1.
						if (sendType == 0) {
							leagues.clear();
							leagues.addAll(resp.result.data);
							mAdapter.setData(leagues);
							lv_cat_good.stopRefresh();
						} else {
							leagues.addAll(resp.result.data);
							mAdapter.setData(leagues);
							lv_cat_good.stopLoadMore();
						}

						// With cPage 1 and tPage 3 load-more is enabled; with cPage 3 and tPage 3
						// it is turned off.
						if (resp.result.page.cPage < resp.result.page.tPage) {
							lv_cat_good.setPullLoadEnable(true);
						} else {
							lv_cat_good.setPullLoadEnable(false);
						}
					}
				}
			}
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

	@Override
	public void onErrResponse(Throwable error, String content, int type) {
		super.onErrResponse(error, content, type);
	}

	@Override
	public void onRefresh() {
		reqNewData();
	}

	@Override
	public void onLoadMore() {
		// pageNum is raised before the request is sent, and only reqNewData sets it back to 1.
		pageNum += 1;
		sendType = 1;
		getInfo();
	}
}
