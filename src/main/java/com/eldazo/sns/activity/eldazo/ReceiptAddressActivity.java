/*
 * Lists the user's saved shipping addresses and shows either a list layout or an empty layout,
 * depending on the server reply. The "is_from_order" extra sets the mode: 0 only browses, 1 also
 * lets the user pick an address. The list reloads in every onResume, so changes made in
 * AddAddressActivity show on return. In pick mode, the adapter's listener calls itemClick, which
 * returns the chosen address to the caller as "data" with RESULT_OK.
 */
package com.eldazo.sns.activity.eldazo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.eldazo.AddressAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.AddressListEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址
 * 作用：根据地址数据情况，显示不同的布局
 */
public class ReceiptAddressActivity extends EldazoBaseActivity implements AddressAdapter.MyAddrListener{
    
    private RelativeLayout rlyt_has_address,rlyt_no_address;
    
    private ListView lv_address;
    
    private AddressAdapter mAddressAdapter;
    
    /**
     * Only the value 1 turns on picking; any other value behaves like 0.
     */
    private int from = 0;//0:查看地址  1：选择地址
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_receipt_address);
        from = getIntent().getIntExtra("is_from_order", 0);
        initView();
        setListener();
        // The empty layout is shown until the first reply says addresses exist.
        setFramShow(false);
    }

    /**
     * 视图
     */
    private void initView() {
        rlyt_no_address = (RelativeLayout)findViewById(R.id.rlyt_no_address);
        rlyt_has_address = (RelativeLayout)findViewById(R.id.rlyt_has_address);
        
        lv_address = (ListView)findViewById(R.id.lv_address);
        mAddressAdapter = new AddressAdapter(this);
        lv_address.setAdapter(mAddressAdapter);
    }

    /**
     * 监听
     */
    private void setListener() {
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.btn_right);
        // A row click opens the editor with isAdd 1 and that row's address object, cast to
        // Serializable for the intent.
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                //编辑地址
                Intent mIntent = new Intent(ReceiptAddressActivity.this,AddAddressActivity.class);
                mIntent.putExtra("isAdd", 1);
                mIntent.putExtra("address", (Serializable)mAddressAdapter.getData().get(position));
                startActivity(mIntent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
    }

    /**
     * 请求地址列表
     */
    public void getAddress() {
        mParams.clear();
        
        // The request has no parameters, so the signature is computed over an empty map and
        // mParams stays empty.
        Map<String, String> map = new HashMap<String, String>();
        
        sendRequest(
                MySharedPreferencesMgr.getString("session_niu", ""),
                EldaZoRes.REQ_METHOD_GET_ADDRESS_LIST, null, mParams, new EldazoHttpHandler(
                        this), false, RequestUtils.getRequestSign(map),true);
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
        case R.id.btn_right:
            //添加地址
            Intent mIntent = new Intent(ReceiptAddressActivity.this,AddAddressActivity.class);
            // isAdd 0 opens the editor for a new address, with no address extra.
            mIntent.putExtra("isAdd", 0);
            startActivity(mIntent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        }
    }
    
    @Override
    public void onReqResponse(Object obj, int methodId) {
        super.onReqResponse(obj, methodId);
        // A transport failure changes nothing: the current layout and data stay as they were.
        if (isFail(obj)) {
            return;
        }
        if (EldaZoRes.REQ_METHOD_GET_ADDRESS_LIST == methodId) {
            AddressListEntity resp = (AddressListEntity) obj;
            if (resp.success) {
                // A null or empty result shows the empty layout.
                if(resp.result != null && resp.result.size() > 0){
                    setFramShow(true);
                    mAddressAdapter.setData(resp.result);
                    // The pick listener and selection status are set only in pick mode, and only
                    // after data has arrived.
                    if(from == 1){
                        mAddressAdapter.setListener(this);
                        mAddressAdapter.setStatus(true);
                    }
                }else{
                    setFramShow(false);
                }
            } else {
                showToast(resp.msg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        getAddress();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
    
    /**
     * 显示
     * @param hasAddress
     */
    private void setFramShow(boolean hasAddress) {
        if(hasAddress){
            rlyt_no_address.setVisibility(View.GONE);
            rlyt_has_address.setVisibility(View.VISIBLE);
        }else{
            rlyt_no_address.setVisibility(View.VISIBLE);
            rlyt_has_address.setVisibility(View.GONE);
        }
    }
    
    //选择地址
    @Override
    public void itemClick(int position) {
        // Returns the address at position from the adapter's data; the caller reads it from the
        // "data" extra.
        EldaZoLog.e("地址", position+"");
        Intent in = new Intent();
        in.putExtra("data", (Serializable)mAddressAdapter.getData().get(position));
        setResult(RESULT_OK,in);
        finish();
    }
    
}
