/*
 * Builds a full-width popup menu from an activity and a list of one to four strings. It inflates a
 * layout, fills and shows rows according to the list size, and wires each filled row to the
 * caller's click listener. The cancel row, a touch released above the menu panel, or any other
 * dismissal closes it. While it is open the activity window is dimmed to half alpha, and the
 * dismiss listener restores full alpha.
 */
package com.eldazo.sns.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;

import java.util.ArrayList;

/**
 * 基础弹出窗:用户自定义内容，弹出窗口
 */
public class BasePopWindow extends PopupWindow {
	/**
	 * Inflated root of the popup; it is also the view whose touches are checked to detect taps
	 * outside the menu panel.
	 */
	private View mMenuView;
	/**
	 * Activity whose window alpha is dimmed when the popup is built and restored when it is
	 * dismissed.
	 */
	private Activity mActivity;
	private TextView pop0_dialog,pop1_dialog,pop2_dialog,pop3_dialog,base_cancel_doalog;
	@SuppressWarnings("deprecation")
	public BasePopWindow(final Activity activity, ArrayList<String> content,View.OnClickListener itemsOnClick) {
		// 将解析好的popwindow布局赋予View
		mActivity = activity;
		mMenuView = LayoutInflater.from(activity).inflate(R.layout.base_popwindow_dialog, null);
		pop0_dialog = (TextView) mMenuView.findViewById(R.id.pop0_doalog);
		pop1_dialog = (TextView) mMenuView.findViewById(R.id.pop1_doalog);
		pop2_dialog = (TextView) mMenuView.findViewById(R.id.pop2_doalogl);
		pop3_dialog = (TextView) mMenuView.findViewById(R.id.pop3_doalog);
		base_cancel_doalog = (TextView) mMenuView.findViewById(R.id.base_cancel_doalog);
		// Rows are chosen by list size. For any other size, including an empty list, no row is
		// touched and no listener is set, so rows keep the visibility the layout gives them.
		if(content.size() == 2)
		{
			pop1_dialog.setVisibility(View.VISIBLE);
			pop2_dialog.setVisibility(View.VISIBLE);
			pop3_dialog.setVisibility(View.GONE);
			pop1_dialog.setText(content.get(0));
			pop2_dialog.setText(content.get(1));
			pop1_dialog.setOnClickListener(itemsOnClick);
			pop2_dialog.setOnClickListener(itemsOnClick);
		}
		else if(content.size() == 1)
		{
			pop1_dialog.setVisibility(View.VISIBLE);
			pop2_dialog.setVisibility(View.GONE);
			pop3_dialog.setVisibility(View.GONE);
			pop1_dialog.setText(content.get(0));
			pop1_dialog.setOnClickListener(itemsOnClick);
		}
		else if(content.size() == 3)
		{
			pop1_dialog.setVisibility(View.VISIBLE);
			pop2_dialog.setVisibility(View.VISIBLE);
			pop3_dialog.setVisibility(View.VISIBLE);
			pop1_dialog.setText(content.get(0));
			pop2_dialog.setText(content.get(1));
			pop3_dialog.setText(content.get(2));
			pop1_dialog.setOnClickListener(itemsOnClick);
			pop2_dialog.setOnClickListener(itemsOnClick);
			pop3_dialog.setOnClickListener(itemsOnClick);
			
		}
		else if(content.size() == 4)
		{
			// With four items the extra top row takes the fourth string (index 3). Indices 0 to 2
			// stay on the same rows as in the three-item case.
			pop0_dialog.setVisibility(View.VISIBLE);
			pop1_dialog.setVisibility(View.VISIBLE);
			pop2_dialog.setVisibility(View.VISIBLE);
			pop3_dialog.setVisibility(View.VISIBLE);
			pop0_dialog.setText(content.get(3));
			pop1_dialog.setText(content.get(0));
			pop2_dialog.setText(content.get(1));
			pop3_dialog.setText(content.get(2));
			pop0_dialog.setOnClickListener(itemsOnClick);
			pop1_dialog.setOnClickListener(itemsOnClick);
			pop2_dialog.setOnClickListener(itemsOnClick);
			pop3_dialog.setOnClickListener(itemsOnClick);
		}
			
		// The cancel row is wired whatever the list size, so the popup can always be closed.
		base_cancel_doalog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
		// 导入布局
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 背景变暗
		setBackgroundAlpha(0.5f);
		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// The y value is in the root view's coordinates and is compared with the top edge of
			// the menu panel. For example, with the panel top at 300, releasing at y=120 dismisses
			// and releasing at y=400 does not. Returning true consumes every touch on the root.
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// 设置背景恢复
		this.setOnDismissListener(new OnDismissListener() {
			// The alpha is restored here rather than in the cancel handler, so that every
			// dismissal path (cancel, outside tap, back key) brightens the window again.
			@Override
			public void onDismiss() {
				// 背景变亮
				setBackgroundAlpha(1f);
			}
		});		
	}
	/**
	 * 设置背景透明度
	 */
	private void setBackgroundAlpha(float f) {
		// Window attributes are read, changed and written back, because the change to alpha only
		// takes effect through setAttributes.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = f;
		mActivity.getWindow().setAttributes(lp);
	}
}
