/*
 * Binds a list of notification messages (comments, likes, mentions) to rows. Each row shows a
 * summary line built from the sender's nickname, the message time, a phrase for the message type
 * and the quoted original text, plus the new text, an avatar, a badge and an optional image.
 * getView rebuilds that text on each bind through getUrlString and getColorText, and wires taps on
 * the avatar, summary and content to tiaozhuan. tiaozhuan opens DynamicDetailActivity with extras
 * that depend on whether the message refers to a bar post or to a dynamic. setData supplies the
 * list and builds the image options used by every image load.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Message;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 评论、点赞、提到我等消息列表
 */
public class MessageListAdapter extends BaseListAdapter<Message> {
    /**
     * Typed as EldazoBaseActivity because tiaozhuan starts screens through its myStartActivity.
     */
    private EldazoBaseActivity mActivity;
    private ArrayList<Message> leagues;
    /**
     * Working strings filled during getView for the row being bound.
     */
    private String nickNameStr, newContent, contentStr;


    public MessageListAdapter(EldazoBaseActivity context) {
        super(context);
        mActivity = context;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so getData returns that same list. Also
     * rebuilds the inherited avatar options before refreshing.
     */
    @Override
    public void setData(ArrayList<Message> list) {
        leagues = new ArrayList<Message>();
        leagues = list;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_avatar)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
        notifyDataSetChanged();
    }

    public ArrayList<Message> getData() {
        return leagues;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return leagues == null ? 0 : leagues.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof ViewHolder) {
                viewHolder = (ViewHolder) obj;
            }
        }
        //其他情况有的有nickName有的没有nickName
        if (leagues.get(position).nickname == null) {
            // A missing nickname becomes a fixed placeholder. Both forms are followed by three
            // spaces before the time.
            nickNameStr = "某人   ";
        } else {
            nickNameStr = leagues.get(position).nickname + "   ";
        }
        // The summary starts with the trimmed time, then gets at most one type phrase from the
        // else-if chain, then the quoted text. Example: time "10:05", type "bar_praise" and
        // old_content "Hi" give the time, the liked-your-post phrase, two spaces, then "Hi".
        String content = leagues.get(position).time.trim();
        // message_type must be non-null here. The first four tests need an exact match, the rest
        // test suffixes in order, and the first match wins.
        if (leagues.get(position).message_type.equals("dynamic_comment")) {//评论了动态
            content += "评论了你的动态  ";
        } else if (leagues.get(position).message_type.equals("reply_dynamic_comment")) {//评论了动态
            content += "评论了你的动态  ";
        } else if (leagues.get(position).message_type.equals("dynamic_comment_praise")) {//给动态赞了
            content += "赞了你的动态  ";
        } else if (leagues.get(position).message_type.equals("dynamic_praise")) {//给你评论赞了
            content += "赞了你的评论  ";
        } else if (leagues.get(position).message_type.endsWith("reply_bar_comment")) {//评论了评论
            content += "评论了你的评论  ";
        } else if (leagues.get(position).message_type.endsWith("bar_comment")) {//评论了动态
            content += "评论了你的动态  ";
        } else if (leagues.get(position).message_type.endsWith("bar_comment_praise")) {//给你评论赞了
            content += "赞了你的评论  ";
        } else if (leagues.get(position).message_type.endsWith("bar_praise")) {//给动态赞了
            content += "赞了你的动态  ";
        } else if (leagues.get(position).message_type.endsWith("dynamic_aita")) {//在动态中提到我
            content += "在动态中提到了你  ";
        } else if (leagues.get(position).message_type.endsWith("bar_aita")) {//在动态中提到我
            content += "在动态中提到了你  ";
        } else if (leagues.get(position).message_type.endsWith("bar_comment_aita")) {//在评论中提到我
            content += "在评论中提到了你  ";
        } else if (leagues.get(position).message_type.endsWith("dynamic_comment_aita")) {//在评论中提到我
            content += "在评论中提到了你  ";
        } else if (leagues.get(position).message_type.endsWith("picture_praise")) {//赞了图片
            // A type that matches nothing adds no phrase.
            content += "在赞了你的图片  ";
        }
        //在原来的基础上添加相应的内容
        if (leagues.get(position).old_content != null) {
            content += leagues.get(position).old_content.trim();
        } else if (leagues.get(position).old_content == null) {//old_content 为null的话，取动态或bar的内容
            if (leagues.get(position).dynamic.dynamic_id != 0) {//我的动态里面有数据
                content += leagues.get(position).dynamic.content.trim();
            } else if (leagues.get(position).bar.bar_id != 0) {//有bar的情况
                content += leagues.get(position).bar.content.trim();
            }
        }
        // The full summary is the nickname prefix followed by the time, phrase and quoted text.
        contentStr = nickNameStr + content;
        viewHolder.nickName.setHighlightColor(mActivity.getResources().getColor(R.color.transparent));
        // getColorText receives the TextView only after it holds the getUrlString result, and its
        // return value replaces that text, so the two setText calls must stay in this order.
        viewHolder.nickName.setText(EldaZoCommonMethod.getUrlString(contentStr));
        viewHolder.nickName.setText(EldaZoCommonMethod.getColorText(mActivity, viewHolder.nickName));

        // The second text line is hidden when new_content is null.
        if (leagues.get(position).new_content == null) {
            viewHolder.content.setVisibility(View.GONE);
        } else {
            viewHolder.content.setVisibility(View.VISIBLE);
            newContent = leagues.get(position).new_content.trim();
        }
        viewHolder.content.setHighlightColor(mActivity.getResources().getColor(R.color.transparent));
        // Uses the same two-step formatting as the summary line.
        viewHolder.content.setText(EldaZoCommonMethod.getUrlString(newContent));
        viewHolder.content.setText(EldaZoCommonMethod.getColorText(mActivity, viewHolder.content));

        // A null or empty avatar shows the default icon; otherwise getMyUrl(avatar, 80) is loaded
        // with the adapter's options.
        if (leagues.get(position).avatar == null) {
            viewHolder.icon.setImageResource(R.drawable.icon_default);
        } else if (leagues.get(position).avatar.length() > 0) {
            ImageLoader.getInstance().displayImage(
                    EldaZoCommonMethod.getMyUrl(
                            leagues.get(position).avatar, 80),
                    viewHolder.icon, options);
        } else {
            viewHolder.icon.setImageResource(R.drawable.icon_default);
        }
        // Only type 1 shows the badge.
        if (leagues.get(position).type == 1) {
            viewHolder.vip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vip.setVisibility(View.GONE);
        }
        // The attached image is hidden when image_url is null or empty.
        if (leagues.get(position).image_url == null || leagues.get(position).image_url.length() == 0) {
            viewHolder.contentImage.setVisibility(View.GONE);
        } else {
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    EldaZoCommonMethod.getMyUrl(
                            leagues.get(position).image_url, 80),
                    viewHolder.contentImage, options);
        }

        // Taps on the avatar, summary and new content all open the same detail screen for this
        // row's position.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tiaozhuan(position);
            }
        });
        viewHolder.nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tiaozhuan(position);
            }
        });
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tiaozhuan(position);
            }
        });
        return convertView;
    }

    /**
     * Picks a target from the row. A bar without a dynamic member (dynamic.member_id 0, bar_id
     * non-zero) sends the bar object as the "dynamic" extra, with from=1 and the nickname. A
     * dynamic without a bar (bar_id 0, member_id non-zero) sends project_id as dynamic_id and the
     * dynamic's member_id as broadcast_id. Both branches set isMessage=1, and any other
     * combination starts nothing.
     */
    private void tiaozhuan(int position) {


        Intent intent = new Intent(mActivity,
                DynamicDetailActivity.class);
        if (leagues.get(position).dynamic.member_id == 0 && leagues.get(position).bar.bar_id != 0) {//没有dynamic而只有bar的情况
            intent.putExtra("dynamic", leagues.get(position).bar);
            intent.putExtra("from", 1);
            intent.putExtra("nickName", leagues.get(position).nickname);
            intent.putExtra("isMessage", 1);
            mActivity.myStartActivity(intent, false);
        } else if (leagues.get(position).bar.bar_id == 0 && leagues.get(position).dynamic.member_id != 0) {
            // project_id must hold a decimal long; Long.parseLong throws NumberFormatException
            // otherwise, including on null.
            Long dynamic_id = Long.parseLong(leagues.get(position).project_id);
            intent.putExtra("dynamic_id", dynamic_id);
            intent.putExtra("broadcast_id", leagues.get(position).dynamic.member_id);
            intent.putExtra("isMessage", 1);
            mActivity.myStartActivity(intent, false);
        }
    }

    class ViewHolder {
        ImageView icon, vip, contentImage;
        TextView nickName;
        TextView content;
        RelativeLayout message_item_lv;
    }

    /**
     * Inflates the message row with no parent, caches its child views in the holder and tags the
     * view with it so getView can reuse it. The summary and content text use the base adapter's
     * mTypeface.
     */
    public View initView(ViewHolder viewHolder) {
        View view = mInflater.inflate(R.layout.listitem_message, null);
        viewHolder.message_item_lv = (RelativeLayout) view.findViewById(R.id.message_item_lv);
        viewHolder.icon = (ImageView) view.findViewById(R.id.message_item_head);
        viewHolder.nickName = (TextView) view.findViewById(R.id.message_nickname);
        viewHolder.content = (TextView) view.findViewById(R.id.message_comment_cotent);
        viewHolder.contentImage = (ImageView) view.findViewById(R.id.message_item_cotent_img);
        viewHolder.vip = (ImageView) view.findViewById(R.id.message_img_authentication);
        viewHolder.nickName.setTypeface(mTypeface);
        viewHolder.content.setTypeface(mTypeface);
        view.setTag(viewHolder);
        return view;
    }

}
