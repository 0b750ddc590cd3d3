/*
 * A themed dialog that lists shops through ShopFourAdapter. Only the constructor taking a shop
 * list sets the layout and fills the list. When the adapter signals finishDialog, the dialog
 * dismisses itself.
 */
package com.eldazo.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.ShopFourAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.eldazo.Shop;

import java.util.ArrayList;

public class ShopDialog extends Dialog{
	private EldazoBaseActivity mContext;
	private ShopFourAdapter mShopFourAdapter;
	private ListView lv_shop_dialog;
	public ShopDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ShopDialog(Context context) {
		super(context);
	}

	/**
	 * Sets the content view before findViewById, since the list view exists only after the layout
	 * is set.
	 */
	public ShopDialog(final EldazoBaseActivity context, int theme,ArrayList<Shop> store) {
		super(context, theme);
		this.mContext = context;
		this.setContentView(R.layout.dialog_shop);
		
		lv_shop_dialog=(ListView)findViewById(R.id.lv_shop_dialog);
        mShopFourAdapter = new ShopFourAdapter(mContext);
        lv_shop_dialog.setAdapter(mShopFourAdapter);
        mShopFourAdapter.setData(store);
        mShopFourAdapter.setListener(new ShopFourAdapter.ShopListener() {
        	@Override
			public void finishDialog() {
				dismiss();
			}
		});
	}

	/**
	 * Stores the activity but sets no content view or adapter.
	 */
	public ShopDialog(EldazoBaseActivity context, int theme) {
		super(context, theme);
		this.mContext = context;
	}
}
