/*
 * Binds a list of EldazoShop entries to shop rows. Each row shows the store name, the time and
 * device, an avatar, a description, a label chosen by goods_type, and a goods area below them.
 * getView reuses the row and its FullContentView holder through the view tag, but it inflates a
 * fresh OneGood or ThreeGood layout on every call and swaps it into the jieshao_shop container.
 * Promoted shops get one banner image that opens WebActivity with the goods URL. Other shops show
 * one item with name and price, or up to three priced squares, and each image opens GoodAcitivity
 * with that item's goods_id. getCount reports 0 until setData supplies a list, so no row is bound
 * before then.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.WebActivity;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.EldazoShop;
import com.eldazo.sns.view.MyAvatarGlayView;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EldazoAdapter extends BaseListAdapter<EldazoShop> {

	/**
	 * The list being shown. It is set only by setData and is null until then, which getCount
	 * treats as an empty list.
	 */
	private ArrayList<EldazoShop> leagues;

	/**
	 * Last row inflated by initFullNews. getView works with its own parameter of the same name and
	 * with the value initFullNews returns, not with this field.
	 */
	private View convertView;

	/**
	 * Holder for one shop row's views. It is stored as the row's tag so that a recycled row skips
	 * the findViewById lookups.
	 */
	class FullContentView {

		private TextView content_shop;
		private TextView logo_shop;
		private TextView txt_name_shop;
		private TextView txt_time_shop;
		private MyAvatarGlayView myAvater;
		private LinearLayout jieshao_shop;
	}

	/**
	 * Views of the single-item layout. tuiguang is the banner image used for goods_type 2, and the
	 * other three views are used for an ordinary single item.
	 */
	class OneGood {
		private ImageView goodImag;
		private TextView goodName;
		private TextView goodPrise;
		private ImageView tuiguang;
	}

	/**
	 * Views of the three-square layout. Each square groups an image and a price for one goods
	 * entry, and getView hides the squares it does not need.
	 */
	class ThreeGood {
		private SquareLayout oneGood;
		private ImageView oneGoodImage;
		private TextView oneGoodPrise;
		private SquareLayout twoGood;
		private ImageView twoGoodImage;
		private TextView twoGoodPrise;
		private SquareLayout threeGood;
		private ImageView threeGoodImage;
		private TextView threeGoodPrise;
	}

	/**
	 * The activity, kept to build intents and to start them through myStartActivity.
	 */
	private EldazoBaseActivity mActivity;

	public EldazoAdapter(EldazoBaseActivity context) {
		super(context);
		mActivity = context;
	}

	public ArrayList<EldazoShop> getData() {
		return leagues;
	}

	@Override
	public void setData(ArrayList<EldazoShop> leagues) {
		// After this line and the next, the field holds the caller's list object itself, so later
		// changes to that list appear on the next bind. notifyDataSetChanged then asks the list
		// view to redraw its rows.
		this.leagues = new ArrayList<EldazoShop>();
		this.leagues = leagues;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder is filled. Otherwise the holder is read back from the tag that initFullNews set.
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

		// The name gets a trailing U+3000 ideographic space. The time line joins add_time and
		// device with two spaces, so "10:05" and "Android" give "10:05  Android".
		fullNews.txt_name_shop.setText(leagues.get(position).store_name
				+ "　");
		fullNews.txt_time_shop.setText(leagues.get(position).add_time + "  "
				+ leagues.get(position).device);
		fullNews.myAvater.setPath(
				EldaZoCommonMethod.getMyUrl(leagues.get(position).avatar, 80),
				R.drawable.icon_default_avatar);
		fullNews.content_shop.setText(leagues.get(position).demo);
		// goods_type picks the label: 0 gives "新品" on new_bg, 1 gives "特价" on sale_bg, and 2 gives
		// "推广" on tuiguang. Any other value leaves the label's text and background as they were,
		// which on a recycled row are the ones set for the shop shown there before.
		if (leagues.get(position).goods_type == 0) {
			fullNews.logo_shop.setText("新品");
			fullNews.logo_shop.setBackgroundResource(R.drawable.new_bg);
		} else if (leagues.get(position).goods_type == 1) {
			fullNews.logo_shop.setText("特价");
			fullNews.logo_shop.setBackgroundResource(R.drawable.sale_bg);
		} else if (leagues.get(position).goods_type == 2) {
			fullNews.logo_shop.setText("推广");
			fullNews.logo_shop.setBackgroundResource(R.drawable.tuiguang);
		}
		// Type 2 shows only the banner image taken from the first goods entry, so such a shop
		// needs at least one entry in goods_list. The name, price and item image of the
		// single-item layout are hidden.
		if (leagues.get(position).goods_type == 2) {
			// 推广
			fullNews.jieshao_shop.setVisibility(View.VISIBLE);
			// A new item layout is inflated on every bind rather than cached, so its listeners and
			// images always belong to this position.
			OneGood oneGoodView = new OneGood();
			View v = initOneGood(oneGoodView);
			oneGoodView.goodName.setVisibility(View.GONE);
			oneGoodView.goodPrise.setVisibility(View.GONE);
			oneGoodView.goodImag.setVisibility(View.GONE);
			oneGoodView.tuiguang.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(leagues.get(position).goods_list
							.get(0).goods_image, 360), oneGoodView.tuiguang,
					options);
			// The listener reads leagues when tapped, not when bound, so it uses whatever shop is
			// at this position at click time.
			oneGoodView.tuiguang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = WebActivity.getExterDataIntent(mActivity,
							leagues.get(position).goods_list.get(0).goods_url);
					mActivity.myStartActivity(intent, false);
				}
			});

			// Clearing first keeps a recycled row from still holding the goods layout of the shop
			// it showed before.
			fullNews.jieshao_shop.removeAllViews();
			fullNews.jieshao_shop.addView(v);
		} else {
			// 非推广
			if (leagues.get(position).goods_list.size() == 1) {
				// Exactly one goods entry uses the single-item layout with image, name and price,
				// and the banner is hidden.
				fullNews.jieshao_shop.setVisibility(View.VISIBLE);
				OneGood oneGoodView = new OneGood();
				View v = initOneGood(oneGoodView);
				oneGoodView.goodName.setVisibility(View.VISIBLE);
				oneGoodView.goodPrise.setVisibility(View.VISIBLE);
				oneGoodView.goodImag.setVisibility(View.VISIBLE);
				oneGoodView.tuiguang.setVisibility(View.GONE);
				oneGoodView.goodName.setText(leagues.get(position).goods_list
						.get(0).goods_name);
				// The price string is parsed with Float.parseFloat, so a null price or a
				// non-numeric one throws here. The parsed value goes through twoDecimalPlaces and
				// gets a "￥" prefix.
				oneGoodView.goodPrise
						.setText("￥"
								+ EldaZoCommonMethod.twoDecimalPlaces(Float
										.parseFloat(leagues.get(position).goods_list
												.get(0).price)));
				// getPriseText receives the TextView after the price text is set, and its result
				// replaces that text, so the previous statement must run first.
				oneGoodView.goodPrise.setText(EldaZoCommonMethod.getPriseText(
						mActivity, oneGoodView.goodPrise));
				ImageLoader.getInstance().displayImage(
						EldaZoCommonMethod.getMyUrl(leagues.get(position).goods_list
								.get(0).goods_image, 360),
						oneGoodView.goodImag, options);
				// Tapping the item image opens GoodAcitivity with the entry's goods_id in the
				// "goods_id" extra.
				oneGoodView.goodImag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								GoodAcitivity.class);
						intent.putExtra("goods_id",
								leagues.get(position).goods_list.get(0).goods_id);
						mActivity.myStartActivity(intent, false);
					}
				});
				fullNews.jieshao_shop.removeAllViews();
				fullNews.jieshao_shop.addView(v);

			} else if (leagues.get(position).goods_list.size() > 1) {
				// Two or more entries use the three-square layout. The container is cleared here,
				// before the new layout is built, and the layout is added at the end of this
				// branch.
				fullNews.jieshao_shop.setVisibility(View.VISIBLE);
				fullNews.jieshao_shop.removeAllViews();
				ThreeGood threeGoodView = new ThreeGood();
				View v = initThreeGood(threeGoodView);
				// With two entries the third square is hidden, and squares one and two show
				// entries 0 and 1.
				if (leagues.get(position).goods_list.size() == 2) {
					threeGoodView.threeGood.setVisibility(View.GONE);
					threeGoodView.oneGood.setVisibility(View.VISIBLE);
					threeGoodView.twoGood.setVisibility(View.VISIBLE);
					threeGoodView.oneGoodPrise
							.setText("￥"
									+ EldaZoCommonMethod
											.twoDecimalPlaces(Float
													.parseFloat(leagues
															.get(position).goods_list
															.get(0).price)));
					ImageLoader.getInstance().displayImage(
							EldaZoCommonMethod.getMyUrl(leagues.get(position).goods_list
									.get(0).goods_image, 360),
							threeGoodView.oneGoodImage, options);
					threeGoodView.oneGoodImage
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,
											GoodAcitivity.class);
									intent.putExtra(
											"goods_id",
											leagues.get(position).goods_list
													.get(0).goods_id);
									mActivity.myStartActivity(intent, false);
								}
							});

					threeGoodView.twoGoodPrise
							.setText("￥"
									+ EldaZoCommonMethod
											.twoDecimalPlaces(Float
													.parseFloat(leagues
															.get(position).goods_list
															.get(1).price)));
					ImageLoader.getInstance().displayImage(
							EldaZoCommonMethod.getMyUrl(leagues.get(position).goods_list
									.get(1).goods_image, 360),
							threeGoodView.twoGoodImage, options);
					threeGoodView.twoGoodImage
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,
											GoodAcitivity.class);
									intent.putExtra(
											"goods_id",
											leagues.get(position).goods_list
													.get(1).goods_id);
									mActivity.myStartActivity(intent, false);
								}
							});
				} else if (leagues.get(position).goods_list.size() >= 3) {
					// Three or more entries show all three squares with entries 0, 1 and 2. With
					// five entries, entries 3 and 4 are not shown.
					threeGoodView.threeGood.setVisibility(View.VISIBLE);
					threeGoodView.oneGood.setVisibility(View.VISIBLE);
					threeGoodView.twoGood.setVisibility(View.VISIBLE);
					threeGoodView.oneGoodPrise
							.setText("￥"
									+ EldaZoCommonMethod
											.twoDecimalPlaces(Float
													.parseFloat(leagues
															.get(position).goods_list
															.get(0).price)));
					ImageLoader.getInstance().displayImage(
							EldaZoCommonMethod.getMyUrl(leagues.get(position).goods_list
									.get(0).goods_image, 360),
							threeGoodView.oneGoodImage, options);
					threeGoodView.oneGoodImage
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,
											GoodAcitivity.class);
									intent.putExtra(
											"goods_id",
											leagues.get(position).goods_list
													.get(0).goods_id);
									mActivity.myStartActivity(intent, false);
								}
							});

					threeGoodView.twoGoodPrise
							.setText("￥"
									+ EldaZoCommonMethod
											.twoDecimalPlaces(Float
													.parseFloat(leagues
															.get(position).goods_list
															.get(1).price)));
					ImageLoader.getInstance().displayImage(
							EldaZoCommonMethod.getMyUrl(leagues.get(position).goods_list
									.get(1).goods_image, 360),
							threeGoodView.twoGoodImage, options);
					threeGoodView.twoGoodImage
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,
											GoodAcitivity.class);
									intent.putExtra(
											"goods_id",
											leagues.get(position).goods_list
													.get(1).goods_id);
									mActivity.myStartActivity(intent, false);
								}
							});

					threeGoodView.threeGoodPrise
							.setText("￥"
									+ EldaZoCommonMethod
											.twoDecimalPlaces(Float
													.parseFloat(leagues
															.get(position).goods_list
															.get(2).price)));
					ImageLoader.getInstance().displayImage(
							EldaZoCommonMethod.getMyUrl(leagues.get(position).goods_list
									.get(2).goods_image, 360),
							threeGoodView.threeGoodImage, options);
					threeGoodView.threeGoodImage
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,
											GoodAcitivity.class);
									intent.putExtra(
											"goods_id",
											leagues.get(position).goods_list
													.get(2).goods_id);
									mActivity.myStartActivity(intent, false);
								}
							});
				}
				// The layout is added only after its squares are filled. It was inflated earlier
				// in this call, so a recycled row gets a new one each time.
				fullNews.jieshao_shop.addView(v);
			} else {
				// With no goods entries the goods area is hidden. Its old children stay in the
				// container but are not shown.
				fullNews.jieshao_shop.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Inflates layout_listitem_shop without a parent, looks up the row's views into the holder,
	 * and stores the holder as the tag. It also applies mTypeface and synthetic bold to the name.
	 * The row is returned and is also kept in the convertView field.
	 */
	private View initFullNews(FullContentView fullNews) {
		convertView = mInflater.inflate(R.layout.layout_listitem_shop, null);
		fullNews.myAvater = (MyAvatarGlayView) convertView
				.findViewById(R.id.cimg_head_shop);
		fullNews.txt_name_shop = (TextView) convertView
				.findViewById(R.id.txt_name_shop);
		fullNews.txt_time_shop = (TextView) convertView
				.findViewById(R.id.txt_time_shop);
		fullNews.content_shop = (TextView) convertView
				.findViewById(R.id.content_shop);
		fullNews.logo_shop = (TextView) convertView.findViewById(R.id.logo_shop);
		fullNews.jieshao_shop = (LinearLayout) convertView
				.findViewById(R.id.jieshao_shop);
		convertView.setTag(fullNews);
		fullNews.txt_name_shop.getPaint().setFakeBoldText(true);
		fullNews.txt_name_shop.setTypeface(mTypeface);
		fullNews.txt_time_shop.setTypeface(mTypeface);
		fullNews.content_shop.setTypeface(mTypeface);
		return convertView;
	}

	/**
	 * Inflates a fresh single-item layout and fills the holder. The caller decides which of its
	 * views are visible.
	 */
	private View initOneGood(OneGood oneGood) {
		View onegoodView = mInflater.inflate(R.layout.listitem_one_good, null);
		oneGood.tuiguang = (ImageView) onegoodView.findViewById(R.id.tuiguang);
		oneGood.goodImag = (ImageView) onegoodView.findViewById(R.id.good_img);
		oneGood.goodName = (TextView) onegoodView.findViewById(R.id.goodName);
		oneGood.goodPrise = (TextView) onegoodView.findViewById(R.id.goodPrise);
		oneGood.goodName.setTypeface(mTypeface);
		oneGood.goodPrise.setTypeface(mTypeface);
		return onegoodView;
	}

	/**
	 * Inflates a fresh three-square layout and fills the holder. getView sets each square's
	 * visibility after this returns.
	 */
	private View initThreeGood(ThreeGood threeGood) {
		View threeGoodView = mInflater.inflate(R.layout.listitem_three_good,
				null);
		threeGood.oneGood = (SquareLayout) threeGoodView
				.findViewById(R.id.onegood);
		threeGood.oneGoodPrise = (TextView) threeGoodView
				.findViewById(R.id.onegood_prise);
		threeGood.oneGoodImage = (ImageView) threeGoodView
				.findViewById(R.id.onegood_img);
		threeGood.twoGood = (SquareLayout) threeGoodView
				.findViewById(R.id.twogood);
		threeGood.twoGoodPrise = (TextView) threeGoodView
				.findViewById(R.id.twogood_prise);
		threeGood.twoGoodImage = (ImageView) threeGoodView
				.findViewById(R.id.twogood_img);
		threeGood.threeGood = (SquareLayout) threeGoodView
				.findViewById(R.id.threegood);
		threeGood.threeGoodPrise = (TextView) threeGoodView
				.findViewById(R.id.threegood_prise);
		threeGood.threeGoodImage = (ImageView) threeGoodView
				.findViewById(R.id.threegood_img);
		return threeGoodView;
	}
}
