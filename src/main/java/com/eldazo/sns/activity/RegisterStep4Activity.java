/*
 * Loads up to 1000 broadcasts from the server and shows them three per row, each with an avatar, a
 * name and a tappable check overlay. Tapping an overlay toggles that broadcast's ID in mStarID and
 * flips its isCheck flag. The right button sends the selected IDs as one comma-separated
 * attention-save request. On success, or when nothing was chosen, it returns RESULT_OK and
 * finishes. Both requests share mParams and reply through onReqResponse, which dispatches on the
 * request ID.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Broadcast;
import com.eldazo.sns.entity.BroadcastEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.SquareLayout;
import com.eldazo.sns.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注明星/特色公社页面
 */

public class RegisterStep4Activity extends EldazoBaseActivity implements
		View.OnClickListener {

	/**
	 * Broadcasts on screen; the adapter holds this same list instance, so refilling it in
	 * onReqResponse shows up after notifyDataSetChanged.
	 */
	private List<Broadcast> mStar;
	private MyAdapter mAdapter;

	private XListView lvStar;

	private TextView tvTitle;

	/**
	 * Selected broadcast IDs kept as strings; the overlay listeners add and remove them, and
	 * getView reads them to choose each overlay's image.
	 */
	private List<String> mStarID;

	/**
	 * 0:注册完成之后第一次引导
	 * 
	 * 1:通过列表页
	 */
	private int from;

	/**
	 * Builds the launch intent; getExterData reads the value back and uses 0 when the extra is
	 * missing.
	 */
	public static Intent getExterDataIntent(Context context, int from) {
		Intent i = new Intent(context, RegisterStep4Activity.class);
		i.putExtra("from", from);
		return i;
	}

	private void getExterData() {
		from = getIntent().getIntExtra("from", 0);
	}


	/**
	 * getExterData must run before initView, which picks the title from from. initView creates
	 * mAdapter, which onReqResponse relies on being set once the list response arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step4);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	private void findView() {
		lvStar = (XListView) findViewById(R.id.lvStar);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	private void initData() {
		mStar = new ArrayList<Broadcast>();
		mStarID = new ArrayList<String>();
		getStar();
	}

	/**
	 * mParams is cleared because doSave reuses it. The same limit goes into a separate map that is
	 * used only to compute the request signature.
	 */
	private void getStar() {
		mParams.clear();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("limit", "1000");
        mParams.put("limit", "1000");
        sendRequest(EldaZoRes.REQ_METHOD_BROADCAST_AVATAR_LIST, mParams,
                new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(requestParams));
	}

	/**
	 * stars_id is the joined ID list, for example "12,34".
	 */
	private void doSave(String stars_id) {
		mParams.clear();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("broadcast_ids", stars_id);
        mParams.put("broadcast_ids", stars_id);
        sendRequest(EldaZoRes.REQ_METHOD_ATTENTION_SAVE, mParams,
                new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(requestParams));
	}

	/**
	 * stopRefresh runs on every response, including failed ones. Only code 200 counts as success;
	 * any other code just shows the server message.
	 */
	@Override
	public void onReqResponse(Object response, int reqId) {
		super.onReqResponse(response, reqId);
		lvStar.stopRefresh();
		if (!isFail(response)) {
			if (EldaZoRes.REQ_METHOD_BROADCAST_AVATAR_LIST == reqId) {
				BroadcastEntity starEntity = (BroadcastEntity) response;
				if (starEntity.code == 200) {
					mStar.clear();
					mStar.addAll(starEntity.data);
					mAdapter.notifyDataSetChanged();
					showToast(starEntity.message);
				} else {
					showToast(starEntity.message);
				}
			} else if (EldaZoRes.REQ_METHOD_ATTENTION_SAVE == reqId) {
				BaseEntity baseEntity = (BaseEntity) response;
				if (baseEntity.code == 200) {
					// The result is set before finishing so the caller receives RESULT_OK.
					setResult(RESULT_OK);
					myFinish();
					showToast(baseEntity.message);
				} else {
					showToast(baseEntity.message);
				}
			}
		}
	}

	private void initView() {
		if (from == 0) {
			tvTitle.setText(R.string.title_regist_attention);
		} else if (from == 1) {
			tvTitle.setText(R.string.attention);
		}
		// Pulling is disabled because the whole list is loaded once.
		lvStar.setPullRefreshEnable(false);
		lvStar.setPullLoadEnable(false);
		// The adapter wraps mStar itself rather than a copy.
		mAdapter = new MyAdapter(mStar);
		lvStar.setAdapter(mAdapter);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;

		case R.id.btnRight:
			// With no selection nothing is sent, but the screen still finishes with RESULT_OK.
			if (mStarID != null && mStarID.size() > 0) {
				// 去掉 List.toString() 两端的方括号
				String tmpStars = mStarID.toString();
				// For example, [12, 34] becomes "12, 34" after the brackets are cut, then "12,34"
				// once the spaces are removed.
				tmpStars = tmpStars.substring(1, tmpStars.length() - 1).replace(" ", "");
				doSave(tmpStars);
			} else {
				setResult(RESULT_OK);
				myFinish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * Each list row stands for three consecutive broadcasts.
	 */
	class MyAdapter extends BaseAdapter {
		private List<Broadcast> stars;

		MyAdapter(List<Broadcast> stars) {
			this.stars = stars;
		}

		@Override
		public int getCount() {
			// 每行显示三个
			int mCount = 0;
			if (stars != null) {
				// Row count is size/3 rounded up: 7 items give 2 + 1 = 3 rows, 6 items give 2, and
				// an empty list gives 0.
				if (stars.size() % 3 == 0) {
					mCount = stars.size() / 3;
				} else {
					mCount = stars.size() / 3 + 1;
				}
			}
			return mCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_my_pic, null, false);
				holder.slLeft = (SquareLayout) convertView
						.findViewById(R.id.slLeft);
				holder.slMid = (SquareLayout) convertView
						.findViewById(R.id.slMid);
				holder.slRight = (SquareLayout) convertView
						.findViewById(R.id.slRight);
				holder.ivPicLeft = (ImageView) convertView
						.findViewById(R.id.ivPicLeft);
				holder.ivPicMid = (ImageView) convertView
						.findViewById(R.id.ivPicMid);
				holder.ivPicRight = (ImageView) convertView
						.findViewById(R.id.ivPicRight);
				holder.ivSelLeft = (ImageView) convertView
						.findViewById(R.id.ivSelLeft);
				holder.ivSelMid = (ImageView) convertView
						.findViewById(R.id.ivSelMid);
				holder.ivSelRight = (ImageView) convertView
						.findViewById(R.id.ivSelRight);
				holder.tvNameLeft = (TextView) convertView
						.findViewById(R.id.tvNameLeft);
				holder.tvNameMid = (TextView) convertView
						.findViewById(R.id.tvNameMid);
				holder.tvNameRight = (TextView) convertView
						.findViewById(R.id.tvNameRight);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row n covers items 3n to 3n+2, so row 2 shows items 6, 7 and 8.
			int posLeft = position * 3;
			int posMid = posLeft + 1;
			int posRight = posLeft + 2;

			// The left cell always exists, because the row count guarantees posLeft < size.
			final Broadcast starLeft = stars.get(posLeft);
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(starLeft.avatar, 200),
					holder.ivPicLeft, options1);
			holder.tvNameLeft.setText(starLeft.nickname);

			// IDs are compared as strings built with + "", matching how they are stored in
			// mStarID.
			if (mStarID.contains(starLeft.broadcast_id + "")) {
				holder.ivSelLeft.setImageResource(R.drawable.icon_check_big);
			} else {
				holder.ivSelLeft
						.setImageResource(R.color.transparent);
			}

			// The holder is copied into a final variable so the anonymous listeners can capture
			// it. Listeners are set again on every bind, so a recycled row always acts on its
			// current broadcasts.
			final ViewHolder holder2 = holder;
			holder.ivSelLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle branches on isCheck but renders from mStarID, so both must change
					// together to stay in step.
					if (starLeft.isCheck) {
						starLeft.isCheck = false;
						mStarID.remove(starLeft.broadcast_id + "");
						holder2.ivSelLeft
								.setImageResource(R.color.transparent);
					} else {
						starLeft.isCheck = true;
						mStarID.add(starLeft.broadcast_id + "");
						holder2.ivSelLeft
								.setImageResource(R.drawable.icon_check_big);
					}
				}
			});

			// Missing cells are made INVISIBLE rather than GONE, so they still take their space
			// and the cells that remain keep their places in the last row.
			if (posMid < stars.size()) {
				holder.slMid.setVisibility(View.VISIBLE);
				final Broadcast starMid = stars.get(posMid);
				ImageLoader.getInstance().displayImage(
						EldaZoCommonMethod.getMyUrl(starMid.avatar, 200),
						holder.ivPicMid, options1);
				holder.tvNameMid.setText(starMid.nickname);
				if (mStarID.contains(starMid.broadcast_id + "")) {
					holder.ivSelMid.setImageResource(R.drawable.icon_check_big);
				} else {
					holder.ivSelMid
							.setImageResource(R.color.transparent);
				}
				holder.ivSelMid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (starMid.isCheck) {
							starMid.isCheck = false;
							mStarID.remove(starMid.broadcast_id + "");
							holder2.ivSelMid.setImageResource(R.color.transparent);
						} else {
							starMid.isCheck = true;
							mStarID.add(starMid.broadcast_id + "");
							holder2.ivSelMid.setImageResource(R.drawable.icon_check_big);
						}
					}
				});
			} else {
				holder.slMid.setVisibility(View.INVISIBLE);
			}

			// With 7 items, row 2 has posLeft 6; posMid 7 and posRight 8 both fail this check, so
			// only the left cell is shown.
			if (posRight < stars.size()) {
				holder.slRight.setVisibility(View.VISIBLE);
				final Broadcast starRight = stars.get(posRight);
				ImageLoader.getInstance().displayImage(
						EldaZoCommonMethod.getMyUrl(starRight.avatar, 200),
						holder.ivPicRight, options1);
				holder.tvNameRight.setText(starRight.nickname);
				if (mStarID.contains(starRight.broadcast_id + "")) {
					holder.ivSelRight
							.setImageResource(R.drawable.icon_check_big);
				} else {
					holder.ivSelRight
							.setImageResource(R.color.transparent);
				}
				holder.ivSelRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (starRight.isCheck) {
							starRight.isCheck = false;
							mStarID.remove(starRight.broadcast_id + "");
							holder2.ivSelRight.setImageResource(R.color.transparent);
						} else {
							starRight.isCheck = true;
							mStarID.add(starRight.broadcast_id + "");
							holder2.ivSelRight.setImageResource(R.drawable.icon_check_big);
						}
					}
				});
			} else {
				holder.slRight.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		/**
		 * Caches the twelve child views of a row so recycled rows skip findViewById.
		 */
		class ViewHolder {
			SquareLayout slLeft, slMid, slRight;
			ImageView ivPicLeft, ivPicMid, ivPicRight;
			ImageView ivSelLeft, ivSelMid, ivSelRight;
			TextView tvNameLeft, tvNameMid, tvNameRight;
		}
	}

}
