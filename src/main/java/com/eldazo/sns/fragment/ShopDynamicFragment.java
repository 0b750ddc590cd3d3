/*
 * Shows two tabs: a paged shop feed in a pull-to-refresh list with a three-entry header, and a "my
 * shops" pane that switches between a list of recently viewed and collected shops and a category
 * grid, each with its own search box. Requests go out through the host activity's sendRequest
 * using the shared mParams map, and the parsed responses are applied by the public setData and
 * setMyShopsData. pageNum and sendType carry paging state from onRefresh/onLoadMore to setData,
 * and isShowMyShop decides which tab a refresh reloads. Login state, checked in onResume, decides
 * whether the not-logged-in panel or the content is shown.
 */
package com.eldazo.sns.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.FilterShopActivity;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.NewSaleActivity;
import com.eldazo.sns.activity.NewSaleMessgeActivity;
import com.eldazo.sns.activity.RegisterActivity;
import com.eldazo.sns.activity.WebActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.adapter.MyCollectShopAdapter;
import com.eldazo.sns.adapter.MySortShopAdapter;
import com.eldazo.sns.adapter.EldazoAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseFragment;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.EldazoShop;
import com.eldazo.sns.entity.EldazoShopEntity;
import com.eldazo.sns.entity.ShopCate;
import com.eldazo.sns.entity.ShopCollect;
import com.eldazo.sns.entity.ShopCollectEntity;
import com.eldazo.sns.entity.ShopView;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.CircleImageView;
import com.eldazo.sns.view.XListView;
import com.eldazo.sns.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopDynamicFragment extends BaseFragment implements
		OnClickListener, IXListViewListener, OnKeyListener {
	/**
	 * Log tag, used by onCreateView's debug message.
	 */
	private final String tag = "EldazoFragment";
	private RelativeLayout btn_left;
	private ImageView btnRight;
	private XListView xlv_eldazo;
	private CircleImageView ivRightAvatar;
	private RelativeLayout lvTitle1, lvTitle2;
	private TextView tvTitle1, tvTitle2;
	private TextView tvline1, tvline2;
	private EditText et_search, et_search_sort;
	private ImageView iv_sort, iv_sort_sort;
	private LinearLayout ll_sort, ll_sort_sort;
	// 定义成员变量，page为页数，limit为动态显示条数
	private int pageNum = 1;
	private int limit = 10;
	/**
	 * 0 means the next setData replaces the feed and stops the refresh header; 1 means it appends
	 * and stops the load-more footer, and on failure rolls pageNum back.
	 */
	private int sendType = 0;
	private int count;
	/**
	 * True while the second tab is shown; reqNewData and onResume branch on it.
	 */
	private boolean isShowMyShop = false;
	private LinearLayout lv_newGood, lv_tejia, lv_tuijian;
	private TextView txt_new, txt_sale, txt_tuijian;
	// 对应的数据
	private ArrayList<EldazoShop> leagues = new ArrayList<EldazoShop>();

	// fragment根View
	private View v;
	// 适配器
	private EldazoAdapter mAdapter;
	private RelativeLayout rl_shoplist, rl_shopsort;
	private View shopDynamicHeadView;
	private LinearLayout shop;
	private XListView lv_shop_list;
	private GridView gv_shop_sort;
	private MyCollectShopAdapter mShopListAdapter;
	private MySortShopAdapter mShopSortAdapter;
	private ArrayList<ShopCollect> collectViewList = new ArrayList<ShopCollect>();// ListView数据源
	private ArrayList<ShopCollect> collectList = new ArrayList<ShopCollect>();
	/**
	 * Row 0 of the grid is sent as "all" instead of its category name.
	 */
	private ArrayList<ShopCate> cateList = new ArrayList<ShopCate>();// GridView数据源

	/**
	 * Search header of lv_shop_list, added as a non-selectable row.
	 */
	private View mHeaderView;

	/**
	 * True while the category grid pane replaces the shop list; onKey uses it to pick which search
	 * box to read.
	 */
	private boolean isSort = false;

	/**
	 * Panel with login and register links, shown instead of the feed when no user is signed in.
	 */
	private View layout;

	/**
	 * Both requests are fired with a loading indicator before any view exists; the response
	 * handlers check v before touching views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendShop(true);
		sendMyShops(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EldaZoLog.d(tag, "onCreateView");
		v = inflater.inflate(R.layout.layout_fragment_shopdynamic, container,
				false);

		initView();
		return v;
	}

	private void initView() {
		ivRightAvatar = (CircleImageView) v.findViewById(R.id.ivRightAvatar);
		// Logged out shows the right button; logged in shows the avatar instead.
		if (EldaZoApp.mUserInfo == null) {
			v.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
			v.findViewById(R.id.rlRightAvatar).setVisibility(View.GONE);
		} else {
			// 加载用户头像
			v.findViewById(R.id.btnRight).setVisibility(View.GONE);
			v.findViewById(R.id.rlRightAvatar).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(EldaZoApp.mUserInfo.avatar,
					ivRightAvatar, options);
		}
		ivRightAvatar.setOnClickListener(this);
		layout = v.findViewById(R.id.llNotLogin);
		v.findViewById(R.id.tvLogin).setOnClickListener(this);
		v.findViewById(R.id.tvRegister).setOnClickListener(this);
		btn_left = (RelativeLayout) v.findViewById(R.id.btn_left);
		btnRight = (ImageView) v.findViewById(R.id.btnRight);
		xlv_eldazo = (XListView) v.findViewById(R.id.xlv_eldazo);
		shop = (LinearLayout) v.findViewById(R.id.ll_myshop);
		lvTitle1 = (RelativeLayout) v.findViewById(R.id.lvTitle1);
		lvTitle2 = (RelativeLayout) v.findViewById(R.id.lvTitle2);
		tvline1 = (TextView) v.findViewById(R.id.tvline1);
		tvline2 = (TextView) v.findViewById(R.id.tvline2);
		tvTitle1 = (TextView) v.findViewById(R.id.tvTitle1);
		tvTitle2 = (TextView) v.findViewById(R.id.tvTitle2);
		lvTitle1.setOnClickListener(this);
		lvTitle2.setOnClickListener(this);

		// Added as the feed's header below; item clicks treat rows before position 2 as non-feed
		// rows.
		shopDynamicHeadView = LayoutInflater.from(mAct)
				.inflate(R.layout.layout_shopdynamic_head, null);

		lv_newGood = (LinearLayout) shopDynamicHeadView
				.findViewById(R.id.lv_newGood);
		lv_tejia = (LinearLayout) shopDynamicHeadView
				.findViewById(R.id.lv_tejia);
		lv_tuijian = (LinearLayout) shopDynamicHeadView
				.findViewById(R.id.lv_tuijian);

		txt_new = (TextView) shopDynamicHeadView.findViewById(R.id.txt_new);
		txt_sale = (TextView) shopDynamicHeadView.findViewById(R.id.txt_sale);
		txt_tuijian = (TextView) shopDynamicHeadView
				.findViewById(R.id.txt_tuijian);

		txt_new.setTypeface(mAct.mTypeface);
		txt_sale.setTypeface(mAct.mTypeface);
		txt_tuijian.setTypeface(mAct.mTypeface);

		TextPaint tp = txt_new.getPaint();
		tp.setFakeBoldText(true);

		TextPaint tp1 = txt_sale.getPaint();
		tp1.setFakeBoldText(true);

		TextPaint tp2 = txt_tuijian.getPaint();
		tp2.setFakeBoldText(true);

		xlv_eldazo.addHeaderView(shopDynamicHeadView);

		xlv_eldazo.setXListViewListener(this);
		xlv_eldazo.setPullRefreshEnable(true);
		xlv_eldazo.setPullLoadEnable(true);
		mAdapter = new EldazoAdapter(mAct);
		xlv_eldazo.setAdapter(mAdapter);

		lv_newGood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAct, NewSaleActivity.class);
				intent.putExtra("flag", 0);
				mAct.myStartActivity(intent, false);
			}
		});
		lv_tejia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAct, NewSaleActivity.class);
				intent.putExtra("flag", 1);
				mAct.myStartActivity(intent, false);
			}
		});

		lv_tuijian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAct, NewSaleActivity.class);
				intent.putExtra("flag", 2);
				mAct.myStartActivity(intent, false);
			}
		});

		xlv_eldazo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 2 maps to leagues index 0, e.g. position 5 reads leagues[3]; goods_type
				// 0 or 1 opens the detail screen with the serialized entry, 2 opens the first
				// goods URL in a web page, and any other type does nothing.
				if (position >= 2) {
					if (leagues.get(position - 2).goods_type == 1 || leagues.get(position - 2).goods_type == 0) {
						Intent intent = new Intent(mAct, NewSaleMessgeActivity.class);
						intent.putExtra("niupushaop", (Serializable) leagues.get(position - 2));
						mAct.myStartActivity(intent, false);
					}
					else if(leagues.get(position - 2).goods_type == 2)
					{
						Intent intent = WebActivity.getExterDataIntent(mAct, leagues.get(position - 2).goods_list.get(0).goods_url);
						mAct.myStartActivity(intent, false);
					}
				}
			}
		});

		rl_shoplist = (RelativeLayout) v.findViewById(R.id.rl_shoplist);
		rl_shopsort = (RelativeLayout) v.findViewById(R.id.rl_shopsort);
		lv_shop_list = (XListView) v.findViewById(R.id.lv_shop_list);
		gv_shop_sort = (GridView) v.findViewById(R.id.gv_shop_sort);
		gv_shop_sort.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// et_search_sort, ll_sort_sort and iv_sort_sort come from the fragment root, while
		// et_search, ll_sort and iv_sort come from mHeaderView under the same ids, so onClick's
		// R.id.ll_sort case serves both sort buttons.
		et_search_sort = (EditText) v.findViewById(R.id.et_search);
		ll_sort_sort = (LinearLayout) v.findViewById(R.id.ll_sort);
		iv_sort_sort = (ImageView) v.findViewById(R.id.iv_sort);
		et_search_sort.setFocusable(true);
		et_search_sort.setFocusableInTouchMode(true);
		et_search_sort.requestFocus();
		et_search_sort.setOnClickListener(this);

		mHeaderView = View.inflate(mAct, R.layout.layout_shop_mysearch, null);
		et_search = (EditText) mHeaderView.findViewById(R.id.et_search);
		ll_sort = (LinearLayout) mHeaderView.findViewById(R.id.ll_sort);
		iv_sort = (ImageView) mHeaderView.findViewById(R.id.iv_sort);
		et_search.setFocusable(true);
		et_search.setFocusableInTouchMode(true);
		et_search.requestFocus();
		et_search.setOnClickListener(this);

		lv_shop_list.setXListViewListener(this);
		lv_shop_list.setPullRefreshEnable(true);
		// setMyShopsData replaces the whole shop list from one response, so there is no paging
		// here.
		lv_shop_list.setPullLoadEnable(false);
		lv_shop_list.addHeaderView(mHeaderView, null, false);
		// Both adapters are given the list objects themselves, so the lists are cleared and
		// refilled in place and then notifyDataSetChanged is called.
		mShopListAdapter = new MyCollectShopAdapter(mAct, collectViewList);
		lv_shop_list.setAdapter(mShopListAdapter);

		mShopSortAdapter = new MySortShopAdapter(mAct, cateList);
		gv_shop_sort.setAdapter(mShopSortAdapter);

		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Logged in: hide the login panel and reshow the tab that was active, clearing both search
		// boxes when it is the shops tab; logged out: show the panel and hide the feed.
		if (mAct.mApp.mUserInfo != null) {
			
			layout.setVisibility(View.GONE);
			
			if (isShowMyShop) {
				shop.setVisibility(View.VISIBLE);
				mShopListAdapter.notifyDataSetChanged();
				mShopSortAdapter.notifyDataSetChanged();
				// 置空
				et_search.setText("");
				et_search_sort.setText("");
			} else {
				xlv_eldazo.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			layout.setVisibility(View.VISIBLE);
			xlv_eldazo.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新头像
	 */
	public void updateAvatar() {
		// Skips the update before onCreateView has bound the view.
		if (ivRightAvatar != null) {
			ImageLoader.getInstance().displayImage(
					EldaZoApp.mUserInfo.avatar, ivRightAvatar, options);
		}
	}

	@Override
	public void onRefresh() {
		reqNewData();
	}

	public void reqNewData() {
		// Load-more stays off during a refresh; setData turns it back on when the server count
		// exceeds the items held.
		xlv_eldazo.setPullLoadEnable(false);
		if (!isShowMyShop) {
			pageNum = 1;
			sendType = 0;
			sendShop();
		} else {
			// The shops tab reloads in full without a loading indicator.
			sendMyShops(false);
		}
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; setData undoes it on failure, so a failed page
		// 3 leaves pageNum at 2 and the next load-more asks for 3 again.
		pageNum++;
		sendType = 1;
		sendShop();
	}

	/**
	 * 获取牛铺信息接口
	 */
	public void sendShop() {
		sendShop(false);
	}

	/**
	 * 获取牛铺信息接口
	 */
	public void sendShop(boolean loading) {
		// 清除请求参数集合
		mParams.clear();
		// The same page and limit go into mParams for sending and into this separate map for the
		// signature, e.g. "2" and "10" for the second page; mParams is cleared first because it is
		// shared across requests.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", pageNum + "");
		map.put("limit", limit + "");
		mParams.put("page", pageNum + "");
		mParams.put("limit", limit + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_SHOP_DYNAMIC_LIST, mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), loading);
	}
	
	private void sendMyShops(boolean loading) {
		// 清除请求参数集合
		mParams.clear();
		// No parameters are sent, so the signature is computed over an empty map.
		Map<String, String> map = new HashMap<String, String>();
		// 发送请求
		mAct.sendRequest(EldaZoRes.REQ_METHOD_MYCOLLECTSHOP, mParams, new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), loading);
	}

	/**
	 * 获取牛铺信息
	 */
	public void setData(EldazoShopEntity resp) {

		// Results are applied only when the code is 200 and the view exists; otherwise the else
		// branch stops the header or footer and shows the server message.
		if (resp.code == 200 && v != null) {
			if (resp.data != null) {
				if (sendType == 0) {
					count = resp.data.count;
					// 清除数据
					leagues.clear();
					// 添加数据
					leagues.addAll(resp.data.list);
					// 保存到数组中，并设置数据到界面
					mAdapter.setData(leagues);
					xlv_eldazo.stopRefresh();
				} else {
					// 添加数据
					leagues.addAll(resp.data.list);
					// 保存到数组中，并设置数据到界面
					mAdapter.setData(leagues);
					xlv_eldazo.stopLoadMore();
				}
				// E.g. count 25 with 20 items held keeps load-more on; after the third page brings
				// 25 it turns off.
				if (resp.data.count > leagues.size()) {
					xlv_eldazo.setPullLoadEnable(true);
				} else {
					xlv_eldazo.setPullLoadEnable(false);
				}
			}
		} else {
			if (v != null) {
				if (sendType == 1) {
					// Undo onLoadMore's increment so the failed page is requested again.
					pageNum--;
					xlv_eldazo.stopLoadMore();
				} else {
					xlv_eldazo.stopRefresh();
				}
			}
			if (mAct != null) {
				mAct.showToast(resp.message);
			}
		}
	}
	
	/**
	 * 获取我的店铺信息
	 */
	public void setMyShopsData(ShopCollectEntity resp) {
		// Rebuilds all three lists from scratch: recently viewed shops first, then collected
		// shops, with collected shops also kept in collectList, and categories into cateList.
		if (resp.code == 200 && v != null) {
			collectList.clear();
			cateList.clear();
			collectViewList.clear();
			for (int i = 0; resp.data.view_shop != null && i < resp.data.view_shop.size(); i++) {
				if (resp.data.view_shop != null) {
					ShopCollect shopCollect = new ShopCollect();
					// A fixed section label for every recently viewed entry; collected shops keep
					// the letter sent by the server.
					shopCollect.letter = "最近访问过的店铺";
					ShopView shopView = resp.data.view_shop.get(i);
					// Only the store id, store name, member id and avatar are copied from the view
					// record; item clicks read store_name and store_id.
					shopCollect.member.store_id = shopView.store_id;
					shopCollect.member.store_name = shopView.store_name;
					shopCollect.member.member_id = shopView.member_id;
					shopCollect.member.avatar = shopView.avatar;
					collectViewList.add(shopCollect);
				}
			}

			for (int i = 0; resp.data.collect_shop != null && i < resp.data.collect_shop.size(); i++) {
				if (resp.data.collect_shop != null) {
					collectList.add(resp.data.collect_shop.get(i));
					collectViewList.add(resp.data.collect_shop.get(i));
				}
			}

			for (int i = 0; i < resp.data.shop_cate.size(); i++) {
				cateList.add(resp.data.shop_cate.get(i));
			}
			lv_shop_list.stopRefresh();
			mShopListAdapter.notifyDataSetChanged();
			mShopSortAdapter.notifyDataSetChanged();
		} else {
			if (v != null) {
				lv_shop_list.stopRefresh();
			}
			if (mAct != null) {
				mAct.showToast(resp.message);
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Views are matched by id, so the two sort buttons sharing R.id.ll_sort are handled by one
		// case.
		switch (v.getId()) {
		case R.id.tvLogin:
			Intent intent = new Intent(mAct, LoginActivity.class);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.ivRightAvatar:
			Intent myIntent = MyInfoActivity.getExterDataIntent(mAct);
			mAct.myStartActivity(myIntent, false);
			break;
		case R.id.tvRegister:
			Intent intents = new Intent(mAct, RegisterActivity.class);
			mAct.myStartActivityForResult(intents,
					1, false);
			break;
		case R.id.lvTitle1:
			tvline1.setVisibility(View.VISIBLE);
			xlv_eldazo.setVisibility(View.VISIBLE);
			shop.setVisibility(View.GONE);
			tvline2.setVisibility(View.INVISIBLE);
			isShowMyShop = false;
			// Leaving the shops tab hides the keyboard for both search boxes.
			CommUtil.hideSoftInput(mAct,et_search);
			CommUtil.hideSoftInput(mAct,et_search_sort);
			break;
		case R.id.lvTitle2:
			tvline1.setVisibility(View.INVISIBLE);
			xlv_eldazo.setVisibility(View.GONE);
			shop.setVisibility(View.VISIBLE);
			tvline2.setVisibility(View.VISIBLE);
			// Entering the shops tab starts with both search boxes empty.
			et_search.setText("");
			et_search_sort.setText("");
			isShowMyShop = true;
			break;
		case R.id.ll_sort:
			// Toggles between the shop list and the category grid, copying the trimmed query into
			// the box that becomes visible so typed text follows the switch.
			if (isSort) {
				et_search.setText(et_search_sort.getText().toString().trim());
				iv_sort.setImageResource(R.drawable.shop_arrow_up);
				rl_shoplist.setVisibility(View.VISIBLE);
				rl_shopsort.setVisibility(View.GONE);
				isSort = false;
			} else {
				et_search_sort.setText(et_search.getText().toString().trim());
				iv_sort_sort.setImageResource(R.drawable.shop_arrow_down);
				rl_shopsort.setVisibility(View.VISIBLE);
				rl_shoplist.setVisibility(View.GONE);
				isSort = true;
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Called at the end of initView, once every view it wires has been bound.
	 */
	private void initEvent() {
		ll_sort.setOnClickListener(this);
		ll_sort_sort.setOnClickListener(this);
		lv_shop_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two rows are not shops, so position 2 reads collectViewList[0];
				// store_id must parse as a long or parseLong throws NumberFormatException.
				ShopCollect shopCollect = collectViewList.get(position - 2);
				Intent intent = new Intent(mAct, ShopGoodListActivity.class);
				intent.putExtra("shop_name", shopCollect.member.store_name);
				intent.putExtra("shop_id",
						Long.parseLong(shopCollect.member.store_id));
				mAct.myStartActivity(intent, false);
			}
		});

		gv_shop_sort.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mAct, FilterShopActivity.class);
				ShopCate shopCate = cateList.get(position);
				// Row 0 is passed as "all" instead of its cat_name.
				if (position == 0) {
					intent.putExtra("sort", "all");
				} else {
					intent.putExtra("sort", shopCate.cat_name);
				}
				mAct.myStartActivity(intent, false);
			}
		});
		
		et_search.setOnKeyListener(this);
		et_search_sort.setOnKeyListener(this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down half of Enter triggers a search, so one press opens FilterShopActivity
		// once.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(mAct, FilterShopActivity.class);
			// Reads whichever search box is visible; only the list-mode box is cleared after
			// sending.
			if (isSort) {
				intent.putExtra("search", et_search_sort.getText().toString());
			} else {
				intent.putExtra("search", et_search.getText().toString());
				et_search.setText("");
			}
			startActivity(intent);
		}
		// Returning false lets the EditText still handle the key itself.
		return false;
	}

	@Override
	public void onPause() {
		// Only the list-mode search box's keyboard is hidden here.
		CommUtil.hideSoftInput(mAct, et_search);
		super.onPause();
	}
}
