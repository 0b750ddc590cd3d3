/*
 * Custom label that pairs a ball view with a text, inflated in one of two layouts by direction,
 * and keeps its direction, text, point and type in a LabelInfo. setData must be called first,
 * because it creates both the LabelInfo and the child views that the other methods use.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.entity.LabelInfo;

public class LabelView extends RelativeLayout {
	private TextView txt_lable;
	private MyCircleWaveView img_ball;
	private String content;
	private Context mContext;
	private LabelInfo mLabelInfo;

	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public LabelView(Context context) {
		super(context);
		this.mContext = context;
	}

	// 1:ball在左，text在右, 0:ball在右，text在左
	public void setData(int mDirection, String str) {
		// Direction 0 inflates item_lable_left; any other value inflates item_lable_right.
		mLabelInfo = new LabelInfo();
		mLabelInfo.direction = mDirection;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v;
		if (mLabelInfo.direction == 0) {
			v = mInflater.inflate(R.layout.item_lable_left, null);
		} else {
			v = mInflater.inflate(R.layout.item_lable_right, null);
		}
		txt_lable = (TextView) v.findViewById(R.id.txt_lable);
		img_ball = (MyCircleWaveView) v.findViewById(R.id.img_ball);
		content = str;
		mLabelInfo.anchor_content = str;
		txt_lable.setText(content);
		addView(v);

	}

	public void setLabelText(String str) {
		mLabelInfo.anchor_content = str;
		txt_lable.setText(this.mLabelInfo.anchor_content);
	}

	/**
	 * Measures both children with no size limit; direction 0 returns half the ball width plus the
	 * label width (ball 40, label 100 gives 120), otherwise only half the ball width (20).
	 */
	public int getMarLeft() {
		
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		img_ball.measure(w, h);
		int ballwidth = img_ball.getMeasuredWidth();
	
		txt_lable.measure(w, h);
		int lablewidth = txt_lable.getMeasuredWidth();
		if (mLabelInfo.direction == 0) {
			return ballwidth / 2 + lablewidth;
		} else {
			return ballwidth / 2;
		}
	}

	public int getDirection() {
		return mLabelInfo.direction;
	}

	public String getContent() {
		return mLabelInfo.anchor_content;
	}

	/**
	 * Half the height of the taller child, e.g. ball 40 and label 30 give 20.
	 */
	public int getMarHeight() {
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		img_ball.measure(w, h);
		int ballheight = img_ball.getMeasuredHeight();
		txt_lable.measure(w, h);
		int lableheight = txt_lable.getMeasuredHeight();
		if (ballheight > lableheight) {
			return ballheight / 2;
		} else {
			return lableheight / 2;
		}
	}

	public LabelInfo getLabelInfo() {
		return mLabelInfo;
	}

	public void setPoint(int x, int y) {
		mLabelInfo.addPointX = x;
		mLabelInfo.addPointY = y;
	}

	public void setType(String src) {
		mLabelInfo.type = src;
	}

	/**
	 * Swaps in a new LabelInfo without touching the shown text or layout.
	 */
	public void setLabelInfo(LabelInfo myLabelInfo) {
		mLabelInfo = null;
		mLabelInfo = myLabelInfo;
	}
}
