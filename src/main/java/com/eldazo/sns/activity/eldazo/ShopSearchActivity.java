/*
 * Searches the goods of one shop, given by the "shop_id" extra, by keyword and shows them 16 per
 * page in an XListView with load-more. search() and reqNewData start over at page 1 with sendType
 * 0, while onLoadMore moves to the next page with sendType 1. onReqResponse uses sendType to
 * replace or extend the accumulated list, and it enables load-more only while the server reports
 * pages beyond the current one. rollbackLoadMore undoes a page advance when a load-more reply
 * fails, so pageNum stays in step with what is actually shown.
 */
package com.eldazo.sns.activity.eldazo;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.eldazo.ShopGoodsListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.GoodData;
import com.eldazo.sns.entity.eldazo.MyShopGoodsEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索商品列表
 */
public class ShopSearchActivity extends EldazoBaseActivity implements XListView.IXListViewListener{
	private EditText edit_search;
	private XListView lv_shop_goodlist;
	private ShopGoodsListAdapter mAdapter;
	
	/**
	 * This is the 1-based page number, sent as "nPage".
	 */
	private int pageNum = 1;
	/**
	 * 0 means first page: replace the rows and stop the refresh indicator. 1 means load-more:
	 * append the rows, stop the load-more footer and allow a rollback on failure.
	 */
	private int sendType = 0;
	private long shop_id;
	/**
	 * This holds the keyword from the last accepted search, so load-more keeps querying it even
	 * after the text field is edited.
	 */
	private String key;
	/**
	 * Holds every page received for the current search, and it is what the adapter is given to
	 * display.
	 */
	private ArrayList<GoodData> leagues = new ArrayList<GoodData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_shop_search);
		shop_id = getIntent().getLongExtra("shop_id", 0);
		initView();
		setListener();
	}
	
	private void initView(){
		edit_search = (EditText)findViewById(R.id.edit_search);
		lv_shop_goodlist = (XListView)findViewById(R.id.lv_shop_goodlist);
		lv_shop_goodlist.setXListViewListener(this);
		// Both gestures start disabled. Load-more is switched on only after a reply shows more
		// pages, and nothing here enables pull-to-refresh.
		lv_shop_goodlist.setPullRefreshEnable(false);
		lv_shop_goodlist.setPullLoadEnable(false);
		mAdapter = new ShopGoodsListAdapter(this);
		lv_shop_goodlist.setAdapter(mAdapter);
	}
	
	private void setListener(){
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_search_title);
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled=false;
				//判断是否是搜索键
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//隐藏软键盘;
					((InputMethodManager)edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					search();
					handled=true;
				}
				return handled;
			}
		});
	}
	
	protected void onStart(){
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			CommUtil.hideSoftInput(this, edit_search);
			myFinish();
			break;
		case R.id.btn_search_title:
			search();
			break;
		}
	}
	
	private void search(){
		// The text is trimmed, so input made only of spaces counts as empty and shows the prompt
		// instead of searching.
		key = edit_search.getText().toString().trim();
		if(key.length()> 0){
			pageNum = 1;
			sendType = 0;
			// Load-more stays off until the first page's reply says whether more pages exist.
			lv_shop_goodlist.setPullLoadEnable(false);
			getGoodsInfo();
		}else{
			showToast("请输入关键字");
		}
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (!isFail(obj)) {
			if(EldaZoRes.REQ_METHOD_GET_GOOD_SEARCH == methodId){
				MyShopGoodsEntity resp = (MyShopGoodsEntity) obj;
				if (resp.success) {
					if(resp.result != null){
						mAdapter.setData(resp.result.data);
					}
					if(resp.result != null){
						if (sendType == 0){
							leagues.clear();
							leagues.addAll(resp.result.data);
							mAdapter.setData(leagues);
							lv_shop_goodlist.stopRefresh();
						}
						else{
							leagues.addAll(resp.result.data);
							mAdapter.setData(leagues);
							lv_shop_goodlist.stopLoadMore();
						}
						// For example, cPage 2 and tPage 3 enables load-more, while cPage 3 and
						// tPage 3 disables it.
						if(resp.result.page.cPage < resp.result.page.tPage){
							lv_shop_goodlist.setPullLoadEnable(true);
						}else{
							lv_shop_goodlist.setPullLoadEnable(false);
						}
					}else{
						showToast(resp.msg);
						rollbackLoadMore();
					}
				}else{
					showToast(resp.msg);
					rollbackLoadMore();
				}
			}
		}else if(EldaZoRes.REQ_METHOD_GET_GOOD_SEARCH == methodId){
			rollbackLoadMore();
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
	public void onRefresh() {
		reqNewData();
	}

	@Override
	public void onLoadMore() {
		// pageNum is advanced before the request; a failed response steps it back so the
		// next load-more asks for the same page again.
		pageNum ++;
		sendType = 1;
		getGoodsInfo();
	}

	/**
	 * Only a load-more is rolled back. For example, if page 3 fails, pageNum returns to 2, so the
	 * next load-more asks for 3 again, while a failed first page leaves pageNum at 1.
	 */
	private void rollbackLoadMore(){
		if (sendType == 1){
			pageNum--;
			lv_shop_goodlist.stopLoadMore();
		}
	}
	
	private void reqNewData(){
		pageNum = 1;
		sendType = 0;
		lv_shop_goodlist.setPullLoadEnable(false);
		getGoodsInfo();
	}
	
	public void getGoodsInfo(){
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("shop_id", shop_id + "");
		// The page size is 16. The map repeats every parameter so the signature covers exactly
		// what is sent.
		map.put("pagelimit", "16");
		map.put("nPage", pageNum + "");
		map.put("key", key + "");
		mParams.put("key", key + "");
		mParams.put("shop_id", shop_id + "");
		mParams.put("pagelimit", "16");
		mParams.put("nPage", pageNum + "");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_GOOD_SEARCH, null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}
	 
}
