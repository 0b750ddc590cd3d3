/*
 * Displays a time as four digit images, two for minutes and two for seconds. setText takes its
 * input in tenths of a second, splits it into digits, and sets each ImageView to a matching digit
 * drawable. A digit with no matching case keeps its previous image.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;

/**
 * 时间显示控件
 * 
 */
public class MyTimeView extends LinearLayout {

	private ImageView ivMinTen;// 分，分钟十位数
	private ImageView ivMin;// 分，分钟个位数
	private ImageView ivSecTen;// 秒，秒十位数
	private ImageView ivSec;// 秒，秒个位数

	public MyTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public MyTimeView(Context activity) {
		super(activity);

		init(activity);
	}

	/**
	 * 获取各控件
	 * 
	 * @param activity
	 */
	public void init(Context activity) {
		// Inflated without a parent, then added as this layout's only child.
		View v = LayoutInflater.from(activity).inflate(R.layout.item_view_my_time, null);
		ivMinTen = (ImageView) v.findViewById(R.id.ivMinTen);
		ivMin = (ImageView) v.findViewById(R.id.ivMin);
		ivSecTen = (ImageView) v.findViewById(R.id.ivSecTen);
		ivSec = (ImageView) v.findViewById(R.id.ivSec);
		addView(v);
	}

	/**
	 * 设置时间
	 * 
	 * @param time
	 */
	public void setText(int time) {
		// The input is divided by 10 first, so 1234 means 123 seconds: digits 0, 2, 0, 3, shown as
		// 02 03.
		int min_ten = time / 10 / 60 / 10;
		int min = time / 10 / 60 % 10;
		int sec_ten = time / 10 % 60 / 10;
		int sec = time / 10 % 60 % 10;
		// Only 0 to 5 have cases here, so from 60 minutes (input 36000) on, this digit keeps its
		// previous image.
		switch (min_ten) {
		case 0:
			ivMinTen.setImageResource(R.drawable.icon_0);
			break;
		case 1:
			ivMinTen.setImageResource(R.drawable.icon_1);
			break;
		case 2:
			ivMinTen.setImageResource(R.drawable.icon_2);
			break;
		case 3:
			ivMinTen.setImageResource(R.drawable.icon_3);
			break;
		case 4:
			ivMinTen.setImageResource(R.drawable.icon_4);
			break;
		case 5:
			ivMinTen.setImageResource(R.drawable.icon_5);
			break;
		default:
			break;
		}
		// For non-negative input, % 10 yields 0 to 9, so every value has a case.
		switch (min) {
		case 0:
			ivMin.setImageResource(R.drawable.icon_0);
			break;
		case 1:
			ivMin.setImageResource(R.drawable.icon_1);
			break;
		case 2:
			ivMin.setImageResource(R.drawable.icon_2);
			break;
		case 3:
			ivMin.setImageResource(R.drawable.icon_3);
			break;
		case 4:
			ivMin.setImageResource(R.drawable.icon_4);
			break;
		case 5:
			ivMin.setImageResource(R.drawable.icon_5);
			break;
		case 6:
			ivMin.setImageResource(R.drawable.icon_6);
			break;
		case 7:
			ivMin.setImageResource(R.drawable.icon_7);
			break;
		case 8:
			ivMin.setImageResource(R.drawable.icon_8);
			break;
		case 9:
			ivMin.setImageResource(R.drawable.icon_9);
			break;
		default:
			break;
		}
		// The seconds part is below 60, so this digit stays within 0 to 5 for non-negative input.
		switch (sec_ten) {
		case 0:
			ivSecTen.setImageResource(R.drawable.icon_0);
			break;
		case 1:
			ivSecTen.setImageResource(R.drawable.icon_1);
			break;
		case 2:
			ivSecTen.setImageResource(R.drawable.icon_2);
			break;
		case 3:
			ivSecTen.setImageResource(R.drawable.icon_3);
			break;
		case 4:
			ivSecTen.setImageResource(R.drawable.icon_4);
			break;
		case 5:
			ivSecTen.setImageResource(R.drawable.icon_5);
			break;
		default:
			break;
		}
		switch (sec) {
		case 0:
			ivSec.setImageResource(R.drawable.icon_0);
			break;
		case 1:
			ivSec.setImageResource(R.drawable.icon_1);
			break;
		case 2:
			ivSec.setImageResource(R.drawable.icon_2);
			break;
		case 3:
			ivSec.setImageResource(R.drawable.icon_3);
			break;
		case 4:
			ivSec.setImageResource(R.drawable.icon_4);
			break;
		case 5:
			ivSec.setImageResource(R.drawable.icon_5);
			break;
		case 6:
			ivSec.setImageResource(R.drawable.icon_6);
			break;
		case 7:
			ivSec.setImageResource(R.drawable.icon_7);
			break;
		case 8:
			ivSec.setImageResource(R.drawable.icon_8);
			break;
		case 9:
			ivSec.setImageResource(R.drawable.icon_9);
			break;
		default:
			break;
		}
	}
}
