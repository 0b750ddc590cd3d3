/*
 * Shows one category page of stars for AllStarActivity: a letter-grouped list with a header row
 * holding an advert pager, a sub-category grid and a search bar, plus a letter title pinned over
 * the list while scrolling. onActivityCreated builds the views once, and doSearch sends the list
 * request through the activity. The reply reaches setData, which flattens the letter groups into
 * mAllStars and then fills either the adverts (page 0) or the sub-category grid. Follow and
 * unfollow taps go through the activity, and the tapped row is remembered so setAttention can
 * update it.
 */
package com.eldazo.sns.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.AllStarActivity;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.SearchStarActivity;
import com.eldazo.sns.activity.StarIxnorelActivity;
import com.eldazo.sns.activity.WebActivity;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.adapter.AllStarAdapter;
import com.eldazo.sns.adapter.ClassifyAdapter;
import com.eldazo.sns.adapter.ViewPageAdapter;
import com.eldazo.sns.base.BaseFragment;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.DeviceInfo;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.AllStarEntity;
import com.eldazo.sns.entity.BroadcastAdvertItem;
import com.eldazo.sns.entity.BroadcastClassItem;
import com.eldazo.sns.entity.Star;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class StarFragment extends BaseFragment implements View.OnClickListener{

	private final String tag = "StarFragment";
	
	/**
	 * Index of this page among the activity's pages. Page 0 alone gets the search entry and advert
	 * pager; the other pages show sub-categories.
	 */
	private int mFragmentPosition = -1;
	
	private AllStarActivity mActivity;
	
	private View mView;
	
	private ViewPager vpAdvert;
	
	private GridView gvClassify;
	
	private LinearLayout llSearch;
	
	private PinnedHeaderListView lvAllStar;
	
	private TextView tv_title_header;
	
	private AllStarAdapter mAllStarAdapter;
	
	private ArrayList<Star> mAllStars;
	
	private BroadcastClassItem mBroadcastClassifyItem;
	
	private ClassifyAdapter mClassifyAdapter;
	
	/**
	 * 当前所选星球在列表中的位置
	 */
	private int mStarPosition = -1;
	
	private List<BroadcastClassItem> mBroadcastClassifyChildrenItem = new ArrayList<BroadcastClassItem>();
	
	private List<BroadcastAdvertItem> mBroadcastAdvertItem = new ArrayList<BroadcastAdvertItem>();
	
	private List<View> mPageViews;
	
	//上一个firstVisibaleItem
	private int lastFirstVisibleItem = -1;
	
	public StarFragment() {
		
	}
	
	/**
	 * Only this constructor sets mActivity and the category. After the no-argument constructor,
	 * mActivity is null and onActivityCreated skips all setup.
	 */
	public StarFragment(AllStarActivity activity, BroadcastClassItem item, List<BroadcastAdvertItem> advert_item,int position) {
		this.mActivity = activity;
		mBroadcastClassifyItem = item;
		mBroadcastAdvertItem = advert_item;
		mFragmentPosition = position;
		EldaZoLog.d(tag, "mPosition = " + mFragmentPosition);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EldaZoLog.d(tag, "onCreateView");
		// The inflated view is cached, so later calls return the same view with its list and
		// adapter intact. A view can have only one parent, so every child of its old parent is
		// removed first.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_star, container, false);
		} else if (mView.getParent() != null){
			((ViewGroup) mView.getParent()).removeAllViews();
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EldaZoLog.d(tag, "onActivityCreated");
		EldaZoLog.d(tag, "mAllStars = " + mAllStars);
		// mAllStars is null only until initData runs, so this sequence happens once per instance.
		// The order matters: initView and setListener use the views and list created before them.
		if (mAllStars == null && mActivity != null && !mActivity.isFinishing()) {
			findView();
			initData();
			initView();
			setListener();
		}
	}

	private void findView(){
		lvAllStar = (PinnedHeaderListView) mView.findViewById(R.id.lvAllStar);
		tv_title_header= (TextView) mView.findViewById(R.id.tv_title_header);
		findAdvertView();
	}
	
	private void findAdvertView() {
	    // The header is inflated without a parent and added as the list's header view. It
	    // therefore takes adapter position 0 and shifts every star row by one, which onScroll
	    // allows for.
	    View v=getActivity().getLayoutInflater().inflate(R.layout.layout_star_advert, null);
	    vpAdvert=(ViewPager) v.findViewById(R.id.vpAdvert);
	    gvClassify=(GridView) v.findViewById(R.id.gvClassify);
	    llSearch=(LinearLayout) v.findViewById(R.id.llSearch);
	    lvAllStar.addHeaderView(v);
	}
	
	@Override
	public void onFragmentSelect() {
		super.onFragmentSelect();
		EldaZoLog.d(tag, "onFragmentSelect");
		// Each time this page is selected, the star list is requested again, to be refreshed by
		// the next setData call.
		doSearch();
	}
	
    private void initData() {
    	EldaZoLog.d(tag, "initData");
    	mAllStars = new ArrayList<Star>();
    	
    	doSearch();
    }
    
    private void initView(){

    	mClassifyAdapter=new ClassifyAdapter(mActivity, mBroadcastClassifyChildrenItem);
        gvClassify.setAdapter(mClassifyAdapter);
    	
    	mAllStarAdapter = new AllStarAdapter(mActivity, mAllStars);
		lvAllStar.setAdapter(mAllStarAdapter);
    }
    
    private void setListener() {
    	  mAllStarAdapter.setListener(new AllStarAdapter.StarListener() {
			
			@Override
			public void careCheck(long member_id, int position) {
				// mStarPosition is set only when a request is actually sent, so setAttention later
				// updates the tapped row. Without network, a toast is shown and nothing changes.
				if(DeviceInfo.isNetAvailable(mActivity)) {
				    mStarPosition = position;
					mActivity.doSave(member_id + "",mFragmentPosition);
				}else{
				    mActivity.showToast("您已断开网络连接，请重试。");
				}
				
				
				
			}
			
			@Override
			public void cancleCareCheck(long member_id, int position) {
				if(DeviceInfo.isNetAvailable(mActivity)) {
				    mStarPosition = position;
				    mActivity.doCancelAttention(member_id + "",mFragmentPosition);
				}else{
				    mActivity.showToast("您已断开网络连接，请重试。");
				}
				
				
			}
		});
    	
    	gvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores positions beyond the loaded sub-categories. A valid tap opens the search
				// screen preset with that sub-category.
				if (position < mBroadcastClassifyChildrenItem.size()) {
				    EldaZoLog.d(tag, "item = " + mBroadcastClassifyChildrenItem.get(position).name);
				    Intent intent = SearchStarActivity.getExterDataIntent(mActivity, mBroadcastClassifyChildrenItem.get(position));
				    mActivity.myStartActivity(intent, false);
				}
				
				
			}
		});
    	
    	// Only page 0 wires the search row; setData hides llSearch on the other pages.
    	if (mFragmentPosition == 0) {
    		mView.findViewById(R.id.rlSearch).setOnClickListener(this);
    	}

    	lvAllStar.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// params is read once in the initializer. The same LayoutParams object is then changed
			// and set back on every scroll, so its topMargin carries over between calls.
			ViewGroup.MarginLayoutParams params;

			int lastTopMargin = 0;
			
			private String letterLast = "";
			
			{
				params = (ViewGroup.MarginLayoutParams)tv_title_header.getLayoutParams();
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				EldaZoLog.d(tag, "firstVisibleItem = " + firstVisibleItem);
				// Position 0 is the advert header, so no letter title is shown while it is at the
				// top.
				if (firstVisibleItem == 0) {
					tv_title_header.setVisibility(View.GONE);
				} else {
				
					View childView = view.getChildAt(0);
					if(childView != null){
						int titleHeight = tv_title_header.getHeight();
						int bottom = childView.getBottom();
						int height=childView.getHeight();
						tv_title_header.setVisibility(View.VISIBLE);
						// 列表头部占一个位置，所以数据下标要减一
						Star star = mAllStars.get(firstVisibleItem - 1);
						String currentLetter = star.letter;
						
						// The text is replaced only when the top row changed and brings a
						// different letter, so scrolling within one group does not reset it.
						if(lastFirstVisibleItem != firstVisibleItem && !letterLast.equals(currentLetter))
						{
							letterLast = star.letter;
							tv_title_header.setText(letterLast);
						}
						// b is true when there is no next star (the top row is the last) or when
						// the next star shares the top row's letter. In either case no group
						// boundary lies right below the title.
						boolean b = firstVisibleItem >= mAllStars.size()
								|| mAllStars.get(firstVisibleItem).letter.equals(currentLetter);
						
						// At a group boundary, once the top row's bottom rises above the title
						// height, the title is pushed up by the difference. With a 40 px title and
						// bottom at 25, topMargin becomes -15.
						if(bottom < titleHeight && !b)
						{
							float pushedDistance  = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							lastTopMargin =  params.topMargin;
							tv_title_header.setLayoutParams(params);
						}
						else{
							// A partly hidden title is eased back using the row's top offset. For
							// example, bottom 80, height 100 and lastTopMargin -15 give -35, which
							// is kept because it is within 40; a larger distance, or any other
							// margin, snaps the title back to 0.
							if(Math.abs(params.topMargin) <titleHeight && params.topMargin < 0){
								float pushedDistance = bottom-height-Math.abs(lastTopMargin);
								if(Math.abs(pushedDistance)<= titleHeight){
									params.topMargin=(int) pushedDistance;
								}else{
									params.topMargin=0;
								}
								tv_title_header.setLayoutParams(params);
							}else{
								params.topMargin=0;
								tv_title_header.setLayoutParams(params);
							}
						}
					}
				}

				// Stored after the checks so the next call compares against the previous top row.
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
    	
    }
    
    /**
     * Builds a fresh page list and adapter each time, so repeated setData calls on page 0 replace
     * the adverts rather than add to them.
     */
    private void initAdvert(){
		mPageViews = new ArrayList<View>();
		initViewPager();
		vpAdvert.setAdapter(new ViewPageAdapter(mPageViews));
    }
	
	private void initViewPager() {
		// One page per advert item, in list order; an empty list leaves the pager without pages.
		for (int i = 0; i < mBroadcastAdvertItem.size(); i++) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_image_view, null);
			final BroadcastAdvertItem advertItem = mBroadcastAdvertItem.get(i);
			ImageView ivImage = (ImageView)view.findViewById(R.id.ivImage);
			
	    	ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mBroadcastAdvertItem.get(i).image_url, 140), ivImage, new DisplayImageOptions.Builder() 
	    	.showImageOnLoading(R.drawable.icon_default) 
	    	.cacheInMemory(true) .cacheOnDisk(true)
	    	.considerExifParams(true) .build());
	    	
	    	ivImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// jump_type picks the target screen. object_id is parsed with Long.parseLong,
					// which throws NumberFormatException for non-numeric text. For dynamic, object
					// is also parsed as dynamic_id; for h5, object is passed to WebActivity as
					// text.
					if (advertItem.jump_type.equals("dynamic")) {
						intent = new Intent(mActivity, DynamicDetailActivity.class);
						intent.putExtra("broadcast_id", Long.parseLong(advertItem.object_id));
						intent.putExtra("dynamic_id", Long.parseLong(advertItem.object));
					} else if (advertItem.jump_type.equals("ixnorel")) {
						intent = StarIxnorelActivity.getDataIntent(mActivity, Long.parseLong(advertItem.object_id));
					} else if (advertItem.jump_type.equals("broadcast")) {
						intent = PersonalHomePageActivity.getDataIntent(mActivity, Long.parseLong(advertItem.object_id));
					} else if (advertItem.jump_type.equals("shop")) {
						intent = ShopGoodListActivity.getDataIntent(mActivity, Long.parseLong(advertItem.object_id), advertItem.shop_name);
					} else if (advertItem.jump_type.equals("goods")) {
						intent = GoodAcitivity.getDataIntent(mActivity, Long.parseLong(advertItem.object_id));
					} else if (advertItem.jump_type.equals("h5")) {
						intent = WebActivity.getExterDataIntent(mActivity, advertItem.object);
					}
					mActivity.myStartActivity(intent, false);
				}
			});
	    	
			mPageViews.add(view);
		}
	}
	
	private void doSearch() {
    	// Without a category item (no-argument constructor), no request is sent. mParams is
    	// cleared first so values from an earlier request are not sent again.
    	if (mBroadcastClassifyItem != null) {
			mParams.clear();
	    	// The same three values also go into a separate map used only for the request
	    	// signature, so a parameter added to mParams must be added here too.
	    	Map<String, String> map = new HashMap<String, String>();
	    	map.put("class_parent_id", mBroadcastClassifyItem.category_id);
	    	map.put("class_id", "");
	    	map.put("nickname", "");
	    	
	    	mParams.put("class_parent_id", mBroadcastClassifyItem.category_id);
	    	mParams.put("class_id", "");
	    	mParams.put("nickname", "");
	    	mActivity.sendRequest(EldaZoRes.REQ_METHOD_GET_BROADCAST_ALL, mParams, new EldazoHttpHandler(mActivity), RequestUtils.getRequestSign(map) , false);
    	}
    }
    
    public void setData(AllStarEntity resp) {
    	EldaZoLog.d(tag, "position = " + mFragmentPosition);
    	EldaZoLog.d(tag, "mView = " + mView);
    	// Replies that arrive before the view exists are ignored.
    	if (mView != null) {
        	mAllStars.clear();
        	int size = resp.data.broadcast_list.size();
        	// Groups with a null letter or the letter # are dropped, and the rest are flattened in
        	// order. For example, groups A with 2 stars, # with 1 and B with 3 yield 5 rows.
        	for (int i = 0; i < size; i++) {
        		//过滤字母“#”的数据
        		  if (resp.data.broadcast_list.get(i).letter != null
							&& !(resp.data.broadcast_list.get(i).letter
									.equals("#"))) {
        		
					int size2 = resp.data.broadcast_list.get(i).list.size();

					for (int j = 0; j < size2; j++) {
						mAllStars.add(resp.data.broadcast_list.get(i).list
								.get(j));
					}
				}
        	}
        	mAllStarAdapter.notifyDataSetChanged();

        	// Page 0 shows the search bar and rebuilds the advert pager. Other pages hide search
        	// and load this category's children into the grid, which is sized to fit its items and
        	// hidden when there are none.
        	if (mFragmentPosition == 0) {
        		llSearch.setVisibility(View.VISIBLE);
        		initAdvert();
        	} else {
        		llSearch.setVisibility(View.GONE);
        		mBroadcastClassifyChildrenItem.clear();
            	mBroadcastClassifyChildrenItem.addAll(mBroadcastClassifyItem.children);
            	CommUtil.setGridViewHeightBasedOnChildren(gvClassify);
            	mClassifyAdapter.notifyDataSetChanged();
            	if (mBroadcastClassifyChildrenItem.size() > 0) {
            		gvClassify.setVisibility(View.VISIBLE);
            	} else {
            		gvClassify.setVisibility(View.GONE);
            	}
        	}
    	}
    }
    
    public BroadcastClassItem getBroadcastClassItem() {
		return mBroadcastClassifyItem;
	}
    
    public void setAttention(int is_attention) {
    	// Writes into the row recorded by the last careCheck or cancleCareCheck call, then
    	// refreshes the list.
    	mAllStars.get(mStarPosition).is_attention = is_attention;
    	mAllStarAdapter.notifyDataSetChanged();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlSearch:
			// Opens the search screen with null in place of a category, whereas grid taps pass a
			// sub-category.
			Intent intent = SearchStarActivity.getExterDataIntent(mActivity, null);
			mActivity.myStartActivity(intent, false);
			break;

		default:
			break;
		}
	}
}
