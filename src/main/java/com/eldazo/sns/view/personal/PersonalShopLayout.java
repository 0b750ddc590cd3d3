/*
 * Lists a user's shops in PersonalHomePageActivity's pull-to-refresh list through StarShopAdapter,
 * and opens a shop's goods list or a single good when the adapter reports a tap. sendShop sends
 * page, limit and user_id together with the stored session value and a signature built from a copy
 * of those parameters. The parsed StarShopsEntity is passed to setPersonalDynamicLayoutDate, which
 * replaces or appends according to sendType. After each successful answer, load more is switched
 * off, so one page of up to 100 shops makes up the list.
 */
package com.eldazo.sns.view.personal;

import android.content.Intent;
import android.widget.LinearLayout;

import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.adapter.StarShopAdapter;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.StarShopsEntity;
import com.eldazo.sns.entity.eldazo.Shop;
import com.eldazo.sns.handler.EldazoHttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalShopLayout extends LinearLayout {
	// 网络请求相关
	private PersonalHomePageActivity mAct;
	/**
	 * 0 replaces the list on the next answer and 1 appends to it; reqNewData and onLoadMore set
	 * it.
	 */
	private int sendType = 0;
	private int pageNum = 1;

	private ArrayList<Shop> leagues = new ArrayList<Shop>();

	public StarShopAdapter mStarShopAdapter;

	public int indexOfListView = 0;
	public boolean canLoad = true; // 是否还能继续加载，如果没有更多数据就设为false

	public PersonalShopLayout(PersonalHomePageActivity context) {
		super(context);
		mAct = context;
		initView();
	}

	public void initView() {
		mStarShopAdapter = new StarShopAdapter(mAct);
		mAct.xlv_person.setAdapter(mStarShopAdapter);
		sendShop();
	}

	/**
	 * 商户列表
	 */
	public void sendShop() {
		// The activity's shared mParams is cleared and refilled, and a separate map with the same
		// values is used only for the signature.
		mAct.mParams.clear();
		Map<String, String> map = new HashMap<>();
		map.put("user_id", mAct.user_id + "");
		map.put("page", pageNum + "");
		map.put("limit", "100");
		mAct.mParams.put("page", pageNum + "");
		mAct.mParams.put("limit", "100");
		mAct.mParams.put("user_id", mAct.user_id + "");
		// The session value is read from shared preferences under session_niu and defaults to an
		// empty string.
		mAct.sendRequest(MySharedPreferencesMgr.getString(
				"session_niu", ""), EldaZoRes.REQ_METHOD_GET_STORE_GOODS,
				null, mAct.mParams,
				new EldazoHttpHandler(mAct),
				false, RequestUtils.getRequestSign(map), false);
	}


	public void setPersonalDynamicLayoutDate(StarShopsEntity resp) {
		if (resp.success && resp.result != null) {
			if (sendType == 0) {
				leagues.clear();
				leagues.addAll(resp.result.store);
				mAct.xlv_person.requestLayout();
				mStarShopAdapter.setData(leagues);
				mAct.xlv_person.stopRefresh();
			} else {
				leagues.addAll(resp.result.store);
				mStarShopAdapter.setData(leagues);
				mAct.xlv_person.stopLoadMore();
			}
			// This runs on every successful answer regardless of how many shops came back, so the
			// list counts as complete after one page of up to 100.
			canLoad = false;
			mAct.xlv_person.setPullLoadEnable(false);
			// The listener is set again on each answer; goShop passes the shop id and name to the
			// opened activity, while goGood passes only the goods id.
			mStarShopAdapter
					.setListener(new StarShopAdapter.ShopListener() {

						@Override
						public void goShop(long shopId, String name) {
							Intent mIntent = new Intent(mAct,
									ShopGoodListActivity.class);
							mIntent.putExtra("shop_id", shopId);
							mIntent.putExtra("shop_name", name);
							mAct.myStartActivity(mIntent, false);
						}

						@Override
						public void goGood(long goodId) {
							Intent mIntent = new Intent(mAct,
									GoodAcitivity.class);
							mIntent.putExtra("goods_id", goodId);
							mAct.myStartActivity(mIntent, false);
						}
					});
		} else {
			// A failed or empty answer stops further loading and ends the refresh and load-more
			// indicators.
			mAct.xlv_person.stopRefresh();
			mAct.xlv_person.stopLoadMore();
			mAct.xlv_person.setPullLoadEnable(false);
		}
	};

	public void onRefresh() {
		reqNewData();
	}

	public void onLoadMore() {
		pageNum++;
		sendType = 1;
		sendShop();
	}

	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		// Pull-load is turned off before the request, so no load more can start while the refresh
		// is pending.
		canLoad = false;
		mAct.xlv_person.setPullLoadEnable(false);
		sendShop();
	}

}
