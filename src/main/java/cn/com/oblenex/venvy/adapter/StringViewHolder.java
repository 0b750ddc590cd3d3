/*
 * Holds a string row's TextView, kept in the row's tag.
 */
package cn.com.oblenex.venvy.adapter;

import android.widget.TextView;

public final class StringViewHolder {
    public TextView textView;
}
