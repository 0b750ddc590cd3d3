/*
 * Shows the user's collected goods as a paged pull-to-refresh list and lets them select and delete
 * entries. onCreate wires the views, then getGoodsCollect asks for page mPageNum with ten items
 * per page. onReqResponse either replaces or appends the returned items in mGoods, depending on
 * mSendType, and turns load-more on or off from the server's total count. The anonymous
 * QuickAdapter renders each item and groups rows under week and month headers by item type. In
 * delete mode it records checked items in the parallel lists mGoodsDelete and mGoodsDeleteIDs, and
 * the delete button joins those ids into one value for doDelete.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.adapter.BaseAdapterHelper;
import com.eldazo.sns.adapter.QuickAdapter;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.MoreDlg;
import com.eldazo.sns.entity.GoodsCollect;
import com.eldazo.sns.entity.GoodsCollectEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.listener.MoreOneBtnListener;
import com.eldazo.sns.view.CircleImageView;
import com.eldazo.sns.view.XListView;
import com.eldazo.sns.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品收藏列表.
 */
public class MyGoodsCollectActivity extends EldazoBaseActivity implements IXListViewListener,OnClickListener{
	/**
	 * Builds the launch intent; it carries no extras, so getExterData has nothing to read.
	 */
	public static Intent getExterDataIntent(Context context) {
		Intent intent = new Intent(context,MyGoodsCollectActivity.class);
		return intent;
	}
	
	private void getExterData() {
		
	}
	
	/**
	 * Log tag used by the content-row click logging inside the adapter.
	 */
	private final String tag = "MyGoodsCollectActivity";

	private ImageView btnBack;	
	private TextView tvTitle;	
	private ImageView ivDataNull;
	private TextView tvDataNull;
	private XListView xlvGoodsCollect;
	private LinearLayout llDataNull;	
	private ImageView btnRight;
	private TextView btnCancel;
	private TextView btnDelete;
	
	/**
	 * Bound to the mGoods list itself, so changes to mGoods appear after notifyDataSetChanged.
	 */
	private QuickAdapter<GoodsCollect> mAdapter;
	private List<GoodsCollect> mGoods;//商品收藏列表
	/**
	 * Kept in step with mGoodsDeleteIDs: every add or remove touches both, and the contains check
	 * on the id list stops one item being added twice.
	 */
	private List<GoodsCollect> mGoodsDelete;//商品删除列表
	/**
	 * Ids of the selected collect records; their toString form is trimmed into the collect_ids
	 * request value.
	 */
	private List<String> mGoodsDeleteIDs;
	/**
	 * True while the list is in selection mode; the adapter reads it on every bind to choose row
	 * behaviour.
	 */
	private boolean isDelete = false;
	
	/**
	 * 1-based page to request; load-more increments it and refresh resets it to 1.
	 */
	private int mPageNum = 1;
	/**
	 * 0 makes the next list response replace mGoods (first load or refresh), 1 makes it append
	 * (load more).
	 */
	private int mSendType = 0;

	/**
	 * 重写基类中的方法,用于加载本类的界面显示效果.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_goods_collect);
		getExterData();
		// Views are looked up before initView and setListener use them; initData also starts the
		// first list request with the loading dialog shown.
		findView();
		initData();
		initView();
		setListener();
	}

	/**
	 * 自定义方法,用于获取布局文件中的各个控件的引用.
	 */
	private void findView() {
		llDataNull =(LinearLayout) findViewById(R.id.llDataNull);
		ivDataNull = (ImageView) findViewById(R.id.ivDataNull);
		tvDataNull = (TextView) findViewById(R.id.tvDataNull);
		tvDataNull.setTypeface(mTypeface);
		xlvGoodsCollect = (XListView) findViewById(R.id.xlvGoodsCollect);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnRight = (ImageView) findViewById(R.id.btnRight);
		btnCancel = (TextView) findViewById(R.id.btnCancel);
		btnCancel.setTypeface(mTypeface);
		btnDelete = (TextView) findViewById(R.id.btnDelete);
		btnDelete.setTypeface(mTypeface);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setTypeface(mTypeface);
	}

	/**
	 * 自定义方法,用于初始化Activity中的一些成员变量.
	 */
	private void initData() {
		mGoods = new ArrayList<GoodsCollect>();
		mGoodsDelete = new ArrayList<GoodsCollect>();
		mGoodsDeleteIDs = new ArrayList<String>();
		getGoodsCollect(true);
	}

	/**
	 * 获取商品收藏列表
	 */
	private void getGoodsCollect(boolean isShowDlg) {
		// Clears the inherited request map so a collect_ids key from an earlier delete is not sent
		// with the list request.
		mParams.clear();
		// A second map with the same entries is passed to getRequestSign, whose result is sent
		// along with mParams.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", mPageNum + "");
		params.put("limit", "10");
		mParams.put("page", mPageNum + "");
		mParams.put("limit", "10");
		// isShowDlg is true only for the first load; refresh and load-more pass false.
		sendRequest(EldaZoRes.REQ_METHOD_MY_GOODS_COLLECT, mParams, new EldazoHttpHandler(
				this), RequestUtils.getRequestSign(params), isShowDlg);
	}
	
	/**
	 * 删除商品收藏
	 */
	private void doDelete(String goodIDs) {
		// Cleared so page and limit from the last list request are not sent with the delete.
		mParams.clear();
		Map<String, String> params = new HashMap<String, String>();
		// goodIDs is the comma-separated string built in onClick, for example "12, 15".
		params.put("collect_ids", goodIDs);
		mParams.put("collect_ids", goodIDs);
		sendRequest(EldaZoRes.REQ_METHOD_MY_GOODS_COLLECT_DELETE, mParams, new EldazoHttpHandler(
				this), RequestUtils.getRequestSign(params));
	}

	/**
	 * 处理网络请求的响应结果.
	 * 
	 * @param entity
	 * @param MethodId
	 */
	@Override
	public void onReqResponse(Object entity, int MethodId) {
		super.onReqResponse(entity, MethodId);
		String tip = "";
		// Called before any check, so the refresh header is stopped whatever the response or its
		// outcome.
		xlvGoodsCollect.stopRefresh();
		// Responses that isFail rejects are not handled further here.
		if(!isFail(entity)){
			if(EldaZoRes.REQ_METHOD_MY_GOODS_COLLECT == MethodId) {//商品收藏列表
				GoodsCollectEntity mInfo = (GoodsCollectEntity) entity;
				switch (mInfo.code) {
				case 200:
					// A 200 without data leaves the list, load-more and empty-state views
					// unchanged.
					if(mInfo.data != null) {
						if (mSendType == 0) {
							this.mGoods.clear();
						}
						mGoods.addAll(mInfo.data.list);
						mAdapter.notifyDataSetChanged();
						// Load-more stays on while the server total exceeds what is held: with
						// count 23 and pages of 10, it is on after 10 and 20 items and off at 23.
						if (mInfo.data.count > mGoods.size()) {
							xlvGoodsCollect.setPullLoadEnable(true);
						} else {
							xlvGoodsCollect.setPullLoadEnable(false);
						}
						// The empty hint and the right button are switched opposite each other, so
						// the delete entry is hidden whenever the list is empty.
						if(mAdapter.getCount() > 0) {
							llDataNull.setVisibility(View.GONE);
							btnRight.setVisibility(View.VISIBLE);
						}else {
							llDataNull.setVisibility(View.VISIBLE);
							btnRight.setVisibility(View.GONE);
						}
					}
					break;
				default:
					// Any code other than 200 shows the server message as a toast.
					tip = mInfo.message;
					showToast(tip);
					break;
				}
			}
			if(EldaZoRes.REQ_METHOD_MY_GOODS_COLLECT_DELETE == MethodId) {//商品删除
				BaseEntity baseEntity = (BaseEntity) entity;
				switch (baseEntity.code) {
				case 200:
					// Removes exactly the selected items from the shown list, and clears the
					// selection so deleted ids are not sent again.
					mGoods.removeAll(mGoodsDelete);
					mGoodsDelete.clear();
					mGoodsDeleteIDs.clear();
					mAdapter.notifyDataSetChanged();
					break;
				default:
					tip = baseEntity.message;
					showToast(tip);
					break;
				}
			}
		}
	}
	

	/**
	 * 初始化Activity中的界面显示效果.
	 */
	private void initView() {
		ivDataNull.setImageResource(R.drawable.icon_gift_null);
		tvDataNull.setText(R.string.hint_baby_collect_data_null);
		xlvGoodsCollect.setXListViewListener(this);
		xlvGoodsCollect.setPullRefreshEnable(true);
		// Starts off; only a list response reporting more items than are held turns it on.
		xlvGoodsCollect.setPullLoadEnable(false);
		btnBack.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		initAdapter();
	}
	
	/**
	 * 初始化列表适配器.
	 */
	private void initAdapter() {
		mAdapter = new QuickAdapter<GoodsCollect>(this,
				R.layout.item_my_goods_collect, mGoods) {
			// Select-all flags for the type 0 group and for every other type, shared by all rows
			// of this adapter rather than kept per item.
			private boolean isWeek = false;
			private boolean isMonth = false;
			@Override
			protected void convert(BaseAdapterHelper helper,
					final GoodsCollect item, final int position) {
				// convert runs on each bind of a possibly recycled row, so the steps below reset
				// every visibility, image and listener an earlier item may have left.
				final ImageView ivTitleSel = (ImageView) helper
						.getView(R.id.ivTitleSel);// 标题选择框
				final ImageView ivContentSel = (ImageView) helper
						.getView(R.id.ivContentSel);// 内容选择框
				LinearLayout llTitle = (LinearLayout) helper
						.getView(R.id.llTitle);// 标题布局(包括本周、本月)
				final LinearLayout llContent = (LinearLayout) helper
						.getView(R.id.llContent);// 内容布局
				ImageView ivAvatar = (ImageView) helper.getView(R.id.ivAvatar);
				TextView tvPriceOld =(TextView) helper.getView(R.id.tvPriceOld);
				// Main image uses getMyUrl with size argument 400; the collector avatars below use
				// 100.
				String url = EldaZoCommonMethod.getMyUrl(item.goods_image,
						400);
				ImageLoader.getInstance().displayImage(url, ivAvatar, options);
				setImageView(helper, item);
				helper.setText(R.id.tvContent, item.goods_name);
				helper.setText(R.id.tvPrice, item.price);
				tvPriceOld.setText("￥"+item.old_price);
				// Draws the old price struck through beside the current price.
				tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
				helper.setText(
						R.id.tvAttention,
						getString(R.string.hint_baby_collect,
								item.collect_count));

				// Position 0 always gets a title, chosen by its type.
				if (position == 0) {//第一个item，按类型显示本周或本月标题
					llTitle.setVisibility(View.VISIBLE);
					helper.setText(R.id.tvTitle, getString(item.type == 0 ? R.string.title_goods_collect_week : R.string.title_goods_collect_month));
				} else if(position > 0 && item.type == 1 && mGoods.get(position-1).type == 0){//第一个本月item，显示本月标题
					helper.setText(R.id.tvTitle, getString(R.string.title_goods_collect_month));
					llTitle.setVisibility(View.VISIBLE);
				} else {
					llTitle.setVisibility(View.GONE);
				}
				// Applies check images and, depending on isDelete, the click behaviour of both
				// layouts.
				setCheckBox(item, ivTitleSel, ivContentSel, llTitle, llContent);
			}
			
			/**
			 *  根据item中的数据设置选择框（勾选状态）
				 * @param item
				 * @param ivTitleSel
				 * @param ivContentSel
				 * @param llTitle
				 * @param llContent
				 */
			private void setCheckBox(final GoodsCollect item,
					final ImageView ivTitleSel, final ImageView ivContentSel,
					final LinearLayout llTitle, final LinearLayout llContent) {
				// The row box mirrors item.isCheck; the header box mirrors the group's select-all
				// flag.
				if (item.isCheck) {
					ivContentSel.setImageResource(R.drawable.btn_check_sel);
				} else {
					ivContentSel.setImageResource(R.drawable.btn_check_nor);
				}
				if (item.type == 0) {
					if (isWeek) {
						ivTitleSel.setImageResource(R.drawable.btn_check_sel);
					} else {
						ivTitleSel.setImageResource(R.drawable.btn_check_nor);
					}
				} else {
					if (isMonth) {
						ivTitleSel.setBackgroundResource(R.drawable.btn_check_sel);
					} else {
						ivTitleSel.setBackgroundResource(R.drawable.btn_check_nor);
					}
				}
				
				// In selection mode the boxes show, the header toggles its whole group and the
				// content toggles one item.
				if(isDelete){//处于删除状态
					ivTitleSel.setVisibility(View.VISIBLE);
					ivContentSel.setVisibility(View.VISIBLE);
					llTitle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {//点击全选和全不选
							// Flips the group flag, then checks or unchecks every item of the same
							// type and updates both selection lists.
							if (item.type == 0) {
								if (isWeek) {
									isWeek = false;
									ivTitleSel.setImageResource(R.drawable.btn_check_nor);
									removeCheckAll(item);
								} else {
									isWeek = true;
									checkAll(item);
									ivTitleSel.setImageResource(R.drawable.btn_check_sel);
								}
							} else {
								if (isMonth) {
									isMonth = false;
									ivTitleSel.setImageResource(R.drawable.btn_check_nor);
									removeCheckAll(item);
								} else {
									isMonth = true;
									checkAll(item);
									ivTitleSel.setImageResource(R.drawable.btn_check_sel);
								}
							}
							// A full refresh is needed because other rows of the group changed
							// their check state too.
							mAdapter.notifyDataSetChanged();
						}
					});
					llContent.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							EldaZoLog.d(tag, "item.isCheck = " + item.isCheck);
							// Unchecking one item also clears its group's select-all flag,
							// refreshing only if the flag was set, so the header box redraws
							// unchecked.
							if(item.isCheck){//当前状态已是选中状态，取消选中
								item.isCheck = false;
								ivContentSel.setImageResource(R.drawable.btn_check_nor);
								if (mGoodsDeleteIDs.contains(item.id)) {
									mGoodsDeleteIDs.remove(item.id);
									mGoodsDelete.remove(item);
								}
								
								if (item.type == 0) {
									if (isWeek) {
										isWeek = false;
										mAdapter.notifyDataSetChanged();
									}
								} else {
									if (isMonth) {
										isMonth = false;
										mAdapter.notifyDataSetChanged();
									}
								}
							} else {//当前是非选中状态，点击后变为选中
								// Checking an item never sets the group flag, even when every item
								// of that group is now checked.
								item.isCheck = true;
								ivContentSel.setImageResource(R.drawable.btn_check_sel);
								if(!mGoodsDeleteIDs.contains(item.id)){
									mGoodsDeleteIDs.add(item.id);
									mGoodsDelete.add(item);
								}
							}
						}
					});
				} else {
					// Outside selection mode the boxes hide, the header click is removed and the
					// content opens the goods detail.
					ivTitleSel.setVisibility(View.GONE);
					ivContentSel.setVisibility(View.GONE);
					llTitle.setOnClickListener(null);
					llContent.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MyGoodsCollectActivity.this,
									GoodAcitivity.class);
							// Passes the goods id and, under the key goods_shop, the goods name.
							intent.putExtra("goods_id", item.goods_id);
							intent.putExtra("goods_shop", item.goods_name);
							myStartActivity(intent, false);
						}
					});
				}
			}
			
			/**
			 * 全不选
			 * @param item
			 */
			private void removeCheckAll(GoodsCollect item) {
				// Affects only items whose type equals the clicked header item's type; the other
				// group keeps its selection.
				for(GoodsCollect goods: mGoods){
					if(goods.type == item.type){//和当前item商品类型相同，即都是本周或本月
						goods.isCheck = false;
						if (mGoodsDeleteIDs.contains(goods.id)) {//取消之前选中的
							mGoodsDeleteIDs.remove(goods.id);
							mGoodsDelete.remove(goods);
						}
					}
				}
			}

			/**
			 * 全选
			 * @param item
			 */
			private void checkAll(GoodsCollect item) {
				// Adds each matching item once to both selection lists; items already selected are
				// only re-flagged.
				for(GoodsCollect goods: mGoods){
					if(goods.type == item.type){//和当前item商品类型相同，即都是本周或本月
						goods.isCheck = true;
						if(!mGoodsDeleteIDs.contains(goods.id)){
							mGoodsDeleteIDs.add(goods.id);
							mGoodsDelete.add(goods);
						}
					}
				}
			}
			
			/**
			 *  商品被收藏时显示图像
			 * @param helper
			 * @param item
			 */
			private void setImageView(BaseAdapterHelper helper,GoodsCollect item) {
				CircleImageView ivAvatar1 = (CircleImageView) helper.getView(R.id.ivAvatar1);
				CircleImageView ivAvatar2 = (CircleImageView) helper.getView(R.id.ivAvatar2);
				CircleImageView ivAvatar3 = (CircleImageView) helper.getView(R.id.ivAvatar3);
				CircleImageView ivAvatar4 = (CircleImageView) helper.getView(R.id.ivAvatar4);
				CircleImageView ivAvatar5 = (CircleImageView) helper.getView(R.id.ivAvatar5);
				// All five avatars are hidden first so a recycled row does not keep avatars from a
				// previous item.
				ivAvatar1.setVisibility(View.GONE);
				ivAvatar2.setVisibility(View.GONE);
				ivAvatar3.setVisibility(View.GONE);
				ivAvatar4.setVisibility(View.GONE);
				ivAvatar5.setVisibility(View.GONE);
				if(item.collect_list == null  || item.collect_list.size() <= 0){
					return;
				}
				// One avatar per collector in list order; entries past the fifth match no case, so
				// seven collectors show five avatars.
				for(int i = 0; i < item.collect_list.size();i++){
					switch (i) {
					case 0:
						ivAvatar1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								EldaZoCommonMethod.getMyUrl(item.collect_list
										.get(i).avatar, 100),
								ivAvatar1, options1);
						break;
					case 1:
						ivAvatar2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								EldaZoCommonMethod.getMyUrl(item.collect_list
										.get(i).avatar, 100),
								ivAvatar2, options1);
						break;
					case 2:
						ivAvatar3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								EldaZoCommonMethod.getMyUrl(item.collect_list
										.get(i).avatar, 100),
								ivAvatar3, options1);
						break;
					case 3:
						ivAvatar4.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								EldaZoCommonMethod.getMyUrl(item.collect_list
										.get(i).avatar, 100),
								ivAvatar4, options1);
						break;
					case 4:
						ivAvatar5.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								EldaZoCommonMethod.getMyUrl(item.collect_list
										.get(i).avatar, 100),
								ivAvatar5, options1);
						break;
					}
				}
			}
		};
		xlvGoodsCollect.setAdapter(mAdapter);
	}

	/**
	 * 设置按钮的监听效果.
	 */
	private void setListener() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		mPageNum = 1;
		mSendType = 0;
		getGoodsCollect(false);
	}

	@Override
	public void onLoadMore() {
		mPageNum++;
		mSendType = 1;
		getGoodsCollect(false);
	}

	/**
	 * 设置各种按钮的点击效果.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			// The dialog's confirm button switches the screen into selection mode.
			MoreDlg dlg = new MoreDlg(this, R.style.dialog_mohu_white,R.drawable.icon_delete_dlg,getString(R.string.goods_delete),new MoreOneBtnListener() {
				@Override
				public void onSecondBtnClick() {
					isDelete = true;
					// Needs a non-empty mGoods; btnRight, the only way here, is hidden by list
					// responses when the adapter is empty.
					mGoods.get(0).isCheck = false;
					mAdapter.notifyDataSetChanged();
					// The header swaps back and right buttons for cancel and delete, and the title
					// shows the delete caption.
					btnBack.setVisibility(View.GONE);
					btnRight.setVisibility(View.GONE);
					btnCancel.setVisibility(View.VISIBLE);
					btnDelete.setVisibility(View.VISIBLE);
					tvTitle.setText(R.string.goods_delete);
				}
			});
			dlg.show();
			break;
		case R.id.btnCancel:
			// Leaves selection mode, clearing every check flag and emptying both selection lists.
			isDelete = false;
			for(GoodsCollect goods : mGoods){
				goods.isCheck = false;
				if (mGoodsDeleteIDs.contains(goods.id)) {//取消之前选中的
					mGoodsDeleteIDs.remove(goods.id);
					mGoodsDelete.remove(goods);
				}
			}
			mAdapter.notifyDataSetChanged();
			btnBack.setVisibility(View.VISIBLE);
			// The right button returns only if items remain, so after deleting every item it stays
			// hidden.
			btnRight.setVisibility(mGoods.isEmpty() ? View.GONE : View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			tvTitle.setText(R.string.title_goods_collect);
			break;
		case R.id.btnDelete:
			// ArrayList toString gives "[12, 15]"; the substring drops the brackets, leaving "12,
			// 15" for collect_ids. An empty selection sends nothing.
			String goodIDs = mGoodsDeleteIDs.toString();
			if(!mGoodsDeleteIDs.isEmpty() && !TextUtils.isEmpty(goodIDs)){
				goodIDs = goodIDs.substring(1,goodIDs.length()-1);
				// Selection mode stays on; a successful response removes the deleted items and
				// clears the selection.
				doDelete(goodIDs);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume to the TCAgent analytics SDK, paired with the call in
		// onPause.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Counterpart of the TCAgent resume report in onResume.
		TCAgent.onPause(this);
	}

}
