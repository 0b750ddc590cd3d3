/*
 * Backs a list view with link entries: each row shows the entry's name rendered as HTML, and each
 * item's value is the entry's URL. appendLinks copies the incoming entries and adds them on a
 * later turn of the message loop through a Handler. The Handler posts to the Looper of the thread
 * that calls appendLinks, so that thread must have a Looper. getView keeps each row's TextView in
 * a holder stored in the row's tag.
 */
package cn.com.oblenex.venvy.adapter;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgLink;
import cn.com.oblenex.venvy.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class DgLinkAdapter extends BaseAdapter {
    private List<VideoSDKDgLink> links = new ArrayList<VideoSDKDgLink>();

    public final void appendLinks(List<VideoSDKDgLink> linksArg) {
        // The copy is taken now, so later changes to the caller's list do not change what gets
        // appended.
        final List<VideoSDKDgLink> pending = new ArrayList<VideoSDKDgLink>(linksArg);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                links.addAll(pending);
                // Tells the list view to refresh; getCount then includes the newly added entries.
                notifyDataSetChanged();
            }
        }, 0);
    }

    public final String getLinkUrl(int position) {
        return links.get(position).getUrl();
    }

    @Override
    public final int getCount() {
        return links.size();
    }

    @Override
    public final Object getItem(int position) {
        // The item is the entry's URL string, not the entry object itself.
        return getLinkUrl(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final  View getView(int position, View convertView, ViewGroup parent) {
        DgLinkViewHolder holder;
        View itemView;
        // A fresh row is inflated and its holder stored in the tag; a recycled row reads that
        // holder back instead.
        if (convertView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "venvy_ijk_dg_item_sdk"), parent, false);
            holder = new DgLinkViewHolder();
            holder.textView = (TextView) itemView.findViewById(ResourceUtils.getViewId(parent.getContext(), "video_sdk_dg_link_item_text"));
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (DgLinkViewHolder) convertView.getTag();
        }
        String s = links.get(position).getName();
        // A null or empty name leaves the row's text as it was.
        if (!TextUtils.isEmpty(s)) {
            holder.textView.setText(Html.fromHtml(s));
        }
        return itemView;
    }
}
