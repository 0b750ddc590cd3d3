/*
 * Screen for adding a shipping address or editing an existing one; the "isAdd" extra picks the
 * mode, and in edit mode the passed address fills the form and shows the set-default and delete
 * row. Save validates the form in getContent, resolves a region id, and posts the address, while
 * set-default and delete post only addr_id; each of these three finishes the screen when the
 * server reports success. The province, city and district tree used to turn area text into an id
 * is fetched when the stored all_regions_time is over a day old, and otherwise parsed from the
 * cached all_regions JSON. Every request clears and refills the shared mParams, so it holds only
 * one request's parameters at a time.
 */
package com.eldazo.sns.activity.eldazo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.AddressListEntity;
import com.eldazo.sns.entity.eldazo.AllCityEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.CityDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddAddressActivity extends EldazoBaseActivity {
    /**
     * Only 0 is treated as add: initView and the save button both compare against 0, so any other
     * value opens edit mode.
     */
    private int type = 0;//0 新增,1 编辑
    
    private LinearLayout llyt_edit;
    private EditText edit_people;//收货人姓名
    private EditText edit_mobile;//收货人手机号码
    private EditText edit_address_detail;//详细地址
    private EditText edit_zip_code;//收货人邮政编码
    private TextView txt_title;
    
    /**
     * Read only in edit mode, where initView dereferences it, so an edit launch needs the
     * "address" extra.
     */
    private AddressListEntity.Address mAddress;
    private long addr_id;
    private String name;//收货人姓名
    private String mobile;//收货人手机号码
    private String address_detail;//详细地址
    /**
     * Sent as region_id; set when the city dialog is confirmed, otherwise resolved inside
     * getAddAddress.
     */
    private String cityId;
    private String area;//省市区
    private String zip_code;//收货人邮政编码
    private TextView       tv_area;
    /** 区域dialog */
    private CityDialog mCityDialog;
    private CityDialog.CityListener mCityListener;
    /**
     * Province, city and district tree searched by getAreaId; empty until the cache or the regions
     * request fills it.
     */
    public ArrayList<AllCityEntity.CityInfoFirst> result = new ArrayList<AllCityEntity.CityInfoFirst>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_add_address);

        // The extra defaults to 0, so a launch without it opens add mode.
        type = getIntent().getIntExtra("isAdd", 0);
        mAddress = (AddressListEntity.Address) getIntent().getSerializableExtra("address");
        initView();
        setListener();

        long time = MySharedPreferencesMgr.getLong("all_regions_time");
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so a timestamp older than one day triggers a fresh
        // fetch, whose reply replaces result in onReqResponse.
        if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
            getAllAddrId();
        }else {
            // Within the day the cached JSON is parsed directly, which relies on the cache holding
            // a parseable entity with a result list.
            String jsonStr = MySharedPreferencesMgr.getString("all_regions", "");
            AllCityEntity mAllCityEntity = JSON.parseObject(jsonStr, AllCityEntity.class);
            result.clear();
            result.addAll(mAllCityEntity.result);
        }
    }

    private void initView() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        llyt_edit = (LinearLayout) findViewById(R.id.llyt_edit);
        tv_area = (TextView) findViewById(R.id.tv_area);
        edit_people = (EditText) findViewById(R.id.edit_people);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_address_detail = (EditText) findViewById(R.id.edit_address_detail);
        edit_zip_code = (EditText) findViewById(R.id.edit_zip_code);
        if (type == 0) {
            txt_title.setText("新增收货地址");
            llyt_edit.setVisibility(View.GONE);
        }else {
            txt_title.setText("编辑收货地址");
            llyt_edit.setVisibility(View.VISIBLE);
            // The fields are copied so that set-default and delete have addr_id, and so that a
            // save without re-picking can still fall back to this address's region.
            addr_id = mAddress.addr_id;
            name = mAddress.name;
            mobile = mAddress.mobile;
            area = mAddress.addr_name;
            address_detail = mAddress.addr;
            zip_code = mAddress.zip;
            edit_people.setText(name);
            edit_mobile.setText(mobile);
            tv_area.setText(area);
            edit_address_detail.setText(address_detail);
            edit_zip_code.setText(zip_code);
        }
    }

    private void setListener() {
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.btn_right);
        setOnClickListener(R.id.llyt_area);
        setOnClickListener(R.id.llyt_set_my_address);
        setOnClickListener(R.id.llyt_del_address);
    }

    /**
     * 新增或者修改收货地址
     */
    public void getAddAddress(boolean isAdd) {
        mParams.clear();
        // cityId is filled only when the user confirms in the city dialog. When editing without
        // re-picking, it is derived from the shown area text instead, or kept from the address
        // being edited when the text matches no district.
        if (cityId == null || cityId.length() == 0) {
            cityId = getAreaId(area);
            if (cityId == null && !isAdd && mAddress != null && mAddress.region_id != 0) {
                cityId = String.valueOf(mAddress.region_id);
            }
            if (cityId == null) {
                showToast("请选择区域");
                return;
            }
        }
        
        // params repeats the string entries of mParams and is used only to compute the request
        // signature, so a key added to one must also be added to the other.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);//收货人姓名
        params.put("mobile", mobile);//收货人手机号码
        params.put("zipcode", zip_code);//收货人邮政编码
        params.put("region_id", cityId);//所属地区ID
        params.put("addr", address_detail);//收货地址
        mParams.put("name", name);//收货人姓名
        mParams.put("mobile", mobile);//收货人手机号码
        mParams.put("zipcode", zip_code);//收货人邮政编码
        mParams.put("region_id", cityId);//所属地区ID
        mParams.put("addr", address_detail);//收货地址
        if (!isAdd) {
            // Only an edit sends addr_id; without it the server request creates a new address.
            params.put("addr_id", String.valueOf(addr_id));
            mParams.put("addr_id", String.valueOf(addr_id));
        }
        
        // The session token from preferences goes with the request, and the reply comes back
        // through onReqResponse under REQ_METHOD_GET_SAVE_ADDR.
        sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_SAVE_ADDR, null, mParams,
                        new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(params), true);
        
    }
    
    /**
    * 设置默认收货地址
    */
    public void setDefAddress() {
        // Uses the addr_id copied in initView, so it only has a real id in edit mode, where the
        // row holding this button is visible.
        mParams.clear();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("addr_id", String.valueOf(addr_id));
        mParams.put("addr_id", String.valueOf(addr_id));
        
        sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_SET_DEV_ADD, null, mParams,
                new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(params), true);
        
    }
    
    /**
    * 删除收货地址
    */
    public void getDelAddress() {
        // Same request shape as setDefAddress, with only addr_id sent; a successful reply finishes
        // the screen.
        mParams.clear();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("addr_id", String.valueOf(addr_id));
        mParams.put("addr_id", String.valueOf(addr_id));
        
        sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_DEL_ADDR, null, mParams,
                new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(params), true);
        
    }

    /**
     * 获取所有地区ID
     */
    public void getAllAddrId() {
        mParams.clear();
        
        // The map stays empty, yet a signature is still computed for this parameterless request.
        Map<String, String> params = new HashMap<String, String>();
        
        sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_ALL_REGIONS, null, mParams,
                new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(params), true);
        
    }
    /**
     * Copies every form field into the matching String field, then checks them in order and toasts
     * only the first failure; it returns true only when all checks pass. Example: a blank name
     * together with a bad zip code shows only the name prompt. The area text is read from the
     * label set by the city dialog or by initView.
     */
    private boolean getContent() {
        boolean result = false;
        name = edit_people.getText().toString();
        mobile = edit_mobile.getText().toString();
        address_detail = edit_address_detail.getText().toString();
        area = tv_area.getText().toString();
        zip_code = edit_zip_code.getText().toString();

        if (name == null || name.trim().length() == 0) {
            showToast("请输入收货人姓名");
        }else if (mobile == null || mobile.trim().length() == 0 || !CommUtil.matcherPhone(mobile)) {
            showToast("请输入手机号码");
        }else if (area == null || area.trim().length() == 0) {
            showToast("请选择区域");
        }else if (address_detail == null || address_detail.trim().length() == 0) {
            showToast("请输入详细地址");
        }else if (zip_code == null || zip_code.trim().length() == 0 || !EldaZoCommonMethod.isZip(zip_code)) {
            showToast("输入邮政编码");
        }else {
            result = true;
        }
        
        return result;
      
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
            case R.id.btn_right: {

                if (getContent()) {
                    // type == 0 passes isAdd = true, so addr_id is left out of the request.
                    getAddAddress(type == 0);
                }
                
            }
            break;
            case R.id.llyt_area: {
                // The dialog and its listener are built on the first tap and then reused on later
                // taps.
                if (mCityDialog == null) {
                    mCityDialog = new CityDialog(this, R.style.dialog);
                    Window window = mCityDialog.getWindow();
                    // 设置显示的位置
                    window.setGravity(Gravity.BOTTOM);
                    // 添加动画
                    window.setWindowAnimations(R.style.mystyle);
                    
                    mCityListener = new CityDialog.CityListener() {
                        
                        @Override
                        public void rightButtonClick() {
                            // Confirming sets both the label and cityId, so a save afterwards
                            // skips the text lookup in getAreaId.
                            tv_area.setText(mCityDialog.getCity());
                            cityId = mCityDialog.getCityId();
                            mCityDialog.dismiss();
                        }
                        
                        @Override
                        public void leftButtonClick() {
                            mCityDialog.dismiss();
                        }
                    };
                    mCityDialog.setListener(mCityListener);
                }
                mCityDialog.show();
            }
            break;
            case R.id.llyt_set_my_address: {//设置为默认地址
                setDefAddress();
            }
            break;
            case R.id.llyt_del_address: {//删除地址
                 getDelAddress();
            }
            break;
            default:
                break;
            
        }
        
    }
    
    @Override
    public void onReqResponse(Object data, int method) {
        super.onReqResponse(data, method);
        // isFail screens out failed responses first; each branch then casts data to the entity
        // type returned for its own request method.
        if (!isFail(data)) {
            if (EldaZoRes.REQ_METHOD_GET_SAVE_ADDR == method) {
                BaseEntity resp = (BaseEntity) data;
                if (resp.success) {
                    String string = "";
                    if (type == 0) {
                        string = "添加成功";
                    }else {
                        string = "修改成功";
                    }
                    showToast(string);
                    finish();
                }else {
                    showToast(resp.msg);
                }
            } else if (EldaZoRes.REQ_METHOD_GET_DEL_ADDR == method) {
                // 删除地址
                BaseEntity resp = (BaseEntity) data;
                if (resp.success) {
                    showToast("删除成功");
                    finish();
                }else {
                    showToast(resp.msg);
                }
            }else if (EldaZoRes.REQ_METHOD_GET_SET_DEV_ADD == method) {
                // 设置默认地址
                BaseEntity resp = (BaseEntity) data;
                if (resp.success) {
                    showToast("设置成功");
                    finish();
                }else {
                    showToast(resp.msg);
                }
            }else if (EldaZoRes.REQ_METHOD_GET_ALL_REGIONS == method) {
                // 获取所有区域id
                AllCityEntity resp = (AllCityEntity) data;
                if (resp.success) {
                    // The tree is replaced in place; a failed reply leaves the previous cached or
                    // empty tree untouched.
                    result.clear();
                    result.addAll(resp.result);
                    EldaZoLog.e("刷新成功", "刷新成功");
                }else {
                    showToast(resp.msg);
                }
            }
        }
    }
    

    /**
     * Walks province, city and district in turn, and returns the region_id of the first district
     * whose local_name occurs in the text, provided its city's and province's names also occur.
     * Example: "Guangdong Shenzhen Nanshan" matches province Guangdong, then city Shenzhen, then
     * district Nanshan, and returns Nanshan's id. A province or city that matches with no matching
     * district lets the scan go on to later entries.
     */
    private String getAreaId(String Addr){
        
        if(result!=null){
            for(int i=0;i<result.size();i++){
                if(Addr.contains(result.get(i).local_name)){
                    
                    for(int j=0;j<result.get(i).items.size();j++){
                        if(Addr.contains(result.get(i).items.get(j).local_name)){
                            
                            for(int k=0;k<result.get(i).items.get(j).items.size();k++){
                                if(Addr.contains(result.get(i).items.get(j).items.get(k).local_name)){
                                    return result.get(i).items.get(j).items.get(k).region_id;
                                }
                            }
                            
                        }
                    }
                    
                }
            }
        }
        
        // null when no district matches, including while the region list is still empty.
        return null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to TCAgent as a pair, matching the calls in onPause.
        TCAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
    
}
