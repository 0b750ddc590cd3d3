/*
 * Second step of the reset flow: as soon as it opens it asks the server to send a code to the
 * mobile number from the "mobile" extra, and runs a 120-second countdown on the send-code button.
 * A daemon Timer posts a GET_CODE message every second to mHandler, which updates the button on
 * the UI thread and re-enables it when the count reaches zero. The server's reply to the send
 * request carries the code, kept in mCode, and Next only goes on to step 3 when the typed code
 * equals it. A RESULT_OK from step 3 is passed back up and this screen closes.
 */
package com.eldazo.sns.activity;

import android.app.Activity;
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
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.MobileCodeEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordStep2Activity extends EldazoBaseActivity implements View.OnClickListener{
    private final String tag = "FindPasswordStep2Activity";

    /**
     * The only message code the countdown uses.
     */
    private static final int GET_CODE = 1;
    private EditText etCode;
    private Timer mTimer;
    private TimerTask mTask;
    private TextView tvSendCode;

    private String mMobile;
    private String mCode;

    /**
     * Countdown length in seconds, one timer tick per second.
     */
    private final int TIME_DEFAULE = 120;
    /**
     * Seconds left, shown on the button; cancelTimer resets it to TIME_DEFAULE.
     */
    private int time = TIME_DEFAULE;

    /**
     * Built with the default constructor while fields are set up on the UI thread, so its messages
     * run there and may touch views, unlike the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case GET_CODE:
                    // Shows the value, then decrements: with the first tick at 0 ms the button
                    // reads 120, 119, down to 1, and the tick that finds 0, about 120 s in,
                    // restores the button.
                    if (time != 0) {
                        tvSendCode.setText(String.format(getString(R.string.send_code_again), time));
                        time--;
                    } else {
                        // Stops further ticks before the button is re-enabled; it also resets time
                        // to 120 for the next countdown.
                        cancelTimer();
                        tvSendCode.setText(R.string.send_code);
                        tvSendCode.setClickable(true);
                        tvSendCode.setBackgroundResource(R.drawable.bg_validation);
                        tvSendCode.setTextColor(getResources().getColor(R.color.text_hint));
                    }
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Builds the intent other screens use to open this one, so the "mobile" key is written in one
     * place.
     */
    public static Intent getExterDataIntent(Context context, String mobile){
        Intent intent = new Intent(context, FindPasswordStep2Activity.class);
        intent.putExtra("mobile", mobile);
        return intent;
    }


    private void getExterData() {
        mMobile = getIntent().getStringExtra("mobile");
        EldaZoLog.d(tag, "mMobile = " + mMobile);
        EldaZoLog.d(tag, "mCode = " + mCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_step2);

        getExterData();

        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        etCode = (EditText) findViewById(R.id.etCode);
        tvSendCode = (TextView) findViewById(R.id.tvSendCode);
    }

    private void initData() {
        // The first code is requested on open, not on a tap.
        doSendCode(mMobile);

        // Cancelling first drops any running timer and resets time before a fresh countdown
        // starts.
        cancelTimer();
        initTimer();
    }

    private void initView() {

    }

    private void setListener() {

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
        findViewById(R.id.llMain).setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // button disabled during the first countdown.
        tvSendCode.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                CommUtil.hideSoftInput(this, etCode);
                myFinish();
                break;
            case R.id.llMain:
                CommUtil.hideSoftInput(this, etCode);
                break;
            case R.id.tvSendCode:
                // Disabled until the handler's countdown ends; restarting the timer resets the
                // count to 120.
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
                    return;
                }

                // Compared with the code from the last successful send; until a reply arrives
                // mCode is null and every entry is rejected.
                if (!code.equals(mCode)){
                    showToast(getString(R.string.error_login_code));
                    return;
                }

                Intent intent = FindPasswordStep3Activity.getExterDataIntent(this, mMobile);
                myStartActivityForResult(intent, 0, false);

                break;
            default:
                break;
        }
    }

    private void doSendCode(String mobile) {
        mParams.clear();
        // map only builds the request sign while mParams carries the sent values; both get the
        // same entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("op", "send");
        mParams.put("mobile", mobile);
        mParams.put("op", "send");
        sendRequest(EldaZoRes.REQ_METHOD_MOBILE_CODE, mParams, new EldazoHttpHandler(this),RequestUtils.getRequestSign(map));
    }

    @Override
    public void onReqResponse(Object o, int methodId) {
        super.onReqResponse(o, methodId);
        if (isFail(o)) {
            return;
        }

        if (EldaZoRes.REQ_METHOD_MOBILE_CODE == methodId) {

            MobileCodeEntity resp = (MobileCodeEntity) o;
            if (resp.code == 200) {
                // Each successful send overwrites mCode, so only the latest code is accepted; a
                // non-200 reply keeps the previous one.
                mCode = resp.data;
            }
        }
    }

    private void initTimer() {
        // The button is greyed while counting; the handler restores its normal style at zero.
        tvSendCode.setBackgroundResource(R.drawable.bg_validation_gray);
        tvSendCode.setTextColor(getResources().getColor(R.color.white));

        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(GET_CODE);

            }
        };
        // A daemon timer thread does not keep the process alive, and its task only posts a
        // message, so no view work runs on it.
        mTimer = new Timer(true);
        // First run with no delay, then every 1000 ms.
        mTimer.schedule(mTask, 0, 1000);
    }

    private void cancelTimer() {
        // Both references are nulled, so a repeated call only resets time.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        time = TIME_DEFAULE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result data, which holds the new credentials, is passed up unchanged to step 1.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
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
