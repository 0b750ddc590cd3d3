/*
 * First screen of the password reset flow: it takes a mobile number, checks it on the device, and
 * asks the server about it with a REQ_METHOD_CHECK_MOBILE request. A 200 reply opens
 * FindPasswordStep2Activity for a result, passing the number along. When a later step ends with
 * RESULT_OK, onActivityResult hands that result and its data to whatever started this screen and
 * closes it, so the whole chain unwinds at once. Taps on back, on the main layout or on Next all
 * hide the keyboard first.
 */
package com.eldazo.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordStep1Activity extends EldazoBaseActivity implements View.OnClickListener{
    private final String tag = "FindPasswordStep1Activity";

    private EditText etMobile;

    /**
     * Kept as a field because onReqResponse needs the number after the asynchronous check returns.
     */
    private String mMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_step1);

        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        etMobile = (EditText) findViewById(R.id.etMobile);
    }

    private void initData() {

    }

    private void initView() {

    }

    private void setListener() {

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
        // The root layout takes clicks so a tap outside the field dismisses the keyboard.
        findViewById(R.id.llMain).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                CommUtil.hideSoftInput(this, etMobile);
                myFinish();
                break;
            case R.id.llMain:
                CommUtil.hideSoftInput(this, etMobile);
                break;
            case R.id.tvNext:
                CommUtil.hideSoftInput(this, etMobile);

                mMobile = etMobile.getText().toString().trim();

                // The empty check runs first so an empty field gets its own message rather than
                // the format error.
                if (TextUtils.isEmpty(mMobile)) {
                    showToast(getString(R.string.hint_enter_mobile));
                    return;
                }

                // Numbers rejected here never reach the server.
                if (!CommUtil.matcherPhone(mMobile)){
                    showToast(getString(R.string.error_login_phone));
                    return;
                }

                doCheckMobile(mMobile);

                break;
            default:
                break;
        }
    }

    private void doCheckMobile(String mobile) {
        mParams.clear();
        // map is used only to build the request sign and mParams carries the values sent; both get
        // the same entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        mParams.put("mobile", mobile);
        sendRequest(EldaZoRes.REQ_METHOD_CHECK_MOBILE, mParams, new EldazoHttpHandler(this),RequestUtils.getRequestSign(map));
    }

    @Override
    public void onReqResponse(Object o, int methodId) {
        super.onReqResponse(o, methodId);
        if (isFail(o)) {
            return;
        }

        if (EldaZoRes.REQ_METHOD_CHECK_MOBILE == methodId) {
            BaseEntity resp = (BaseEntity) o;
            if (resp.code == 200) {
                Intent intent = FindPasswordStep2Activity.getExterDataIntent(this, mMobile);
                // Request code 0; on return only the result code is checked.
                myStartActivityForResult(intent, 0, false);
            }else {
                showToast(resp.message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EldaZoLog.d(tag, "onActivityResult = " + resultCode);

        // Any other result, such as the user backing out of step 2, leaves this screen open so the
        // number can be changed.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause so the analytics agent knows when this screen is visible.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
}
