/*
 * Shows one shop's special-offer or new-goods list, chosen by the goods_type of the EldazoShop
 * passed in the "niupushaop" extra: type 1 uses the flat sale list, and any other value uses the
 * new-goods list. sendGood sends a signed paged request, and onReqResponse replaces or extends
 * leagues according to sendType, which onRefresh and onLoadMore set before requesting. For the
 * new-goods list, the flat leagues are regrouped into timeList by time-ago label after every
 * response. A scroll listener keeps a floating header showing the top group's label and pushes it
 * up as the next group arrives. Tapping the shop header opens that shop's goods list.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.adapter.NewGoodMessageAdapter;
import com.eldazo.sns.adapter.SaleMessageAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.ShareDlg;
import com.eldazo.sns.entity.GoodList;
import com.eldazo.sns.entity.NewGoodNeed;
import com.eldazo.sns.entity.NewSaleEntiy;
import com.eldazo.sns.entity.EldazoShop;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyAvatarGlayView;
import com.eldazo.sns.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新品特价详情
 */
public class NewSaleMessgeActivity extends EldazoBaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private ImageView btnLeft;
	private ImageView btnRlight;
	private TextView tvTitle;
	private final String tag = "StarFragment";
	/**
	 * Page requested next; it starts at 1, is reset by reqNewData and is raised by onLoadMore
	 * before its request.
	 */
	private int pageNum = 1;
	/**
	 * Page size sent as the limit parameter.
	 */
	private int limit = 10;
	/**
	 * 0 makes the next response replace the loaded goods and 1 makes it append them; it is set
	 * just before each request.
	 */
	private int sendType = 0;
	/**
	 * Every good loaded so far across pages, in server order; the sale adapter shows it directly.
	 */
	private ArrayList<GoodList> leagues=new ArrayList<GoodList>();
	/**
	 * leagues regrouped by LoadNewGood into runs that share one time-ago label; rebuilt from
	 * scratch after every response and shown by the new-goods adapter.
	 */
	private ArrayList<NewGoodNeed> timeList=new ArrayList<NewGoodNeed>();
	private MyAvatarGlayView myAvatar;
	private TextView newsale_name;
	private LinearLayout toshare;
	private ImageView guanggao;
	private EldazoShop data;
	private RelativeLayout newsale_head;
	private SaleMessageAdapter sAdapter;
	private NewGoodMessageAdapter nAdapter;
	private XListView xlv_newsale,lv_newgood_list;
	
	
	private TextView tv_title_header_shop;//悬浮头标题
	/**
	 * List position seen by the previous onScroll call, so the header text is only reconsidered
	 * when the top row changes.
	 */
	private int lastFirstVisibleItem = -1;
	private LinearLayout rlyt_title_shop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newsale_message);
		
		// Every later step reads this shop's goods_type, store_id and name, so the extra must be
		// present.
		data=(EldazoShop) getIntent().getSerializableExtra("niupushaop");
		
		newsale_head = (RelativeLayout) findViewById(R.id.newsale_head);
		btnRlight = (ImageView) findViewById(R.id.btnRight);
		btnLeft = (ImageView) findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		myAvatar=(MyAvatarGlayView) findViewById(R.id.cimg_head_message);
		newsale_name = (TextView) findViewById(R.id.newsale_name);
		toshare = (LinearLayout) findViewById(R.id.toshare);
		tv_title_header_shop = (TextView) findViewById(R.id.tv_title_header_shop);
		rlyt_title_shop = (LinearLayout) findViewById(R.id.rlyt_title_header_shop);
		xlv_newsale = (XListView) findViewById(R.id.xlv_newsale);
		guanggao= (ImageView) findViewById(R.id.guanggao);
		lv_newgood_list = (XListView) findViewById(R.id.lv_newgood_list);
		
		newsale_name.setTypeface(mTypeface);
		
		xlv_newsale.setXListViewListener(this);
		xlv_newsale.setPullRefreshEnable(true);
		xlv_newsale.setPullLoadEnable(true);
		
		lv_newgood_list.setXListViewListener(this);
		lv_newgood_list.setPullRefreshEnable(true);
		lv_newgood_list.setPullLoadEnable(true);
		
		initListener();
		// Only one of the two lists is shown and only its adapter is created; goods_type 1 picks
		// the sale list, anything else the new-goods list, and onReqResponse follows the same
		// split.
		if(data.goods_type==1){
			xlv_newsale.setVisibility(View.VISIBLE);
			lv_newgood_list.setVisibility(View.GONE);
		    sAdapter = new SaleMessageAdapter(this);
			xlv_newsale.setAdapter(sAdapter);
		}else{
			xlv_newsale.setVisibility(View.GONE);
			lv_newgood_list.setVisibility(View.VISIBLE);
			nAdapter = new NewGoodMessageAdapter(this);
			lv_newgood_list.setAdapter(nAdapter);
		}
		sendGood(true);
		initHead();
	}
	
	
	private void initListener() {
		newsale_head.setOnClickListener(this);
		btnRlight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		lv_newgood_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Held across callbacks and edited in place; each change is pushed back with
			// setLayoutParams.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv_title_header_shop
					.getLayoutParams();
			// Last negative margin applied while the header was being pushed, used to bring it
			// back down.
			int lastTopMargin = 0;
			private String letterLast = "";
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				EldaZoLog.d(tag, "firstVisibleItem = " + firstVisibleItem);
				// Position n shows timeList entry n-1, so position 0 has no group behind it and
				// the floating header is hidden at the very top.
				if (firstVisibleItem == 0) {
					rlyt_title_shop.setVisibility(View.GONE);
					tv_title_header_shop.setVisibility(View.GONE);
				} else {
					View childView = view.getChildAt(0);
					if (childView != null) {
						
						int titleHeight = tv_title_header_shop.getHeight();
						int bottom = childView.getBottom();
						int height = childView.getHeight();
						tv_title_header_shop.setVisibility(View.VISIBLE);
						rlyt_title_shop.setVisibility(View.VISIBLE);
						// The top visible position maps to group firstVisibleItem-1, and its label
						// is the time-ago text of that group's first good.
						NewGoodNeed currentEntity = timeList
								.get(firstVisibleItem-1);
						String currentLetter = EldaZoCommonMethod.onGetTimeAgos(Long.parseLong(currentEntity.newGood.get(0).add_time));
						
						// The text is rewritten only when the top row moved and the label actually
						// differs.
						if (lastFirstVisibleItem != firstVisibleItem&&!letterLast.equals(currentLetter)) {
							letterLast = EldaZoCommonMethod.onGetTimeAgos(Long.parseLong(currentEntity.newGood.get(0).add_time));
							tv_title_header_shop.setText(letterLast);
						}
						// The group below the top one (the top one again when it is the last),
						// labelled as the header is.
						String nextLetter = EldaZoCommonMethod.onGetTimeAgos(Long.parseLong(timeList
								.get(Math.min(firstVisibleItem, timeList.size() - 1)).newGood.get(0).add_time));
						boolean isNextSame = nextLetter
								.equals(currentLetter);
						// When the top row's bottom edge rises above the header's height and the
						// next group has another label, the header slides up with it: titleHeight
						// 40 and bottom 25 give a top margin of -15.
						if (bottom < titleHeight && !isNextSame) {
							float pushedDistance = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							lastTopMargin = params.topMargin;
							tv_title_header_shop.setLayoutParams(params);
						} else {
							// A partly pushed header is moved back by the row's bottom minus its
							// height minus the last push; once that exceeds the header height, the
							// margin returns to 0.
							if (Math.abs(params.topMargin) < titleHeight
									&& params.topMargin < 0) {
								float pushedDistance = bottom
										- height
										- Math.abs(lastTopMargin);
								if (Math.abs(pushedDistance) <= titleHeight) {
									params.topMargin = (int) (pushedDistance);
								} else {
									params.topMargin = 0;
								}
								tv_title_header_shop.setLayoutParams(params);
							} else {
								params.topMargin = 0;
								tv_title_header_shop
										.setLayoutParams(params);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	private void initHead(){
		// Values other than 1 and 0 leave the title as the layout sets it.
		if(data.goods_type==1){
			tvTitle.setText("特价详情");
		}else if(data.goods_type==0){
			tvTitle.setText("新品详情");
		}
		
		newsale_name.setText(data.store_name);
		myAvatar.setPath(EldaZoCommonMethod.getMyUrl(data.avatar, 80), R.drawable.icon_default_avatar);
		// Only the first advert is shown; without adverts the image keeps its layout visibility.
		if(data.advert_list != null&&data.advert_list.size()>0){
			guanggao.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage( EldaZoCommonMethod.getMyUrl(data.advert_list.get(0).image_url, 360), guanggao, options);
		}
	}
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if(isFail(obj)){
			return;
		}
		
		switch (methodId) {
		
		case EldaZoRes.REQ_METHOD_SHOP_DYNAMIC_GOOD_LIST:
			
			NewSaleEntiy resp=(NewSaleEntiy) obj;
			
			if (200 == resp.code) {
				
				// First page: both lists are emptied before the new goods are stored.
				if(sendType==0){
					timeList.clear();
					leagues.clear();
					leagues.addAll(resp.data.list);
					if(data.goods_type==1){
					sAdapter.setData(leagues);
					xlv_newsale.stopRefresh();
					}else{
						// LoadNewGood reads leagues.get(0), so it only runs on a non-empty list;
						// an empty result still clears the shown list through setData.
						if (leagues.size() > 0) {
							LoadNewGood();
						}
						nAdapter.setData(timeList);
						lv_newgood_list.stopRefresh();
					}
					
				}else{
					// Later page: the goods are appended, then timeList is emptied and regrouped
					// from all of leagues, so a run split across two pages becomes one group.
					timeList.clear();
					leagues.addAll(resp.data.list);
					if(data.goods_type==1){
						sAdapter.setData(leagues);
						xlv_newsale.stopLoadMore();
					}else{
						if (leagues.size() > 0) {
							LoadNewGood();
							nAdapter.setData(timeList);
						}
						lv_newgood_list.stopLoadMore();
					}
				}
				
				// Load-more stays on only while the server's total count exceeds what is loaded:
				// count 25 with 20 loaded keeps it on, and 30 with 30 turns it off.
				if(resp.data.count>leagues.size()){
					if(data.goods_type==1){
						xlv_newsale.setPullLoadEnable(true);
					}else{
						lv_newgood_list.setPullLoadEnable(true);
					}
				}else{
					if(data.goods_type==1){
						xlv_newsale.setPullLoadEnable(false);
					}else{
						lv_newgood_list.setPullLoadEnable(false);
					}
				}
			}else{
				showToast(resp.message);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 按发布时间将商品分组到timeList
	 */
	private void LoadNewGood() {
		// Walks leagues once, collecting consecutive goods whose time-ago label equals the running
		// label; a change of label closes the current group. Only adjacent goods merge, and
		// leagues must not be empty. With labels A, A, B, the two A goods gather, then at the last
		// index B flushes [A, A] and adds [B] alone, giving two groups.
		NewGoodNeed new1;

		String time = EldaZoCommonMethod.onGetTimeAgos(Long.parseLong(leagues.get(0).add_time));
		ArrayList<GoodList> list1 = new ArrayList<GoodList>();
		for (int i = 0; i < leagues.size(); i++) {

			String times = EldaZoCommonMethod.onGetTimeAgos(Long
					.parseLong(leagues.get(i).add_time));

			// The first index always matches because the running label starts from leagues.get(0);
			// the two last-index branches make sure the final open group is always added.
			if (time.equals(times) && i != leagues.size() - 1) {
				list1.add(leagues.get(i));
					
			
			} else if (time.equals(times) && i == leagues.size() - 1) {
				list1.add(leagues.get(i));

				new1 = new NewGoodNeed();
				new1.newGood.clear();
				// addAll copies list1's elements, so clearing list1 for the next group leaves this
				// one intact.
				new1.newGood.addAll(list1);
				timeList.add(new1);
				time = times;
				list1.clear();
				
			} else if (!time.equals(times) && i == leagues.size() - 1) {

				new1 = new NewGoodNeed();
				new1.newGood.clear();
				new1.newGood.addAll(list1);
				timeList.add(new1);

				time = times;
				list1.clear();

				list1.add(leagues.get(i));

				new1 = new NewGoodNeed();
				new1.newGood.clear();
				new1.newGood.addAll(list1);
				timeList.add(new1);

				list1.clear();
				
			} else if (!time.equals(times) && i != leagues.size() - 1) {

				new1 = new NewGoodNeed();
				new1.newGood.clear();
				new1.newGood.addAll(list1);
				timeList.add(new1);

				time = times;
				list1.clear();

				list1.add(leagues.get(i));

			}

		}
		
	
		
	}


	/**
	 * 请求商品列表
	 */
	public void sendGood(boolean loading) {
		// mParams is the shared request body and is cleared so earlier keys do not carry over; map
		// repeats the same four pairs only to build the request signature, so the two must stay in
		// step.
		mParams.clear();
		
		Map<String,String>  map = new HashMap<String, String>();
		map.put("page", pageNum + "");
		map.put("limit", limit + "");
		map.put("store_id", data.store_id + "");
		map.put("goods_type", data.goods_type + "");
		
		mParams.put("page",pageNum+"");
		mParams.put("limit", limit+"");
		mParams.put("store_id",data.store_id+"");
		mParams.put("goods_type", data.goods_type+"");
		
		sendRequest(EldaZoRes.REQ_METHOD_SHOP_DYNAMIC_GOOD_LIST, mParams,
				new EldazoHttpHandler(this),RequestUtils.getRequestSign(map), loading);

	}
	public void reqNewData() {
		// Restarts at page 1 in replace mode and turns load-more off until the response decides
		// whether more pages exist.
		pageNum=1;
		sendType=0;
		if(data.goods_type==1){
			xlv_newsale.setPullLoadEnable(false);
		}else if(data.goods_type==0){
			lv_newgood_list.setPullLoadEnable(false);
		}
		
		sendGood();
	}
	public void sendGood() {
		sendGood(false);
	}

	@Override
	public void onRefresh() {
		reqNewData();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request, and sendType 1 makes the response append.
		pageNum++;
		sendType=1;
		sendGood();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:// 返回
			myFinish();
			break;
		case R.id.btnRight: // 分享
			ShareDlg share = new ShareDlg(this, R.style.dialog_mohu_white,null, null, null, null,100);
			share.show();
			break;
		case R.id.newsale_head:
			// Opens the shop's own goods list with its id and name.
			Intent intent2 =new Intent(NewSaleMessgeActivity.this,ShopGoodListActivity.class);
			intent2.putExtra("shop_id", data.store_id);
			intent2.putExtra("shop_name", data.store_name);
			myStartActivity(intent2, false);
			break;
		}
	}
	
	
}
