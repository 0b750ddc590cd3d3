/*
 * Holds a link row's TextView, which DgLinkAdapter keeps in the row's tag.
 */
package cn.com.oblenex.venvy.adapter;

import android.widget.TextView;

public final class DgLinkViewHolder {
    public TextView textView;
}
