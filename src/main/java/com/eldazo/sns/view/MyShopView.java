/*
 * A single list row showing a round avatar and a name. It inflates item_ramble_shop, loads the
 * image through the shared ImageLoader with a placeholder and memory and disk caching, and keeps
 * the id, name and picture URL so callers can read them back later.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.manager.TypefaceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyShopView extends LinearLayout {
	
	private ImageView img_head;
	private TextView tv_name;
	private ImageView ivVip;
	private long id;
	private String name;
	private String pic;
	private LinearLayout llyt_back;
	private DisplayImageOptions options;
	private Context mContext;

	public MyShopView(Context context) {
		super(context);
		initView(context);
	}

	public MyShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		mContext = context;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default_avatar)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).build();
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.item_ramble_shop, null);
		img_head = (ImageView) v.findViewById(R.id.img_head);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		ivVip = (ImageView) v.findViewById(R.id.ivVip);
		llyt_back = (LinearLayout) v.findViewById(R.id.llyt_back);
		tv_name.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		v.setLayoutParams(mParams);
		addView(v);
	}
	
	/**
	 * Stores the raw URL as pic, while the image shown is loaded from the address built by
	 * getMyUrl. A full-width space is added after the name.
	 */
	public void setData(String url, String mName, long mId){
		ivVip.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(url, 120), img_head, options);
		name = mName;
		tv_name.setText(name + "　");
		id = mId;
		pic = url;
	}
	
	public void setBackTransparent(){
		llyt_back.setBackgroundColor(mContext.getResources().getColor(R.color.res_cor10));
	}
	
	public void setTextWhite(){
		tv_name.setTextColor(mContext.getResources().getColor(R.color.res_cor1));
	}
	
	public long getMyId() {
		return id;
	}
	
	public String getMyName() {
		return name;
	}
	
	public String getPic() {
		return pic;
	}
	
	/**
	 * Hides the avatar and blanks the label. The stored id, name and pic keep their earlier
	 * values.
	 */
	public void setEmpty() {
		img_head.setVisibility(View.INVISIBLE);
		tv_name.setText("　");
	}
}
