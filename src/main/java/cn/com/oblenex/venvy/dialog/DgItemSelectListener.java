/*
 * Receives the URL and list position of a tapped link row.
 */
package cn.com.oblenex.venvy.dialog;

public interface DgItemSelectListener {
    void onItemSelected(String url, int index);
}
