/*
 * Shows a list of shops drawn from the app-wide EldaZoApp.shops list and opens the shop's goods
 * screen when a row is tapped. The intent extras choose what is listed: a non-empty "search"
 * string filters shops by name, otherwise "sort" picks one category or "all". The field list is
 * what the adapter reads, and getData, initData and getMyData either swap it or fill it before
 * notifying the adapter. Pressing Enter in the search box fetches the user's collected shops from
 * the server and replaces the list with those whose name contains the typed text. initView must
 * run before initData, because getData writes to the title and search views.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.ShopCollect;
import com.eldazo.sns.entity.ShopCollectEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyAvatarGlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterShopActivity extends EldazoBaseActivity implements
		View.OnClickListener,View.OnKeyListener {

	private RelativeLayout rl_title;
	private ListView lv;
	private TextView tv_title;
	private LayoutInflater mLayoutInflater;
	private ImageView iv_back;
	/**
	 * After initData this is the same object as EldaZoApp.shops, not a copy, so adding to it
	 * changes the app-wide list.
	 */
	private ArrayList<ShopCollect> allList = new ArrayList<ShopCollect>();
	/**
	 * What the adapter shows and what item clicks index into; it may be reassigned to sortList, to
	 * allList or to a fresh list, so no other reference to it stays current.
	 */
	private ArrayList<ShopCollect> list = new ArrayList<ShopCollect>();
	/**
	 * Holds the shops whose category equals the "sort" extra.
	 */
	private ArrayList<ShopCollect> sortList = new ArrayList<ShopCollect>();
	private EditText etSearch;
	private MyAdapter mAdapter=new MyAdapter();
	/**
	 * The "search" extra, set in getData; null or empty means the screen is in category mode.
	 */
	private String mSearch;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_filter_shop);
		
		mLayoutInflater = LayoutInflater.from(this);
		
		initView();
		initData();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(FilterShopActivity.this,ShopGoodListActivity.class);
				// The click position indexes list directly, which lines up with the rows because
				// getView reads the same list.
				ShopCollect shopCollect = list.get(arg2);
				intent.putExtra("shop_name", shopCollect.member.store_name);
				// store_id is held as a string and parsed here, so a non-numeric id throws
				// NumberFormatException.
				intent.putExtra("shop_id", Long.parseLong(shopCollect.member.store_id));
				startActivity(intent);
			}
		});

	}

	private void initData() {
		// Must be assigned before getData, whose category filter walks allList.
		allList = EldaZoApp.shops;

		getData();
		// Adds entries only in search mode; in category or "all" mode mSearch is empty and the
		// loop adds nothing. In search mode list is still its empty initial list, so it ends up
		// holding each shop whose name contains the text, e.g. "tea" matches "Green tea bar" but
		// not "Tea Bar", since contains is case-sensitive.
		for (int i = 0; i < allList.size(); i++) {
			ShopCollect sc = allList.get(i);

			if (mSearch != null && !TextUtils.isEmpty(mSearch) && sc.member.store_name.contains(mSearch)) {
				list.add(allList.get(i));
			}
		}
		lv.setAdapter(mAdapter);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null && position < getCount() ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is passed in; recycled rows carry the
			// ViewHolder set as their tag in initFullNews.
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=initFullNews(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			//给布局进行赋值
			ShopCollect shopCollect = list.get(position);
			//店铺名
			viewHolder.txt_store_name.setText(shopCollect.member.store_name);
			//店铺头像
			viewHolder.cimg_store_head.setPath(shopCollect.member.avatar, R.drawable.icon_default_avatar);
			return convertView;
		}
		

	}
	private View initFullNews(ViewHolder viewHolder){
		// Inflated without a parent, so layout params on the row's XML root are not applied.
		View view=mLayoutInflater.inflate(R.layout.listitem_collectsortshop, null);
		//店铺名称
		viewHolder.txt_store_name=(TextView) view.findViewById(R.id.txt_store_name);
		viewHolder.txt_store_name.setTypeface(mTypeface);
		//店铺头像
		viewHolder.cimg_store_head=(MyAvatarGlayView) view.findViewById(R.id.cimg_store_head);
		// The tag keeps the holder so recycled rows skip the findViewById lookups.
		view.setTag(viewHolder);
		return view;
	}
	private void getData() {
		Intent tIntent = getIntent();
		mSearch = tIntent.getStringExtra("search");
		// A search term takes priority over the "sort" extra.
		if(!TextUtils.isEmpty(mSearch)){
			tv_title.setText("搜索结果");
			etSearch.setText(mSearch);
			// Moves the cursor to the end of the prefilled text so typing continues after it.
			setEditTextCursorLocation(etSearch);
		}else{
			String sort = tIntent.getStringExtra("sort");
			// Any value other than "all" takes the category branch, a missing extra included; with
			// null the title is blank and no cat_name equals null, so the list ends up empty.
			if(!"all".equals(sort)){
				tv_title.setText(sort);
				//根据类别获得数据
				for(int i=0;i<allList.size();i++){
					ShopCollect shopCollect = allList.get(i);
					if(shopCollect.member.cat_name.equals(sort)){
						sortList.add(shopCollect);
					}
				}
				list = sortList;
				// The adapter is only attached later in initData, so it picks up this list when it
				// is set.
				mAdapter.notifyDataSetChanged();
			}else{
				tv_title.setText("全部");
				list = allList;
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initView() {
		rl_title = (RelativeLayout) this.findViewById(R.id.rlyt_title);
		lv = (ListView) this.findViewById(R.id.lv_filter_shop);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		iv_back = (ImageView) this.findViewById(R.id.btn_back);
		iv_back.setOnClickListener(this);
		etSearch=(EditText)findViewById(R.id.et_search_filter);
		// Enter in the search box triggers the server request in onKey.
		etSearch.setOnKeyListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			myFinish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Appends every collected shop in the response to list without name filtering; a non-200 code
	 * shows the server message instead.
	 */
	public void setMyShopsData(ShopCollectEntity resp){
		if (resp.code == 200) {
			for (int i = 0; i < resp.data.collect_shop.size(); i++) {
				if (resp.data.collect_shop != null) {
					list.add(resp.data.collect_shop.get(i));
				}
			}
		}else {
			showToast(resp.message);
		}
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Checking ACTION_DOWN means one Enter press, which also sends an ACTION_UP, starts only
		// one request.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			sendMyShops(true);
		}
		// Returning false leaves the event unconsumed, so the EditText still gets its default
		// Enter handling.
		return false;
	}
	private void sendMyShops(boolean isShow) {
		// mParams is shared by this activity's requests, so it is cleared first; this request
		// sends no parameters and its sign is built from an empty map.
		mParams.clear();
		Map<String, String> sign = new HashMap<String, String>();
		sendRequest(EldaZoRes.REQ_METHOD_MYCOLLECTSHOP, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(sign), isShow);
	}
	@Override
	public void onReqResponse(Object obj, int fromType) {
		super.onReqResponse(obj, fromType);
		if (isFail(obj)) {
			return;
		}
		
		// Only the collected-shops reply is handled; other request types are ignored here.
		if (EldaZoRes.REQ_METHOD_MYCOLLECTSHOP == fromType) { //收藏店铺
			ShopCollectEntity resp = (ShopCollectEntity) obj;
			if (resp.code == 200) {
				getMyData(resp);
			}else {
				showToast(resp.message);
			}
		}
	}
	
	public void getMyData(ShopCollectEntity resp){
		// A new list: in "all" mode list is EldaZoApp.shops itself, which clearing would empty.
		list = new ArrayList<ShopCollect>();
		// The text is trimmed, and an empty box matches every shop because contains("") is always
		// true.
		String str=etSearch.getText().toString().trim();
		for (int i=0;i<resp.data.collect_shop.size();i++){
			if(resp.data.collect_shop.get(i).member.store_name.contains(str)){
				list.add(resp.data.collect_shop.get(i));
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	// 设定EditText光标在最右边
	public void setEditTextCursorLocation(EditText editText) {
		CharSequence text = editText.getText();
		// An EditText normally holds an Editable, which is Spannable; for any other text nothing
		// changes.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
	/**
	 * 店铺文字
	 */
	private class ViewHolder {
		/**
		 * Row views looked up once in initFullNews and reused through the tag.
		 */
		private TextView txt_store_name;
		private MyAvatarGlayView cimg_store_head;
	}
}
