/*
 * Runs on the player handler after a link is chosen and loads that URL into a new WebView created
 * from the view's context.
 */
package cn.com.oblenex.venvy.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;

final class WebViewRunnable implements Runnable{
    final DgLinkListener linkListener;
    private final String url;
    WebViewRunnable(DgLinkListener dgLinkListener,String url){
        linkListener=dgLinkListener;
        this.url=url;
    }
    @Override
    public final void run() {
        WebView webView = new WebView(linkListener.videoBase.mContext);
        // JavaScript and zoom are off, and text is laid out in a single column at font size 18, so
        // the page loads as plain content with no scripts.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(18);
        webView.loadUrl(url);
    }
}
