/*
 * Shows the shipping status of one order. onCreate reads the order id from the launching intent
 * and requests the order detail. When that answer reaches onReqResponse, it fills in the carrier
 * name and waybill number, builds one product row per order object, and sends a second request for
 * the delivery's tracking entries. Those entries come back through the same callback and are drawn
 * as a vertical timeline. Both senders reuse the inherited mParams map, and the product rows are
 * kept in views so the button can show only the first row or all of them.
 */
package com.eldazo.sns.activity.eldazo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.DeliveryListEntity;
import com.eldazo.sns.entity.eldazo.OrderDetailEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LogisticsActivity extends EldazoBaseActivity{

	/**
	 * Read from the "order_id" intent extra, which gives 0 when the extra is absent, and sent to
	 * the server as its decimal string.
	 */
	private long orderId;
	private TextView logistics_name;
	private TextView logistics_id;
	private LinearLayout llyt_good_item;					//快递商品
	private Button btn_show_goods;							//展示商品的其他物品
	/**
	 * Number of order objects in the order-detail answer. It stays 0 until that answer arrives and
	 * sets both the button label and how the toggle behaves.
	 */
	private int goodsCount=0;
	private LinearLayout llyt_logistics_item;					//快递内容
	private TextView tv_no_logistics;							//暂无物流信息
	/**
	 * True while every product row is shown. It starts false because only the first row is made
	 * visible when the rows are built.
	 */
	private boolean isShow=false;
	/**
	 * Product rows in the order they were added; index 0 is the row that is never hidden.
	 */
	private ArrayList<View> views=new ArrayList<View>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_logistics);
		orderId = getIntent().getLongExtra("order_id", 0);
		initView();
		setListener();
		// Only the order request starts here, because the delivery request needs the delivery_id
		// that the order-detail answer carries.
		sendMyRequest();
	}

	private void initView() {
		logistics_name=(TextView)findViewById(R.id.logistics_name);
		logistics_id=(TextView)findViewById(R.id.logistics_id);
		llyt_good_item=(LinearLayout)findViewById(R.id.llyt_good_item);
		btn_show_goods=(Button)findViewById(R.id.btn_show_goods);
		llyt_logistics_item=(LinearLayout)findViewById(R.id.llyt_logistics_item);
		tv_no_logistics=(TextView)findViewById(R.id.tv_no_logistics);
	}

	private void setListener() {
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_show_goods);
	}

	/**
	 * The order id goes into two maps: mapRequest, used only to compute the request signature, and
	 * mParams, sent as the parameters. The session falls back to an empty string when none is
	 * stored, and the answer returns to onReqResponse under REQ_METHOD_GET_ORDER_DETAIL.
	 */
	public void sendMyRequest(){
		// mParams is a shared field, so it is cleared first; otherwise parameters from an earlier
		// request would be sent along.
		mParams.clear();
		Map<String, String> mapRequest = new HashMap<String, String>();
		String session = MySharedPreferencesMgr.getString("session_niu", "");
		mapRequest.put("order_id",orderId+"");
		mParams.put("order_id", orderId+"");
		sendRequest(session, EldaZoRes.REQ_METHOD_GET_ORDER_DETAIL, null, mParams,
				new EldazoHttpHandler(LogisticsActivity.this), false,
				RequestUtils.getRequestSign(mapRequest), true);
	}
	
	/**
	 * Built the same way as sendMyRequest, but keyed by delivery_id, and its answer is tagged
	 * REQ_METHOD_GET_DELIVERY_DETAIL.
	 */
	public void sendDeliveryRequest(String delivery_id){
		mParams.clear();
		Map<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put("delivery_id",delivery_id);
		mParams.put("delivery_id", delivery_id);
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_DELIVERY_DETAIL,
				null, mParams,
				new EldazoHttpHandler(LogisticsActivity.this), false,
				RequestUtils.getRequestSign(mapRequest), true);
		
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
		// Example with goodsCount 3 and the rows collapsed: a tap shows all three rows and sets
		// the label to hide. A second tap hides rows 1 and 2 and restores the label "显示其余2件商品".
		case R.id.btn_show_goods:
			// With a single product there is nothing more to reveal, so the tap does nothing.
			if(goodsCount==1){
			}else{
				if(isShow){
					btn_show_goods.setText("显示其余"+(goodsCount-1)+"件商品");
					for(int i=0;i<views.size();i++){
						if(i!=0){
							views.get(i).setVisibility(View.GONE);
						}
					}
					isShow=false;
				}else{
				for(int i=0;i<views.size();i++){
					views.get(i).setVisibility(View.VISIBLE);
				}
				btn_show_goods.setText("隐藏商品");
				isShow=true;
				}
			}
			break;
		}
	}

	@Override
	public void onReqResponse(Object result, int requestId) {
		super.onReqResponse(result, requestId);
		// The do/while(false) block lets the break skip all result handling when isFail reports a
		// failed result.
		do{
			if(isFail(result)){
				break;
			}
			if(EldaZoRes.REQ_METHOD_GET_DELIVERY_DETAIL==requestId){
				DeliveryListEntity resp = (DeliveryListEntity)result;
				if(resp.success){
					if(resp.result!=null){
						// With more than one entry a timeline is drawn. The first entry gets a
						// green circle, the res_cor1017 colour and no upper line; the others are
						// grey, and only the last one has no lower line. Example with 3 entries:
						// entry 0 shows only the lower line, entry 1 shows both, entry 2 shows
						// only the upper line.
						if(resp.result.size()>1){
							llyt_logistics_item.setVisibility(View.VISIBLE);
							tv_no_logistics.setVisibility(View.GONE);
							for(int i=0;i<resp.result.size();i++){
								LItemView mItemView = new LItemView(); 
								View itemView = initLItemView(mItemView);
								if(i==0){
									mItemView.img_cycle.setBackgroundResource(R.drawable.ic_cycle_green);
									mItemView.v_up.setVisibility(View.INVISIBLE);
									mItemView.v_down.setVisibility(View.VISIBLE);
									mItemView.tv_context.setText(resp.result.get(i).context);
									mItemView.tv_context.setTextColor(getResources().getColor(R.color.res_cor1017));
									mItemView.tv_time.setText(resp.result.get(i).time);
									mItemView.tv_time.setTextColor(getResources().getColor(R.color.res_cor1017));
								}else{
									mItemView.img_cycle.setBackgroundResource(R.drawable.ic_cycle_grey);
									mItemView.v_up.setVisibility(View.VISIBLE);
									if(i!=(resp.result.size()-1)){
										mItemView.v_down.setVisibility(View.VISIBLE);
									}else{
										mItemView.v_down.setVisibility(View.INVISIBLE);
									}
									mItemView.tv_context.setText(resp.result.get(i).context);
									mItemView.tv_context.setTextColor(getResources().getColor(R.color.res_cor1018));
									mItemView.tv_time.setText(resp.result.get(i).time);
									mItemView.tv_time.setTextColor(getResources().getColor(R.color.res_cor1018));
									
								}
								llyt_logistics_item.addView(itemView);
							}
						}else if(resp.result.size()==1){
							llyt_logistics_item.setVisibility(View.VISIBLE);
							tv_no_logistics.setVisibility(View.GONE);
							LItemView mItemView = new LItemView(); 
							View itemView = initLItemView(mItemView);
							mItemView.img_cycle.setBackgroundResource(R.drawable.ic_cycle_green);
							mItemView.v_up.setVisibility(View.INVISIBLE);
							mItemView.v_down.setVisibility(View.INVISIBLE);
							mItemView.tv_context.setText(resp.result.get(0).context);
							mItemView.tv_context.setTextColor(getResources().getColor(R.color.res_cor1017));
							mItemView.tv_time.setText(resp.result.get(0).time);
							mItemView.tv_time.setTextColor(getResources().getColor(R.color.res_cor1017));
							llyt_logistics_item.addView(itemView);
						}else{
							llyt_logistics_item.setVisibility(View.GONE);
							tv_no_logistics.setVisibility(View.VISIBLE);
							showToast("暂无物流信息");
						}
					}else{
						llyt_logistics_item.setVisibility(View.GONE);
						tv_no_logistics.setVisibility(View.VISIBLE);
						showToast("暂无物流信息");
					}
				}else{
					llyt_logistics_item.setVisibility(View.GONE);
					tv_no_logistics.setVisibility(View.VISIBLE);
					showToast(resp.msg);
				}
			}else if(EldaZoRes.REQ_METHOD_GET_ORDER_DETAIL==requestId){
				final OrderDetailEntity resp = (OrderDetailEntity)result;
				if(resp.success){
					if(resp.result != null){
						logistics_name.setText(resp.result.shipping.logi_name);
						logistics_id.setText("运单编号："+resp.result.shipping.logi_no);
						final String storeName=resp.result.store_name;
						// The delivery request is chained here, so tracking loads only after the
						// order detail has arrived.
						sendDeliveryRequest(resp.result.shipping.delivery_id);
						
						goodsCount=resp.result.order_objects.size();
						// Example: 4 objects give "显示其余3件商品", while exactly 1 gives "无更多商品".
						if(goodsCount!=1){
							btn_show_goods.setText("显示其余"+(goodsCount-1)+"件商品");
						}else{
							btn_show_goods.setText("无更多商品");
						}
						// Each order object is shown through its first order item only: image,
						// name, spec, price and quantity all come from order_items.get(0).
						for(int i=0;i<resp.result.order_objects.size();i++){
							ItemView mItemView = new ItemView(); 
							View itemView = initItemView(mItemView);
							ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(resp.result.order_objects.get(i).order_items.get(0).products.image_default_id,63), mItemView.img_cart_logo, options);
							mItemView.tv_good_name.setText(resp.result.order_objects.get(i).order_items.get(0).products.name+"");
							// A null spec_info is shown as an empty string rather than the text
							// "null".
							mItemView.tv_good_spec.setText(resp.result.order_objects.get(i).order_items.get(0).products.spec_info==null?"":resp.result.order_objects.get(i).order_items.get(0).products.spec_info);
							mItemView.tv_now_price.setText(EldaZoCommonMethod.twoDecimalPlaces(resp.result.order_objects.get(i).order_items.get(0).price));
							mItemView.tv_old_price.setVisibility(View.GONE);
							mItemView.tv_buy_count.setText("x"+resp.result.order_objects.get(i).order_items.get(0).quantity);
							// The goods id and store name are captured as finals so the row's
							// click listener can open GoodAcitivity with them, using a slide-left
							// transition.
							final long goodId=resp.result.order_objects.get(i).order_items.get(0).products.goods_id;
							itemView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									
									Intent mIntent=new Intent(LogisticsActivity.this,GoodAcitivity.class);
									mIntent.putExtra("goods_id", goodId);
									mIntent.putExtra("goods_shop", storeName);
									startActivity(mIntent);
									LogisticsActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
							});
							views.add(itemView);
							// Only the first row starts visible, which matches isShow being false
							// and the collapsed label set above.
							if(i==0){
								itemView.setVisibility(View.VISIBLE);
							}else{
								itemView.setVisibility(View.GONE);
							}
							llyt_good_item.addView(itemView);
						}
					}else{
						showToast(resp.msg);
						
					}
				}else{
					showToast(resp.msg);
				}
			}
		}while(false);
	}

	/**
	 * 初始化商品View
	 */
	private View initItemView(ItemView fullNews) {
		// Inflated with no parent; the row is attached later by the caller through addView on
		// llyt_good_item. The holder's fields are filled from this row.
		View convertView = LayoutInflater.from(this).inflate(R.layout.item_order, null);
		
		fullNews.img_cart_logo=(ImageView)convertView.findViewById(R.id.img_cart_logo);
		fullNews.rlyt_cart_nor=(RelativeLayout)convertView.findViewById(R.id.rlyt_cart_nor);
		fullNews.tv_good_name=(TextView)convertView.findViewById(R.id.tv_good_name);
		fullNews.tv_good_spec=(TextView)convertView.findViewById(R.id.tv_good_spec);
		fullNews.tv_now_price=(TextView)convertView.findViewById(R.id.tv_now_price);
		fullNews.tv_old_price=(TextView)convertView.findViewById(R.id.tv_old_price);
		fullNews.tv_buy_count=(TextView)convertView.findViewById(R.id.tv_buy_count);
		return convertView;
	}
	/**
	 * Holds the child views of one item_order row, filled by initItemView so that onReqResponse
	 * can set them without further lookups.
	 */
	class ItemView{
		ImageView img_cart_logo;	//图片
		RelativeLayout rlyt_cart_nor;					//商品控件
		TextView tv_good_name;				//商品名称
		TextView tv_good_spec;				//商品规格
		TextView tv_now_price;				//当前商品价格
		TextView tv_old_price;				//当前商品原价格
		TextView tv_buy_count;				//商品个数
	}
	
	/**
	 * Inflates one listitem_logistics row and stores its circle, connector lines and text views in
	 * the given holder. The caller then styles the row by its position and adds it to
	 * llyt_logistics_item.
	 */
	private View initLItemView(LItemView fullNews) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.listitem_logistics, null);
		fullNews.img_cycle=(ImageView)convertView.findViewById(R.id.img_cycle);
		fullNews.v_up=convertView.findViewById(R.id.v_up);
		fullNews.v_down=convertView.findViewById(R.id.v_down);
		fullNews.tv_context=(TextView)convertView.findViewById(R.id.tv_context);
		fullNews.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
 		return convertView;
	}
	/**
	 * Views of one timeline entry: v_up and v_down are the connector lines above and below the
	 * circle, hidden at the ends of the list.
	 */
	class LItemView{
		ImageView img_cycle;			//小圆圈
		View v_up;												//上面线条
		View v_down;												//下面线条
		TextView tv_context;				//左边内容
		TextView tv_time;									//右边时间
	}
	@Override
	protected void onResume() {// TalkingData统计
		// Each onResume is paired with the TCAgent.onPause call in onPause, so every visible
		// stretch of this screen is reported to the agent.
		super.onResume();
		TCAgent.onResume(this); // TalkingData统计
	}

	@Override
	protected void onPause() { // TalkingData统计
		super.onPause();
		TCAgent.onPause(this); // TalkingData统计
	}

}
