/*
 * Runs the settings screen: it links to the profile, binding, password, address, push, feedback
 * and about screens, shows which third-party accounts are bound, shows and clears the cache size,
 * and logs the user out. The bound-account list is requested on every onResume, and its reply
 * through onReqResponse marks the matching icons. Logout is two requests in a row: the quit reply
 * clears the local user data and then triggers the logout request, whose reply clears the stored
 * session and opens HomeActivity. The two inner tasks measure and clear the cache on background
 * threads and write the result into txt_size.
 */
package com.eldazo.sns.activity.set;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.activity.RegisterStep3Activity;
import com.eldazo.sns.activity.eldazo.ReceiptAddressActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.FileUtils;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.BindThird;
import com.eldazo.sns.entity.BindThirdEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SetActivity extends EldazoBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        findView();
        initData();
        initView();
        setListener();
        // Measures the cache off the main thread once per creation; txt_size shows the layout text
        // until the task finishes.
        new GetSizeAsyncTask().execute();
    }

    // ************************* findView*****************************
    private ImageView ivWeibo;
    private ImageView ivQQ;
    private ImageView ivWeixin;
    /**
     * Written by both inner tasks with the formatted cache size.
     */
    private TextView  txt_size;

    // ************************* findView*****************************
    private void findView() {
        ivWeibo = (ImageView) findViewById(R.id.ivWeibo);
        ivQQ = (ImageView) findViewById(R.id.ivQQ);
        ivWeixin = (ImageView) findViewById(R.id.ivWeixin);
        txt_size = (TextView) findViewById(R.id.txt_size);
    }

    // ************************* initData*****************************
    private void initData() {
    }

    // ************************* getBindList*****************************
    private void getBindList(boolean isLoading) {
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        // No parameters are sent, so the signature is made from an empty map.
        sendRequest(EldaZoRes.REQ_METHOD_MEMBER_THIRD_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), isLoading);
    }

    // ************************* initView*****************************
    private void initView() {
    }

    // ************************* setListener*****************************
    private void setListener() {
        findViewById(R.id.rlSetData).setOnClickListener(this);
        findViewById(R.id.rlBind).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.rlSetPassword).setOnClickListener(this);
        findViewById(R.id.tvQuit).setOnClickListener(this);
        findViewById(R.id.rlFeedback).setOnClickListener(this);
        findViewById(R.id.rlAboutUs).setOnClickListener(this);
        findViewById(R.id.rlyt_address).setOnClickListener(this);
        findViewById(R.id.rlyt_clear).setOnClickListener(this);
        findViewById(R.id.rlsetPush).setOnClickListener(this);

    }

    // ************************* onClick*****************************
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                myFinish();
                break;
            case R.id.rlSetData:
                // The intent variable declared in this case is reused by the later cases, since
                // all cases share one switch scope.
                Intent intent = RegisterStep3Activity.getExterDataIntent(this, "1");
                myStartActivity(intent, false);
                break;
            case R.id.rlBind:
                intent = SetBindActivity.getExterDataIntent(this);
                myStartActivity(intent, false);
                break;
            case R.id.rlSetPassword:
                intent = UpdatePasswordStep1Activity.getExterDataIntent(this);
                myStartActivity(intent, false);
                break;
            case R.id.rlyt_address:
                Intent mIntent = new Intent(this, ReceiptAddressActivity.class);
                myStartActivity(mIntent, false);
                break;
            case R.id.rlsetPush:
                intent = new Intent(this,PushSetingActivity.class);
				myStartActivity(intent, false);
				break;
            case R.id.rlyt_clear:
                // Clears in the background; the size label and the toast update when the task
                // ends.
                new ClearAsyncTask().execute();
                break;
            case R.id.rlFeedback:
                intent = FeedbackActivity.getExterDataIntent(this);
                myStartActivity(intent, false);
                break;
            case R.id.rlAboutUs:
                intent = AboutUsActivity.getExterDataIntent(this);
                myStartActivity(intent, false);
                break;
            case R.id.tvQuit:
                doQuit();
                break;
        }
    }

    private void doQuit() {
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        // First logout step; this overload passes no loading flag. The reply is handled in
        // onReqResponse under REQ_METHOD_QUIT.
        sendRequest(EldaZoRes.REQ_METHOD_QUIT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
    }

    /**
     * Second logout step (request 20004). It uses the stored "session_niu" value, or "" if none is
     * stored, and the getRequestSignEldazo signature.
     */
    public void getExitLoginInfo() {
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        String session = MySharedPreferencesMgr.getString("session_niu", "");
        sendRequest(session, EldaZoRes.REQ_METHOD_GET_LOGOUT, null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSignEldazo(map), true);
    }

    // ************************* onReqResponse*****************************
    @Override
    public void onReqResponse(Object obj, int methodId) {
        super.onReqResponse(obj, methodId);
        // Hides any loading indicator before the reply is checked, so it is dismissed for failed
        // replies too.
        disLoading();
        if (!isFail(obj)) {
            if (EldaZoRes.REQ_METHOD_QUIT == methodId) {
                BaseEntity resp = (BaseEntity) obj;
                showToast(resp.message);
                // Local state is cleared only on code 200: the in-memory user, the offline user
                // row in the database and the stored member_id; then the second logout request is
                // sent. Any other code only shows the server's message.
                if (resp.code == 200) {
                    EldaZoApp.mUserInfo.member_id = "";
                    EldaZoApp.mUserInfo = null;
                    DBControl.getInstance(this).deleteOfflineUserinfo();
                    MySharedPreferencesMgr.setString("member_id", "");
                    getExitLoginInfo();
                }
            } else if (EldaZoRes.REQ_METHOD_MEMBER_THIRD_LIST == methodId) {
                BindThirdEntity resp = (BindThirdEntity) obj;
                if (resp.code == 200) {
                    // Icons are only ever switched to their selected drawables here; an account
                    // type that is no longer listed does not reset its icon. Types are matched
                    // exactly, for example "weChat" but not "wechat".
                    if (resp.data != null && resp.data.size() > 0) {
                        for (BindThird bind : resp.data) {
                            if ("sina".equals(bind.type)) {
                                ivWeibo.setBackgroundResource(R.drawable.icon_weibo_sel);
                            }
                            if ("qq".equals(bind.type)) {
                                ivQQ.setBackgroundResource(R.drawable.icon_qq_sel);
                            }
                            if ("weChat".equals(bind.type)) {
                                ivWeixin.setBackgroundResource(R.drawable.icon_weixin_sel);
                            }
                        }
                    }
                } else {
                    showToast(resp.message);
                }
            } else if (EldaZoRes.REQ_METHOD_GET_LOGOUT == methodId) {
                BaseEntity resp = (BaseEntity) obj;
                // This reply is judged by success and msg rather than by code and message as in
                // the other replies.
                if (resp.success) {
                    // Clearing the session means a later getExitLoginInfo sends an empty session.
                    MySharedPreferencesMgr.setString("session_niu", "");
                    showToast("退出成功");
                    Intent intent = new Intent(this, HomeActivity.class);
                    myStartActivity(intent, true);
                } else {
                    showToast(resp.msg);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Refreshing on every resume lets the icons reflect binding changes made while this screen
        // was in the background.
        getBindList(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    /**
     * A non-static inner task, so it holds a reference to the activity and uses its txt_size and
     * showToast.
     */
    public class ClearAsyncTask extends AsyncTask<Void, Void, Void> {
        long size;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FileUtils fileUtil = new FileUtils();
                // The size is measured again after deleting, so the label shows what actually
                // remains in the cache.
                fileUtil.deleteFolderFile(new File(EldaZoCommonMethod.getCahePath(SetActivity.this)).getAbsolutePath(), false);
                this.size = fileUtil.getFileSize(new File(EldaZoCommonMethod.getCahePath(SetActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The byte count is passed as a string, for example 0 becomes "0", for readCacheSize
            // to format.
            txt_size.setText(EldaZoCommonMethod.readCacheSize(size + ""));
            showToast("缓存已清除");
        }
    }

    public class GetSizeAsyncTask extends AsyncTask<Void, Void, Void> {
        long size;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FileUtils fileUtil = new FileUtils();
                // If measuring throws, size stays 0 and the label shows that value.
                this.size = fileUtil.getFileSize(new File(EldaZoCommonMethod.getCahePath(SetActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the view can be written here.
            txt_size.setText(EldaZoCommonMethod.readCacheSize(size + ""));
        }
    }
}
