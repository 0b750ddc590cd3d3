/*
 * A drop-down menu built from an array of labels. The first label goes on the top button, the last
 * on the bottom button, and any labels in between become inflated buttons in llyt_add. A click
 * reports the label's array index to PopListener and closes the menu. setListener must be called
 * before any button is clicked, because the click handlers call mPopListener directly.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixnorel.ixnorel.R;

/**
 * 描述  自定义弹出框
 */
public class PopMenuNew {
	private Context context;
	private PopupWindow popupWindow;
	private Button btn_pop_top,btn_pop_buttom;
	private PopListener mPopListener;
	private LinearLayout llyt_add;
	public PopMenuNew(Context context,int width, String[] names) {
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.pop_person, null);
		btn_pop_top=(Button)view.findViewById(R.id.btn_pop_top);
		btn_pop_buttom=(Button)view.findViewById(R.id.btn_pop_buttom);
		llyt_add=(LinearLayout)view.findViewById(R.id.llyt_add);
		// Only labels strictly between first and last get extra buttons, e.g. four labels give two
		// middle buttons for indexes 1 and 2.
		if(names.length>2){
			int mSize=names.length-2;
			for (int i = 0; i < mSize; i++) {
			Button mButton=(Button) LayoutInflater.from(context).inflate(R.layout.item_dialog_button,null);
			LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dialog_item_hight));
			mButton.setLayoutParams(mLayoutParams);
			mButton.setText(names[i+1]);
			final int ii=i;
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// ii counts middle buttons from 0, so adding 1 turns it back into the label's
					// array index.
					mPopListener.myClick(ii+1);
					dismiss();
				}
			});
			llyt_add.addView(mButton);
			}
		}
		// names must hold at least one entry; with exactly one, both the top and the bottom button
		// show names[0] and both report index 0.
		btn_pop_top.setText(names[0]);
		btn_pop_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopListener.myClick(0);
				dismiss();
			}
		});
		btn_pop_buttom.setText(names[names.length-1]);
		// For four labels the bottom button reports index 3.
		final int index=names.length-1;
		btn_pop_buttom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopListener.myClick(index);
				dismiss();
			}
		});
		popupWindow=new PopupWindow(view,width, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	public void setListener(PopListener m_PopListener){
		mPopListener=m_PopListener;
	}
	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent,0,0);
        //使其聚集
		popupWindow.setFocusable(true);
		//设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		//刷新状态
		popupWindow.update();
    }
	public void dismiss() {
		popupWindow.dismiss();
	}
	public interface PopListener{
		public void myClick(int index);
	}
}
