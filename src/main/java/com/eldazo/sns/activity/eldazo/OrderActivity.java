/*
 * Runs checkout for the cart and then pays for it through Alipay, as a chain in which each server
 * reply starts the next step. onCreate asks for the checkout summary; that reply fills the
 * shipping JSON, the cart MD5 and a default delivery address, which createPay later sends to
 * create the orders. The order ids that come back are sent on to createPayMulti, whose reply gives
 * the payment id and amount for pay(). pay() runs the blocking Alipay call on a worker thread and
 * posts the result to mHandler on the main thread. Picking an address in ReceiptAddressActivity
 * replaces mDelivery and runs checkout again for that region.
 */
package com.eldazo.sns.activity.eldazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ixnorel.ixnorel.R;
import com.houhan.eldazo.pay.PayResult;
import com.eldazo.sns.adapter.eldazo.OrderAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.AlipayTools;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.AddressListEntity;
import com.eldazo.sns.entity.eldazo.Delivery;
import com.eldazo.sns.entity.eldazo.OrderCreateEntity;
import com.eldazo.sns.entity.eldazo.OrderEntity;
import com.eldazo.sns.entity.eldazo.OrderPayEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OrderActivity extends EldazoBaseActivity {

	/**
	 * Message.what tag that marks Alipay results posted from the pay thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private TextView tv_order_name;
	private TextView tv_order_addr;
	private ListView lv_order;
	private OrderAdapter mAdapter;
	private TextView tv_all_price;

	/**
	 * Set either from the checkout reply's default address or from onActivityResult; the pay
	 * button refuses to create an order while it is null.
	 */
	private Delivery mDelivery;
	/**
	 * Cart MD5 from the last checkout reply, sent back unchanged as md5_cart_info when the order
	 * is created.
	 */
	private String MD5;
	/**
	 * Store id to slip id to chosen shipping, rebuilt on every successful checkout reply and sent
	 * as the shipping field by createPay.
	 */
	private JSONObject shipping;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_order);
		initView();
		setListener();
		getOrder(null);
	}

	private void initView() {
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_addr = (TextView) findViewById(R.id.tv_order_addr);
		lv_order = (ListView) findViewById(R.id.lv_order);
		tv_all_price = (TextView) findViewById(R.id.tv_all_price);

		mAdapter = new OrderAdapter(this);
		lv_order.setAdapter(mAdapter);

	}

	private void setListener() {
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.rlyt_order_address);
		setOnClickListener(R.id.btn_to_pay);
	}

	/**
	 * A null area_id sends the request without area_id. map holds the same pairs as mParams and is
	 * used only to build the request sign, so both must be filled alike.
	 */
	public void getOrder(String area_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		if (area_id != null) {
			mParams.put("area_id", area_id);
			map.put("area_id", area_id);
		}
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_CART_CHECK_OUT,
				null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}

	/**
	 * The values placed in map and in mParams must match one for one, since map alone is signed
	 * while mParams is what gets sent.
	 */
	public void createPay() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		JSONObject mObject = new JSONObject();
		mObject.put("currency", "CNY");
		mObject.put("pay_app_id", "alipay");
		mObject.put("dis_point", "0");
		mObject.put("is_tax", "true");
		mObject.put("tax_company", "您好");

		map.put("delivery", JSON.toJSONString(mDelivery));
		map.put("payment", mObject.toString());
		map.put("md5_cart_info", MD5);
		map.put("shipping", shipping.toString());
		map.put("source", "famuleiapp");

		mParams.put("delivery", JSON.toJSONString(mDelivery));
		mParams.put("payment", mObject.toString());
		mParams.put("md5_cart_info", MD5);
		mParams.put("shipping", shipping.toString());
		mParams.put("source", "famuleiapp");

		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_ORDER_CREATE,
				null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}

	/**
	 * is_multi is 1 when orderId joins several ids with commas and 0 for a single id, as computed
	 * in onReqResponse.
	 */
	public void createPayMulti(String orderId, int is_multi) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", orderId);
		map.put("is_multi", is_multi + "");
		map.put("pay_app_id", "alipay");

		mParams.put("order_id", orderId);
		mParams.put("is_multi", is_multi + "");
		mParams.put("pay_app_id", "alipay");

		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_ORDER_CREATE_MULTI,
				null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);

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
		case R.id.btn_to_pay:
			// shipping and MD5 come from the checkout reply.
			if (mDelivery !=null) {
				createPay();
			}else {
				showToast("请填写收货地址");
			}
			
			break;

		case R.id.rlyt_order_address:
			Intent mIntent = new Intent(this, ReceiptAddressActivity.class);
			mIntent.putExtra("is_from_order", 1);
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(mIntent, 0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}

	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// The three request kinds below form a chain: checkout reply, then order create, then
		// payment data, then the Alipay call.
		if (isFail(obj)) {
			return;
		}
		if (EldaZoRes.REQ_METHOD_CART_CHECK_OUT == methodId) {
			OrderEntity resp = (OrderEntity) obj;
			if (resp.success) {
				shipping = new JSONObject();
				// Example: store 5 with slip 12 whose shipping dt_ids are 3 and 7 gives
				// {"5":{"12":{"memo":"","shipping_id":"7"}}}.
				for (int i = 0; i < resp.result.order_items.size(); i++) {
					long store_id = resp.result.order_items.get(i).store_id;
					JSONObject mJsonObject1 = new JSONObject();

					for (int j = 0; j < resp.result.order_items.get(i).slips
							.size(); j++) {
						// Stays null for a slip with no shipping entries, so that slip's key maps
						// to null.
						JSONObject mJsonObject2 = null;
						if (resp.result.order_items.get(i).slips.get(j).shipping != null
								&& resp.result.order_items.get(i).slips.get(j).shipping
										.size() > 0) {
							for (int m = 0; m < resp.result.order_items.get(i).slips
									.get(j).shipping.size(); m++) {
								// Each pass replaces mJsonObject2, so only the last shipping entry
								// of a slip is kept.
								mJsonObject2 = new JSONObject();
								mJsonObject2.put("memo", "");
								mJsonObject2
										.put("shipping_id",
												resp.result.order_items.get(i).slips
														.get(j).shipping.get(m).dt_id
														+ "");
							}
						}
						// keyed by the slip's id (was a per-store counter from 799)
						mJsonObject1.put(resp.result.order_items.get(i).slips.get(j).slip_id + "", mJsonObject2);

					}
					shipping.put(store_id + "", mJsonObject1);
				}
				// shipping 拼接结束

				if (mDelivery != null) {
					// chosen in ReceiptAddressActivity and shown there: it stays (the reply's delivery is the default one)
				} else if (resp.result.delivery !=null) {
					mDelivery = resp.result.delivery;
					tv_order_name.setText("收货人:" + resp.result.delivery.ship_name
							+ "     " + resp.result.delivery.ship_mobile);
					tv_order_addr.setText(resp.result.delivery.ship_addr_area
							+ " " + resp.result.delivery.ship_addr);
				}else {
					showToast("请添加收货地址");
					tv_order_name.setText("请添加收货地址");
				}
				
				// MD5 is overwritten on each successful checkout, including the rerun after an
				// address change.
				MD5 = resp.result.md5_cart_info;
				mAdapter.setData(resp.result.order_items);
				tv_all_price.setText("￥"
						+ EldaZoCommonMethod
								.twoDecimalPlaces(resp.result.order_detail.total_amount));
			} else {
				showToast(resp.msg);
			}
		} else if (EldaZoRes.REQ_METHOD_ORDER_CREATE == methodId) {
			OrderCreateEntity resp = (OrderCreateEntity) obj;
			if (resp.success) {
				String order_id = "";
				// Example: orders 101 and 102 give "101,102" with is_multi 1; a single order 101
				// gives "101" with is_multi 0; an empty list gives "" with 0.
				int size = resp.result.orders.size();
				for (int i = 0; i < size; i++) {
					order_id += resp.result.orders.get(i);
					if (i != size - 1) {
						order_id += ",";
					}
				}
				createPayMulti(order_id, size > 1 ? 1 : 0);
			} else {
				showToast(resp.msg);
			}
		} else if (EldaZoRes.REQ_METHOD_ORDER_CREATE_MULTI == methodId) {
			// 调用支付宝
			OrderPayEntity resp = (OrderPayEntity) obj;
			if (resp.success) {
				// Rounds to cents: money 12.345 becomes round(1234.5)=1235, then 12.35.
				float cost = Math
						.round(resp.result.money * 100) / (float) 100;
				// Any amount under one cent is raised to 0.01; for example, 0.004 rounds to 0 and
				// is sent as "0.01".
				if (cost < 0.01) {
					cost = 0.01f;
				}
				String mStrCost = String.format("%.2f", cost);
				pay(resp.result.payment_id, "牛铺", "  ", mStrCost);
			} else {
				showToast(resp.msg);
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

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(String tradeNum, String name, String desc, String price) {
		// ！！！！！！请检查编码
		String orderInfo = AlipayTools.getInstance().getOrderInfo(tradeNum,
				name, desc, price);
		// The sign covers the order info string before the sign is URL-encoded.
		String sign = AlipayTools.getInstance().sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// payInfo is the order info followed by &sign="<encoded sign>"& and then the sign-type
		// pair.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AlipayTools.getSignType();
		// PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread and hands
		// its result string to mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderActivity.this);
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void onActivityResult(int reqId, int retId, Intent data) {
		super.onActivityResult(reqId, retId, data);
		// Only code 0 from the address row with RESULT_OK is handled.
		if (reqId == 0 && retId == Activity.RESULT_OK) {
			AddressListEntity.Address entity = (AddressListEntity.Address) data
					.getSerializableExtra("data");
			// Builds a fresh Delivery from the chosen address, so a later checkout reply keeps
			// this one rather than its default.
			mDelivery = new Delivery();
			mDelivery.addr_id = entity.addr_id + "";
			mDelivery.ship_area = entity.region_id + "";
			mDelivery.ship_addr = entity.addr;
			mDelivery.ship_zip = entity.zip;
			mDelivery.ship_name = entity.name;
			mDelivery.ship_mobile = entity.mobile;
			mDelivery.area_id = entity.region_id + "";
			mDelivery.member_id = MySharedPreferencesMgr
					.getString("member_id", "");
			mDelivery.ship_addr_area = entity.addr_name;
			tv_order_name.setText("收货人:" + entity.name + "     "
					+ entity.mobile);
			tv_order_addr.setText(entity.addr_name + " " + entity.addr);
			// the region goes as area_id (was the address id)
			getOrder(mDelivery.area_id);
		}
	}

	/**
	 * Created in a field initializer on the main thread, so the results handled here touch the
	 * views on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					setResult(RESULT_OK);
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// 结果确认中，不提示
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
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
}
