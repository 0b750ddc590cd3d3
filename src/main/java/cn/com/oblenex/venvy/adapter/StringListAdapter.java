/*
 * Shows each string from the inherited mItems list as one row of text. Rows are reused by keeping
 * each row's TextView in a StringViewHolder stored in the row's view tag.
 */
package cn.com.oblenex.venvy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.oblenex.venvy.base.BaseListAdapter;
import cn.com.oblenex.venvy.util.ResourceUtils;

public final class StringListAdapter extends BaseListAdapter<String> {

    @Override
    public final View getView(final int position, final View convertView, ViewGroup parent) {
        StringViewHolder holder;
        View itemView;
        // Lookups by resource name happen only for new rows; recycled rows take their holder from
        // the tag.
        if (convertView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "venvy_video_item_quality_sdk"), parent, false);
            holder = new StringViewHolder();
            holder.textView = (TextView) itemView.findViewById(ResourceUtils.getViewId(parent.getContext(), "quality_text"));
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (StringViewHolder) convertView.getTag();
        }
        // Every row's text is set, including on recycled rows, so earlier text is always replaced.
        holder.textView.setText(mItems.get(position));
        return itemView;
    }
}
