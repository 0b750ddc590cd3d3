/*
 * A dialog that inflates its layout when first created, shows the stored message and dismisses
 * itself when its button is clicked.
 */
package com.eldazo.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;

/**
 * Notice with one message and one button that closes it.
 */
public class MyDialogOneBtn extends Dialog {

    /**
     * The message is kept here so it can be set before any view exists.
     */
    private String mContent;
    private TextView txt_content;

    public MyDialogOneBtn(Context context, int theme, String content) {
        super(context, theme);
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_one_btn);
        txt_content = (TextView) findViewById(R.id.middleText);
        txt_content.setText(mContent);
        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Works before and after the first show(). */
    public void setContent(String content) {
        mContent = content;
        // txt_content stays null until onCreate runs on the first show. Until then, only the field
        // is updated, and onCreate applies it.
        if (txt_content != null) {
            txt_content.setText(content);
        }
    }
}
