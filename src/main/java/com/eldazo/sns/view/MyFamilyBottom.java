/*
 * A bottom toolbar for composing a post, with photo, voice, mention and topic buttons and an
 * expression panel that pages expressions 20 to a grid, with dot indicators. The two-argument
 * constructor builds it. The host must then call setActivity and setView, because click handling
 * and expression taps use mActivity, etContent and vRecord. Tapping an expression inserts its
 * description at the cursor, and the delete icon sends a delete key event to the text field. The
 * layout listener added in setView infers keyboard visibility from a height difference and changes
 * the panel's visibility only when the keyboard is down, so the panel and keyboard are not shown
 * together.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.push.AiteActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.adapter.ExpressionAdapter;
import com.eldazo.sns.adapter.ViewPageAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.ExpressionUtil;
import com.eldazo.sns.entity.ExpressionInfo;
import com.eldazo.sns.entity.PhotoItem;
import com.eldazo.sns.entity.PhotoItemList;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyBottom extends LinearLayout implements View.OnClickListener {

	private final int PHOTO = 0;
	/**
	 * This request code is used for both the rlAite and rlTopic launches.
	 */
	private final int AITE = 2;
	
	private Context mContext;
	
	private View v;
	private EldazoBaseActivity mActivity;
	/**
	 * mCheckPhoto.list refers to mPhotoList, so filling mPhotoList in place also updates
	 * mCheckPhoto.
	 */
	private PhotoItemList mCheckPhoto;
	private List<PhotoItem> mPhotoList;
	private LayoutInflater mInflater;
	
	private EditText etContent;
	private LinearLayout llExpression;
	private ImageView ivExpression;
	private TextView tvExpression;
	/****************表情***********************/
	private ViewPager vpExpression;
	private LinearLayout llPoint;
	private List<View> mPageViews;
	private List<ImageView> mPointViews;
	private List<ExpressionInfo> mExpressionList = new ArrayList<ExpressionInfo>();
	private List<ExpressionAdapter> mExpressionAdapters = new ArrayList<ExpressionAdapter>();
	/**
	 * Index of the selected expression page; item taps use it to choose which page's adapter to
	 * read.
	 */
	private int mCurrent;
	/**
	 * isShowExpression holds the panel toggle; isKeyShow is written only by the layout listener
	 * added in setView.
	 */
	private boolean isShowExpression = false;
	private boolean isKeyShow =false;
	
	private ImageView ivPhotoWhite;
	private ImageView ivVoiceWhite;
	
	private View vRecord;
	
	public MyFamilyBottom(Context context) {
		super(context);
	}

	public MyFamilyBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init(context);
	}
	
	private void init(Context context){
		mCheckPhoto = new PhotoItemList();
		mPhotoList = new ArrayList<PhotoItem>();
		mCheckPhoto.list=mPhotoList;
		
		mInflater = LayoutInflater.from(context);
		v = mInflater.inflate(R.layout.layout_push_family_bottom, null);
		
		v.findViewById(R.id.rlPhoto).setOnClickListener(this);
		v.findViewById(R.id.rlBtnVoice).setOnClickListener(this);
		v.findViewById(R.id.rlAite).setOnClickListener(this);
		v.findViewById(R.id.rlTopic).setOnClickListener(this);
		v.findViewById(R.id.rlExpression).setOnClickListener(this);
		
		llExpression = (LinearLayout) v.findViewById(R.id.llExpression);
		ivExpression = (ImageView) v.findViewById(R.id.ivExpression);
		vpExpression = (ViewPager) v.findViewById(R.id.vpExpression);
		tvExpression = (TextView) v.findViewById(R.id.tvExpression);
		llPoint = (LinearLayout) v.findViewById(R.id.llPoint);
		
		ivPhotoWhite = (ImageView) v.findViewById(R.id.ivPhotoWhite);
		ivVoiceWhite = (ImageView) v.findViewById(R.id.ivVoiceWhite);
		
		LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(mLayoutParam);
		
		initExpresstion();
		
		addView(v);
	}
	
	private void initExpresstion(){
		mPageViews = new ArrayList<View>();
		// initViewPager must fill mPageViews before initPoint runs, because initPoint creates one
		// dot per page.
		mExpressionList = ExpressionUtil.getExpressionList();
		initViewPager();
		initPoint();
		vpExpression.setAdapter(new ViewPageAdapter(mPageViews));
		mCurrent = 0;
		// Selecting a page updates mCurrent and redraws the dots, keeping the item lookup and the
		// indicator in step.
		vpExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mCurrent = position;
				drawPoint(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	 /** 获取ViewPager */
    private void initViewPager(){
    	List<List<ExpressionInfo>> lists = getLists();
    	for (int i=0; i<lists.size(); i++) {
    		View view = mInflater.inflate(R.layout.item_expression_viewpager, null);   		
    		ExpressionAdapter adapter = new ExpressionAdapter(mContext, lists.get(i));
    		GridView gvExpression = (GridView) view.findViewById(R.id.gvExpression);
    		ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
    		gvExpression.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter is looked up through mCurrent rather than captured in the loop,
					// so the lookup follows the selected page.
					ExpressionInfo info = (ExpressionInfo)mExpressionAdapters.
							get(mCurrent).getItem(position);
					// etContent is set only by setView, so a tap before setView has no field to
					// insert into.
					int index = etContent.getSelectionStart();
					Editable editable = etContent.getText();
					editable.insert(index, info.description);
				}
			});
    		ivDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A synthetic delete key press removes text the same way the keyboard's delete
					// key does, at the cursor.
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					etContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				}
			});
    		gvExpression.setSelector(new ColorDrawable(Color.TRANSPARENT));
    		gvExpression.setAdapter(adapter);   		
    		mExpressionAdapters.add(adapter);
    		
    		mPageViews.add(view);
    	}
    }
    private List<List<ExpressionInfo>> getLists(){
    	List<List<ExpressionInfo>> lists = new ArrayList<List<ExpressionInfo>>();
    	// Pages are 20 expressions each. For 45 expressions, size is 2, giving subList(0,20) and
    	// subList(20,40); the remainder of 5 adds subList(40,45), for 3 pages in all. An empty
    	// list yields no pages. The sublists are views backed by mExpressionList.
    	int size = mExpressionList.size()/20;
    	for (int i=0; i<size; i++) {
    		List<ExpressionInfo> list = mExpressionList.subList(i*20,
    				(i+1)*20);
    		lists.add(list);
    	}
    	//对于不足一页的表情，需要单独显示
    	if (mExpressionList.size()%20>0) {
    		List<ExpressionInfo> list = mExpressionList.subList(mExpressionList.size()-mExpressionList.size()%20, 
    				mExpressionList.size());
    		lists.add(list);
    	}
    	return lists;
    }
    /**
	 * 设置点
	 */
	private void initPoint(){
		mPointViews = new ArrayList<ImageView>();      
        for(int i = 0;i < mPageViews.size();i++){     
            ImageView imageView = new ImageView(mContext);  
            imageView.setImageResource(R.drawable.icon_expression_point_nor);
            LayoutParams layoutParams = new LayoutParams(
            		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            		ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins of 10 pixels on each side space the dots apart.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;   
            llPoint.addView(imageView, layoutParams);     
            // The first dot starts selected, matching mCurrent = 0.
            if(i==0){     
                imageView.setImageResource(R.drawable.icon_expression_point_sel);     
            }else{     
                imageView.setImageResource(R.drawable.icon_expression_point_nor);    
            }     
            mPointViews.add(imageView);     
        }    
	}
	/** 绘制当前的点*/
	private void drawPoint(int index){
		// Exactly one dot, the one at index, gets the selected image; all others are reset.
		for (int i=0; i<mPointViews.size(); i++) {
			if (index==i) {
				mPointViews.get(i).setImageResource(R.drawable.icon_expression_point_sel);
			}else {
				mPointViews.get(i).setImageResource(R.drawable.icon_expression_point_nor);
			}
		}
	}
	public void setActivity(EldazoBaseActivity activity){
		mActivity=activity;
	}
	
	/**
	 * The list is copied into the existing object rather than replaced, so the reference held by
	 * mCheckPhoto stays valid.
	 */
	public void setCheckPhotoList(List<PhotoItem> list){
		mPhotoList.clear();
		mPhotoList.addAll(list);
	}
	
	/**
	 * Overlays are shown and the click listeners removed for photo and voice; nothing in this
	 * class restores them.
	 */
	public void setPhotoNoClickable(){
		ivPhotoWhite.setVisibility(View.VISIBLE);
		ivVoiceWhite.setVisibility(View.VISIBLE);
		v.findViewById(R.id.rlPhoto).setOnClickListener(null);
		v.findViewById(R.id.rlBtnVoice).setOnClickListener(null);
	}
	
	/**
	 * The v parameter shadows the field v; the layout listener is attached to the view passed in
	 * by the host.
	 */
	public void setView(View v,EditText etContent,View record){
		vRecord = record;
		this.etContent = etContent;
		v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The difference is in pixels. For example, a root of 1920 and a view of 1100
				// gives 820, which is above 500, so the keyboard counts as shown.
				int heightDiff = v.getRootView().getHeight()-v.getHeight();
				if(heightDiff > 500) {
					isKeyShow =true;
				}
				else {
					isKeyShow =false;
					// The panel's visibility changes only once the keyboard is gone, so a panel
					// requested while the keyboard was up appears after it closes.
					if (isShowExpression) {
						llExpression.setVisibility(View.VISIBLE);
					}else {
						llExpression.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	/**
	 * This resets the toggle and the button's icon and label, so the next rlExpression tap opens
	 * the panel again.
	 */
	public void hintExpressionView(){
		isShowExpression = false;
		ivExpression.setImageResource(R.drawable.icon_expression_push);
		tvExpression.setText(R.string.expression);
		llExpression.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rlPhoto:
			// The keyboard is hidden first. The photo popup opens only when the host is a
			// PushFamilyActivity; other hosts get no popup.
			if(isKeyShow) {
				CommUtil.hideSoftInput(mActivity, etContent);
			}
			if(mActivity instanceof PushFamilyActivity) {
				PushFamilyActivity mPushFamilyActivity = (PushFamilyActivity) mActivity;
				mPushFamilyActivity.showPopupWindow();
			}
			break;
		case R.id.rlAite:
			Intent intent=AiteActivity.getExterDataIntent(mActivity,0);
			mActivity.myStartActivityForResult(intent, AITE,false);
			break;
		case R.id.rlTopic:
			Intent intent2=AiteActivity.getExterDataIntent(mActivity,1);
			mActivity.myStartActivityForResult(intent2, AITE,false);
			break;
		case R.id.rlExpression:
			// When turned on with the keyboard up, only the keyboard is hidden here; the layout
			// listener then shows the panel once the height drops. When turned off, the keyboard
			// is requested and the panel hidden.
			isShowExpression = !isShowExpression;
			if(isShowExpression) {
				ivExpression.setImageResource(R.drawable.icon_keyboard_push);
				tvExpression.setText(R.string.keyboard);
				if(isKeyShow) {
					CommUtil.hideSoftInput(mActivity, etContent);
				}
				else {
				llExpression.setVisibility(View.VISIBLE);
				}
				
			}else {
				ivExpression.setImageResource(R.drawable.icon_expression_push);
				tvExpression.setText(R.string.expression);
				CommUtil.showSoftInput(mActivity, etContent);
				llExpression.setVisibility(View.GONE);
				
			}
			break;
		case R.id.rlBtnVoice:
			// vRecord comes from setView and must be set before the voice button is tapped.
			CommUtil.hideSoftInput(mActivity, etContent);
			vRecord.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	

}
