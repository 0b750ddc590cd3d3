/*
 * Handles the choice of a link from the list in a VideoSDKDgBean. It reports the click to the
 * server, then either hands a rewritten http or https address to the host's outside-link listener
 * or, after 3000 ms on the player handler, loads the original URL through WebViewRunnable.
 */
package cn.com.oblenex.venvy.widget;

import android.net.Uri;

import java.util.List;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgLink;
import cn.com.oblenex.venvy.dialog.DgItemSelectListener;
import cn.com.oblenex.venvy.net.ServerRequest;

final class DgLinkListener implements DgItemSelectListener {
    final VideoViewBase videoBase;
    private final VideoSDKDgBean dgBean;

    DgLinkListener(VideoViewBase videoViewBase, VideoSDKDgBean videoDgBean) {
        videoBase = videoViewBase;
        dgBean = videoDgBean;
    }

    @Override
    public final void onItemSelected(String url, int position) {
        // position indexes the bean's link list, so it must follow the order the items were shown
        // in; an index out of range makes List.get throw before anything is reported.
        List<VideoSDKDgLink> links = dgBean.getMsg().getLink();
        VideoSDKDgLink link = links.get(position);
        ServerRequest.reportLinkClick(link.getId(), videoBase.mVideoId, videoBase.mAppKey, videoBase.mBundleID, videoBase.mBase64AppKey);
        Uri uri = Uri.parse(url);
        // The scheme is lowercased so TOMYAPP and tomyapp match alike; a URL without a scheme
        // gives null and takes the WebView path.
        String scheme = uri.getScheme() == null ? null : uri.getScheme().toLowerCase();
        String startUrl = null;
        if (videoBase.mOutsideLinkClickListener != null && scheme != null && scheme.equals("tomyapp")) {
            // Only the scheme is replaced: the encoded remainder, with any leading slashes and
            // query, is kept as is after the new http: prefix, and tomyapps below does the same
            // with https:.
            startUrl = "http:" + uri.getEncodedSchemeSpecificPart();
        }
        if (videoBase.mOutsideLinkClickListener != null && scheme != null && scheme.equals("tomyapps")) {
            startUrl = "https:" + uri.getEncodedSchemeSpecificPart();
        }
        // startUrl is non-null only when a listener is set and the scheme matched, so this one
        // check picks the branch.
        if (startUrl != null) {
            videoBase.mOutsideLinkClickListener.onJjOutsideLinkClick(startUrl);
        } else {
            videoBase.mPlayerHandler.postDelayed(new WebViewRunnable( this,url), 3000);
        }
    }
}
