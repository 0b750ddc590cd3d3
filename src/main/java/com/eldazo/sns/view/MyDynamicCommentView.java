/*
 * A LinearLayout that inflates item_dynamic_detail_zan once and, on each setData call, fills it
 * with a post's like count, its likers' avatars and up to three comment rows, plus a "see all" row
 * when the post has more than three comments. Every constructor chains to the three-argument one,
 * which loads the shared typeface and the image-loading options before init inflates the layout
 * and binds the views. setData clears the avatars and hides the comment rows before refilling
 * them, so it can be called again on the same instance. mFrom decides which comment lists are
 * read. A tap on any comment row reports position, mFrom and isAttention to the caller's listener.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.manager.TypefaceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyDynamicCommentView extends LinearLayout{
	
	private LayoutInflater mInflater;
	private View v;
	private TextView tvZan;
	private LinearLayout llZanImage;
	private LinearLayout llComment;
	private ImageView ivComment;
	
	private TextView tvComment;

	private TextView tvComment1;

	private TextView tvComment2;

	private TextView tvComment3;
	
	private LinearLayout lv_line;
	public Typeface mTypeface;
	
	/**
	 * setData compares mFrom only with FAMILY, which selects the bar comment lists; any other
	 * value selects the dynamic comment lists.
	 */
	private final int FAMILY=0;
	private final int SEARCH=1;
	private final int STAR_SEARCH=2;
	
	/**
	 * Used for liker avatars: shows the default avatar while loading and caches in memory and on
	 * disk.
	 */
	private DisplayImageOptions options;
	
	private DisplayImageOptions option;

	public MyDynamicCommentView(Context context) {
        this(context,null);
    }
	
	public MyDynamicCommentView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
	
	public MyDynamicCommentView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		mTypeface=TypefaceManager.getInstance().getTypeface(context);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default_avatar).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.build();
		
		option = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.build();
		
		init(context);
		
	}

	private void init(Context context){
		mInflater = LayoutInflater.from(context);
		// The layout is inflated with no parent, so its root XML layout params are dropped; the
		// MATCH_PARENT width and WRAP_CONTENT height set below replace them.
		v=mInflater.inflate(R.layout.item_dynamic_detail_zan, null);
		
		LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(mLayoutParam);
		
		tvZan=(TextView)v.findViewById(R.id.tvZan);
		llZanImage=(LinearLayout)v.findViewById(R.id.llZanImage);
		ivComment=(ImageView)v.findViewById(R.id.ivComment);
		tvComment=(TextView)v.findViewById(R.id.tvComment);
		tvComment1=(TextView)v.findViewById(R.id.tvCommenta1);
		tvComment2=(TextView)v.findViewById(R.id.tvCommenta2);
		tvComment3=(TextView)v.findViewById(R.id.tvCommenta3);
		llZanImage=(LinearLayout)v.findViewById(R.id.llZanImage);
		llComment=(LinearLayout)v.findViewById(R.id.llComment);
		
		lv_line=(LinearLayout)v.findViewById(R.id.lv_line);
		
		tvZan.setTypeface(mTypeface);
		tvComment.setTypeface(mTypeface);
		tvComment1.setTypeface(mTypeface);
		tvComment2.setTypeface(mTypeface);
		tvComment3.setTypeface(mTypeface);
		addView(v);
	}
	
	/**
	 * activity supplies the colour resources, and position, mFrom and isAttention are captured
	 * only to be handed back through myListener when a comment row is tapped.
	 */
	public void setData(final EldazoBaseActivity activity,Dynamic dynamic,int mFrom,final int position,final MyCommentClickListener myListener,boolean isAttention){
		// The count is followed by a fixed suffix; for example, 12 likes shows "12" and then the
		// suffix.
		tvZan.setText(dynamic.praise_count+"赞");
		// The views are cleared before the null check, so a post with no likers does not keep
		// avatars left over from an earlier call.
		llZanImage.removeAllViews();
		
		if(dynamic.praise_member_avatar!=null&&dynamic.praise_member_avatar.size()>0){
			llZanImage.removeAllViews();
			for (String url:dynamic.praise_member_avatar) {
				// One inflated avatar view is added per URL, in list order.
				View view=mInflater.inflate(R.layout.item_praise_avatar, null);
				ImageView avatar=(ImageView)view.findViewById(R.id.ivAvatar);
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(url,80), avatar, options);
				llZanImage.addView(view);
			}
		}
		

		ArrayList<DynamicComment> replyComments;
		// The hot list is used unless it is non-null and empty. A null hot list also takes the
		// else branch, so replyComments becomes null and the comment block stays hidden. An empty
		// hot list falls back to the regular list with the plain comment icon; a non-empty one
		// shows the hot icon.
		if (mFrom==FAMILY) {
			lv_line.setVisibility(View.GONE);
			if (dynamic.hot_bar_comment_list!=null&&dynamic.hot_bar_comment_list.size()==0) {
				replyComments=dynamic.bar_comment_list;
				ivComment.setImageResource(R.drawable.icon_comment);
			}else{
				ivComment.setImageResource(R.drawable.icon_hot_comment);
				replyComments=dynamic.hot_bar_comment_list;
			}
		}else{
			
			// The divider is shown only for sources other than FAMILY.
			lv_line.setVisibility(View.VISIBLE);
			if (dynamic.hot_dynamic_comment_list!=null&&dynamic.hot_dynamic_comment_list.size()==0) {
				replyComments=dynamic.dynamic_comment_three;
				ivComment.setImageResource(R.drawable.icon_comment);
			}else{
				replyComments=dynamic.hot_dynamic_comment_list;
				ivComment.setImageResource(R.drawable.icon_hot_comment);
			}
			
			
		}
		// Rows are hidden on every call, so a post with fewer comments than the previous one
		// leaves no stale rows.
		tvComment1.setVisibility(View.GONE);
		tvComment2.setVisibility(View.GONE);
		tvComment3.setVisibility(View.GONE);
		llComment.setVisibility(View.GONE);
		if(replyComments!=null&&replyComments.size()>0){
			
			llComment.setVisibility(View.VISIBLE);
			// The count here comes from comment_count, not from the list size; for example, 5
			// comments shows the "see all" row with 5 in it, while exactly 3 shows nothing extra.
			if (dynamic.comment_count>3) {
				tvComment3.setVisibility(View.VISIBLE);
				tvComment3.setText("查看所有"+dynamic.comment_count+"条评论");
			}
			
			for (int i=0;i<replyComments.size();i++) {
				final DynamicComment dComment=replyComments.get(i);
				
				String reply_content = dComment.content;
				// The voice marker is prepended after the picture marker, so a comment with both
				// shows the voice marker first, then the picture marker, then the text.
				if(dComment.picture != null && dComment.picture.size() > 0) {
					reply_content = "[图片]" + reply_content;				
				}
				if(!TextUtils.isEmpty(dComment.audio_url)) {
					reply_content = "[语音]" + reply_content;
				}
				
				
				// The final text is "nickname: content", then two spaces, then the relative time
				// from onGetTimeAgo.
				reply_content = dComment.nickname+": " + reply_content +"  "+EldaZoCommonMethod.onGetTimeAgo(dComment.add_time);
				
				// Index i maps to tvComment, tvComment1 and tvComment2. Entries from index 3
				// onward hit default and are dropped, so no more than three comments are shown.
				switch (i) {
				case 0:
					tvComment.setVisibility(View.VISIBLE);
					// A transparent highlight means pressing a link span shows no highlight
					// colour.
					tvComment.setHighlightColor(activity.getResources().getColor(R.color.transparent));
					// Order matters here: getColorText reads from the TextView, so the
					// URL-processed text must be set on it before the second setText.
					tvComment.setText(EldaZoCommonMethod.getUrlString(reply_content));
					tvComment.setText(EldaZoCommonMethod.getColorText(activity, tvComment));
					// LinkMovementMethod makes the spans in the text respond to taps.
					tvComment.setMovementMethod(LinkMovementMethod.getInstance());
					// All three rows report the same position, mFrom and isAttention, so the
					// listener cannot tell which comment was tapped.
					tvComment.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							myListener.onForwardDynamic(position,mFrom,isAttention);
							
						}
					});
					break;
				case 1:
					tvComment1.setVisibility(View.VISIBLE);
					tvComment1.setHighlightColor(activity.getResources().getColor(R.color.transparent));
					tvComment1.setText(EldaZoCommonMethod.getUrlString(reply_content));
					tvComment1.setText(EldaZoCommonMethod.getColorText(activity, tvComment1));
					tvComment1.setMovementMethod(LinkMovementMethod.getInstance());
					tvComment1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							myListener.onForwardDynamic(position,mFrom,isAttention);
							
						}
					});
					break;
				case 2:
					tvComment2.setVisibility(View.VISIBLE);
					tvComment2.setHighlightColor(activity.getResources().getColor(R.color.transparent));
					tvComment2.setText(EldaZoCommonMethod.getUrlString(reply_content));
					tvComment2.setText(EldaZoCommonMethod.getColorText(activity, tvComment2));
					tvComment2.setMovementMethod(LinkMovementMethod.getInstance());
					tvComment2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							myListener.onForwardDynamic(position,mFrom,isAttention);
							
						}
					});
					break;
				default:
					break;
				}
				
			}
			
		}
		
	}
	
	
	public interface MyCommentClickListener{
		void onForwardDynamic(int position,int from,boolean isAttention);
		
	}
}
