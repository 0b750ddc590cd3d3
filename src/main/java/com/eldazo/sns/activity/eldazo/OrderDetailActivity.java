/*
 * Shows one order's details loaded from the server by the id passed in the launching intent, and
 * offers pay, cancel, confirm-receipt and logistics actions picked by the status string that came
 * with that intent. onCreate reads the extras, binds views and fires the detail request; every
 * server reply returns through onReqResponse and is routed by methodId. A detail reply fills the
 * views, builds one row per order object and may start a second request for delivery tracking.
 * Paying goes createPayMulti → reply → pay(), which runs the Alipay PayTask on a worker thread and
 * posts its outcome to mHandler on the UI thread. All send methods share the inherited mParams
 * map, so each one clears and refills it before sending.
 */
package com.eldazo.sns.activity.eldazo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixnorel.ixnorel.R;
import com.houhan.eldazo.pay.PayResult;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.AlipayTools;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.DeliveryListEntity;
import com.eldazo.sns.entity.eldazo.OrderDetailEntity;
import com.eldazo.sns.entity.eldazo.OrderPayEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends EldazoBaseActivity{
	
	private TextView tv_order_status;
	private TextView tv_order_price;
	private TextView tv_order_freight;
	private TextView tv_order_addr_name;
	private TextView tv_order_addr;
	private TextView tv_shop_name;
	/**
	 * tv_status and tv_order_status both show the same status label; onCreate sets both.
	 */
	private TextView tv_status;
	private TextView tv_order_freight_red;
	private TextView tv_eldazo_id;
	private TextView tv_ali_id;
	private TextView tv_time;
	private LinearLayout llyt_good_item;
	private RelativeLayout rlyt_btn;
	private Button btn_pay;
	private Button btn_receive_good;
	private Button btn_cancel;
	private Button btn_logistics;
	/**
	 * Falls back to 0 when the intent has no "order_id" extra. It is the id sent with the detail,
	 * cancel, finish and pay requests and passed on to LogisticsActivity.
	 */
	private long orderId; 
	/**
	 * Comes from the intent, not the server reply, and alone decides which action buttons
	 * onReqResponse shows.
	 */
	private String order_status;
	private RelativeLayout rlyt_logistics;
	private TextView tv_logistics_context;
	private TextView tv_logistics_time;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_order_detail);
		orderId = getIntent().getLongExtra("order_id", 0);
		order_status = getIntent().getStringExtra("order_status");
		initView();
		setListener();
		// The request is asynchronous, so the status label set below appears before any order data
		// arrives.
		sendMyRequest();
		// The label is derived from the intent's status string, so it never changes to reflect
		// what the server reports.
		String strStatus = EldaZoCommonMethod.getOrderStatus(order_status);
		tv_order_status.setText(strStatus);
		tv_status.setText(strStatus);
	}
	
	private void initView() {
		tv_order_status = (TextView)findViewById(R.id.tv_order_status);
		tv_order_price = (TextView)findViewById(R.id.tv_order_price);
		tv_order_freight = (TextView)findViewById(R.id.tv_order_freight);
		tv_order_addr_name = (TextView)findViewById(R.id.tv_order_addr_name);
		tv_order_addr = (TextView)findViewById(R.id.tv_order_addr);
		tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_status = (TextView)findViewById(R.id.tv_status);
		tv_order_freight_red = (TextView)findViewById(R.id.tv_order_freight_red);
		tv_eldazo_id = (TextView)findViewById(R.id.tv_eldazo_id);
		tv_ali_id = (TextView)findViewById(R.id.tv_ali_id);
		tv_time = (TextView)findViewById(R.id.tv_time);
		llyt_good_item = (LinearLayout)findViewById(R.id.llyt_good_item);
		rlyt_btn = (RelativeLayout)findViewById(R.id.rlyt_btn);
		btn_pay = (Button)findViewById(R.id.btn_pay);
		btn_receive_good = (Button)findViewById(R.id.btn_receive_good);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_logistics = (Button)findViewById(R.id.btn_logistics);
		rlyt_logistics = (RelativeLayout)findViewById(R.id.rlyt_logistics);
		tv_logistics_context = (TextView)findViewById(R.id.tv_logistics_context);
		tv_logistics_time = (TextView)findViewById(R.id.tv_logistics_time);
	}
	
	private void setListener(){
		setOnClickListener(R.id.btn_back);
	}
	
	/**
	 * 发送网络请求
	 */
	public void sendMyRequest() {
		// mParams is the base class's shared map and is what gets sent; clearing it keeps keys
		// from an earlier request out of this one. The separate params map feeds only
		// RequestUtils.getRequestSign, so both maps must get the same keys for the signature to
		// match the sent fields.
		mParams.clear();
		Map<String,String> params = new HashMap<String,String>();
		// An empty string is passed when no session has been saved.
		String mSession = MySharedPreferencesMgr.getString("session_niu", "");
    	
		params.put("order_id", String.valueOf(orderId));
		
		mParams.put("order_id", String.valueOf(orderId));
		
		sendRequest(mSession,EldaZoRes.REQ_METHOD_GET_ORDER_DETAIL,null,mParams,new EldazoHttpHandler(OrderDetailActivity.this),false,RequestUtils.getRequestSign(params),true);
	}
	
	/**
	 * 发送网络请求
	 */
	public void sendCancelRequest(String order_id) {
		mParams.clear();
		Map<String,String> params = new HashMap<String,String>();
    	
		params.put("order_id", order_id);
		
		mParams.put("order_id", order_id);
		
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),EldaZoRes.REQ_METHOD_ORDER_CANCEL,null,mParams,new EldazoHttpHandler(OrderDetailActivity.this),false,RequestUtils.getRequestSign(params),true);
	}
	
	/**
	 * 发送网络请求
	 */
	public void sendFinishRequest(String order_id) {
		mParams.clear();
		Map<String,String> params = new HashMap<String,String>();
    	
		params.put("order_id", order_id);
		
		mParams.put("order_id", order_id);
		
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),EldaZoRes.REQ_METHOD_ORDER_FINISH,null,mParams,new EldazoHttpHandler(OrderDetailActivity.this),false,RequestUtils.getRequestSign(params),true);
	}
	
	/**
	 * 生成订单多支付
	 */
	public void createPayMulti(String orderId,int is_multi) {
		mParams.clear();
		Map<String,String> params = new HashMap<String,String>();
		
		params.put("order_id", orderId);
		// The pay button always passes 0 for is_multi, and the payment app id is fixed to alipay.
		params.put("is_multi", String.valueOf(is_multi));
		params.put("pay_app_id", "alipay");
		
		mParams.put("order_id", orderId);
		mParams.put("is_multi", String.valueOf(is_multi));
		mParams.put("pay_app_id", "alipay");
		
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),EldaZoRes.REQ_METHOD_ORDER_CREATE_MULTI,null,mParams,new EldazoHttpHandler(OrderDetailActivity.this),false,RequestUtils.getRequestSign(params),true);
	}
	
	/**
	 * 物流信息请求
	 */
	public void sendDeliveryRequest(String delivery_id) {
		mParams.clear();
		Map<String,String> params = new HashMap<String,String>();
		
		params.put("delivery_id", delivery_id);
		
		mParams.put("delivery_id", delivery_id);
		
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),EldaZoRes.REQ_METHOD_GET_DELIVERY_DETAIL,null,mParams,new EldazoHttpHandler(OrderDetailActivity.this),false,RequestUtils.getRequestSign(params),true);
	}
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	public void treatClickEvent(int resId) {
		super.treatClickEvent(resId);

		// Only the back button is registered here; the action buttons get their listeners in
		// onReqResponse, so they do nothing until the detail reply has arrived.
		switch(resId){
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onReqResponse(Object result, int methodId) {
		super.onReqResponse(result, methodId);
		// Every branch below runs only when isFail rejects the reply; otherwise no branch runs.
		if(!isFail(result)){
			if(EldaZoRes.REQ_METHOD_GET_ORDER_DETAIL == methodId) {
				final OrderDetailEntity resp = (OrderDetailEntity)result;
				if(resp.success) {
					if(null != resp.result){
						//订单金额
						tv_order_price.setText("订单金额（含运费）：￥"+EldaZoCommonMethod.twoDecimalPlaces(resp.result.cur_amount));
						tv_order_freight.setText("运费金额：￥"+EldaZoCommonMethod.twoDecimalPlaces(resp.result.shipping.cost_shipping));
						tv_order_addr_name.setText("收货人："+resp.result.consignee.name+"     "+resp.result.consignee.mobile);
						tv_order_addr.setText(resp.result.consignee.addr);
						// A non-empty delivery id starts a second request; the logistics panel
						// becomes visible only when that reply has at least one entry. With no id
						// the panel stays hidden.
						if(null != resp.result.shipping.delivery_id && resp.result.shipping.delivery_id.length() > 0){
							sendDeliveryRequest(resp.result.shipping.delivery_id);
						}else{
							rlyt_logistics.setVisibility(View.GONE);
						}
						
						tv_shop_name.setText(resp.result.store_name);
						tv_order_freight_red.setText("￥"+EldaZoCommonMethod.twoDecimalPlaces(resp.result.shipping.cost_shipping));
						tv_eldazo_id.setText("牛铺订单号："+resp.result.order_id);
						// Only the first payment record's trade number is shown; an empty list or
						// a null trade number shows the placeholder text instead.
						if(null != resp.result.paymentlists && resp.result.paymentlists.size() > 0 && resp.result.paymentlists.get(0).trade_no != null){
							tv_ali_id.setText("支付宝订单号："+resp.result.paymentlists.get(0).trade_no);
						}else{
							tv_ali_id.setText("支付宝订单号：暂无交易号");
						}
						
						
						// delivery_time is multiplied by 1000 before being used as epoch
						// milliseconds, so 1500000000 becomes 1500000000000 ms. A value of 0
						// leaves the time label with no value. The format uses the device's
						// default time zone.
						if(resp.result.delivery_time != 0l){
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			                long lcc = Long.valueOf(resp.result.delivery_time * 1000L);
			                Date dt = new Date(lcc);
			                String sDateTime = sdf.format(dt);
							tv_time.setText("成交时间："+sDateTime);
						}else{
							tv_time.setText("成交时间：");
						}
						
						//商品列表
						final String storeName = resp.result.store_name;
						
						// Each order object yields one row built only from its first order item;
						// any further items in the same object are not shown. Rows are appended to
						// llyt_good_item, which already holds any rows added earlier.
						for(int i = 0; i < resp.result.order_objects.size();i++){
							ItemView mItemView = new ItemView();
							final View itemView = initItemView(mItemView);
							ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(resp.result.order_objects.get(i).order_items.get(0).products.image_default_id, 100), mItemView.img_cart_logo, options);
							mItemView.tv_good_name.setText(resp.result.order_objects.get(i).order_items.get(0).products.name+"");
							mItemView.tv_good_spec.setText(null != resp.result.order_objects.get(i).order_items.get(0).products.spec_info ? resp.result.order_objects.get(i).order_items.get(0).products.spec_info : "");
							mItemView.tv_now_price.setText(EldaZoCommonMethod.twoDecimalPlaces(resp.result.order_objects.get(i).order_items.get(0).price));
							mItemView.tv_old_price.setVisibility(View.GONE);
							mItemView.tv_buy_count.setText("x"+resp.result.order_objects.get(i).order_items.get(0).quantity);
							// The goods id and the store name are copied into finals so that each
							// row's click listener opens its own product.
							final long goodId = resp.result.order_objects.get(i).order_items.get(0).products.goods_id;
							itemView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(OrderDetailActivity.this,GoodAcitivity.class);
					            	mIntent.putExtra("goods_id", goodId);
					            	mIntent.putExtra("goods_shop", storeName);
									startActivity(mIntent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
							});
							
							llyt_good_item.addView(itemView);
						}
						// 按订单状态显示操作按钮
						if(order_status.equals("nopayed")){
							rlyt_btn.setVisibility(View.VISIBLE);
							btn_pay.setVisibility(View.VISIBLE);
							btn_cancel.setVisibility(View.VISIBLE);
							btn_receive_good.setVisibility(View.GONE);
							btn_logistics.setVisibility(View.GONE);
							btn_pay.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Sends the order-creation request; the actual Alipay call
									// starts only when that reply comes back through the
									// REQ_METHOD_ORDER_CREATE_MULTI branch.
									createPayMulti(String.valueOf(orderId), 0);
								}
							});
							btn_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									sendCancelRequest(String.valueOf(orderId));
								}
							});
						}else if(order_status.equals("shipped")) {
							rlyt_btn.setVisibility(View.VISIBLE);
							btn_pay.setVisibility(View.GONE);
							btn_cancel.setVisibility(View.GONE);
							btn_receive_good.setVisibility(View.VISIBLE);
							btn_logistics.setVisibility(View.VISIBLE);
							btn_receive_good.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									sendFinishRequest(String.valueOf(orderId));
								}
							});
							// Opens the same LogisticsActivity screen as a tap on the logistics
							// panel, keyed by order id rather than delivery id.
							btn_logistics.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent mIntent = new Intent(OrderDetailActivity.this,LogisticsActivity.class);
									mIntent.putExtra("order_id", orderId);
					            	startActivity(mIntent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
							});
						}else {
							rlyt_btn.setVisibility(View.GONE);
						}
					}else{
						showToast(resp.msg);
					}
				}else{
					showToast(resp.msg);
				}
			}else if(EldaZoRes.REQ_METHOD_ORDER_CANCEL == methodId) {
				BaseEntity resp = (BaseEntity)result;
				// A successful cancel closes the screen; on failure the server's message is shown
				// and the screen stays open.
				if(resp.success){
					showToast("取消成功");
					finish();
				}else{
					showToast(resp.msg);
				}
			}else if(EldaZoRes.REQ_METHOD_ORDER_FINISH == methodId) {
				BaseEntity resp = (BaseEntity)result;
				// A successful confirm-receipt also closes the screen.
				if(resp.success){
					showToast("确认收货成功");
					finish();
				}else{
					showToast(resp.msg);
				}
			}else if(EldaZoRes.REQ_METHOD_ORDER_CREATE_MULTI == methodId) {
				OrderPayEntity resp = (OrderPayEntity)result;
				if(resp.success){
					// Rounds to two decimals and clamps to a 0.01 floor. For example, money 12.345
					// gives round(1234.5)=1235 and then 12.35, while money 0.004 gives
					// round(0.4)=0 and then 0, which is raised to 0.01.
					float cost = (float)(Math.round(resp.result.money*100))/100;
					if(cost<0.01)
						cost = 0.01f;
					String mStrCost = String.format("%.2f", cost);
					// The payment_id from the reply is used as the trade number for the Alipay
					// order string.
					pay(resp.result.payment_id, "牛埔", "描述", mStrCost);
				}else{
					showToast(resp.msg);
				}
			}else if(EldaZoRes.REQ_METHOD_GET_DELIVERY_DETAIL == methodId) {
				DeliveryListEntity resp = (DeliveryListEntity)result;
				if(resp.success) {
					// Only the first tracking entry's text and time are shown. The full list is
					// opened from the panel by order id.
					if(resp.result != null && resp.result.size() > 0){
						rlyt_logistics.setVisibility(View.VISIBLE);
						rlyt_logistics.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent mIntent = new Intent(OrderDetailActivity.this,LogisticsActivity.class);
								mIntent.putExtra("order_id", orderId);
				            	startActivity(mIntent);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						});
						tv_logistics_context.setText(resp.result.get(0).context);
						tv_logistics_time.setText(resp.result.get(0).time);
						
					}else{
						showToast(resp.msg);
					}
				}else{
					showToast(resp.msg);
				}
			}
		}
	}
	
	/**
	 * Holds the views of one inflated product row. initItemView fills it, and the detail branch
	 * then writes data into those views.
	 */
	class ItemView{//商品列表视图
		ImageView img_cart_logo;//大图
		RelativeLayout rlyt_cart_nor;//普通商品
		TextView tv_good_name;//商品名称
		TextView tv_good_spec;//商品型号
		TextView tv_now_price;//现在价格
		TextView tv_old_price;//原价格
		TextView tv_buy_count;//购买数量
	}
	
	/**
	 * Creates a fresh row every time it is called, with no reuse. Finding the row's child views
	 * here keeps the detail loop free of view lookups.
	 */
	private View initItemView(final ItemView holder){
		View convertView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_order, null);
		
		holder.img_cart_logo = (ImageView)convertView.findViewById(R.id.img_cart_logo);
		holder.rlyt_cart_nor = (RelativeLayout)convertView.findViewById(R.id.rlyt_cart_nor);
		holder.tv_good_name = (TextView)convertView.findViewById(R.id.tv_good_name);
		holder.tv_good_spec = (TextView)convertView.findViewById(R.id.tv_good_spec);
		
		holder.tv_now_price = (TextView)convertView.findViewById(R.id.tv_now_price);
		holder.tv_old_price = (TextView)convertView.findViewById(R.id.tv_old_price);
		holder.tv_buy_count = (TextView)convertView.findViewById(R.id.tv_buy_count);
		
		return convertView;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// TCAgent.onResume and onPause are called in matching lifecycle methods so each visible
		// period is tracked.
		TCAgent.onResume(OrderDetailActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(OrderDetailActivity.this);
	}
	
	/**
	 * Marks messages from the pay thread so that handleMessage can recognise them.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings({ "unused" })
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj holds the raw string returned by PayTask.pay, which PayResult
					// parses.
					PayResult payResult = new PayResult((String) msg.obj);
					
					String resultInfo = payResult.getResult();
					
					String resultStatus = payResult.getResultStatus();
					
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// Only sets the result returned to the caller; the activity stays open and
						// the views are not refreshed.
						setResult(RESULT_OK);
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						if (!TextUtils.equals(resultStatus, "8000")){
							showToast("支付失败");
						}
					}
					break;
				}
				default:
					break;
			}
		};
	};
	
	/**
	 * Builds the order string, signs it and URL-encodes only the signature before appending it and
	 * the sign type. If encoding throws, the unencoded signature is used.
	 */
	public void pay(String tradeNum,String name,String desc,String price) {
		String orderInfo = AlipayTools.getInstance().getOrderInfo(tradeNum, name, desc, price);

		String sign = AlipayTools.getInstance().sign(orderInfo);
		
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AlipayTools.getSignType();

		// PayTask.pay blocks until the user finishes in Alipay, so it must run off the main
		// thread. Its result is handed back through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				// The what value must match SDK_PAY_FLAG; messages with any other value fall
				// through to the default case and are ignored.
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
