/*
 * Forwards a tapped link row to the dialog's DgItemSelectListener as a URL and a position; the URL
 * comes from the link adapter, and taps are dropped when no listener is set.
 */
package cn.com.oblenex.venvy.dialog;

import android.view.View;
import android.widget.AdapterView;

final class DgItemClickListener implements AdapterView.OnItemClickListener {
    final DgDialog dialog;

    DgItemClickListener(DgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = dialog.linkAdapter.getLinkUrl(position);
        if (dialog.itemClickListener != null) {
            dialog.itemClickListener.onItemSelected(url, position);
        }
    }
}
