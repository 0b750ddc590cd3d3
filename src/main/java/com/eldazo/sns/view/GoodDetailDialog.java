/*
 * Shows a bottom-sheet style purchase dialog for one good: its image, its stock, one row of option
 * buttons per spec, and a quantity stepper. Tapping an option updates selectOptionIndex, then
 * setSpecifications greys out every option that no product in mGoodDetail.product can combine with
 * the current choices. When the confirm button passes ifDone, the caller is told through
 * MyDialogListener.ensureClick and can then read getProductId and getBuyCount. The lists spec,
 * selectOptionIndex, buttons and specIdList all share the same index per spec.
 */
package com.eldazo.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.entity.eldazo.GoodDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodDetailDialog extends Dialog implements View.OnClickListener {
	private LinearLayout llyt_spec;
	private ImageView img_good_dialog;
	private TextView tv_has_choose;
	private TextView tv_stock_count;
	private Button btn_dialog_finish;
	private Button btn_good_reduce;
	private EditText tv_good_count;
	private Button btn_good_add;
	private Button btn_good_detail_dialog_sure;
	private DisplayImageOptions options;
	/**
	 * Copy of result.spec; its index i matches index i of selectOptionIndex, buttons and
	 * specIdList.
	 */
	private ArrayList<GoodDetailEntity.GoodDetail.Spec> spec = new ArrayList<GoodDetailEntity.GoodDetail.Spec>();
	public ArrayList<Integer> selectOptionIndex = new ArrayList<Integer>();// -1:选项没选 -2:没选项 0，1，2，3...:choose_index
	/**
	 * One button list per spec, in option order; a spec without options gets an empty list so the
	 * indexes stay aligned.
	 */
	public ArrayList<ArrayList<Button>> buttons = new ArrayList<ArrayList<Button>>();
	/**
	 * Chosen private_spec_value_id per spec, with 0 meaning nothing is chosen for that spec.
	 */
	public ArrayList<Long> specIdList = new ArrayList<Long>();
	private Context mContext; // 本组件存入的上下文
	private GoodDetailEntity.GoodDetail mGoodDetail;
	private String mUrl;

	private MyDialogListener mDialogListener;
	private int buy_count = 1;
	private int stock_count = 0;

	public GoodDetailDialog(Context context) {
		super(context);
		mContext = context;
	}

	public GoodDetailDialog(Context context, int theme, String url,
			int stockCount, GoodDetailEntity.GoodDetail result) {
		// setContentView must run before initView so findViewById finds the views, and initView
		// must run before initSpec, which adds rows to llyt_spec.
		super(context, theme);
		mContext = context;
		mGoodDetail = result;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_pic_default).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true).build();
		this.spec.clear();
		if(result.spec != null) 
			this.spec.addAll(result.spec);
		mUrl = url;
		this.stock_count = stockCount;
		setContentView(R.layout.dialog_good_detail);
		initView();
		initOnClickListener();
		initSpec();
		ImageLoader.getInstance().displayImage(mUrl, img_good_dialog, options);
		tv_stock_count.setText("库存" + stock_count + "件");
	}

	/**
	 * Clamps the count to at least 1, so 0 or -3 both show 1.
	 */
	public void setCount(int buyCount) {
		if (buyCount < 1) {
			buy_count = 1;
		} else {
			buy_count = buyCount;
		}
		tv_good_count.setText(buy_count + "");
	}

	public void setListener(MyDialogListener myDialogListener) {
		this.mDialogListener = myDialogListener;
	}

	private void initView() {
		img_good_dialog = (ImageView) findViewById(R.id.img_good_dialog);
		tv_stock_count = (TextView) findViewById(R.id.tv_stock_count);
		tv_has_choose = (TextView) findViewById(R.id.tv_has_choose);
		btn_dialog_finish = (Button) findViewById(R.id.btn_dialog_finish);
		llyt_spec = (LinearLayout) findViewById(R.id.llyt_spec);
		btn_good_reduce = (Button) findViewById(R.id.btn_good_reduce);
		tv_good_count = (EditText) findViewById(R.id.tv_good_count);
		btn_good_add = (Button) findViewById(R.id.btn_good_add);
		btn_good_detail_dialog_sure = (Button) findViewById(R.id.btn_good_detail_dialog_sure);
	}

	private void initOnClickListener() {
		btn_dialog_finish.setOnClickListener(this);
		btn_good_detail_dialog_sure.setOnClickListener(this);
		btn_good_reduce.setOnClickListener(this);
		btn_good_add.setOnClickListener(this);
	}

	/**
	 * Builds one title and one row of option buttons per spec that has options; a spec with a null
	 * or empty option list gets -2 and no row.
	 */
	private void initSpec() {

		selectOptionIndex.clear();
		buttons.clear();
		for (int i = 0; i < spec.size(); i++) {
			ArrayList<Button> button = new ArrayList<Button>();
			if (spec.get(i).option == null || spec.get(i).option.size()<=0) {
				selectOptionIndex.add(-2);
				specIdList.add((long) 0);
			} else {
				selectOptionIndex.add(-1);
				specIdList.add((long) 0);
				View mView1;
				mView1 = LayoutInflater.from(mContext).inflate(
						R.layout.item_text_spec, null);
				TextView mTextView = (TextView) mView1
						.findViewById(R.id.tv_name);
				mTextView.setTextAppearance(mContext, R.style.dialog_spec_text);
				mTextView.setText(spec.get(i).spec_name);
				llyt_spec.addView(mView1);
				MyViewGroup myvg = new MyViewGroup(mContext);
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				myvg.setLayoutParams(mLayoutParams);
				for (int j = 0; j < spec.get(i).option.size(); j++) {
					// Final copies let the anonymous listener remember which spec and option this
					// button belongs to.
					final int ii = i;
					final int jj = j;
					Button mButton = new Button(mContext);
					mButton.setText(spec.get(i).option.get(j).spec_value);
					mButton.setTextColor(mContext.getResources().getColor(
							R.color.res_cor1011));
					mButton.setBackgroundResource(R.drawable.btn_angle);
					mButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							EldaZoLog.e("searh_onclick",
									spec.get(ii).option.get(jj).spec_value);
							EldaZoLog.e("ii+jj", "ii:" + ii + "   jj:" + jj);
							// A tap on a spec with no choice selects this option; any tap on a
							// spec that already has a choice clears it, even a tap on a different
							// option, and reSet restores all buttons before the styles are
							// recomputed.
							if (selectOptionIndex.get(ii) == -1
									|| selectOptionIndex.get(ii) == -2) {
								selectOptionIndex.remove(ii);
								selectOptionIndex.add(ii, jj);
							} else {
								selectOptionIndex.remove(ii);
								selectOptionIndex.add(ii, -1);
								reSet();
							}
							setChooseText();
							setSpecifications();
						}
					});
					myvg.addView(mButton);
					button.add(mButton);
				}
				llyt_spec.addView(myvg);
			}
			buttons.add(button);
		}
	}

	/**
	 * Greys out and disables every option, writes the chosen ids into specIdList, then re-enables
	 * only the options that appear in some product that contains every chosen id.
	 */
	private void setSpecifications() {
		ArrayList<Long> specIdLists = new ArrayList<>();
		for (int i = 0; i < selectOptionIndex.size(); i++) {
			if (spec.get(i).option != null) {
				for (int j = 0; j < spec.get(i).option.size(); j++) {
					buttons.get(i)
							.get(j)
							.setBackgroundResource(R.drawable.bg_btn_angle_gray);
					buttons.get(i)
							.get(j)
							.setTextColor(
									mContext.getResources().getColor(
											R.color.res_cor105));
					buttons.get(i).get(j).setClickable(false);
				}
			}
			if (selectOptionIndex.get(i) != -1&& selectOptionIndex.get(i) != -2) {
				specIdList.remove(i);
				specIdList
						.add(i,
								spec.get(i).option
										.get(selectOptionIndex.get(i)).private_spec_value_id);
			}
		}

		// hasIdCount is the number of specs with a choice; a product whose matching spec_desc
		// count equals it is compatible with all current choices.
		int hasIdCount = 0;
		for (int i = 0; i < specIdList.size(); i++) {
			if (specIdList.get(i) != 0) {
				hasIdCount++;
			}
		}
		// Example: choices {11}; products (11,21), (12,21), (11,22) give makeSure 1, 0, 1, so ids
		// 21 and 22 are collected and only those option buttons come back, while 12 stays grey.
		for (int i = 0; i < mGoodDetail.product.size(); i++) {
			int makeSure = 0;
			for (int j = 0; j < mGoodDetail.product.get(i).spec_desc.size(); j++) {
				long id = mGoodDetail.product.get(i).spec_desc.get(j).private_spec_value_id;
				for (int k = 0; k < specIdList.size(); k++) {
					if (id == specIdList.get(k)) {
						makeSure++;
						break;
					}
				}

			}
			if (makeSure == hasIdCount) {
				for (int j = 0; j < mGoodDetail.product.get(i).spec_desc.size(); j++) {
					if (!specIdList
							.contains(mGoodDetail.product.get(i).spec_desc.get(j).private_spec_value_id)) {
						if (!specIdLists
								.contains(mGoodDetail.product.get(i).spec_desc.get(j).private_spec_value_id)) {
							specIdLists
									.add(mGoodDetail.product.get(i).spec_desc.get(j).private_spec_value_id);
						}
					}
				}
			}
		}
		for (int i = 0; i < spec.size(); i++) {
			if (spec.get(i).option != null && spec.get(i).option.size()>0) {
				for (int j = 0; j < spec.get(i).option.size(); j++) {
					if (specIdLists
							.contains(spec.get(i).option.get(j).private_spec_value_id)) {
						buttons.get(i)
								.get(j)
								.setBackgroundResource(R.drawable.btn_angle);
						buttons.get(i)
								.get(j)
								.setTextColor(
										mContext.getResources().getColor(
												R.color.res_cor1011));
						buttons.get(i).get(j).setClickable(true);
					}
				}
			}
		}
		// Chosen options are drawn last so the red style overrides the grey or normal style set
		// above.
		for (int i = 0; i < selectOptionIndex.size(); i++) {
			if (selectOptionIndex.get(i) != -1&& selectOptionIndex.get(i) != -2) {
				buttons.get(i)
						.get(selectOptionIndex.get(i))
						.setBackgroundResource(R.drawable.bg_btn_angle_red);
				buttons.get(i)
						.get(selectOptionIndex.get(i))
						.setTextColor(
								mContext.getResources().getColor(R.color.res_cor1));
				buttons.get(i).get(selectOptionIndex.get(i)).setClickable(true);
			}
		}

	}

	/**
	 * Clearing specIdList also drops the ids of specs still chosen; setSpecifications rebuilds
	 * them from selectOptionIndex right after.
	 */
	private void reSet() {
		specIdList.clear();
		for (int i = 0; i < buttons.size(); i++) {
			specIdList.add((long) 0);
			for (int j = 0; j < buttons.get(i).size(); j++) {
				buttons.get(i).get(j).setClickable(true);
				buttons.get(i).get(j).setBackgroundResource(R.drawable.btn_angle);
			}
		}
	}

	private void setChooseText() {
		String choose = "已选:";
		for (int i = 0; i < selectOptionIndex.size(); i++) {
			if (selectOptionIndex.get(i) != -1&& selectOptionIndex.get(i) != -2) {
				choose += spec.get(i).option.get(selectOptionIndex.get(i)).spec_value
						+ " ";
			}
		}
		tv_has_choose.setText(choose);
	}

	/**
	 * Returns 1 while any spec with options is unchosen (-1; specs marked -2 never block), 2 when
	 * the count is 0, otherwise 3.
	 */
	private int ifDone() {
		for (int i = 0; i < selectOptionIndex.size(); i++) {
			if (selectOptionIndex.get(i) == -1) {
				// 1:未填写完整
				return 1;
			}
		}
		if (buy_count == 0) {
			// 2:商品数量不能为0
			return 2;
		}
		return 3;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_dialog_finish:
			// Both listener calls rely on a listener set through setListener beforehand.
			this.mDialogListener.finishClick();
			break;
		case R.id.btn_good_reduce:
			// The stepper never goes below 1; add has no upper bound and ignores stock_count.
			if (buy_count > 1) {
				buy_count--;
				tv_good_count.setText(buy_count + "");
			} else {
				Toast.makeText(mContext, "最少购买一件", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_good_add:
			buy_count++;
			tv_good_count.setText(buy_count + "");
			break;
		case R.id.btn_good_detail_dialog_sure:
			getBuyCount(); // the typed count is the one checked (ensureClick sends it)
			int status = ifDone();
			switch (status) {
			case 1:
				Toast.makeText(mContext, "请选择商品参数", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(mContext, "商品数量不能为0", Toast.LENGTH_LONG).show();
				break;
			case 3:
				this.mDialogListener.ensureClick();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the product_id of the first product whose every spec_desc id is among the chosen
	 * ids, or 0 when none fits.
	 */
	public long getProductId() {
		ArrayList<Long> specIds = new ArrayList<Long>();
		for (int i = 0; i < selectOptionIndex.size(); i++) {
			if (selectOptionIndex.get(i) != -1&& selectOptionIndex.get(i) != -2) {
				specIds.add(spec.get(i).option.get(selectOptionIndex.get(i)).private_spec_value_id);
			}
		}
		int size = specIds.size();

		for (int i = 0; i < mGoodDetail.product.size(); i++) {
			// The array holds one entry per spec_desc position j of this product.
			Boolean[] booleans = new Boolean[mGoodDetail.product.get(i).spec_desc.size()];
			// An entry stays null when no option is chosen, because the inner loop never runs;
			// null entries are skipped below, so with no choices the first product matches.
			for (int j = 0; j < mGoodDetail.product.get(i).spec_desc.size(); j++) {
				for (int k = 0; k < specIds.size(); k++) {
					if (mGoodDetail.product.get(i).spec_desc.get(j).private_spec_value_id == specIds
							.get(k)) {
						booleans[j] = true;
						break;
					} else {
						booleans[j] = false;
					}
				}
			}
			boolean istrue = true;
			for (int h = 0; h < booleans.length; h++) {
				if (booleans[h] == null) {

				} else if (!booleans[h]) {
					istrue = false;
					break;
				}
			}
			if (istrue) {
				return mGoodDetail.product.get(i).product_id;
			}
		}
		return 0;
	}

	/**
	 * Reads the typed count; text that is not an integer, such as an empty field, gives 0, which
	 * ifDone then reports as status 2.
	 */
	public int getBuyCount() {
		try {
			buy_count = Integer.valueOf(tv_good_count.getText().toString());
		} catch (Exception e) {
			buy_count = 0;
		}
		return buy_count;
	}

	public interface MyDialogListener {
		public void finishClick();

		public void ensureClick();
	}
}
