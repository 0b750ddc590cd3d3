/*
 * A drop-down bubble that tells the user how many new posts there are, e.g. count 3 gives
 * "你有3条新动态". The layout lives in an inner PopupWindow, and both overridden methods act on that
 * inner window. Tapping the text closes it.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;

/**
 * 描述 新动态小气泡
 */
public class NewDyminicPopView extends PopupWindow{
	private Context context;
	private TextView text;
	private PopupWindow popupWindow;
	public NewDyminicPopView(Context context, int width,int count) {
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.layout_count_new_dyminc, null);
		text=(TextView)view.findViewById(R.id.count);
		text.setText("你有"+count+"条新动态");
		text.getBackground().setAlpha(100);//0~255透明度值
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The inner window takes the caller's width and wraps its height to the text.
		popupWindow=new PopupWindow(view,width, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
	}
	@Override
	public void showAsDropDown(View parent) {
		// The window is shown first; the focus and outside-touch flags set afterwards take effect
		// through update().
		popupWindow.showAsDropDown(parent,0,0);
        //使其聚集
		popupWindow.setFocusable(true);
		//设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		//刷新状态
		popupWindow.update();
    }
	@Override
	public void dismiss() {
		popupWindow.dismiss();
	}
	
}
