/*
 * Shows one text field; back and commit are wired in onCreate and both handled in treatClickEvent.
 * Back hides the keyboard and closes the screen. Commit trims the text, refuses blank input with a
 * prompt, and otherwise hides the keyboard, thanks the user and closes.
 */
package com.eldazo.sns.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 意见反馈: a text form. The API has no feedback request, so the text is only checked and the
 * screen thanks the user and closes.
 */
public class FeedbackActivity extends EldazoBaseActivity {

    /**
     * No extras are needed; the screen reads nothing from its Intent.
     */
    public static Intent getExterDataIntent(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findView();
        setOnClickListener(R.id.btnBack);
        setOnClickListener(R.id.tvcommit);
    }

    // ************************* findView*****************************
    private EditText etContent;

    private void findView() {
        etContent = (EditText) findViewById(R.id.etContent);
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
            case R.id.btnBack:
                // The keyboard is hidden before finishing so it is not left open after the screen
                // closes.
                CommUtil.hideSoftInput(this, etContent);
                myFinish();
                break;
            case R.id.tvcommit:
                // Because of trim(), input made only of spaces or newlines counts as empty: "  \n"
                // gives length 0 and the prompt.
                String content = etContent.getText().toString().trim();
                if (content.length() == 0) {
                    showToast("请输入您的意见或建议");
                } else {
                    CommUtil.hideSoftInput(this, etContent);
                    showToast("感谢您的反馈");
                    myFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause in onPause below.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
}
