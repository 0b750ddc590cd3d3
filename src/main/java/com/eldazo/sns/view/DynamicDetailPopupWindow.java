/*
 * Bottom popup menu with two action options and a cancel option, laid out full width over a
 * translucent dark background. Both actions go to the caller's listener. Cancel, or releasing a
 * touch above the dialog panel, dismisses the window. The second action shows only when flag is 0
 * and the logged-in user record exists with type "1".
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
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.http.RequestParams;

public class DynamicDetailPopupWindow extends PopupWindow {

	public RequestParams mParams = new RequestParams();
	private TextView dynamic;
	private TextView forward;
	private TextView caceltext;
	private View mMenuView;
	private Context context;

	public DynamicDetailPopupWindow(Context context, View.OnClickListener itemsOnClick,int flag) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.item_dynamicdetail_dialog, null);
		dynamic = (TextView) mMenuView.findViewById(R.id.dynamic_doalog);
		forward = (TextView) mMenuView.findViewById(R.id.forward_doalog);
		caceltext = (TextView) mMenuView
				.findViewById(R.id.dynamic_cancel_doalog);
		caceltext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Comparing from the literal means a null type hides the option instead of failing, and a
		// null user record hides it too. GONE also removes the option's space from the layout.
		if(flag==0&&EldaZoApp.mUserInfo!=null&&"1".equals(EldaZoApp.mUserInfo.type)){
			forward.setVisibility(View.VISIBLE);
		}else{
			forward.setVisibility(View.GONE);
		}
		dynamic.setOnClickListener(itemsOnClick);
		forward.setOnClickListener(itemsOnClick);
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
				int height = mMenuView.findViewById(R.id.dialog_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Returning true consumes every touch on the root view, so only releases above
					// the panel top close the window. For example, y 50 with the top at 200
					// dismisses.
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
