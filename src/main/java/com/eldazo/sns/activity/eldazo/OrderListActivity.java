/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list filtered by one of four tabs,
 * and lets the user cancel an order, confirm receipt or pay. Tab taps, horizontal swipes and
 * onResume all follow the same steps: set titleIndex, highlight that tab, map it to ordertype,
 * then call reqNewData, which resets paging and sends a list request. Every request fills the
 * inherited mParams, and every reply reaches onReqResponse, which dispatches by method id; pageNum
 * and sendType decide whether a list page replaces or extends leagues. Payment first asks the
 * server for a payment record, then runs the Alipay PayTask on a background thread and returns its
 * result to mHandler on the activity's thread.
 */
package com.eldazo.sns.activity.eldazo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixnorel.ixnorel.R;
import com.houhan.eldazo.pay.PayResult;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.adapter.eldazo.OrderListAdapter;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.AlipayTools;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.OrderMyListEntity;
import com.eldazo.sns.entity.eldazo.OrderPayEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表
 * 作用：订单列表
 */
public class OrderListActivity extends EldazoBaseActivity implements
        XListView.IXListViewListener, OrderListAdapter.OrderListener {
    
    /**支付宝*/
    private static final int SDK_PAY_FLAG = 1;
    
    //标题选项
    private int titleIndex = 0;
    
    private TextView tv_top1,tv_top2,tv_top3,tv_top4,tv_cart1;
    private View v_top1,v_top2,v_top3,v_top4;
    
    /**
     * 1-based page index sent as nPage; onLoadMore raises it before sending, and both failure
     * paths in onReqResponse lower it again so the same page is asked for on the next attempt.
     */
    private int pageNum = 1;
    /**
     * Reply mode for the list request: 0 means the reply replaces leagues (refresh or tab change),
     * 1 means it is appended (load more).
     */
    private int sendType = 0;
    private XListView lv_order_list;
    private OrderListAdapter mAdapter;
    
    /**
     * Orders collected across all loaded pages of the current tab; the whole list is handed to the
     * adapter after each successful page.
     */
    private ArrayList<OrderMyListEntity.OrderMyResult.MyOrder> leagues = new ArrayList<OrderMyListEntity.OrderMyResult.MyOrder>(); 
    
    private RelativeLayout rlyt_no_goods;
    
    /**
     * Server filter sent as ordertype: "" for all orders, or "nopayed", "ship" or "shipped"; null
     * when the intent has no "order_type" extra, which onResume handles like "".
     */
    private String ordertype = "";
    
    /**滑动手势*/
    private float xLast, yLast, xDistance, yDistance;
    /**
     * Time of the last swipe-driven tab change, in milliseconds; 0 until the first one. Swipes
     * within 1000 ms of it are ignored.
     */
    private long lastTime = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_order_list);
        // The initial filter comes from the caller; onResume turns it into the matching tab.
        ordertype = getIntent().getStringExtra("order_type");
        initView();
        setListener();
    }
    
    /**
     * 初始化视图
     */
    private void initView() {
        lv_order_list = (XListView) findViewById(R.id.lv_order_list);
        lv_order_list.setXListViewListener(this);
        lv_order_list.setPullRefreshEnable(true);
        // Load-more starts enabled, but reqNewData turns it off until a reply shows that more
        // pages remain.
        lv_order_list.setPullLoadEnable(true);
        mAdapter = new OrderListAdapter(this);
        mAdapter.setListener(this);
        lv_order_list.setAdapter(mAdapter);
        
        tv_top1 = (TextView)findViewById(R.id.tv_top1);
        tv_top2 = (TextView)findViewById(R.id.tv_top2);
        tv_top3 = (TextView)findViewById(R.id.tv_top3);
        tv_top4 = (TextView)findViewById(R.id.tv_top4);
        tv_top1.setTypeface(mTypeface);
        tv_top2.setTypeface(mTypeface);
        tv_top3.setTypeface(mTypeface);
        tv_top4.setTypeface(mTypeface);
        
        v_top1 = findViewById(R.id.v_top1);
        v_top2 = findViewById(R.id.v_top2);
        v_top3 = findViewById(R.id.v_top3);
        v_top4 = findViewById(R.id.v_top4);
        
        rlyt_no_goods = (RelativeLayout)findViewById(R.id.rlyt_no_goods);
        tv_cart1 = (TextView)findViewById(R.id.tv_cart1);
        tv_cart1.setTypeface(mTypeface);
    }
    
    
    /**
     * 初始化监听
     */
    private void setListener() {
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.rlyt_top1);
        setOnClickListener(R.id.rlyt_top2);
        setOnClickListener(R.id.rlyt_top3);
        setOnClickListener(R.id.rlyt_top4);
        setOnClickListener(R.id.btn_to_shop);
    }
    
    /**
     * 请求订单列表
     */
    public void sendRequest(boolean showLoading) {
        // mParams is shared by every request in this class, so it is cleared first; otherwise an
        // order_id left from a cancel could be sent with the list query.
        mParams.clear();
        
        // The signature is computed from map while sendRequest sends mParams, so both get exactly
        // the same entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("nPage", pageNum + "");
        // Page size is fixed at 10 here and in nothing else in this class.
        map.put("pagelimit", "10");
        map.put("ordertype", ordertype);
        
        mParams.put("nPage", pageNum + "");
        mParams.put("pagelimit", "10");
        mParams.put("ordertype", ordertype);
        // The stored session_niu value (empty if none) goes with each request; the reply comes
        // back through onReqResponse tagged with REQ_METHOD_ORDER_LIST.
        sendRequest(
                MySharedPreferencesMgr.getString("session_niu", ""),
                EldaZoRes.REQ_METHOD_ORDER_LIST, null, mParams, new EldazoHttpHandler(
                        this), false, RequestUtils.getRequestSign(map),showLoading);
    }
    
    /**
     * 请求取消订单
     * 
     * @param order_id
     */
    public void sendCancelRequest(String order_id) {
        mParams.clear();
        
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        
        mParams.put("order_id", order_id);
        sendRequest(
                MySharedPreferencesMgr.getString("session_niu", ""),
                EldaZoRes.REQ_METHOD_ORDER_CANCEL, null, mParams, new EldazoHttpHandler(
                        this), false, RequestUtils.getRequestSign(map),true);
    }
    
    /**
     * 请求确认收货
     * 
     * @param order_id
     */
    public void sendFinishRequest(String order_id) {
        mParams.clear();
        
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        
        mParams.put("order_id", order_id);
        sendRequest(
                MySharedPreferencesMgr.getString("session_niu", ""),
                EldaZoRes.REQ_METHOD_ORDER_FINISH, null, mParams, new EldazoHttpHandler(
                        this), false, RequestUtils.getRequestSign(map),true);
    }
    
    /**
     * 请求支付
     * @param orderId 订单id
     * @param is_multi
     */
    public void createPayMulti(String orderId,int is_multi) {
        // Asks the server for a payment record for the order, always with pay_app_id "alipay";
        // payClick passes is_multi 0. The reply is handled in the REQ_METHOD_ORDER_CREATE_MULTI
        // branch of onReqResponse, which starts pay.
        mParams.clear();
        
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", orderId);
        map.put("is_multi", is_multi + "");
        map.put("pay_app_id", "alipay");
        
        mParams.put("order_id", orderId);
        mParams.put("is_multi", is_multi + "");
        mParams.put("pay_app_id", "alipay");
        sendRequest(
                MySharedPreferencesMgr.getString("session_niu", ""),
                EldaZoRes.REQ_METHOD_ORDER_CREATE_MULTI, null, mParams, new EldazoHttpHandler(
                        this), false, RequestUtils.getRequestSign(map),true);
    }
    
    /**
     * 加载数据
     * 
     * @param showLoading
     */
    private void reqNewData(boolean showLoading) {
        // Back to page 1 in replace mode. Load-more stays off until the reply re-enables it, so a
        // load-more can't start while the first page is still loading.
        pageNum = 1;
        sendType = 0;
        lv_order_list.setPullLoadEnable(false);
        sendRequest(showLoading);
    }
    

    /**
     * 切换显示标题
     */
    private void setTitleShow(int index){
        // All four tabs are first reset to the unselected colour with their indicators hidden,
        // then only the one at index is highlighted; an index outside 0–3 leaves none highlighted.
        tv_top1.setTextColor(getResources().getColor(R.color.res_cor103));
        tv_top2.setTextColor(getResources().getColor(R.color.res_cor103));
        tv_top3.setTextColor(getResources().getColor(R.color.res_cor103));
        tv_top4.setTextColor(getResources().getColor(R.color.res_cor103));
        
        v_top1.setVisibility(View.GONE);
        v_top2.setVisibility(View.GONE);
        v_top3.setVisibility(View.GONE);
        v_top4.setVisibility(View.GONE);
        
        switch (index) {
        case 0:
            tv_top1.setTextColor(getResources().getColor(R.color.res_cor106));
            v_top1.setVisibility(View.VISIBLE);
            break;
        case 1:
            tv_top2.setTextColor(getResources().getColor(R.color.res_cor106));
            v_top2.setVisibility(View.VISIBLE);
            break;
        case 2:
            tv_top3.setTextColor(getResources().getColor(R.color.res_cor106));
            v_top3.setVisibility(View.VISIBLE);
            break;
        case 3:
            tv_top4.setTextColor(getResources().getColor(R.color.res_cor106));
            v_top4.setVisibility(View.VISIBLE);
            break;
        }
    }
    

    /**
     * 切换tablayout
     * @param index 哪个tablayout
     */
    public void setOrderBy(int index) {
        // Must match setTitleShow and the titleIndex checks in onResume and onReqResponse; an
        // index outside 0–3 leaves ordertype unchanged.
        switch (index) {
        case 0:
            ordertype = "";
            break;
        case 1:
            ordertype = "nopayed";
            break;
        case 2:
            ordertype = "ship";
            break;
        case 3:
            ordertype = "shipped";
            break;
        }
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
        case R.id.rlyt_top1:
            // Each tab runs the same steps; setOrderBy must run before reqNewData because
            // sendRequest reads ordertype.
            titleIndex = 0;
            setTitleShow(titleIndex);
            setOrderBy(titleIndex);
            reqNewData(false);
            break;
        case R.id.rlyt_top2:
            titleIndex = 1;
            setTitleShow(titleIndex);
            setOrderBy(titleIndex);
            reqNewData(false);
            break;
        case R.id.rlyt_top3:
            titleIndex = 2;
            setTitleShow(titleIndex);
            setOrderBy(titleIndex);
            reqNewData(false);
            break;
        case R.id.rlyt_top4:
            titleIndex = 3;
            setTitleShow(titleIndex);
            setOrderBy(titleIndex);
            reqNewData(false);
            break;
        case R.id.btn_to_shop:
            // Brings an existing HomeActivity to the front instead of stacking a new one; the
            // changeFragment extra names the screen it should show, then this activity closes.
            Intent myIntent = new Intent(OrderListActivity.this, HomeActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            myIntent.putExtra("changeFragment", "ramble_shop");
            startActivity(myIntent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            finish();
            break;
        }
    }
    
    @Override
    public void onReqResponse(Object obj, int methodId) {
        super.onReqResponse(obj, methodId);
        // On a transport failure, only the list request needs cleanup: both spinners stop, and a
        // failed load-more gives back its page number.
        if (isFail(obj)) {
            if (EldaZoRes.REQ_METHOD_ORDER_LIST == methodId) {
                lv_order_list.stopRefresh();
                lv_order_list.stopLoadMore();
                if (sendType == 1) pageNum--;
            }
            return;
        }
        if (EldaZoRes.REQ_METHOD_ORDER_LIST == methodId) {
            // 请求订单列表
            OrderMyListEntity resp = (OrderMyListEntity) obj;
            if (resp.success) {
                if (resp.result != null) {
                    lv_order_list.setVisibility(View.VISIBLE);
                    rlyt_no_goods.setVisibility(View.GONE);
                    // Example: a refresh clears leagues and fills it with page 1; a later
                    // load-more with pageNum 2 appends page 2 behind it.
                    if (sendType == 0) {
                        leagues.clear();
                        leagues.addAll(resp.result.data);
                        mAdapter.setData(leagues);
                        lv_order_list.stopRefresh();
                    } else {
                        leagues.addAll(resp.result.data);
                        mAdapter.setData(leagues);
                        lv_order_list.stopLoadMore();
                    }
                    // Example: current 0 and total 3 gives 1 < 3, so load-more is enabled; current
                    // 2 and total 3 gives 3 < 3, so it is disabled.
                    if (resp.result.pager.current + 1 < resp.result.pager.total) {
                        lv_order_list.setPullLoadEnable(true);
                    } else {
                        lv_order_list.setPullLoadEnable(false);
                    }
                } else {
                    // A null result swaps the list for the empty layout, with a message chosen by
                    // the current tab.
                    lv_order_list.setVisibility(View.GONE);
                    rlyt_no_goods.setVisibility(View.VISIBLE);
                    switch (titleIndex) {
                    case 0:
                        tv_cart1.setText(R.string.hint_order_data_null);
                        break;
                    case 1:
                        tv_cart1.setText("没有待付款商品T_T");
                        break;
                    case 2:
                        tv_cart1.setText("没有待发货商品T_T");
                        break;
                    case 3:
                        tv_cart1.setText("没有待收货商品T_T");
                        break;
                    }
                }
            } else {
                // A reply that the server marks unsuccessful gets the same rollback as a transport
                // failure, and the server's message is shown.
                lv_order_list.stopRefresh();
                lv_order_list.stopLoadMore();
                if (sendType == 1) pageNum--;
                showToast(resp.msg);
            }
        } else if (EldaZoRes.REQ_METHOD_ORDER_CANCEL == methodId) {
            // 请求取消订单
            BaseEntity resp = (BaseEntity) obj;
            if (resp.success) {
                showToast("取消成功");
                // Reloads page 1 so the cancelled order shows its new state or leaves the current
                // filter.
                reqNewData(false);
            } else {
                showToast(resp.msg);
            }
        } else if (EldaZoRes.REQ_METHOD_ORDER_FINISH == methodId) {
            // 请求确认收货
            BaseEntity resp = (BaseEntity) obj;
            if (resp.success) {
                showToast("确认收货成功");
                reqNewData(false);
            } else {
                showToast(resp.msg);
            }
        } else if(EldaZoRes.REQ_METHOD_ORDER_CREATE_MULTI == methodId){
            //请求支付
            OrderPayEntity resp = (OrderPayEntity)obj;
            if(resp.success){
                // Rounds money to two decimals: 12.344 gives round(1234.4) = 1234, which becomes
                // 12.34. Any amount under 0.01 is raised to 0.01, then formatted as a string with
                // two decimals.
                float cost = Math.round(resp.result.money * 100)/(float)100;
                if(cost < 0.01){cost = (float) 0.01;}//最低按0.01支付
                String mStrCost = String.format("%.2f", cost);
                // The server's payment_id is used as the Alipay trade number.
                pay(resp.result.payment_id,"牛埔","描述",mStrCost);
            }else{
                showToast(resp.msg);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Runs on every return to the foreground, so the list always reloads. The first time,
        // ordertype comes from the intent; after that it is whatever setOrderBy last set, so the
        // current tab is kept. A non-empty value other than the three known ones sends no request.
        if(ordertype != null && ordertype.trim().length() != 0){
            if(ordertype.equals("nopayed")){
                titleIndex = 1;
                setTitleShow(titleIndex);
                setOrderBy(titleIndex);
                reqNewData(true);
            }else if(ordertype.equals("ship")){
                titleIndex = 2;
                setTitleShow(titleIndex);
                setOrderBy(titleIndex);
                reqNewData(true);
            }else if(ordertype.equals("shipped")){
                titleIndex = 3;
                setTitleShow(titleIndex);
                setOrderBy(titleIndex);
                reqNewData(true);
            }
        }else{
            reqNewData(true);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        reqNewData(false);
    }
    
    @Override
    public void onLoadMore() {
        // Advances the page and switches to append mode before sending; onReqResponse undoes the
        // increment on failure.
        pageNum++;
        sendType = 1;
        sendRequest(false);
    }
    
    @Override
    public void cancleClick(String orderId) {
        sendCancelRequest(orderId);
    }

    @Override
    public void receiveClick(String orderId) {
        sendFinishRequest(orderId);
    }

    @Override
    public void payClick(String orderId) {
        createPayMulti(orderId,0);
    }
    
    /**
     * 调用支付宝支付
     * @param tradeNum 交易号
     * @param name 交易名称
     * @param desc 交易描述
     * @param price 交易值
     */
    public void pay(String tradeNum, String name, String desc,String price) {
        // AlipayTools builds and signs the order string. The signature is URL-encoded as UTF-8,
        // and payInfo is orderInfo, then &sign="…", then the sign-type suffix from AlipayTools.
        String orderInfo = AlipayTools.getInstance().getOrderInfo(tradeNum,name, desc, price);    
        String sign = AlipayTools.getInstance().sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");//得到签名
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayTools.getSignType();
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the result
        // string goes to mHandler as an SDK_PAY_FLAG message so it can be handled on the UI
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderListActivity.this);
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
    
    /**
     * 支付宝回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mHandler was created with the activity, so handleMessage runs on that thread and may
            // touch views.
            switch (msg.what) {
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    // After a confirmed payment the list reloads from page 1, and RESULT_OK is set
                    // for whoever started this activity for a result.
                    reqNewData(true);
                    setResult(RESULT_OK);
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // 等待确认，不提示
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        showToast("支付失败");
                    }
                }
                break;
            }
        }
    };
    
    /**
     * 拦截手势，用于切换tablayout
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Adds up absolute x and y travel since ACTION_DOWN. Once total x travel is over 300 px
        // and larger than y travel, the direction of the latest move step picks the previous or
        // next tab. Example: 320 px across and 40 px down, with the last step to the right, moves
        // one tab back. Totals are not reset after a switch, so the 1000 ms lastTime check is what
        // stops one long swipe from switching again on every move.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN://按下
            xDistance = yDistance = 0f;
            xLast = event.getX();
            yLast = event.getY();
            break;
        case MotionEvent.ACTION_MOVE://移动
            final float curX = event.getX();
            final float curY = event.getY();
            xDistance += Math.abs(curX - xLast);
            yDistance += Math.abs(curY - yLast);
            if (curX > xLast && xDistance > yDistance && xDistance > 300.0F) {//向右滑动
                long thisTime = System.currentTimeMillis();
                if ((lastTime == 0) || ((thisTime - lastTime) > 1000L)) {//第一次滑动 | 防止连续滑动
                    
                    if (titleIndex != 0) {//切换到前一页
                        titleIndex--;
                        setTitleShow(titleIndex);
                        setOrderBy(titleIndex);
                        reqNewData(false);
                        lastTime = thisTime;
                    }else{
                        // A right swipe on the first tab closes the screen instead of switching.
                        finish();//第一页时右滑关闭页面
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            } else if (curX < xLast && xDistance > yDistance && xDistance > 300.0F) {//向左滑动
                long thisTime = System.currentTimeMillis();
                if ((lastTime == 0) || ((thisTime - lastTime) > 1000L)) {//第一次滑动 | 防止连续滑动
                    
                    if (titleIndex != 3) {//最后一页不再跳转
                        titleIndex++;
                        setTitleShow(titleIndex);
                        setOrderBy(titleIndex);
                        reqNewData(false);
                        lastTime = thisTime;
                    }
                }
            }
            xLast = curX;
            yLast = curY;
            break;
        
        default:
            break;
        }
        // Every event still goes to super, so the list and buttons keep getting touches during a
        // swipe.
        return super.dispatchTouchEvent(event);
    }
}
