/*
 * Last registration step. It takes the mobile from its Intent and lets the user enter a password,
 * with a checkbox that toggles masking. Mobile, password and EldaZoApp.AREA_CODE are then sent as
 * a signed register request. On a 200 reply it saves the member id, mobile and password in
 * MySharedPreferencesMgr and finishes with RESULT_OK and an Intent holding the same values, which
 * RegisterStep1Activity and RegisterActivity pass back to their caller. Any other reply only shows
 * the server's message.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.RegisterEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信注册
 */
public class RegisterStep2Activity extends EldazoBaseActivity implements View.OnClickListener {
    private final String tag = "RegisterStep2Activity";
    private EditText etPassword;
    private CheckBox cbPassword;

    private String mPassword;
    private String mMobile;

    /**
     * The mobile goes under "mobile", the key getExterData reads back.
     */
    public static Intent getExterDataIntent(Context context, String mMobile) {
        Intent i = new Intent(context, RegisterStep2Activity.class);
        i.putExtra("mobile", mMobile);
        return i;
    }

    private void getExterData() {
        mMobile = getIntent().getStringExtra("mobile");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step2);
        getExterData();
        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        etPassword = (EditText) this.findViewById(R.id.etPassword);
        cbPassword = (CheckBox) this.findViewById(R.id.cbPassword);

    }

    private void initData() {
    }

    private void initView() {
    }

    private void setListener() {
        findViewById(R.id.llMain).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EldaZoLog.d(tag, "isChecked = " + isChecked);
                if (isChecked) {
                    etPassword.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                CommUtil.hideSoftInput(this, etPassword);
                myFinish();
                break;
            case R.id.tvNext:
                CommUtil.hideSoftInput(this, etPassword);
                // Trimmed, so input of only spaces counts as empty and surrounding spaces are
                // never sent. It is kept in mPassword because onReqResponse later puts it into the
                // result and into preferences.
                mPassword = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(mPassword)) {
                    showToast(getString(R.string.error_login_password_null));
                } else {
                    doRegister(mMobile, mPassword);
                }
                break;
            case R.id.llMain:
                CommUtil.hideSoftInput(this, etPassword);
                break;
        }
    }

    /**
     *
     * @Description 注册请求
     *
     * @param mobile
     * @param password
     */
    private void doRegister(String mobile, String password) {
        // A new local RequestParams hides the inherited mParams, so the shared instance is left
        // untouched and the clear on the fresh object has nothing to drop. The map holds the same
        // three pairs for the signature.
        RequestParams mParams = new RequestParams();
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("area_code", EldaZoApp.AREA_CODE);
        mParams.put("mobile", mobile);
        mParams.put("password", password);
        mParams.put("area_code", EldaZoApp.AREA_CODE);
        sendRequest(EldaZoRes.REQ_METHOD_REGISTER, mParams,
                new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
    }

    @Override
    public void onReqResponse(Object result, int methodFlag) {
        super.onReqResponse(result, methodFlag);
        // Only register replies are handled here; failed results get no message from this method.
        if (!isFail(result) && EldaZoRes.REQ_METHOD_REGISTER == methodFlag) {
            RegisterEntity registerEntity = (RegisterEntity) result;
            if (registerEntity.code == 200) {
                showToast(registerEntity.message);
                Intent intent = new Intent();
                // On a 200 reply, data is read directly, so the reply must carry it.
                intent.putExtra("member_id", registerEntity.data.member_id);
                intent.putExtra("mobile", mMobile);
                intent.putExtra("password", mPassword);
                // The mobile is stored under the "username" key, next to member_id and password.
                MySharedPreferencesMgr.setString("member_id", registerEntity.data.member_id);
                MySharedPreferencesMgr.setString("username", mMobile);
                MySharedPreferencesMgr.setString("password", mPassword);
                // The result is set before finishing so that RegisterStep1Activity receives it and
                // forwards it.
                setResult(RESULT_OK, intent);
                myFinish();
            } else {
                showToast(registerEntity.message);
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
}
