/*
 * Shows a shopping cart screen and sends the server requests behind it. onCreate places a
 * ShoppingCartFragment in the layout. getCartList, delCart and updataCart each fill the shared
 * mParams, sign a parallel map and send a request keyed by a method id. onReqResponse receives
 * every result, tells them apart by that id and writes directly into the fragment's views, adapter
 * and change counters. A successful delete refetches the list, and quantity updates refetch it
 * once all pending updates have answered.
 */
package com.eldazo.sns.activity.eldazo;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.eldazo.CartAdapter;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.MyCartEntity;
import com.eldazo.sns.fragment.ShoppingCartFragment;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class ShopCartActivity extends EldazoBaseActivity
{
	/** 购物车内容 */
	private ShoppingCartFragment mShoppingCartFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so this order cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_frame);
		initView();
		setListener();
	}
	
	private void initView()
	{
		mShoppingCartFragment = new ShoppingCartFragment();
		// The fragment reference is kept because onReqResponse writes into its public views and
		// fields rather than passing data through the fragment.
		replaceContent(mShoppingCartFragment, R.id.fragment_content);
	}
	
	private void setListener()
	{
	}

	/**
	 * @Description 获取购物车列表
	 */
	public void getCartList()
	{
		// mParams is shared by all three request methods and would otherwise still hold ident_id,
		// object and type from an earlier delete or update.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		this.sendRequest(
		        MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_CART,
		        null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), false);
	}
	
	/**
	 * @Description 删除购物车
	 */
	public void delCart(String ident_id)
	{
		mParams.clear();
		JSONObject mObject = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		// String.valueOf on a null ident_id yields the text "null", which is what would be sent.
		map.put("ident_id", new StringBuilder(String.valueOf(ident_id)).toString());
		// The map and mParams receive identical entries so the signature covers exactly what is
		// sent; object is an empty JSON object here.
		map.put("object", mObject.toString());
		map.put("type", "goods");
		mParams.put("ident_id", new StringBuilder(String.valueOf(ident_id)).toString());
		mParams.put("object", mObject.toString());
		mParams.put("type", "goods");
		
		this.sendRequest(
		        MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_DEL_CART_ITEM,
		        null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}
	
	/**
	 * @Description 更新购物车
	 */
	public void updataCart(String ident_id, int changeCount)
	{
		mParams.clear();
		JSONObject mObject = new JSONObject();
		// For example, updataCart("12", 3) sends an object with quantity 3 and an empty adjunct
		// array.
		mObject.put("quantity", changeCount);
		JSONArray mArray = new JSONArray();
		mObject.put("adjunct", mArray);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("ident_id", new StringBuilder(String.valueOf(ident_id)).toString());
		map.put("object", mObject.toString());
		map.put("type", "goods");
		mParams.put("ident_id", new StringBuilder(String.valueOf(ident_id)).toString());
		mParams.put("object", mObject.toString());
		mParams.put("type", "goods");
		this.sendRequest(
		        MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_UPDATE_CART_ITEM,
		        null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void treatClickEvent(int id)
	{
		// The base class handles the click first; only the back button is acted on here.
		super.treatClickEvent(id);
		switch (id)
		{
			case R.id.btn_back :
				this.finish();
				break;
			default :
				break;
		}
	}
	
	@Override
	public void onReqResponse(Object obj, int methodId)
	{
		super.onReqResponse(obj, methodId);
		// Each branch casts obj to the entity type expected for its method id.
		if (!isFail(obj))
		{
			if (EldaZoRes.REQ_METHOD_GET_CART == methodId)
			{
				MyCartEntity resp = (MyCartEntity)obj;
				if (true == resp.success)
				{
					// A null result is treated like an empty cart, and the title is reset to the
					// plain label without a count.
					if (resp.result != null)
					{
						if (resp.result.enable_object.size() > 0)
						{
							mShoppingCartFragment.rlyt_no_goods.setVisibility(View.GONE);
							mShoppingCartFragment.rlyt_has_goods.setVisibility(View.VISIBLE);
							// The adapter is created once and reused, so later refreshes only
							// replace its data.
							if (mShoppingCartFragment.mAdapter == null)
							{
								mShoppingCartFragment.mAdapter = new CartAdapter(this);
								mShoppingCartFragment.mAdapter.setListener(mShoppingCartFragment);
							}
							mShoppingCartFragment.lv_cart.setAdapter(mShoppingCartFragment.mAdapter);
							mShoppingCartFragment.mAdapter.setData(resp.result.enable_object);
							mShoppingCartFragment.tv_all_price.setTypeface(mTypeface);
							// The total shows promotion_subtotal formatted by twoDecimalPlaces
							// after the ￥ sign.
							mShoppingCartFragment.tv_all_price.setText("￥"
							        + EldaZoCommonMethod.twoDecimalPlaces(resp.result.promotion_subtotal));
							mShoppingCartFragment.txt_title.setTypeface(mTypeface);
							// With three items enabled the title reads 购物车(3).
							mShoppingCartFragment.txt_title.setText("购物车(" + resp.result.enable_object.size() + ")");
						}
						else
						{
							mShoppingCartFragment.rlyt_no_goods.setVisibility(View.VISIBLE);
							mShoppingCartFragment.rlyt_has_goods.setVisibility(View.GONE);
						}
					}
					else
					{
						mShoppingCartFragment.txt_title.setTypeface(mTypeface);
						mShoppingCartFragment.txt_title.setText("购物车");
						mShoppingCartFragment.rlyt_no_goods.setVisibility(View.VISIBLE);
						mShoppingCartFragment.rlyt_has_goods.setVisibility(View.GONE);
					}
				}
				else
				{
					showToast(resp.msg);
				}
			}
			else if (EldaZoRes.REQ_METHOD_DEL_CART_ITEM == methodId)
			{
				BaseEntity resp = (BaseEntity)obj;
				if (true == resp.success)
				{
					// The list is refetched after a delete so the remaining items and total match
					// the server.
					getCartList();
					showToast(resp.msg);
				}
				else
				{
					showToast(resp.msg);
				}
			}
			else if (EldaZoRes.REQ_METHOD_UPDATE_CART_ITEM == methodId)
			{
				BaseEntity resp = (BaseEntity)obj;
				
				// 所有数量修改都返回后再刷新列表
				mShoppingCartFragment.hasChange++;
				// If changeCount is 2, the first response raises hasChange to 1 and nothing
				// happens. The second raises it to 2, triggers one refresh and resets both
				// counters. Failed updates also count toward the total.
				if (mShoppingCartFragment.hasChange == mShoppingCartFragment.changeCount)
				{
					getCartList();
					mShoppingCartFragment.hasChange = 0;
					mShoppingCartFragment.changeCount = 0;
				}
				
				// Successful updates show no message. Only failures report the server's msg.
				if (false == resp.success)
				{
					showToast(resp.msg);
				}
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The analytics agent's onResume and onPause calls are paired with the activity's own
		// lifecycle calls.
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		TCAgent.onPause(this);
	}

}
