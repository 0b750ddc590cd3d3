/*
 * Renders a shopping cart grouped by store: each list row is a store header with an edit/done
 * toggle and a container holding one inflated view per cart line. In edit mode the line views swap
 * their normal panel for one with minus, plus and delete buttons. Minus and plus change the
 * quantity in the bound data directly and record the new value in a pending list keyed by line
 * identifier. When a store leaves edit mode, the pending changes go to the listener's changeClick,
 * while delete clicks go straight to delClick. Outside edit mode, tapping a line opens the goods
 * screen.
 */
package com.eldazo.sns.adapter.eldazo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.entity.eldazo.MyCartEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CartAdapter extends BaseListAdapter<MyCartEntity.MyCart.Enable> {
	
	/**
	 * changeClick receives the batch of quantity updates; delClick receives one line's identifier
	 * and product id, plus its store index and its line index within the data list.
	 */
	public static interface MyCartListener {
		public void changeClick(ArrayList<UpdateCartCount> count);
		public void delClick(String ident_id, long goods_product_id, int shop_position, int item_position);
	}

	/**
	 * One pending quantity change: the line identifier and the count it should become.
	 */
	public class UpdateCartCount {
		public String identId;
		public int count;
	}
	
	/**
	 * Store groups as handed to setData; the click handlers below change these entries in place,
	 * so getData returns the edited quantities and edit flags.
	 */
	ArrayList<MyCartEntity.MyCart.Enable> leagues;
	private Activity context;
	private MyCartListener mListener;
	/**
	 * Quantity changes gathered during one edit session; it is shared by all store rows and reset
	 * after each report to the listener.
	 */
	private ArrayList<UpdateCartCount> list = new ArrayList<UpdateCartCount>();
	
	/**
	 * The Activity is kept because line clicks start another activity and set its transition
	 * animation.
	 */
	public CartAdapter(Activity mContext) {
		super(mContext);
		context = mContext;
	}
	
	@Override
	public void setData(ArrayList<MyCartEntity.MyCart.Enable> list) {
		leagues = new ArrayList<MyCartEntity.MyCart.Enable>();
		leagues = list;
		notifyDataSetChanged();
	}
	
	public ArrayList<MyCartEntity.MyCart.Enable> getData() {
		return leagues;
	}
	
	public void setListener(MyCartListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	/**
	 * The store's line container is emptied and refilled with freshly inflated line views on every
	 * call, so only the store row itself is reused through its tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FullContentView fullNews = null;
		if (convertView == null) {
			fullNews = new FullContentView();
			convertView = initFullNews(fullNews);
		} else {
			Object object = convertView.getTag();
			if (object instanceof FullContentView) {
				fullNews = (FullContentView) object;
			}
		}
		final FullContentView mFullView = fullNews;
		fullNews.tv_shop_name.setText(leagues.get(position).store_name + "");
		fullNews.llyt_cart_item.removeAllViews();
		// Collects this call's line holders so the edit button's handler can switch all of them
		// between panels without rebinding the row.
		final ArrayList<ItemView> views = new ArrayList<ItemView>();
		
		for (int i = 0; i < leagues.get(position).items.size(); i++) {
			final ItemView mItemView = new ItemView();
			View itemView = initItemView(mItemView);
			// Final copies of the line index and holder let the anonymous handlers below refer to
			// line ii of store position; only the first product entry of each line is read.
			final int ii = i;
			// The image URL is built by passing the product's image value and 63 to the shared
			// helper.
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(leagues.get(position).items
							.get(i).product.get(0).image, 63),
					mItemView.img_cart_logo, options);
			mItemView.tv_good_name.setText(leagues.get(position).items.get(i).product.get(0).name + "");
			mItemView.tv_good_spec.setText(leagues.get(position).items.get(i).product.get(0).spec_info!=null
					?leagues.get(position).items.get(i).product.get(0).spec_info:"");
			mItemView.tv_now_price.setText(EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).items.get(i).product.get(0).buy_price));
			// The struck-through old price is set only when subtotal is a non-empty string;
			// Float.valueOf throws NumberFormatException if that string is not a number.
			if(leagues.get(position).items.get(i).product.get(0).subtotal != null && leagues.get(position).items.get(i).product.get(0).subtotal.length()>0) {
				mItemView.tv_old_price.setText(EldaZoCommonMethod.twoDecimalPlaces(Float.valueOf(leagues.get(position).items.get(i).product.get(0).subtotal)));
				mItemView.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			mItemView.tv_buy_count.setText("x" + leagues.get(position).items.get(i).product.get(0).quantity);
			
			mItemView.tv_good_count.setText(leagues.get(position).items.get(i).product.get(0).quantity + "");
			mItemView.tv_good_spec2.setText(leagues.get(position).items.get(i).product.get(0).spec_info!=null
					?leagues.get(position).items.get(i).product.get(0).spec_info:"");
			
			mItemView.btn_good_reduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Quantity never drops below 1: 3 becomes 2 and 2 is recorded, while at 1 the
					// value stays 1 and 1 is still recorded as pending.
					int count = leagues.get(position).items.get(ii).product.get(0).quantity;
					if(count > 1) {
						leagues.get(position).items.get(ii).product.get(0).quantity--;
						count = leagues.get(position).items.get(ii).product.get(0).quantity;
					}
					mItemView.tv_good_count.setText(count + "");
					list = addCount(list, leagues.get(position).items.get(ii).product.get(0).obj_ident, count);
				}
			});
			
			
			mItemView.btn_good_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					EldaZoLog.e("add", leagues.get(position).items.get(ii).product.get(0).quantity + "");
					// No upper limit is applied; each click adds one, so 2 becomes 3 and 3 is
					// recorded.
					leagues.get(position).items.get(ii).product.get(0).quantity++;
					int count = leagues.get(position).items.get(ii).product.get(0).quantity;
					mItemView.tv_good_count.setText(count + "");
					list = addCount(list, leagues.get(position).items.get(ii).product.get(0).obj_ident, count);
				}
			});
			
			mItemView.btn_cart_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					EldaZoLog.e("delClick", leagues.get(position).items.get(ii).product.get(0).obj_ident + "");
					// The line is not removed here; the listener gets the identifier, product id,
					// store index and line index and must update the data itself.
					mListener.delClick(leagues.get(position).items.get(ii).product.get(0).obj_ident, 
							leagues.get(position).items.get(ii).product.get(0).product_id,position,ii);
				}
			});
			
			
			fullNews.llyt_cart_item.addView(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Navigation happens only while the store is not being edited, so tapping a
					// line in edit mode does nothing.
					if(!leagues.get(position).isEdit) {
						Intent mIntent = new Intent(context,GoodAcitivity.class);
						mIntent.putExtra("goods_id", leagues.get(position).items.get(ii).product.get(0).goods_id);
						context.startActivity(mIntent);
						context.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);	
					}
				}
			});
			 
			// The two panels are exclusive: an edit flag of true shows the edit panel, and false
			// shows the normal one.
			mItemView.rlyt_cart_nor.setVisibility(leagues.get(position).isEdit ? View.GONE : View.VISIBLE);
			mItemView.rlyt_cart_edit.setVisibility(leagues.get(position).isEdit ? View.VISIBLE : View.GONE);
			views.add(mItemView);
		}
		
		
		// The button label follows the store's edit flag: "完成" (done) in one color while editing,
		// and "编辑" (edit) in the other otherwise.
		if(leagues.get(position).isEdit) {
			fullNews.btn_cart_edit.setText("完成");
			fullNews.btn_cart_edit.setTextColor(context.getResources().getColor(R.color.res_cor106));
		}else {
			fullNews.btn_cart_edit.setText("编辑");
			fullNews.btn_cart_edit.setTextColor(context.getResources().getColor(R.color.res_cor103));
		}
		fullNews.btn_cart_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Leaving edit mode restores the normal panels, clears the flag and reports
				// pending changes. The pending list is shared by all stores, so changes made in
				// one store are also sent when a different store leaves edit mode.
				if(leagues.get(position).isEdit) {
					for (int i = 0; i < views.size(); i++) {
						views.get(i).rlyt_cart_nor.setVisibility(View.VISIBLE);
						views.get(i).rlyt_cart_edit.setVisibility(View.GONE);
					}
					leagues.get(position).isEdit = false;
					mFullView.btn_cart_edit.setText("编辑");
					mFullView.btn_cart_edit.setTextColor(context.getResources().getColor(R.color.res_cor103));
					// Nothing is sent when no quantity was touched. After sending, a new list
					// replaces the old one instead of clearing it, so the list the listener
					// received is not altered afterwards.
					if(list.size()>0) {
						mListener.changeClick(list);
						list = new ArrayList<CartAdapter.UpdateCartCount>();
					}
				}else {
					for (int i = 0; i < views.size(); i++) {
						views.get(i).rlyt_cart_nor.setVisibility(View.GONE);
						views.get(i).rlyt_cart_edit.setVisibility(View.VISIBLE);
					}
					mFullView.btn_cart_edit.setText("完成");
					mFullView.btn_cart_edit.setTextColor(context.getResources().getColor(R.color.res_cor106));
					// Entering edit mode keeps changes not yet reported from any store; they are
					// reported when a store leaves edit mode.
					leagues.get(position).isEdit = true;
				}
				
			}
		});

		return convertView;
	}

	private View initFullNews(FullContentView fullNews) {
		View convertView;
		convertView = mInflater.inflate(R.layout.listitem_cart, null);
		fullNews.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
		
		fullNews.tv_shop_name.setTypeface(mTypeface);
		
		fullNews.btn_cart_edit = (Button) convertView.findViewById(R.id.btn_cart_edit);
		fullNews.llyt_cart_item = (LinearLayout) convertView.findViewById(R.id.llyt_cart_item);
		convertView.setTag(fullNews);
		return convertView;
	}
	
	/**
	 * Inflates one cart line view and fills its holder; no tag is set, because line views are
	 * rebuilt on every bind.
	 */
	private View initItemView(ItemView fullNews) {
		View convertView;
		convertView = mInflater.inflate(R.layout.item_cart, null);
		fullNews.img_cart_logo = (ImageView) convertView.findViewById(R.id.img_cart_logo);
		
		fullNews.rlyt_cart_nor = (RelativeLayout) convertView.findViewById(R.id.rlyt_cart_nor);
		fullNews.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
		fullNews.tv_good_name.setTypeface(mTypeface);
		fullNews.tv_good_spec = (TextView) convertView.findViewById(R.id.tv_good_spec);
		fullNews.tv_good_spec.setTypeface(mTypeface);
		fullNews.tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
		fullNews.tv_now_price.setTypeface(mTypeface);
		fullNews.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
		fullNews.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
		
		
		fullNews.rlyt_cart_edit = (RelativeLayout) convertView.findViewById(R.id.rlyt_cart_edit);
		fullNews.btn_good_reduce = (Button) convertView.findViewById(R.id.btn_good_reduce);
		fullNews.tv_good_count = (TextView) convertView.findViewById(R.id.tv_good_count);
		fullNews.btn_good_add = (Button) convertView.findViewById(R.id.btn_good_add);
		fullNews.tv_good_spec2 = (TextView) convertView.findViewById(R.id.tv_good_spec2);
		fullNews.tv_good_spec2.setTypeface(mTypeface);
		
		fullNews.btn_cart_del = (Button) convertView.findViewById(R.id.btn_cart_del);
		return convertView;
	}
	
	class FullContentView {
		/** 所属店铺名称 */
		TextView tv_shop_name;
		/** 修改和完成按钮 */
		Button btn_cart_edit;
		/** 添加商品的LinearLayout */
		LinearLayout llyt_cart_item;
	}
	
	class ItemView {
		ImageView img_cart_logo;
		RelativeLayout rlyt_cart_nor;
		TextView tv_good_name;
		TextView tv_good_spec;
		TextView tv_now_price;
		TextView tv_old_price;
		TextView tv_buy_count;
		
		RelativeLayout rlyt_cart_edit;
		Button btn_good_reduce;
		TextView tv_good_count;
		Button btn_good_add;
		TextView tv_good_spec2;
		Button btn_cart_del;
	}
	
	/**
	 * Searches by identifier: a matching entry has its count overwritten, so each identifier
	 * appears at most once; otherwise a new entry is appended, and the same list is returned. For
	 * example, [(a,2)] with (a,3) becomes [(a,3)], and with (b,1) it becomes [(a,2),(b,1)].
	 */
	private ArrayList<UpdateCartCount> addCount(ArrayList<UpdateCartCount> list,String ident_id,int mCount) {
		boolean hasChange = false;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).identId.equals(ident_id)) {
				list.get(i).count = mCount;
				hasChange = true;
				break;
			}
		}
		if(!hasChange) {
			UpdateCartCount mUpdateCartCount = new UpdateCartCount();
			mUpdateCartCount.identId = ident_id;
			mUpdateCartCount.count = mCount;
			list.add(mUpdateCartCount);
		}
		
		return list;
	}

}
