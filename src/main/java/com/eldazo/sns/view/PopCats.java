/*
 * A full-screen popup listing a shop's categories as buttons inside MyViewGroup. Tapping a button
 * opens CatsGoodActivity for that category, passing the shop id, category id and shop name as
 * extras. Tapping the outer layout dismisses the popup. Every dismissal, by either route, calls
 * the DisMissListener passed to the constructor.
 */
package com.eldazo.sns.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.CatsGoodActivity;
import com.eldazo.sns.entity.eldazo.ShopCatsEntity;

import java.util.ArrayList;

public class PopCats{
	private DisMissListener mListener;
	private Activity context;
	private PopupWindow popupWindow;
	private LinearLayout llyt_pop_cats;
	private MyViewGroup myvg;
	/**
	 * Holds the constructor's categories in its own list, so later changes to the caller's list do
	 * not change which category a button opens.
	 */
	private ArrayList<ShopCatsEntity.ShopCats> shopCats=new ArrayList<ShopCatsEntity.ShopCats>();
	private String shop_name;
	public PopCats(Activity context, ArrayList<ShopCatsEntity.ShopCats> mShopCats,
			String shop_name,final DisMissListener m_listener) {
		this.context=context;
		this.shop_name=shop_name;
		View view=LayoutInflater.from(context).inflate(R.layout.layout_popcats, null);
		llyt_pop_cats=(LinearLayout)view.findViewById(R.id.llyt_pop_cats);
		myvg=(MyViewGroup)view.findViewById(R.id.myvg_cat);
		shopCats.clear();
		shopCats.addAll(mShopCats);
		// Runs after myvg is looked up, because initData adds the buttons to it.
		initData();
		mListener=m_listener;
		llyt_pop_cats.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// Matching the parent in both directions lets the outer layout cover the screen, so a tap
		// anywhere outside the buttons dismisses.
		popupWindow=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Calls the listener without a null check, so the constructor's listener must be
				// non-null before any dismissal.
				mListener.disClick();
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	private void initData(){
		for (int i = 0; i < shopCats.size(); i++) {
			Button mButton=new Button(context);
			mButton.setText(shopCats.get(i).cat_name);
			mButton.setTextColor(context.getResources().getColor(R.color.res_cor109));
			mButton.setBackgroundResource(R.drawable.btn_angle);
			// Copies the loop index into a final variable so each button's listener reads its own
			// category when clicked.
			final int ii = i;
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(context,CatsGoodActivity.class);
					mIntent.putExtra("shop_id", shopCats.get(ii).store_id);
					mIntent.putExtra("custom_cat_id", shopCats.get(ii).custom_cat_id);
					mIntent.putExtra("shop_name", shop_name);
					context.startActivity(mIntent);
					// Runs after startActivity, so the slide-in and slide-out animations apply to
					// that launch.
					context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			myvg.addView(mButton);
		}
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
	public interface DisMissListener{
		public void disClick();
	}
}
