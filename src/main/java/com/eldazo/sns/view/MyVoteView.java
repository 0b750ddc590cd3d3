/*
 * A vote card that inflates the vote layout into itself once and is refilled by each setData call.
 * In list mode it shows at most two option rows, and any tap opens the caller's intent. In detail
 * mode it shows every option. While voting is open, taps toggle options up to vote.vote.number,
 * and the commit button hands the chosen ids to onVoteClickListener. Option row views are kept in
 * mItemViews and reused across calls, while the selection in mItemIDs is cleared on each call.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.entity.VoteEntity;
import com.eldazo.sns.entity.VoteItem;
import com.eldazo.sns.manager.TypefaceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 投票布局
 */
public class MyVoteView extends LinearLayout{
	private Context mContext;
	private LayoutInflater mInflater;
	private Typeface mTypeface;
	private View v;
	private TextView tvHint,tvTime,tvCommit,tvVoteNumber;
	private LinearLayout llVote,llVoteNumber;
	private MyAvatarBlackView llAvatar1,llAvatar2,llAvatar3,llAvatar4,llAvatar5;
	/**
	 * Pool of option rows that grows to the largest option count seen; row i is reused by every
	 * later setData, so a row's look depends only on its setData call.
	 */
	private List<MyVoteItemView> mItemViews=new ArrayList<MyVoteItemView>();
	/**
	 * Selected option ids in tap order; cleared at the start of every setData and read by the
	 * commit click.
	 */
	private List<String> mItemIDs=new ArrayList<String>();
	/**
	 * True only when the user has not voted yet (is_vote 0) and the vote is open (status 0); gates
	 * both selecting and showing the commit button.
	 */
	private boolean isCanCommit;
	private DisplayImageOptions options;
	public MyVoteView(Context context) {
		super(context);
		init(context);
	}
	public MyVoteView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	private void init(Context context){
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_avatar)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		mTypeface = TypefaceManager.getInstance().getTypeface(context);
		mContext=context;
		mInflater=LayoutInflater.from(context);
		// Inflated without a parent and then added with addView, so this view becomes the layout's
		// container.
		v=mInflater.inflate(R.layout.layout_vote, null);
		tvHint=(TextView)v.findViewById(R.id.tvHint);
		tvTime=(TextView)v.findViewById(R.id.tvTime);
		tvCommit=(TextView)v.findViewById(R.id.tvCommit);
		tvVoteNumber=(TextView)v.findViewById(R.id.tvVoteNumber);
		llVote=(LinearLayout)v.findViewById(R.id.llVote);
		llVoteNumber=(LinearLayout)v.findViewById(R.id.llVoteNumber);
		llAvatar1=(MyAvatarBlackView)v.findViewById(R.id.llAvatar1);
		llAvatar2=(MyAvatarBlackView)v.findViewById(R.id.llAvatar2);
		llAvatar3=(MyAvatarBlackView)v.findViewById(R.id.llAvatar3);
		llAvatar4=(MyAvatarBlackView)v.findViewById(R.id.llAvatar4);
		llAvatar5=(MyAvatarBlackView)v.findViewById(R.id.llAvatar5);
		tvHint.setTypeface(mTypeface);
		tvTime.setTypeface(mTypeface);
		tvCommit.setTypeface(mTypeface);
		tvVoteNumber.setTypeface(mTypeface);
		addView(v);
	}
	private final String tag="MyVoteView";
	public void setData(final EldazoBaseActivity activity,final VoteEntity vote,final boolean is_detail,final Intent intent,final onVoteClickListener listener){
		EldaZoLog.d(tag, "setData");
		// The click listeners below read this field when clicked, not when created, so they always
		// see the value from the latest setData.
		isCanCommit=vote.is_vote==0&&vote.status==0;
		// A number above 1 selects the multi-choice hint with the limit filled in, for example 3
		// gives the vote_more text with 3; otherwise the single-choice hint is shown.
		if(vote.vote.number>1){
			tvHint.setText(mContext.getString(R.string.vote_more, vote.vote.number));
		}else{
			tvHint.setText(R.string.vote_single);
		}
		tvTime.setText(mContext.getString(R.string.vote_end_time, EldaZoCommonMethod.getMyDate2(vote.vote.end_time)));
		// Rows from the previous call are removed here and re-added below; they must be detached
		// before the loop adds the same row objects again.
		llVote.removeAllViews();
		mItemIDs.clear();
		int size=vote.item.size();
		// The card preview in list mode shows only the first two options, e.g. 5 options become 2
		// rows.
		if(size>2&&!is_detail){
			size=2;
		}
		tvCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In list mode the button shows the detail label and opens the caller's intent
				// instead of committing.
				if(!is_detail){
					activity.myStartActivity(intent, false);
				}else{
					if(mItemIDs.size()>0){
						// List.toString gives a bracketed, comma-space list, e.g. ids 3 and 7 give
						// "[3, 7]". Stripping the first and last characters leaves "3, 7", which
						// is then passed through CommUtil.removeAllSpace before reaching the
						// listener.
						String itemIDs=mItemIDs.toString();
						itemIDs=CommUtil.removeAllSpace(itemIDs.substring(1, itemIDs.length()-1));		
						if(listener!=null){
							listener.onCommitClick(itemIDs);
						}
					}
				}
			}
		});
		for(int i=0;i<size;i++){
			final MyVoteItemView vItem;
			if(i<mItemViews.size()){
				vItem=mItemViews.get(i);
			}else{
				vItem=new MyVoteItemView(mContext);
				mItemViews.add(vItem);
			}
			final VoteItem item=vote.item.get(i);
			boolean is_my=false;
			// An option is marked as the user's own if its item_id equals any id in my_vote; the
			// loop stops at the first match.
			for(VoteItem myItem:vote.my_vote){
				if(item.item_id.equals(myItem.item_id)){
					is_my=true;
					break;
				}
			}
			// Rows are numbered from 1; the last argument is the inverse of isCanCommit.
			vItem.setData(i+1,item,is_my,!isCanCommit);
			vItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!is_detail){
						activity.myStartActivity(intent, false);
					}else{
						if(isCanCommit){
							// Tapping a selected option removes it. A new option is added only
							// below the limit: with number 2 and two ids chosen, a third tap is
							// ignored until one is removed.
							if(mItemIDs.contains(item.item_id)){
								mItemIDs.remove(item.item_id);
								vItem.setCheck(false, true);
							}else{
								if(mItemIDs.size()<vote.vote.number){
									mItemIDs.add(item.item_id);
									vItem.setCheck(true, true);
								}
							}
							// The commit button gets the active background once at least one
							// option is chosen and the normal background when the selection is
							// empty.
							if(mItemIDs.size()>0){
								tvCommit.setBackgroundResource(R.drawable.bg_vote_commit);
							}else{
								tvCommit.setBackgroundResource(R.drawable.bg_vote_nor);
							}
						}
					}
					
				}
			});
			llVote.addView(vItem);
		}
		if(!is_detail){
			llVoteNumber.setVisibility(View.GONE);
			tvCommit.setText(R.string.vote_detail);
			tvCommit.setBackgroundResource(R.drawable.bg_vote_commit);
		}else{
			if(isCanCommit){
				tvCommit.setVisibility(View.VISIBLE);
				tvCommit.setText(R.string.vote_commit);
				tvCommit.setBackgroundResource(R.drawable.bg_vote_nor);
			}else{
				tvCommit.setVisibility(View.GONE);
			}
			llVoteNumber.setVisibility(View.VISIBLE);
			// When voter avatars exist, all five slots are hidden first and then shown in list
			// order. Entries past the fifth are ignored, e.g. 7 voters fill 5 slots. With an empty
			// list the slots keep whatever visibility they had before.
			if(vote.vote_number_list.size()>0){
				llAvatar1.setVisibility(View.INVISIBLE);
				llAvatar2.setVisibility(View.INVISIBLE);
				llAvatar3.setVisibility(View.INVISIBLE);
				llAvatar4.setVisibility(View.INVISIBLE);
				llAvatar5.setVisibility(View.INVISIBLE);
				for(int j=0;j<vote.vote_number_list.size();j++){
					if(j==0){
						llAvatar1.setVisibility(View.VISIBLE);
						llAvatar1.setPath(vote.vote_number_list.get(j).avatar,R.drawable.icon_default_avatar);
					}else if(j==1){
						llAvatar2.setVisibility(View.VISIBLE);
						llAvatar2.setPath(vote.vote_number_list.get(j).avatar,R.drawable.icon_default_avatar);
					}else if(j==2){
						llAvatar3.setVisibility(View.VISIBLE);
						llAvatar3.setPath(vote.vote_number_list.get(j).avatar,R.drawable.icon_default_avatar);
					}else if(j==3){
						llAvatar4.setVisibility(View.VISIBLE);
						llAvatar4.setPath(vote.vote_number_list.get(j).avatar,R.drawable.icon_default_avatar);
					}else if(j==4){
						llAvatar5.setVisibility(View.VISIBLE);
						llAvatar5.setPath(vote.vote_number_list.get(j).avatar,R.drawable.icon_default_avatar);
					}
				}
			}
			// The total count comes from vote_number_count, not from the avatar list, so it can
			// exceed five.
			tvVoteNumber.setText(mContext.getString(R.string.vote_number, vote.vote_number_count));
		}
	}
	public interface onVoteClickListener{
		public void onCommitClick(String itemIDs);
	}
}
