/*
 * Bottom popup menu with a toggle option, a report option and a cancel option, built from a layout
 * and shown full width over a dimmed translucent background. The caller's listener handles both
 * action options. Cancel, or a release above the menu panel, dismisses the window, and flag picks
 * the toggle label.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.http.RequestParams;

public class AddTopPopupWindow  extends PopupWindow {
	public RequestParams mParams = new RequestParams();
	private TextView addtop;
	private TextView jubao;
	private TextView caceltext;
	private View mMenuView;
	private Context context;

	public AddTopPopupWindow(Context context, View.OnClickListener itemsOnClick,int flag) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.addtop_dialog, null);
		addtop = (TextView) mMenuView.findViewById(R.id.addtop_doalog);
		jubao = (TextView) mMenuView.findViewById(R.id.jubao_doalog);
		caceltext = (TextView) mMenuView
				.findViewById(R.id.cancel_doalog);
		caceltext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Only flag 1 shows the pin label; any other value, 0 included, shows the unpin label.
		if(flag==1){
			addtop.setText("置顶");
		}else{
			addtop.setText("取消置顶");
		}
		
		addtop.setOnClickListener(itemsOnClick);
		jubao.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 点击弹窗内容区域以上时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout)
						.getTop();
				// getTop is the panel's top edge in the root view's coordinates, the same view
				// that reports event.getY. A release at y 120 with the top at 300 dismisses;
				// releases on or below the edge are consumed and do nothing.
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
