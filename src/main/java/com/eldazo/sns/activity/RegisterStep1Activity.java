/*
 * Second registration step. On opening it asks the server to text a verification code to the
 * mobile passed in through getExterDataIntent, keeps the code the reply returns in mCode, and lets
 * the user go on to RegisterStep2Activity only when the typed code equals it. A java.util.Timer
 * ticks once a second and posts to mHandler, which shows the countdown on tvSendCode and
 * re-enables it at zero. The remaining seconds are saved under "timeS", so reopening the screen
 * for the same number resumes the countdown. A RESULT_OK from step two is forwarded to the caller.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.MobileCodeEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 短信注册
 */
public class RegisterStep1Activity extends EldazoBaseActivity implements View.OnClickListener {
    private final String tag = "RegisterActivity";
    /**
     * Countdown length in seconds, used for a new number and after each reset.
     */
    private final int TIME_DEFAULE = 120;
    private EditText etCode;
    private TextView tvSendCode;
    private String mCode;
    private String mMobile;
    /**
     * Seconds left in the countdown; it changes only in onCreate and in mHandler.
     */
    private int time;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * The what value that each timer tick sends to mHandler.
     */
    private static final int GET_CODE = 1;

    /**
     * Builds the Intent carrying the mobile under "mobile"; getExterData reads the same key back.
     */
    public static Intent getExterDataIntent(Context context, String mMobile) {
        Intent i = new Intent(context, RegisterStep1Activity.class);
        i.putExtra("mobile", mMobile);
        return i;
    }

    private void getExterData() {
        mMobile = getIntent().getStringExtra("mobile");
        EldaZoLog.d(tag, "mMobile = " + mMobile);
        // mCode is still null at this point; it is set only when the send-code reply arrives.
        EldaZoLog.d(tag, "mCode = " + mCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1);
        getExterData();
        // If the stored "phone" equals this mobile, the countdown resumes from the saved seconds;
        // otherwise this mobile is recorded and the countdown starts at 120. For example, leaving
        // at 45 seconds and reopening for the same number resumes at 45, and a saved 0 makes the
        // first tick re-enable the button at once.
        int tempTime = MySharedPreferencesMgr.getInt("timeS", 0);
        String phone = MySharedPreferencesMgr.getString("phone", "1");
        if (phone.equals(mMobile)) {
            time = tempTime;
        } else {
            MySharedPreferencesMgr.setString("phone", mMobile);
            time = TIME_DEFAULE;
        }
        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        etCode = (EditText) this.findViewById(R.id.etCode);
        tvSendCode = (TextView) this.findViewById(R.id.tvSendCode);
    }

    private void initData() {
        // A new code is requested every time the screen is created, even when a countdown is
        // resumed. cancelTimer runs before initTimer so only one timer is ever ticking.
        doSendCode(mMobile);
        cancelTimer();
        initTimer();
    }

    private void initView() {
    }

    private void setListener() {
        findViewById(R.id.llMain).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        // This must come after setOnClickListener, which makes the view clickable again; the
        // button stays disabled until the countdown reaches zero.
        tvSendCode.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                CommUtil.hideSoftInput(this, etCode);
                myFinish();
                break;
            case R.id.tvSendCode:
                // Disabled at once so further taps do nothing until the new countdown ends.
                tvSendCode.setClickable(false);
                cancelTimer();
                initTimer();
                showToast(getString(R.string.send_code));
                doSendCode(mMobile);
                break;
            case R.id.tvNext:
                CommUtil.hideSoftInput(this, etCode);
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.error_login_code_null));
                } else {
                    // The typed code is compared with the one from the last send reply. Until that
                    // reply arrives, mCode is null and every non-empty input is rejected.
                    if (!code.equals(mCode)) {
                        showToast(getString(R.string.error_login_code));
                    } else {
                        Intent intent = RegisterStep2Activity.getExterDataIntent(this, mMobile);
                        // Request code 0 is not checked in onActivityResult; any RESULT_OK is
                        // forwarded.
                        myStartActivityForResult(intent, 0, false);
                    }
                }
                break;
            case R.id.llMain:
                CommUtil.hideSoftInput(this, etCode);
                break;
        }
    }

    /**
     *
     * @Description 发送验证码
     *
     * @param mobile
     */
    private void doSendCode(String mobile) {
        // The shared mParams is cleared and refilled, and the map repeats the same three pairs for
        // the signature. AREA_CODE is the static value RegisterActivity set before starting this
        // screen.
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("op", "send");
        map.put("area_code", EldaZoApp.AREA_CODE);
        mParams.put("mobile", mobile);
        mParams.put("op", "send");
        mParams.put("area_code", EldaZoApp.AREA_CODE);
        sendRequest(EldaZoRes.REQ_METHOD_MOBILE_CODE, mParams,
                new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
    }

    @Override
    public void onReqResponse(Object result, int methodFlag) {
        super.onReqResponse(result, methodFlag);
        if (!isFail(result) && EldaZoRes.REQ_METHOD_MOBILE_CODE == methodFlag) {
            MobileCodeEntity mobileCodeEntity = (MobileCodeEntity) result;
            // Only a 200 reply replaces mCode, so after a failed resend the earlier code is still
            // the one onClick checks against.
            if (mobileCodeEntity.code == 200) {
                mCode = mobileCodeEntity.data;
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
     * Timer tasks run on the Timer's own background thread, so they post messages here; all view
     * updates and changes to time then happen on the thread that created this Handler.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CODE:
                    // Each tick shows the current value, then decrements it. Starting from 120,
                    // the first tick (delay 0) shows 120; the 121st tick finds 0, stops the timer,
                    // resets time to 120 and re-enables the button.
                    if (time != 0) {
                        tvSendCode.setText(String.format(getString(R.string.send_code_again), time));
                        time--;
                        // Saved on every tick so that onCreate can resume the countdown when the
                        // screen is reopened.
                        MySharedPreferencesMgr.setInt("timeS", time);
                    } else {
                        cancelTimer();
                        time = TIME_DEFAULE;
                        tvSendCode.setText(R.string.send_code);
                        tvSendCode.setClickable(true);
                        tvSendCode.setBackgroundResource(R.drawable.bg_validation);
                        tvSendCode.setTextColor(getResources().getColor(R.color.text_hint));
                    }
                    break;
            }
        }

    };

    private void initTimer() {
        // The gray style marks the button as waiting; the handler restores the normal style when
        // the countdown reaches zero.
        tvSendCode.setBackgroundResource(R.drawable.bg_validation_gray);
        tvSendCode.setTextColor(getResources().getColor(R.color.white));
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(GET_CODE);
            }
        };
        // A daemon timer whose task runs at once and then every 1000 ms.
        mTimer = new Timer(true);
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Both are cancelled and set to null, so a repeated call does nothing and initTimer creates
     * fresh ones; a cancelled Timer cannot be scheduled again.
     */
    private void cancelTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Forwards step two's result data unchanged and closes, so RegisterActivity receives
            // it next.
            setResult(RESULT_OK, data);
            myFinish();
        }
    }
}
