/*
 * First screen of phone registration. It collects a country area code and a mobile number, asks
 * the server whether that number can register, and on success opens RegisterStep1Activity. The
 * area code is either typed, with a watcher looking up the country name in EldaZoApp.countrys, or
 * picked in CountryListActivity and returned through onActivityResult. The chosen code is stored
 * in the static EldaZoApp.AREA_CODE, which the later steps read when they send their own requests.
 * When that chain of steps ends with RESULT_OK, the result Intent is handed back unchanged to this
 * activity's caller.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Country;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends EldazoBaseActivity implements View.OnClickListener {
    private final String tag = "RegisterActivity";
    /**
     * Request code for CountryListActivity; onActivityResult matches it to read the picked area
     * code and country name.
     */
    private final int GET_COUNTRY = 0;
    /**
     * Request code for RegisterStep1Activity; a RESULT_OK under it means the whole registration
     * chain finished.
     */
    private final int REGISTER_STEP1 = 10;
    private EditText etMobile;
    private EditText etCountryCode;
    private TextView tvCountryName;
    private TextView tvSendCode;
    private LinearLayout llCountry;
    /**
     * Mobile number captured when the send button is clicked; onReqResponse passes this value, not
     * the current field text, on to the next step.
     */
    private String mMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, because findViewById looks views up in it, and
        // setListener relies on the fields findView has filled.
        setContentView(R.layout.activity_register);
        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        tvSendCode = (TextView) this.findViewById(R.id.tvSendCode);
        etMobile = (EditText) this.findViewById(R.id.etMobile);
        llCountry = (LinearLayout) this.findViewById(R.id.ll_country);
        etCountryCode = (EditText) this.findViewById(R.id.etCountryCode);
        tvCountryName = (TextView) findViewById(R.id.tvCountryName);
    }

    private void initData() {
    }

    private void initView() {
    }

    private void setListener() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        findViewById(R.id.llMain).setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        llCountry.setOnClickListener(this);
        etCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. An empty code shows a toast and resets the label to the
                // choose-from-list prompt.
                String code = etCountryCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("国家代码不能为空");
                    tvCountryName.setText("从列表中选择");
                } else {
                    if (EldaZoApp.countrys != null && EldaZoApp.countrys.size() > 0) {
                        for (Country country : EldaZoApp.countrys) {
                            if (code.equals(country.area_code)) {
                                tvCountryName.setText(country.country);
                                return;
                            }
                            // Every non-matching entry sets the invalid text, and a match
                            // overwrites it and returns, so the label ends as invalid only when
                            // nothing matches; a null or empty list leaves the label unchanged.
                            tvCountryName.setText("国家代码无效");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // The keyboard is hidden before leaving so it is not left open over the next
                // screen.
                CommUtil.hideSoftInput(this, etMobile);
                myFinish();
                break;
            case R.id.btnRight:
                CommUtil.hideSoftInput(this, etMobile);
                Intent intentLogin = new Intent(this, LoginActivity.class);
                myStartActivity(intentLogin, true);
                break;
            case R.id.ll_country:
                Intent intentCountry = new Intent(this, CountryListActivity.class);
                // The picked country comes back in onActivityResult under GET_COUNTRY.
                myStartActivityForResult(intentCountry, GET_COUNTRY, false);
                break;
            case R.id.tvSendCode:
                CommUtil.hideSoftInput(this, etMobile);
                mMobile = etMobile.getText().toString().trim();
                String area_code = etCountryCode.getText().toString().trim();
                if (TextUtils.isEmpty(mMobile)) {
                    showToast(getString(R.string.hint_enter_mobile));
                } else {
                    //中国手机
                    if (area_code.equals("86")) {
                        if (CommUtil.matcherPhone(mMobile)) {
                            // The static AREA_CODE is set right before the check request, so both
                            // later steps send the same code that was checked here.
                            EldaZoApp.AREA_CODE = area_code;
                            doCheckMobileRegister(mMobile, EldaZoApp.AREA_CODE);
                        } else {
                            showToast(getString(R.string.error_login_phone));
                        }
                    } else {
                        EldaZoApp.AREA_CODE = area_code;
                        doCheckMobileRegister(mMobile, EldaZoApp.AREA_CODE);
                    }
                }
                break;
            case R.id.llMain:
                CommUtil.hideSoftInput(this, etMobile);
                break;
        }
    }

    /**
     *
     * @Description 验证手机号是否被注册
     *
     * @param mobile
     * @param code
     */
    private void doCheckMobileRegister(String mobile, String code) {
        // mParams is shared base-class state, so it is cleared to drop any earlier request's
        // parameters. The separate map holds the same two pairs and is used only to build the
        // request signature, so both must be changed together.
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("area_code", code);
        mParams.put("mobile", mobile);
        mParams.put("area_code", code);
        // The reply arrives in onReqResponse tagged with REQ_METHOD_CHECK_MOBILE_REGISTER.
        sendRequest(EldaZoRes.REQ_METHOD_CHECK_MOBILE_REGISTER, mParams,
                new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
    }

    @Override
    public void onReqResponse(Object result, int methodFlag) {
        super.onReqResponse(result, methodFlag);
        // A failed result is only logged; this method shows the user nothing in that case.
        if (isFail(result)) {
            EldaZoLog.d(tag, "isFail");
        } else {
            if (EldaZoRes.REQ_METHOD_CHECK_MOBILE_REGISTER == methodFlag) {
                BaseEntity baseEntity = (BaseEntity) result;
                // Code 200 means the number may register; any other code shows the server's
                // message and the user stays here.
                if (baseEntity.code == 200) {
                    Intent intent = RegisterStep1Activity.getExterDataIntent(this, mMobile);
                    // Started for a result so that the final step's outcome can travel back
                    // through onActivityResult.
                    myStartActivityForResult(intent, REGISTER_STEP1, false);
                } else {
                    showToast(baseEntity.message);
                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EldaZoLog.d(tag, "onActivityResult");
        if (resultCode == RESULT_OK) {
            if (requestCode == GET_COUNTRY) {
                String code = data.getStringExtra("area_code");
                String country = data.getStringExtra("country");
                // The single & evaluates both sides, and both extras must be present. Setting
                // etCountryCode then fires the watcher, which rewrites tvCountryName from
                // EldaZoApp.countrys, so the name set just before can be replaced by the list's
                // name or by the invalid text.
                if (code != null & country != null) {
                    tvCountryName.setText(country);
                    etCountryCode.setText(code);
                }
            } else if (requestCode == REGISTER_STEP1) {
                // Passes the final step's data (member id, mobile, password) through unchanged to
                // this activity's caller.
                setResult(RESULT_OK, data);
                myFinish();
            }
        }
    }
}
