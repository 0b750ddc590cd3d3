/*
 * One row of a vote: option number, option text and, optionally, a percentage with a progress bar
 * that fills from zero. setData fills the texts, parses the percent and starts the fill. setCheck
 * switches between the selected and unselected styles. mHandler drives the fill one point every 10
 * ms.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.entity.VoteItem;
import com.eldazo.sns.manager.TypefaceManager;

public class MyVoteItemView extends LinearLayout {

	private LayoutInflater mInflater;
	private Context mContext;
	private View v;
	private ImageView ivVote;// 选项
	private TextView tvPosition;// 位置
	private TextView tvContent;// 内容
	private TextView tvPercent;// 百分比
	private ProgressBar pbVote;// 进度条
	private ImageView ivCheck;// 选中
	private RelativeLayout rlVote;// 背景

	private final String tag = "MyVoteItemView";

	private Typeface mTypeface;
	
	public MyVoteItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public MyVoteItemView(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		// A single typeface from TypefaceManager is applied to all three text views.
		mTypeface = TypefaceManager.getInstance().getTypeface(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		v = mInflater.inflate(R.layout.item_vote, null);
		ivVote = (ImageView) v.findViewById(R.id.ivVote);
		tvPosition = (TextView) v.findViewById(R.id.tvPosition);
		tvContent = (TextView) v.findViewById(R.id.tvContent);
		tvPercent = (TextView) v.findViewById(R.id.tvPercent);
		pbVote = (ProgressBar) v.findViewById(R.id.pbVote);
		ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
		rlVote = (RelativeLayout) v.findViewById(R.id.rlVote);
		tvPosition.setTypeface(mTypeface);
		tvContent.setTypeface(mTypeface);
		tvPercent.setTypeface(mTypeface);
		addView(v);
	}

	public void setData(int position, VoteItem item, boolean is_my, boolean is_show_percent) {
		// Each text gets a trailing full-width space.
		tvPosition.setText(new StringBuilder().append(position).append("　").toString());
		tvContent.setText(new StringBuilder().append(item.item).append("　").toString());
		if (is_show_percent) {
			pbVote.setVisibility(View.VISIBLE);
			tvPercent.setVisibility(View.VISIBLE);
			tvPercent.setText(new StringBuilder().append(item.percent).append("　").toString());
			// Takes the text before the first "%", so "42%" gives 42; text without a leading
			// integer makes parseInt throw NumberFormatException.
			percent = Integer.parseInt(item.percent.split("%")[0]);
			// Resetting to zero replays the fill on every setData call.
			percent_anim = 0;
			mHandler.sendEmptyMessage(mHandler_percent);
		} else {
			tvPercent.setVisibility(View.GONE);
			pbVote.setVisibility(View.GONE);
		}
		// click is false here, so binding data never changes the row background; only a
		// click-driven setCheck does.
		setCheck(is_my, false);
	}

	public void setCheck(boolean is_my, boolean click) {
		// The selected style uses the red progress drawable and shows the check. It hides the
		// number with INVISIBLE, which keeps its space in the layout.
		if (is_my) {
			if (click)
				rlVote.setBackgroundResource(R.color.vote_red);
			ivVote.setBackgroundResource(R.drawable.icon_vote_sel);
			pbVote.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.bg_progress_reb));
			ivCheck.setVisibility(View.VISIBLE);
			tvPosition.setVisibility(View.INVISIBLE);
		} else {
			if (click)
				rlVote.setBackgroundResource(R.color.color_lump);
			ivVote.setBackgroundResource(R.drawable.icon_vote_nor);
			pbVote.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.bg_progress_yel));
			ivCheck.setVisibility(View.INVISIBLE);
			tvPosition.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Target percent, and the step the fill animation has reached.
	 */
	private int percent = 0;
	private int percent_anim = 0;
	private final int mHandler_percent = 0x00;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case mHandler_percent:
				// The value is set before it is incremented, so for 42 the bar receives 0 to 41
				// over about 420 ms; a percent of 0 sets nothing.
				if (percent_anim < percent) {
					pbVote.setProgress(percent_anim);
					percent_anim++;
					mHandler.sendEmptyMessageDelayed(mHandler_percent, 10);
				}
				break;
			default:
				break;
			}
		}
	};
}
