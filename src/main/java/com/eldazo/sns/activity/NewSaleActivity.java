/*
 * Shows one of three product lists, chosen by the intent's "flag" extra with a default of 1. Flags
 * 0 and 1 fill the goods list from the shop-dynamic request, with goods_type set to the flag; any
 * other value fills the recommend list from the recommend request. Each list keeps its own paging
 * state: pageNum, sendType and leagues for goods, and pageNumR, sendTypeR and leaguesR for
 * recommendations. Both XListViews report to this activity, so onRefresh and onLoadMore use flag
 * to pick the state to change. onReqResponse routes each reply by method id, then replaces or
 * appends rows, switches the empty view and sets load-more from the server count.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.EldazoAdapter;
import com.eldazo.sns.adapter.EldazoRecommendAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.NewRecommendEntity;
import com.eldazo.sns.entity.EldazoShop;
import com.eldazo.sns.entity.EldazoShopEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewSaleActivity extends EldazoBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private ImageView btn_back, btnRight;
	private TextView tv_title;
	private RelativeLayout rlyt_to_comment;
	private LinearLayout lv_startIxnorel;
	private XListView xlv_star_ixnorel;
	private EldazoAdapter mAdapter;

	private View no_newsale;

	private ImageView no_newsale_good_image;

	private TextView no_newsale_good_text;

	private int pageNum = 1;// 第几页
	private int limit = 10;// 加载个数
	private int sendType = 0;// 网络请求类型 0--刷新，1--加载更多
	private ArrayList<EldazoShop> leagues = new ArrayList<EldazoShop>();
	private int flag;

	/**
	 * Second list, shown only when flag selects recommendations; its fields mirror the goods
	 * fields above with an R suffix.
	 */
	private XListView xlv_recommend;
	private EldazoRecommendAdapter mEldazoRecommendAdapter;
	private int pageNumR = 1;// 第几页
	private int limitR = 10;// 加载个数
	private int sendTypeR = 0;// 网络请求类型 0--刷新，1--加载更多
	private ArrayList<NewRecommendEntity.NewRecommendList.NewRecommend> leaguesR = new ArrayList<NewRecommendEntity.NewRecommendList.NewRecommend>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_star_ixnorel);
		findViewById(R.id.btnRight).setVisibility(View.GONE);
		no_newsale = findViewById(R.id.no_salemessage);

		no_newsale_good_image = (ImageView) findViewById(R.id.no_newsale_good_image);
		no_newsale_good_text = (TextView) findViewById(R.id.no_newsale_good_text);

		tv_title = (TextView) findViewById(R.id.tv_title);
		rlyt_to_comment = (RelativeLayout) findViewById(R.id.rlyt_to_comment);

		btn_back = (ImageView) findViewById(R.id.btn_back);
		btnRight = (ImageView) findViewById(R.id.btnRight);
		lv_startIxnorel = (LinearLayout) findViewById(R.id.lv_startIxnorel);

		xlv_star_ixnorel = (XListView) findViewById(R.id.xlv_star_ixnorel);
		xlv_star_ixnorel.setXListViewListener(this);
		xlv_star_ixnorel.setPullRefreshEnable(true);
		xlv_star_ixnorel.setPullLoadEnable(true);
		mAdapter = new EldazoAdapter(this);
		xlv_star_ixnorel.setAdapter(mAdapter);

		xlv_recommend = (XListView) findViewById(R.id.xlv_recommend);
		xlv_recommend.setXListViewListener(this);
		xlv_recommend.setPullRefreshEnable(true);
		xlv_recommend.setPullLoadEnable(true);
		mEldazoRecommendAdapter = new EldazoRecommendAdapter(this);
		xlv_recommend.setAdapter(mEldazoRecommendAdapter);

		rlyt_to_comment.setVisibility(View.GONE);
		lv_startIxnorel.setVisibility(View.GONE);

		// With no extra passed, the default of 1 opens the sale list.
		flag = getIntent().getIntExtra("flag", 1);
		if (flag == 0) {
			tv_title.setText("新品");
			xlv_star_ixnorel.setVisibility(View.VISIBLE);
			xlv_recommend.setVisibility(View.GONE);
			sendShop(true);
		} else if (flag == 1) {
			tv_title.setText("特价");
			xlv_star_ixnorel.setVisibility(View.VISIBLE);
			xlv_recommend.setVisibility(View.GONE);
			sendShop(true);
		} else {
			tv_title.setText("推荐");
			xlv_star_ixnorel.setVisibility(View.GONE);
			xlv_recommend.setVisibility(View.VISIBLE);
			sendRecommend(true);
		}
		btn_back.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		xlv_star_ixnorel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only goods rows open a detail screen, and the clicked item is passed as a
				// Serializable extra. position runs one higher than the index in leagues, so the
				// first data row is position 1.
				if (flag == 0 || flag == 1) {
					Intent intent = new Intent(NewSaleActivity.this, NewSaleMessgeActivity.class);
					intent.putExtra("niupushaop", (Serializable) leagues.get(position - 1));
					myStartActivity(intent, false);
				}
			}
		});

	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (!isFail(obj)) {
			switch (methodId) {
			case EldaZoRes.REQ_METHOD_SHOP_DYNAMIC_LIST:
				EldazoShopEntity resp = (EldazoShopEntity) obj;
				if (resp.code == 200) {
					// sendType 0 marks a page-1 reply, so old rows are cleared. An empty page
					// shows no_newsale with an image and text matching the flag.
					if (sendType == 0) {
						leagues.clear();
						if (resp.data.list.size() == 0) {
							no_newsale.setVisibility(View.VISIBLE);
							xlv_star_ixnorel.setVisibility(View.GONE);
							if (flag == 0) {
								no_newsale_good_image.setBackgroundResource(R.drawable.icon_newgood_no);
								no_newsale_good_text.setText("暂时没有新品哦~");
							} else if (flag == 1) {
								no_newsale_good_image.setBackgroundResource(R.drawable.icon_tejiagood_no);
								no_newsale_good_text.setText("暂时没有特价商品哦~");
							} else {
								no_newsale_good_image.setBackgroundResource(R.drawable.icon_tuijiangood);
								no_newsale_good_text.setText("暂时没有推荐商品哦~");
							}

						} else {
							no_newsale.setVisibility(View.GONE);
							xlv_star_ixnorel.setVisibility(View.VISIBLE);
							leagues.addAll(resp.data.list);
							mAdapter.setData(leagues);
						}
						// stopRefresh runs after both empty and non-empty first pages, so the
						// pull-down header closes in either case.
						xlv_star_ixnorel.stopRefresh();
					} else {
						leagues.addAll(resp.data.list);
						mAdapter.setData(leagues);
						xlv_star_ixnorel.stopLoadMore();
					}

					// Load-more stays on while the server's total count exceeds the rows held.
					// Example: with a count of 25, it stays on after two pages of 10 (20 held) and
					// turns off once a third page of 5 brings the total to 25.
					if (resp.data.count > leagues.size()) {
						xlv_star_ixnorel.setPullLoadEnable(true);
					} else {
						xlv_star_ixnorel.setPullLoadEnable(false);
					}

				} else {
					showToast(resp.message);
				}
				break;
			case EldaZoRes.REQ_METHOD_SHOP_RECOMMENT_LIST:
				NewRecommendEntity resp2 = (NewRecommendEntity) obj;
				if (resp2.code == 200) {
					// Same replace-or-append logic as the goods branch, driven by sendTypeR and
					// leaguesR; the empty view here always uses the recommendation image and text.
					if (sendTypeR == 0) {
						leaguesR.clear();
						if (resp2.data.list.size() == 0) {
							no_newsale.setVisibility(View.VISIBLE);
							xlv_recommend.setVisibility(View.GONE);
							no_newsale_good_image.setBackgroundResource(R.drawable.icon_tuijiangood);
							no_newsale_good_text.setText("暂时没有推荐商品哦~");
						} else {
							no_newsale.setVisibility(View.GONE);
							xlv_recommend.setVisibility(View.VISIBLE);
							leaguesR.addAll(resp2.data.list);
							mEldazoRecommendAdapter.setData(leaguesR);
						}
						xlv_recommend.stopRefresh();
					} else {
						leaguesR.addAll(resp2.data.list);
						mEldazoRecommendAdapter.setData(leaguesR);
						xlv_recommend.stopLoadMore();
					}

					if (resp2.data.count > leaguesR.size()) {
						xlv_recommend.setPullLoadEnable(true);
					} else {
						xlv_recommend.setPullLoadEnable(false);
					}

				} else {
					showToast(resp2.message);
				}
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		reqNewData();
	}

	public void reqNewData() {
		// Flag 2 refreshes recommendations and every other flag refreshes goods. Load-more is off
		// until the page-1 reply decides it from count.
		if (flag != 2) {
			pageNum = 1;
			sendType = 0;
			xlv_star_ixnorel.setPullLoadEnable(false);
			sendShop();
		} else {
			pageNumR = 1;
			sendTypeR = 0;
			xlv_recommend.setPullLoadEnable(false);
			sendRecommend(false);
		}

	}

	public void sendShop() {
		sendShop(false);
	}

	@Override
	public void onLoadMore() {
		if (flag != 2) {
			// The page counter of the visible list is advanced first, and sendType 1 makes the
			// reply append rather than replace.
			pageNum++;
			sendType = 1;
			sendShop();
		} else {
			pageNumR++;
			sendTypeR = 1;
			sendRecommend(false);
		}
	}

	public void sendShop(boolean loading) {
		// mParams is shared by this activity's requests, so it is cleared first. map repeats page,
		// limit and goods_type only to compute the request signature.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", pageNum + "");
		map.put("limit", limit + "");
		map.put("goods_type", flag + "");
		mParams.put("page", pageNum + "");
		mParams.put("limit", limit + "");
		mParams.put("goods_type", flag + "");
		sendRequest(EldaZoRes.REQ_METHOD_SHOP_DYNAMIC_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), loading);
	}

	public void sendRecommend(boolean loading) {
		// Same steps as sendShop but without goods_type, using the recommendation page counter and
		// limit.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", pageNumR + "");
		map.put("limit", limitR + "");
		mParams.put("page", pageNumR + "");
		mParams.put("limit", limitR + "");
		sendRequest(EldaZoRes.REQ_METHOD_SHOP_RECOMMENT_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), loading);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has a case here; it closes the screen through myFinish.
		switch (v.getId()) {
		case R.id.btn_back:
			myFinish();
			break;
		}
	}
}
