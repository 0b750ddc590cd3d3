/*
 * Shows an about screen with the app version and two links that open TextActivity, each choosing
 * its text through an int extra. onCreate runs the setup steps in a fixed order: views are looked
 * up before initView writes the version into them and before setListener binds the clicks, and
 * every click then arrives at onClick. onResume and onPause forward to TCAgent in pairs.
 */
package com.eldazo.sns.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.TextActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.tendcloud.tenddata.TCAgent;

public class AboutUsActivity extends EldazoBaseActivity implements View.OnClickListener {
    /**
     * Builds an intent with no extras; getExterData reads none back, so callers need not add any.
     */
    public static Intent getExterDataIntent(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);

        return intent;
    }

    private void getExterData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getExterData();
        findView();
        initData();
        initView();
        setListener();
    }

    // ************************* findView*****************************
    private TextView tvVersion;

    // ************************* findView*****************************
    private void findView() {
        // Must run before initView, which writes the version into this view.
        tvVersion = (TextView) findViewById(com.ixnorel.ixnorel.R.id.tvVersion);
    }

    // ************************* initData*****************************
    private void initData() {

    }

    // ************************* initView*****************************
    private void initView() {
        try {
            // Any exception from reading the version name is caught and printed, so the label
            // keeps its layout text instead of crashing onCreate.
            tvVersion.setText("Ver." + CommUtil.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ************************* setListener*****************************
    private void setListener() {
        findViewById(com.ixnorel.ixnorel.R.id.btnBack).setOnClickListener(this);
        findViewById(com.ixnorel.ixnorel.R.id.txt_user).setOnClickListener(this);
        findViewById(com.ixnorel.ixnorel.R.id.txt_privacy).setOnClickListener(this);

    }

    // ************************* onClick*****************************
    @Override
    public void onClick(View v) {
        // One intent is built up front for both text links; the "text" extra picks the text, 1 for
        // the user link and 0 for the privacy link.
        Intent mIntent = new Intent(this, TextActivity.class);
        switch (v.getId()) {
            case com.ixnorel.ixnorel.R.id.btnBack:
                myFinish();
                break;
            case com.ixnorel.ixnorel.R.id.txt_user:
                mIntent.putExtra("text", 1);
                myStartActivity(mIntent, false);
                break;
            case com.ixnorel.ixnorel.R.id.txt_privacy:
                mIntent.putExtra("text", 0);
                myStartActivity(mIntent, false);
                break;
            default:
                break;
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
