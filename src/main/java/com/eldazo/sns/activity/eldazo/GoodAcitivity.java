/*
 * Shows one product's detail screen: its image carousel, prices, shop ratings, extra attributes,
 * an HTML description, paged comments, the favorite state and the cart count, plus buttons that
 * add the product to the cart or buy it now. onCreate reads goods_id, then init binds views and
 * listeners. With no stored session it logs in first, and the login reply starts the same loads
 * (details, attributes, cart, first comment page) that otherwise start at once. Every request goes
 * through sendRequest with an EldazoHttpHandler, and every reply comes back to onReqResponse,
 * which branches on methodId to update views and shared fields. The three tabs are switched
 * through indexOfTitle by clicks or by horizontal swipes in dispatchTouchEvent, while the purchase
 * dialog built from the details reply drives the cart requests.
 */
package com.eldazo.sns.activity.eldazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnorel.ixnorel.R;
import com.houhan.eldazo.autoscrollviewpager.AutoScrollViewPager;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.adapter.eldazo.GoodDesAdapter;
import com.eldazo.sns.adapter.eldazo.InfinitePagerAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.MoreDlg;
import com.eldazo.sns.entity.LoginNiuEntity;
import com.eldazo.sns.entity.eldazo.GoodDescriptionEntity;
import com.eldazo.sns.entity.eldazo.GoodDetailEntity;
import com.eldazo.sns.entity.eldazo.GoodExtparamsEntity;
import com.eldazo.sns.entity.eldazo.MyCartEntity;
import com.eldazo.sns.entity.eldazo.ResultEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.GoodDetailDialog;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页面
 */
public class GoodAcitivity extends EldazoBaseActivity implements XListView.IXListViewListener{

	/**
	 * Read from the intent extra, 0 when absent; every request sends it as a decimal string.
	 */
	private long goods_id;
	private View v_good_introduction,v_good_detail,v_good_comment;
	private TextView tv_good_introduction,tv_good_detail,tv_good_comment;
	private ScrollView scroll_good_introduction;
	private WebView webview_good_detail;
	private XListView lv_good_comment;
	private AutoScrollViewPager vp_good_introduction;
	private LinearLayout llyt_scroll_cycle,llyt_good_parameters;
	private TextView tv_good_name;
	private ImageView img_good_collection;
	private TextView tv_good_collection;
	private TextView tv_shop_name;
	private TextView tv_now_price;
	private TextView tv_old_price;
	private TextView tv_month_count;
	private TextView tv_cart_count;
	private EditText tv_good_count;
	private TextView tv_star1;
	private TextView tv_star2;
	private TextView tv_star3;
	
	/**
	 * The minus button keeps it at least 1, and it is mirrored into tv_good_count; the purchase
	 * buttons re-read it from that field.
	 */
	private int buy_count = 1;//购物车商品数量
	
	/**
	 * Set from sns_fav in the details reply and changed afterwards only by a collect or cancel
	 * reply with code 200.
	 */
	private boolean is_collected = false;//是否收藏
	private GoodDesAdapter mAdapter;
	/**
	 * 1-based comment page: reqNewData resets it to 1 and onLoadMore increments it before
	 * requesting.
	 */
	private int pageNum = 1;
	/**
	 * 0 makes the comment reply replace the list (refresh); 1 makes it append (load more).
	 */
	private int sendType = 0;
	/**
	 * Null means the description has not been fetched; chooseTitle(1) requests it only while null,
	 * and onNewIntent resets it for the next product.
	 */
	private String webString;//缓存商品详情，避免每次获取
	private RelativeLayout rlyt_no_discuss;
	/**
	 * Comments loaded so far, passed to mAdapter; an empty list triggers a first-page request.
	 */
	private ArrayList<GoodDescriptionEntity.GoodDescription.GoodDes> leagues = new ArrayList<GoodDescriptionEntity.GoodDescription.GoodDes>();
	/**
	 * Read by the SET_CART reply: false sends the user to the cart after a successful add, true
	 * only refreshes the cart count.
	 */
	private boolean isAddCart = true;//是否是加入购物车，否则直接下单
	
	/**
	 * Null until the first details reply, so the purchase buttons do nothing before then.
	 */
	private GoodDetailDialog mDialog;
	/**
	 * Image count, used as the modulus that maps an infinite-pager position to an indicator dot.
	 */
	private int size;
	private ImageView[] tips;
	/**
	 * Built once per product; while non-null, later details replies skip rebuilding the carousel
	 * and its dots.
	 */
	private InfinitePagerAdapter mPageAdapter;
	/**
	 * 当前商品名称
	 */
	private String goods_name;
	/**
	 * 当前商品现价
	 */
	private String now_price;
	/**
	 * 当前商品原价
	 */
	private String old_price;
	/**
	 * 商品图片
	 */
	private String goods_url;
	
	/**
	 * 店铺名称
	 */
	private String goods_shop;
	/**
	 * 店铺id
	 */
	private long shopId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_good);
		goods_id = getIntent().getLongExtra("goods_id", 0);
		
		init();
	}
	
	private void init()
	{
		initView();
		setListener();
		// No session yet, so log in first; the GET_LOGIN reply runs the data loads so they carry
		// the new session.
		if(TextUtils.isEmpty(MySharedPreferencesMgr.getString("session_niu", "")))
		{
			String username = MySharedPreferencesMgr.getString("username", "");
			String password = MySharedPreferencesMgr.getString("password", "");
			String countrycode = MySharedPreferencesMgr.getString("countrycode", "");
			String secretKey = "";
			if(TextUtils.isEmpty(username) && EldaZoApp.mUserInfo != null) { // a guest has no user (was an NPE)
				username = EldaZoApp.mUserInfo.login_name;
				password = "12";
				secretKey = EldaZoApp.mUserInfo.secretKey;
			} else {
				if (!countrycode.equals("86")) {
					username = "00" + countrycode + username;
				} 
			}
			// Only the password and secret key go on; getLoginInfo reads its own user name from
			// the stored login_name.
			getLoginInfo(password,secretKey);
		}
		else
		{
			getData();
			getGoodExtparams();
			getCartList();
			// Fetches comments only when none are held; onNewIntent clears the list, so a new
			// product always fetches its first page.
			if (leagues == null || leagues.size() == 0) {
				reqNewData();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		goods_id = intent.getLongExtra("goods_id", 0);
		leagues.clear();
		webString = null;
		mPageAdapter = null;
		llyt_good_parameters.removeAllViews();
		llyt_scroll_cycle.removeAllViews();
		init();
	}
	
	/**
	 * 获取跳转到该页面的intent
	 * @param context
	 * @param goods_id 商品id
	 * @return
	 */
	public static Intent getDataIntent(Context context,long goods_id)
	{
		Intent intent = new Intent(context,GoodAcitivity.class);
		intent.putExtra("goods_id", goods_id);
		return intent;
	}
	
	
	/**
	 * Binds every view once; load-more is enabled here, but reqNewData turns it off until a reply
	 * shows that more pages remain.
	 */
	private void initView() {
		v_good_introduction = findViewById(R.id.v_good_introduction);
		v_good_detail = findViewById(R.id.v_good_detail);
		v_good_comment = findViewById(R.id.v_good_comment);
		tv_good_introduction = (TextView)findViewById(R.id.tv_good_introduction);
		tv_good_detail = (TextView)findViewById(R.id.tv_good_detail);
		tv_good_comment = (TextView)findViewById(R.id.tv_good_comment);
		tv_good_detail.setTypeface(mTypeface);
		tv_good_comment.setTypeface(mTypeface);
		
		scroll_good_introduction = (ScrollView)findViewById(R.id.scroll_good_introduction);
		webview_good_detail = (WebView)findViewById(R.id.webview_good_detail);
		lv_good_comment = (XListView)findViewById(R.id.lv_good_comment);
		rlyt_no_discuss = (RelativeLayout)findViewById(R.id.rlyt_no_discuss);
		vp_good_introduction = (AutoScrollViewPager)findViewById(R.id.vp_good_introduction);
		llyt_scroll_cycle = (LinearLayout)findViewById(R.id.llyt_scroll_cycle);
		tv_good_name = (TextView)findViewById(R.id.tv_good_name);
		tv_good_name.setTypeface(mTypeface);
		
		img_good_collection = (ImageView)findViewById(R.id.img_good_collection);
		tv_good_collection = (TextView)findViewById(R.id.tv_good_collection);
		tv_good_collection.setTypeface(mTypeface);
		
		tv_now_price = (TextView)findViewById(R.id.tv_now_price);
		tv_old_price = (TextView)findViewById(R.id.tv_old_price);
		tv_month_count = (TextView)findViewById(R.id.tv_month_count);
		tv_month_count.setTypeface(mTypeface);
		tv_good_count = (EditText)findViewById(R.id.tv_good_count);
		
		llyt_good_parameters = (LinearLayout)findViewById(R.id.llyt_good_parameters);
		
		tv_cart_count = (TextView)findViewById(R.id.tv_cart_count);
		
		tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_shop_name.setTypeface(mTypeface);
		tv_star1 = (TextView)findViewById(R.id.tv_star1);
		tv_star2 = (TextView)findViewById(R.id.tv_star2);
		tv_star3 = (TextView)findViewById(R.id.tv_star3);
		
		lv_good_comment.setXListViewListener(this);
		lv_good_comment.setPullRefreshEnable(true);
		lv_good_comment.setPullLoadEnable(true);
		
		mAdapter = new GoodDesAdapter(this);
		lv_good_comment.setAdapter(mAdapter);
	}
	
	/**
	 * 0 is the introduction tab, 1 the HTML detail, 2 the comments; shared by clicks, swipes and
	 * the comment reply, which shows the empty panel only while this is 2.
	 */
	private int indexOfTitle = 0;
	/**
	 * Time of the last swipe-driven tab change, which limits swipes to one tab change per second.
	 */
	private long lastTime = 0;
	/**
	 * Hides all panels and underlines and resets all tab colors first, so exactly one tab is
	 * shown; an index outside 0..2 leaves everything hidden.
	 */
	private void chooseTitle(int title)
	{
		scroll_good_introduction.setVisibility(View.GONE);
		webview_good_detail.setVisibility(View.GONE);
		lv_good_comment.setVisibility(View.GONE);
		rlyt_no_discuss.setVisibility(View.GONE);
		v_good_introduction.setVisibility(View.GONE);
		v_good_detail.setVisibility(View.GONE);
		v_good_comment.setVisibility(View.GONE);
		
		tv_good_introduction.setTextColor(getResources().getColor(R.color.res_cor103));
		tv_good_detail.setTextColor(getResources().getColor(R.color.res_cor103));
		tv_good_comment.setTextColor(getResources().getColor(R.color.res_cor103));
		switch (title) 
		{
		case 0:
			scroll_good_introduction.setVisibility(View.VISIBLE);
			v_good_introduction.setVisibility(View.VISIBLE);
			tv_good_introduction.setTextColor(getResources().getColor(R.color.res_cor106));
			break;
		case 1:
			webview_good_detail.setVisibility(View.VISIBLE);
			// The description is fetched lazily, on the first opening of this tab only.
			if (webString == null) {
				getGoodDes();
			}
			v_good_detail.setVisibility(View.VISIBLE);
			tv_good_detail.setTextColor(getResources().getColor(R.color.res_cor106));
			break;
		case 2:
			// Opening the comments tab with nothing loaded requests page 1; the reply may then
			// swap in the empty panel.
			if (leagues == null || leagues.size() == 0) {
				reqNewData();
			}
			lv_good_comment.setVisibility(View.VISIBLE);
			v_good_comment.setVisibility(View.VISIBLE);
			tv_good_comment.setTextColor(getResources().getColor(R.color.res_cor106));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置收藏
	 * @param isCollected
	 */
	private void setCollect(boolean isCollected){
		if (isCollected) {
			img_good_collection.setBackgroundResource(R.drawable.ic_shop_collection_yes);
			tv_good_collection.setText("已收藏");
		}else{
			img_good_collection.setBackgroundResource(R.drawable.ic_shop_collection_nor);
			tv_good_collection.setText("收藏");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		TCAgent.onResume(this); 
		if(vp_good_introduction != null){
			vp_good_introduction.startAutoScroll();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		TCAgent.onPause(this); 
		if(vp_good_introduction != null){
			vp_good_introduction.stopAutoScroll();
		}
	}

	/**
	 * The base class routes clicks on these ids to treatClickEvent.
	 */
	private void setListener(){
		setOnClickListener(R.id.rlyt_good_introduction);
		setOnClickListener(R.id.rlyt_good_detail);
		setOnClickListener(R.id.rlyt_good_comment);
		
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.rlyt_to_choose_parameters);
		setOnClickListener(R.id.btn_good_reduce);
		setOnClickListener(R.id.btn_good_add);
		setOnClickListener(R.id.llyt_good_collection);
		setOnClickListener(R.id.btn_go_cart);
		setOnClickListener(R.id.rlyt_cart);
		setOnClickListener(R.id.btn_buy_now);
		setOnClickListener(R.id.rlyt_shop);
		setOnClickListener(R.id.btn_more);
	}
	
	/**
	 * Builds the bottom purchase sheet for the current product; zeroing the decor padding lets the
	 * full-width layout really span the screen.
	 */
	private void initDialog(String url,int stock_count,GoodDetailEntity.GoodDetail result){
		mDialog = new GoodDetailDialog(this,R.style.dialog,url,stock_count,result);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.getDecorView().setPadding(0, 0, 0, 0);
		lp.width = WindowManager.LayoutParams.FILL_PARENT ;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT ;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		
		GoodDetailDialog.MyDialogListener  mListener = new GoodDetailDialog.MyDialogListener() {
			
			@Override
			public void finishClick() {
				mDialog.dismiss();
			}

			@Override
			public void ensureClick() {
				int count = mDialog.getBuyCount();
				addCart(mDialog.getProductId(),count);
				// Copies the count chosen in the sheet back into the page's count field.
				tv_good_count.setText(""+count);
				mDialog.dismiss();
			}
		};
		
		mDialog.setListener(mListener);
	}
	
	/**
	 * 获取商品具体信息
	 */
	public void getData() 
	{
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", goods_id+"");
		mParams.put("goods_id", goods_id+"");

		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_GET_GOOD, null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}
	
	/**
	 * 收藏商品
	 */
	public void addFav() 
	{
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", goods_id + "");
		mParams.put("goods_id", goods_id + "");
		
		map.put("price", now_price+"");
		mParams.put("price", now_price+"");
		
		map.put("goods_image", goods_url+"");
		mParams.put("goods_image", goods_url+"");
		
		map.put("goods_name", goods_name+"");
		mParams.put("goods_name", goods_name+"");
		
		map.put("old_price", old_price+"");
		mParams.put("old_price", old_price+"");

		map.put("being_id", "0");
		mParams.put("being_id", "0");
		
		sendRequest(EldaZoRes.REQ_METHOD_GOOD_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),false);
	}

	/**
	 * 取消收藏商品
	 */
	public void delFav() 
	{
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_ids", goods_id + "");
		mParams.put("goods_ids", goods_id + "");
		
		sendRequest(EldaZoRes.REQ_METHOD_CANCEL_GOODS_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),false);
	}
	
	/**
	 * 获取商品属性
	 */
	public void getGoodExtparams() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", goods_id + "");
		mParams.put("goods_id", goods_id + "");

		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_GET_GOOD_EXTPARAMS, null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}
	
	/**
	 * 获取商品描述
	 */
	public void getGoodDes() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", goods_id + "");
		mParams.put("goods_id", goods_id + "");

		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_GOOD_DESCRIPTION, null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}
	
	/**
	 * 获取商品评论
	 */
	public void getGoodDis(){
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", goods_id + "");
		map.put("pagelimit","10");
		map.put("nPage", pageNum+"");
		mParams.put("goods_id", goods_id + "");
		mParams.put("pagelimit","10");
		mParams.put("nPage", pageNum+"");

		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_GOOD_DISCUSS, null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}
	
	/**
	 * 获取购物车列表
	 */
	public void getCartList(){
		// Takes no parameters, so the signature is computed over an empty map.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_GET_CART, null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}
	
	/**
	 * 从网络重新获取数据
	 */
	private void reqNewData(){
		pageNum = 1;
		sendType = 0;
		lv_good_comment.setPullLoadEnable(false);
		getGoodDis();
	}
	
	/**
	 * 加入购物车
	 */
	public void addCart(long projectId,int buyCount) 
	{
		mParams.clear();
		JSONObject mObject = new JSONObject();
		mObject.put("product_id", projectId);
		JSONArray mArray = new JSONArray();
		mObject.put("adjunct", mArray);
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id",goods_id + "");
		map.put("products",mObject.toString());
		map.put("type","goods");
		map.put("num",buyCount+"");
		mParams.put("goods_id",goods_id + "");
		mParams.put("products",mObject.toString());
		mParams.put("type","goods");
		mParams.put("num",buyCount+"");
		

		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_SET_CART, null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}
	
	/**
	 * 第三方自动登录获得session并获取商品属性
	 */
	private void getLoginInfo(String password,String secretKey) 
	{
		String username = MySharedPreferencesMgr.getString("login_name", "");
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", username);
		map.put("password", password);
		map.put("secretKey", secretKey);
		mParams.put("uname", username);
		mParams.put("password", password);
		mParams.put("secretKey", secretKey);
		sendRequest("", EldaZoRes.REQ_METHOD_GET_LOGIN, null, mParams, new EldazoHttpHandler(this), false, RequestUtils
				.getRequestSign(map), true);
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
			myFinish();
			break;
		case R.id.btn_good_reduce:
			// At 1, the count drops to 0, the toast shows, and it goes back to 1, so it never
			// falls below 1 here.
			if(buy_count > 0){
				buy_count--;
				if(buy_count == 0){
					showToast("最少购买一件");
					buy_count++;
				}
				tv_good_count.setText(buy_count +"");
			}
			break;
		case R.id.btn_good_add:
			buy_count++;
			tv_good_count.setText(buy_count +"");
			break;
		case R.id.btn_more:
			MoreDlg dlg = new MoreDlg(this,R.style.dialog_mohu_white);
			dlg.show();
			break;
		case R.id.rlyt_good_introduction:
			indexOfTitle = 0;
			chooseTitle(indexOfTitle);
			break;
		case R.id.rlyt_good_detail:
			indexOfTitle = 1;
			chooseTitle(indexOfTitle);
			break;
		case R.id.rlyt_good_comment:
			indexOfTitle = 2;
			chooseTitle(indexOfTitle);
			break;
		// Favorites need a session; without one the login screen opens instead.
		case R.id.llyt_good_collection:
			if(MySharedPreferencesMgr.getString("session_niu", "").trim().length()>0)
			{
				if (is_collected) {
					delFav();
				}
				else
				{
					addFav();
				}
			}
			else
			{
				Intent mIntent = new Intent(this,LoginActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.rlyt_shop:
			Intent mIntent = new Intent(this,ShopGoodListActivity.class);
			// REORDER_TO_FRONT brings an existing shop list forward instead of stacking a new one;
			// the shop id and name come from the details reply.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mIntent.putExtra("shop_id", shopId);
			mIntent.putExtra("shop_name", goods_shop);
			myStartActivity(mIntent, true);
			break;
		// Opens the purchase sheet in add-to-cart mode with the typed count; text that does not
		// parse gives 0.
		case R.id.rlyt_to_choose_parameters:
			if(MySharedPreferencesMgr.getString("session_niu", "").trim().length()>0)
			{
				isAddCart = true;
				if(mDialog != null){
					try {
						buy_count = Integer.valueOf(tv_good_count.getText().toString());
					} catch (Exception e) {
						buy_count = 0;
					}
					mDialog.setCount(buy_count);
					mDialog.show();
				}
			}
			else
			{
				mIntent = new Intent(this,LoginActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.rlyt_cart:
			toCart();
			break;
		// Same flow as choosing parameters: the sheet in add-to-cart mode.
		case R.id.btn_go_cart:
			if(MySharedPreferencesMgr.getString("session_niu", "").trim().length()>0)
			{
				isAddCart = true;
				if(mDialog != null){
					try {
						buy_count = Integer.valueOf(tv_good_count.getText().toString());
					} catch (Exception e) {
						buy_count = 0;
					}
					mDialog.setCount(buy_count);
					mDialog.show();
				}
			}
			else
			{
				mIntent = new Intent(this,LoginActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		// Same sheet, but isAddCart false makes a successful add open the cart screen.
		case R.id.btn_buy_now:
			if(MySharedPreferencesMgr.getString("session_niu", "").trim().length()>0)
			{
				isAddCart = false;
				if(mDialog != null){
					try {
						buy_count = Integer.valueOf(tv_good_count.getText().toString());
					} catch (Exception e) {
						buy_count = 0;
					}
					mDialog.setCount(buy_count);
					mDialog.show();
				}
			}
			else
			{
				mIntent = new Intent(this,LoginActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 进入购物车详情页面
	 */
	private void toCart(){
		Intent mIntent = new Intent(this,ShopCartActivity.class);
		myStartActivity(mIntent, false);
	}

	
	@SuppressLint("NewApi") @Override
	public void onReqResponse(Object obj, int methodId) 
	{
		super.onReqResponse(obj, methodId);
		if (isFail(obj))
		{
			return;
		}
		if (EldaZoRes.REQ_METHOD_GET_GOOD == methodId) 
		{
			GoodDetailEntity resp = (GoodDetailEntity) obj;
			if (resp.success) 
			{
				if (resp.result != null) 
				{
					tv_good_name.setText(resp.result.name);
					tv_shop_name.setText(resp.result.store_name);
					goods_shop = resp.result.store_name;
					shopId = resp.result.store_id;
					goods_name = resp.result.name;
					now_price = EldaZoCommonMethod.twoDecimalPlaces(resp.result.price);
					old_price = EldaZoCommonMethod.twoDecimalPlaces(resp.result.mktprice);
					// The first image is sent as the favorite's image; with no images an empty
					// string is stored.
					if(resp.result.images != null && resp.result.images.size() > 0)
						goods_url = resp.result.images.get(0);
					else
						goods_url = "";
					if (resp.result.store_info != null) 
					{
						// Only the first three store_info entries are shown, in
						// tv_star1..tv_star3; a missing avg_point shows the text "4.9", and
						// further entries are ignored.
						for (int i = 0; i < resp.result.store_info.size(); i++) 
						{
							if (i == 0) 
							{
								if (resp.result.store_info.get(i).avg_point != null) 
								{
									tv_star1.setText(resp.result.store_info.get(i).avg_point);
								} 
								else 
								{
									tv_star1.setText("4.9");
								}
							} 
							else if (i == 1) 
							{
								if (resp.result.store_info.get(i).avg_point != null)
								{
									tv_star2.setText(resp.result.store_info.get(i).avg_point);
								} 
								else
								{
									tv_star2.setText("4.9");
								}
							} 
							else if (i == 2)
							{
								if (resp.result.store_info.get(i).avg_point != null)
								{
									tv_star3.setText(resp.result.store_info.get(i).avg_point);
								} 
								else
								{
									tv_star3.setText("4.9");
								}
							}
						}
					}
					// Carousel and dots are built only on the first details reply for this
					// product.
					if(mPageAdapter == null){
						mPageAdapter = new InfinitePagerAdapter(this).setInfiniteLoop(true);
						if(resp.result.images != null)
						{
							mPageAdapter.setData(resp.result.images);
							size = resp.result.images.size();
							tips = new ImageView[size];
							for (int i = 0; i < tips.length; i++) {
								ImageView imageView = new ImageView(this);
								// Each dot is 10x10 px with 5 px margins on both sides; the first
								// one starts focused.
								imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
								tips[i] = imageView;
								if (i == 0) {
									tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
								} else {
									tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
								}

								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								layoutParams.leftMargin = 5;
								layoutParams.rightMargin = 5;

								llyt_scroll_cycle.addView(imageView,layoutParams);
							}
							vp_good_introduction.setAdapter(mPageAdapter);
							vp_good_introduction.setInterval(2000);
							vp_good_introduction
									.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

										@Override
										public void onPageSelected(int arg0) {
											for (int i = 0; i < tips.length; i++) {
												// The infinite pager reports ever-growing positions:
												// with 3 images, position 7 gives 7 % 3 = 1, so the
												// second dot is lit.
												if (i == arg0 % size) {
													tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
												} else {
													tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
												}
											}
										}

										@Override
										public void onPageScrolled(int arg0,
												float arg1, int arg2) {

										}

										@Override
										public void onPageScrollStateChanged(
												int arg0) {

										}
									});
						}
					}
					tv_now_price.setText("￥"
							+ EldaZoCommonMethod.twoDecimalPlaces(resp.result.price));
					tv_old_price.setText("￥"
							+ EldaZoCommonMethod.twoDecimalPlaces(resp.result.mktprice));
					// Strikes through the original price to set it apart from the current one.
					tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					tv_month_count.setText("月销量："+resp.result.buy_m_count+"笔");
					// Any nonzero sns_fav counts as collected.
					if(resp.result.sns_fav == 0){
						is_collected = false;
					}else{
						is_collected = true;
					}
					setCollect(is_collected);
					// Rebuilt on every details reply with the first image (or null) and the stock
					// value cast to int.
					initDialog(resp.result.images != null && resp.result.images.size() > 0 ? resp.result.images.get(0) : null,(int)resp.result.store,resp.result);
				} 
				else 
				{
					showToast("出错拉");
				}
			} 
			else 
			{
				showToast(resp.msg);
			}
		} 
		else if (EldaZoRes.REQ_METHOD_GOOD_COLLECT == methodId) 
		{
			BaseEntity resp = (BaseEntity) obj;
			// Favorite replies report success with code 200 and message, unlike the other replies,
			// which use success and msg.
			if (resp.code == 200) 
			{
				is_collected = true;
				setCollect(is_collected);
				showToast("收藏成功");
			} 
			else 
			{
				showToast(resp.message);
			}
		} 
		else if (EldaZoRes.REQ_METHOD_CANCEL_GOODS_COLLECT == methodId) 
		{
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) 
			{
				is_collected = false;
				setCollect(is_collected);
				showToast("取消收藏成功");
			} 
			else 
			{
				showToast(resp.message);
			}
		}
		else if (EldaZoRes.REQ_METHOD_GET_GOOD_EXTPARAMS == methodId) 
		{
			GoodExtparamsEntity resp = (GoodExtparamsEntity) obj;
			if (resp.success) 
			{
				// Adds one row per attribute with a non-blank value, as "name:  value"; rows are
				// appended, which is why onNewIntent clears the container.
				int size = resp.result.ext_attr.size();
				for(int i = 0;i < size;i++){
					if(resp.result.ext_attr.get(i).value != null && resp.result.ext_attr.get(i).value.trim().length() > 0){
						View mv = LayoutInflater.from(this).inflate(
								R.layout.item_good_exparams, null);
						TextView mTextView = (TextView)mv.findViewById(R.id.tv_content);
						mTextView.setText(resp.result.ext_attr.get(i).name+":  "+resp.result.ext_attr.get(i).value);
						llyt_good_parameters.addView(mv);
					}
				}
			} 
			else 
			{
				showToast(resp.msg);
			}
		}
		else if (EldaZoRes.REQ_METHOD_SET_CART == methodId) 
		{
			// On success, buy-now mode opens the cart, while add mode re-fetches the cart so the
			// badge count updates.
			BaseEntity resp = (BaseEntity) obj;
			if (resp.success)
			{
				showToast("加入购物车成功");
				if(!isAddCart){
					toCart();
				}else
				{
					getCartList();
				}
			} 
			else 
			{
				showToast(resp.msg);
			}
		}
		else if (EldaZoRes.REQ_METHOD_GOOD_DESCRIPTION == methodId) 
		{
			ResultEntity resp = (ResultEntity) obj;
			if (resp.success) 
			{
				if (resp.result != null && resp.result.trim().length() > 0) 
				{
					// The wrapped HTML is kept in webString, so reopening the tab does not fetch
					// it again.
					webString = EldaZoCommonMethod.getWebString(resp.result);
					WebSettings webSettings = webview_good_detail
							.getSettings();
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int mDensity = metrics.densityDpi;
					// Screens of 120, 160 and 240 dpi get CLOSE, MEDIUM and FAR default zoom;
					// other densities keep the WebView default.
					if (mDensity == 120) 
					{
						webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
					} 
					else if (mDensity == 160) 
					{
						webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
					} 
					else if (mDensity == 240) 
					{
						webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
					}
					webSettings.setBuiltInZoomControls(true);
					webSettings.setSupportZoom(true);
					webview_good_detail.loadDataWithBaseURL(null, webString,
							"text/html", "utf-8", null);
				}
			} 
			else 
			{
				showToast(resp.msg);
			}
		}
		else if (EldaZoRes.REQ_METHOD_GOOD_DISCUSS == methodId) 
		{
			GoodDescriptionEntity resp = (GoodDescriptionEntity) obj;
			if (resp.success) 
			{
				if (resp.result != null) 
				{
					// A total of 0 shows "评论(0)", and the empty panel replaces the list only while
					// the comments tab is open.
					if (resp.result.total == 0) 
					{
						tv_good_comment.setText("评论(0)");
						if (indexOfTitle == 2) {
							lv_good_comment.setVisibility(View.GONE);
							rlyt_no_discuss.setVisibility(View.VISIBLE);
						}
					} 
					else
					{
						tv_good_comment.setText("评论(" + resp.result.total + ")");
						// A refresh replaces the list and ends the pull-refresh animation; a
						// load-more appends and ends the load-more footer.
						if (sendType == 0) 
						{
							leagues.clear();
							leagues.addAll(resp.result.data);
							mAdapter.setData(leagues);
							lv_good_comment.stopRefresh();
						} 
						else 
						{
							leagues.addAll(resp.result.data);
							mAdapter.setData(leagues);
							lv_good_comment.stopLoadMore();
						}
					}
					// With a total of 25, two pages give 20 < 25, so load-more stays on; the third
					// page brings 25 and turns it off.
					if (leagues.size() < resp.result.total) 
					{
						lv_good_comment.setPullLoadEnable(true);
					} 
					else 
					{
						lv_good_comment.setPullLoadEnable(false);
					}
				} 
				else 
				{
					if (indexOfTitle == 2) {
						lv_good_comment.setVisibility(View.GONE);
						rlyt_no_discuss.setVisibility(View.VISIBLE);
					}
				}
			} 
			else 
			{
				showToast(resp.msg);
			}
		}
		else if (EldaZoRes.REQ_METHOD_GET_CART == methodId) 
		{
			MyCartEntity resp = (MyCartEntity) obj;
			if (resp.success) 
			{
				if (resp.result != null) 
				{
					// Counts product entries across all items of all enable_object groups: groups
					// holding items with 2 and 1 products give 3.
					int count = 0;
					for(int i = 0; i < resp.result.enable_object.size(); i ++){
						for(int j = 0; j < resp.result.enable_object.get(i).items.size(); j ++){
							for(int k = 0; k < resp.result.enable_object.get(i).items.get(j).product.size(); k ++){
								count += 1;
							}
						}
					}
					tv_cart_count.setText(count+"");
				} else {
					tv_cart_count.setText("0");
				}
			}
			else
			{
				tv_cart_count.setText("0");
			}
		}
		else if (EldaZoRes.REQ_METHOD_GET_LOGIN == methodId) 
		{
			// Loading goes ahead even when login fails; the session is stored only on success.
			LoginNiuEntity resp = (LoginNiuEntity) obj;
			if (resp.success)
			{
				MySharedPreferencesMgr.setString("session_niu", resp.result.session);
			}
			getData();
			getGoodExtparams();
			getCartList();
			if (leagues == null || leagues.size() == 0) {
				reqNewData();
			}
		}
	}
	
	/**
	 * Swipe tracking state: last point, distance moved since ACTION_DOWN, and whether a second
	 * finger has blocked swiping.
	 */
	private float xLast,yLast;
	private float xDistance,yDistance;
	private boolean canMove = true;
	@SuppressLint("NewApi") @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean canMove2 = true;
		// On the introduction tab, touches over the carousel (extended below by title_height) are
		// left to the pager instead of switching tabs.
		if(indexOfTitle == 0 && ev.getY() < (vp_good_introduction.getY() + vp_good_introduction.getHeight() + getResources().getDimensionPixelSize(R.dimen.title_height)) && ev.getY() > vp_good_introduction.getY())
		{
			canMove2 = false;
		}
		switch (ev.getAction()) {  
        case MotionEvent.ACTION_DOWN:
        	xDistance = yDistance = 0f;  
        	xLast = ev.getX();
        	yLast = ev.getY();
        	break;
        case MotionEvent.ACTION_MOVE:  
            final float curX = ev.getX();  
            final float curY = ev.getY();  
            // Distances add up the absolute movement since the finger went down, so a swipe counts
            // once horizontal travel passes 300 px and exceeds vertical travel.
            xDistance += Math.abs(curX - xLast);  
            yDistance += Math.abs(curY - yLast);  
            if(ev.getPointerCount() == 1 && canMove && canMove2)
            {
	            // Rightward swipe: go back one tab, or close the screen from the first tab; tab
	            // changes are throttled to one per 1000 ms.
	            if(curX > xLast && xDistance > yDistance && xDistance > 300)
	            {
	            	long thisTime = System.currentTimeMillis();  
	            	if(lastTime == 0 || (thisTime - lastTime) > 1000)
	            	{
	            		if(indexOfTitle != 0){
	            			indexOfTitle--;
		        			chooseTitle(indexOfTitle);
		        			lastTime = thisTime;
	            		}else {
	            			myFinish();
						}
	            	}
	            }
	            else if(curX < xLast && xDistance > yDistance && xDistance > 300)
	            {
	            	long thisTime = System.currentTimeMillis();  
	            	if((lastTime == 0  || (thisTime - lastTime) > 1000) && indexOfTitle != 2){
	            		indexOfTitle++;
		            	chooseTitle(indexOfTitle);
		            	lastTime = thisTime;
	            	}
	            }
            }
            xLast = curX;  
            yLast = curY; 
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        	EldaZoLog.e("按下", "ACTION_POINTER_DOWN按下");
        	// A second finger disables swipes so that pinch gestures do not switch tabs.
        	canMove = false;
        	break;
        case MotionEvent.ACTION_POINTER_UP:
        	EldaZoLog.e("放开", "ACTION_POINTER_UP放开");
        	if(ev.getPointerCount() == 1)
        	{
        		// Swipes are re-enabled one second after the extra pointer lifts.
        		new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						canMove = true;
					}
				}, 1000);
        	}
        	break;
        }  
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onRefresh() {
		reqNewData();
	}

	@Override
	public void onLoadMore() {
		pageNum++;
		sendType = 1;
		getGoodDis();
	}

}
