/*
 * Last step of the reset flow: the user types a new password for the mobile number from the
 * "mobile" extra, and a REQ_METHOD_RESET_PASSWORD request sends both. The server message is always
 * shown; on a 200 code the screen returns RESULT_OK with the number and password in the result
 * intent, which step 2 and then step 1 forward up before each closes. A check box switches the
 * field between hidden and plain text.
 */
package com.eldazo.sns.activity;

import android.app.Activity;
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

public class FindPasswordStep3Activity extends EldazoBaseActivity implements View.OnClickListener{
    private final String tag = "FindPasswordStep3Activity";

    private EditText etPassword;
    private CheckBox cbPassword;

    private String mMobile;
    /**
     * Stored when Next is pressed so onReqResponse can put it in the result intent.
     */
    private String mPassword;

    public static Intent getExterDataIntent(Context context, String mobile){
        Intent intent = new Intent(context, FindPasswordStep3Activity.class);
        intent.putExtra("mobile", mobile);
        return intent;
    }


    private void getExterData() {
        mMobile = getIntent().getStringExtra("mobile");
        EldaZoLog.d(tag, "mMobile = " + mMobile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_step3);

        getExterData();

        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        etPassword = (EditText) findViewById(R.id.etPassword);
        cbPassword = (CheckBox) findViewById(R.id.cbPassword);
    }

    private void initData() {

    }

    private void initView() {

    }

    private void setListener() {

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
        findViewById(R.id.llMain).setOnClickListener(this);
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EldaZoLog.d(tag, "isChecked = " + isChecked);
                // Checked means hidden: the password variation masks the characters, and plain
                // TYPE_CLASS_TEXT shows them.
                if (isChecked) {
                    // 设置为密码不可见
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    // 设置为密码可见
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
            case R.id.llMain:
                CommUtil.hideSoftInput(this, etPassword);
                break;
            case R.id.tvNext:
                CommUtil.hideSoftInput(this, etPassword);

                // Trimmed, so outer spaces never become part of the new password and an entry of
                // only spaces counts as empty.
                mPassword = etPassword.getText().toString().trim();

                if (TextUtils.isEmpty(mPassword)) {
                    showToast(getString(R.string.error_login_password_null));
                    return;
                }

                doFindPassword(mMobile, mPassword);

                break;
            default:
                break;
        }
    }

    private void doFindPassword(String mobile, String password) {
        mParams.clear();
        // map only builds the request sign while mParams carries the sent values; both get the
        // same entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("password", password);
        mParams.put("mobile", mobile);
        mParams.put("password", password);
        sendRequest(EldaZoRes.REQ_METHOD_RESET_PASSWORD, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
    }

    @Override
    public void onReqResponse(Object o, int methodId) {
        super.onReqResponse(o, methodId);
        if (isFail(o)) {
            return;
        }

        if (EldaZoRes.REQ_METHOD_RESET_PASSWORD == methodId) {
            BaseEntity resp = (BaseEntity) o;
            // Shown for success and failure codes alike.
            showToast(resp.message);
            if (resp.code == 200) {
                Intent intent = new Intent();
                intent.putExtra("mobile", mMobile);
                intent.putExtra("password", mPassword);
                // The "mobile" and "password" extras travel back through step 2 and step 1
                // unchanged, since each forwards the same data intent.
                setResult(Activity.RESULT_OK, intent);
                myFinish();
            }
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
