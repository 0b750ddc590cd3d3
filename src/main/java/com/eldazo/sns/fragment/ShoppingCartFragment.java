/*
 * Shows the shopping cart inside ShopCartActivity and hands every cart action to that activity.
 * onResume asks it to reload the cart list, the pay button opens OrderActivity, and the
 * CartAdapter callbacks delClick and changeClick become delCart and updataCart calls. The fragment
 * only holds the views; the host activity does all loading, deleting and updating, so a
 * ShopCartActivity must be attached before any of these run.
 */
package com.eldazo.sns.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.OrderActivity;
import com.eldazo.sns.activity.eldazo.ShopCartActivity;
import com.eldazo.sns.adapter.eldazo.CartAdapter;
import com.eldazo.sns.base.BaseFragment;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.view.MyDialog;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener,CartAdapter.MyCartListener{
	
	protected ShopCartActivity mShopCartActivity;
	public TextView txt_title;
	
	public ListView lv_cart;
	public RelativeLayout rlyt_no_goods, rlyt_has_goods;
	public TextView tv_all_price;
	public Button btn_to_pay;
	
	public CartAdapter mAdapter;
	
	/**
	 * 提请对话框
	 */
	private MyDialog myDialog;
	
	
	/**
	 * 这里仅仅跟修改有关系
	 */
	public int changeCount = 0;
	
	public int hasChange = 0;
	
   
	public int delI = -1, delJ = -1;
	
	/**
	 * 需要删除的identId
	 */
	private String mIdentId;
	
	
	public ShoppingCartFragment() {
		bQuit = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mShopCartActivity stays null unless the host is a ShopCartActivity, and onResume,
		// onClick and both adapter callbacks call through it.
		if (activity instanceof ShopCartActivity) {
			mShopCartActivity = (ShopCartActivity) activity;   // 管理上下文
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_fragment_shopping_cart,
				container, false);
		initView(v);   // 初始化
		return v;
	}

	/**
	 * 初始化
	 * @param v
	 */
	private void initView(View v) {
		txt_title = (TextView) v.findViewById(R.id.txt_title);
		lv_cart = (ListView) v.findViewById(R.id.lv_cart);
		rlyt_no_goods = (RelativeLayout) v.findViewById(R.id.rlyt_no_goods);  // 无商品
		rlyt_has_goods = (RelativeLayout) v.findViewById(R.id.rlyt_has_goods);  // 有商品
		tv_all_price = (TextView) v.findViewById(R.id.tv_all_price);   // 总价
		btn_to_pay = (Button) v.findViewById(R.id.btn_to_pay);  // 提交订单
		btn_to_pay.setOnClickListener(this);
		v.findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onResume() {
	
		super.onResume();
		// 判断是否有登陆,确保已经登录过的
		String sessionNiu = MySharedPreferencesMgr.getString(
				"session_niu", "");
		// The cart is fetched only when a non-empty session string is stored in preferences;
		// otherwise the views stay as inflated.
		if (sessionNiu.length() > 0) {
			mShopCartActivity.getCartList();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			mShopCartActivity.myFinish();
			break;
			
		// 前往支付
		case R.id.btn_to_pay:
			Intent mIntent = new Intent(mShopCartActivity, OrderActivity.class);
			mShopCartActivity.myStartActivity(mIntent, false);
			break;
		default:
			break;
		}
	}


	@Override
	public void delClick(String identId, long productId, int i, int j) {
	    // The id is kept in a field because the dialog and its listener are built only once. The
	    // listener reads mIdentId at click time, so a reused dialog deletes the row tapped most
	    // recently, not the first one.
	    this.mIdentId=identId;
		if(myDialog == null){
			myDialog = new MyDialog(mShopCartActivity,
					R.style.eldazo_dialog,
					R.drawable.ic_head_default,
					getString(R.string.del_good),
					getString(R.string.sure),
					getString(R.string.cancel));
			myDialog.setListener(new MyDialog.MyDialogListener() {
				
				@Override
				public void rightButtonClick() {
					
					myDialog.dismiss();
				
				}
				
				@Override
				public void leftButtonClick() {
					// Only the left button sends the delete; the right button just closes the
					// dialog.
					mShopCartActivity.delCart(mIdentId);  // 确定删除
					myDialog.dismiss();
				
				}
			});
		}
		myDialog.show();
		
	}

	@Override
	public void changeClick(ArrayList<CartAdapter.UpdateCartCount> arrUpdata) {
		
		// changeCount records how many updates were passed on. Each entry becomes its own
		// updataCart call, and an empty list sends nothing and leaves changeCount at 0.
		changeCount = arrUpdata.size();
		for(int i = 0; i < changeCount; i++){
			mShopCartActivity.updataCart(arrUpdata.get(i).identId, arrUpdata.get(i).count);
		}
		
	}
}
