/*
 * Shows a list of shops in one of three modes chosen from the launching intent. The modes are the
 * full store list when "is_hot" is set, the current member's favorite shops when "my_id" is 0, or
 * otherwise the stores owned by that user id. The matching request is sent on every onResume, and
 * onReqResponse tells the three replies apart by method id before filling the one shared adapter.
 * Tapping a row opens ShopGoodListActivity with that row's store id and name. Each request method
 * clears the inherited mParams before filling it, so only one request's parameters are ever
 * present.
 */
package com.eldazo.sns.activity.eldazo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.adapter.eldazo.ShopListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.FavShopEntity;
import com.eldazo.sns.entity.eldazo.ShopListEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注店铺列表
 */
public class ShopListActivity extends EldazoBaseActivity {
	
	private ListView lv_shoplist;
	private ShopListAdapter mAdapter;
	private TextView txt_title;
	private Button btn_care;
	/**
	 * When true, the full store list is loaded and the care button is hidden, whatever user_id
	 * holds.
	 */
	private boolean isHot = false;
	private boolean hasCare = false;
	private RelativeLayout rlyt_no_goods;
	
	/**
	 * A value of 0, whether passed or defaulted because the extra is missing, selects the current
	 * member's favorites instead of a specific user's stores.
	 */
	private long user_id;
	private String name;
	private String pic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_shoplist);
		user_id = getIntent().getLongExtra("my_id", 0);
		// Only an initial title: a successful owner-store reply overwrites it with the server's
		// user_name.
		name = getIntent().getStringExtra("anchor_name");
		pic = getIntent().getStringExtra("anchor_pic");
		isHot = getIntent().getBooleanExtra("is_hot", false);
		initView();
		setListener();
	}
	
	private void initView(){
		lv_shoplist = (ListView)findViewById(R.id.lv_shoplist);
		mAdapter = new ShopListAdapter(this);
		lv_shoplist.setAdapter(mAdapter);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(name);
		btn_care = (Button)findViewById(R.id.btn_care);
		rlyt_no_goods = (RelativeLayout)findViewById(R.id.rlyt_no_goods);
	}
	
	private void setListener(){
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_care);
		setOnClickListener(R.id.btn_to_shop);
		lv_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(ShopListActivity.this, ShopGoodListActivity.class);
				// The row position is used directly as an index into the adapter's data, which
				// lines up because this list gets no header views here.
				mIntent.putExtra("shop_id", mAdapter.getData().get(position).store_id);
				mIntent.putExtra("shop_name", mAdapter.getData().get(position).store_name);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	public void getStoreInfo(){
		// The map mirrors mParams so that the request signature is computed over the same
		// key/value pairs that are sent.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id + "");
		mParams.put("user_id", user_id + "");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_OWNER_STORE_NEW, null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}
	
	public void getFavInfo(){
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// The member id comes from preferences and is an empty string if none was stored.
		map.put("member_id", MySharedPreferencesMgr.getString("member_id", ""));
		mParams.put("member_id", MySharedPreferencesMgr.getString("member_id", ""));
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_FAV_STORE, null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}
	
	public void getHotInfo(){
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// A single page of up to 1000 stores is requested, because this screen has no paging.
		map.put("pageLimit", "1000");
		mParams.put("pageLimit", "1000");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_STORE_LIST, null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}
	
	protected void onStart(){
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_to_shop:
			Intent myIntent = new Intent(this, HomeActivity.class);
			// REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new
			// one, and "changeFragment" tells it which section to show.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			myIntent.putExtra("changeFragment", "ramble_shop");
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Finishing here keeps this list off the back stack, so going back from the home
			// screen does not return to it.
			finish();
			break;
		}
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// All three requests share one handler, so the reply type is known only from methodId and
		// each branch casts obj to that request's entity.
		if (!isFail(obj)) {
			if(EldaZoRes.REQ_METHOD_GET_OWNER_STORE_NEW == methodId){
				ShopListEntity resp = (ShopListEntity) obj;
				if (resp.success) {
					// A successful reply with a null result leaves the previous title and rows in
					// place.
					if(resp.result != null){
						txt_title.setText(resp.result.user_name);
						mAdapter.setData(resp.result.store);
						mAdapter.notifyDataSetChanged();
					}
				}else{
					showToast(resp.msg);
				}
			}else if(EldaZoRes.REQ_METHOD_FAV_STORE == methodId){
				FavShopEntity resp = (FavShopEntity) obj;
				if (resp.success) {
					if(resp.result != null){
						// Only the favorites mode toggles between the list and the empty-state
						// layout. A null result here means there are no favorites, so the list is
						// hidden and the placeholder shown.
						lv_shoplist.setVisibility(View.VISIBLE);
						rlyt_no_goods.setVisibility(View.GONE);
						mAdapter.setData(resp.result);
						mAdapter.notifyDataSetChanged();
					}else{
						lv_shoplist.setVisibility(View.GONE);
						rlyt_no_goods.setVisibility(View.VISIBLE);
						showToast("没有收藏的店铺");
					}
				}else{
					showToast(resp.msg);
				}
			}else if(EldaZoRes.REQ_METHOD_STORE_LIST == methodId){
				// The store-list reply has the same shape as the favorites reply and is read as
				// FavShopEntity.
				FavShopEntity resp = (FavShopEntity) obj;
				if (resp.success) {
					if(resp.result != null){
						mAdapter.setData(resp.result);
						mAdapter.notifyDataSetChanged();
					}else{
						showToast(resp.msg);
					}
				}else{
					showToast(resp.msg);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading happens in onResume, so the list reloads each time the screen comes back to the
		// foreground. The order of checks is isHot first, then user_id 0 for favorites, otherwise
		// the owner's stores.
		if(!isHot){
			if(user_id == 0){
				getFavInfo();
				btn_care.setVisibility(View.GONE);
			}else{
				getStoreInfo();
			}
		}else{
			getHotInfo();
			btn_care.setVisibility(View.GONE);
		}
		// Pairs with TCAgent.onPause in onPause to mark the span during which the screen is in the
		// foreground.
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
	 
}
