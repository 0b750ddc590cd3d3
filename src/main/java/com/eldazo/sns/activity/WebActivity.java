/*
 * Reads the page address from the "url" extra put there by getExterDataIntent, then finds and sets
 * up the views before loading anything. initView turns on scripts and DOM storage, keeps followed
 * links inside the WebView, and copies each page title into tvTitle. The on-screen back button and
 * the hardware back key both go through back(). The WebView is paused, resumed and destroyed
 * together with the screen, and TCAgent is told of each resume and pause.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * In-app browser: shows the page of the given URL, with its title in the title bar. Back goes
 * back in the page history first, then closes the screen.
 */
public class WebActivity extends EldazoBaseActivity {

    /**
     * The url goes under the same "url" key that getExterData reads, so the two must stay in step.
     */
    public static Intent getExterDataIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private String mUrl;

    /**
     * mUrl stays null when the Intent has no url extra, and initView then loads no page.
     */
    private void getExterData() {
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must run before initView, which decides from mUrl whether to load a page.
        getExterData();
        findView();
        initView();
        // btnBack's taps are handled in treatClickEvent below.
        setOnClickListener(R.id.btnBack);
    }

    // ************************* findView*****************************
    private TextView tvTitle;
    private WebView webview;

    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        webview = (WebView) findViewById(R.id.webview);
    }

    // ************************* initView*****************************
    private void initView() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With wide viewport and overview mode, a page that declares a wide viewport starts zoomed
        // out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open in this screen, not in another browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every followed link, and its
                // history entry, in this WebView, so back() can step back through it.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Called for each page that loads, so the title bar follows navigation as well as
                // the first page.
                tvTitle.setText(title);
            }
        });
        if (mUrl != null) {
            webview.loadUrl(mUrl);
        }
    }

    /**
     * Leaves the screen only when the WebView has no earlier page; otherwise one back press steps
     * back one page.
     */
    private void back() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            myFinish();
        }
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
            case R.id.btnBack:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed; other keys and actions go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Keeps the WebView's own pause and resume paired with the screen's.
        webview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        webview.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class finishes its teardown and must not be
        // used after this.
        webview.destroy();
        super.onDestroy();
    }
}
