/*
 * Lists the products of one store category page by page with pull-to-refresh and load-more, and
 * returns the tapped product's id, name, prices and image to the caller. getInfo requests the page
 * held in pageNum, 15 items at a time; onRefresh resets to page 1 in replace mode, and onLoadMore
 * moves to the next page in append mode. onReqResponse uses sendType to replace or extend Leagues,
 * the list handed to the adapter, and keeps load-more enabled only while the current page is below
 * the total page count.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.ClassificationGoodAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.CatGoodEntity;
import com.eldazo.sns.entity.eldazo.GoodData;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassificationGoodActivity extends EldazoBaseActivity implements
		XListView.IXListViewListener {
	private ClassificationGoodAdapter mClassificationGoodAdapter;
	private XListView lv_classification_good;
	private long store_id, custom_cat_id;
	/**
	 * 1-based page sent as nPage; onLoadMore raises it before sending and only reqNewData sets it
	 * back to 1.
	 */
	private int pageNum = 1;
	// 0: refresh from the first page, 1: append the next page
	private int sendType = 0;
	/**
	 * Accumulates every loaded page and is handed to the adapter after each response; cleared only
	 * by a response in replace mode.
	 */
	private ArrayList<GoodData> Leagues = new ArrayList<GoodData>();

	public static Intent getExterDataIntent(Context context, long store_id,
			long custom_cat_id) {
		Intent intent = new Intent(context, ClassificationGoodActivity.class);
		intent.putExtra("store_id", store_id);
		intent.putExtra("custom_cat_id", custom_cat_id);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_classification_good);
		store_id = this.getIntent().getLongExtra("store_id", 0);
		custom_cat_id = this.getIntent().getLongExtra("custom_cat_id", 0);

		initView();
		initListener();
		getInfo();
	}

	private void initView() {
		lv_classification_good = (XListView) findViewById(R.id.lv_classification_good);
		lv_classification_good.setXListViewListener(this);
		lv_classification_good.setPullRefreshEnable(true);
		// Load-more starts enabled, before any response has told how many pages exist.
		lv_classification_good.setPullLoadEnable(true);
		mClassificationGoodAdapter = new ClassificationGoodAdapter(this);
		lv_classification_good.setAdapter(mClassificationGoodAdapter);
	}

	private void initListener() {
		setOnClickListener(R.id.btnBack);
		lv_classification_good.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The XListView's pull header is row 0.
				position = position - 1;
				// Each field is read from the adapter data at the shifted index. Example: tapping
				// the first product row gives position 1, so index 0 is read.
				long goods_id = mClassificationGoodAdapter.getData()
						.get(position).goods_id;
				String name = mClassificationGoodAdapter.getData().get(position).name;

				// goods_id,name,price,old_price,goods_image
				Intent mIntent = new Intent();
				mIntent.putExtra("goods_id", goods_id);
				mIntent.putExtra("name", name);
				mIntent.putExtra("price", mClassificationGoodAdapter.getData().get(position).price);
				mIntent.putExtra("old_price", mClassificationGoodAdapter.getData().get(position).mktprice);
				// mktprice goes out as old_price and image_default_id as goods_image;
				// ClassificationActivity reads these same keys.
				mIntent.putExtra("goods_image", mClassificationGoodAdapter.getData().get(position).image_default_id);
				setResult(0, mIntent);
				myFinish();

			}
		});
	}

	public void getInfo() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id + "");
		map.put("custom_cat_id", custom_cat_id + "");
		// pagelimit is fixed at 15; the signature map carries the same four values as mParams.
		map.put("nPage", pageNum + "");
		map.put("pagelimit", "15");
		mParams.put("store_id", store_id + "");
		mParams.put("custom_cat_id", custom_cat_id + "");
		mParams.put("nPage", pageNum + "");
		mParams.put("pagelimit", "15");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_GET_GOODS_BYCAT, null, mParams,
				new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btnBack: {
			myFinish();
			break;
		}
		}
	}

	@Override
	public void onReqResponse(Object result, int method) {
		super.onReqResponse(result, method);
		// Both indicators stop before the failure check, so a failed request does not leave the
		// header or footer spinning.
		lv_classification_good.stopRefresh();
		lv_classification_good.stopLoadMore();
		if (isFail(result))
			return;
		switch (method) {
		case EldaZoRes.REQ_METHOD_GET_GOODS_BYCAT:
			CatGoodEntity mGoodsEntity = (CatGoodEntity) result;
			if (mGoodsEntity.success && mGoodsEntity.result != null) {
				// Example: a refresh puts page 1 in place of the list, and a following load-more
				// for page 2 appends its items after those rows.
				if (sendType == 0) {
					Leagues.clear();
					Leagues.addAll(mGoodsEntity.result.data);
					mClassificationGoodAdapter.setData(Leagues);
					lv_classification_good.stopRefresh();
				} else {
					Leagues.addAll(mGoodsEntity.result.data);
					mClassificationGoodAdapter.setData(Leagues);
					lv_classification_good.stopLoadMore();
				}
				// Example: cPage 2 of tPage 3 keeps load-more on, while 3 of 3 turns it off.
				if (mGoodsEntity.result.page.cPage < mGoodsEntity.result.page.tPage) {
					lv_classification_good.setPullLoadEnable(true);
				} else {
					lv_classification_good.setPullLoadEnable(false);
				}
			}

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		reqNewData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before sending, and a failed response does not undo the increment.
		pageNum++;
		sendType = 1;
		getInfo();
	}

	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		// Load-more is off while the refresh runs and is turned back on by a successful response
		// when more pages exist; after a failed response it stays off.
		lv_classification_good.setPullLoadEnable(false);
		getInfo();
	}
}
