/*
 * Set on VideoViewBase through setOnJjOutsideLinkClick; a new call replaces the previous listener.
 */
package cn.com.oblenex.venvy.param;

/**
 * Receives a tag link meant for the host app (tomyapp: and tomyapps: links, given as http(s) URLs).
 */
public interface OnJjOutsideLinkClickListener {
    void onJjOutsideLinkClick(String url);
}
