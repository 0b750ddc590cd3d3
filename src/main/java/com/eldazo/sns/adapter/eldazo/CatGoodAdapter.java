/*
 * Binds goods records to rows showing the image, the name, the current price split into whole and
 * fractional parts, a struck-through market price and the monthly sales count. Data arrives
 * through setData, and getView reuses rows through the holder stored in each row's tag.
 */
package com.eldazo.sns.adapter.eldazo;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.eldazo.GoodData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CatGoodAdapter extends BaseListAdapter<GoodData> {
	
	private ArrayList<GoodData> leagues;
	private Context context;
	
	public CatGoodAdapter(Context mcontext) {
		super(mcontext);
		context = mcontext;
	}
	
	@Override
	public void setData(ArrayList<GoodData> list) {
		leagues = new ArrayList<GoodData>();
		leagues = list;
		notifyDataSetChanged();
	}
	
	public ArrayList<GoodData> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		
		// The image loader singleton loads the picture asynchronously into the row using the
		// display options inherited from the base adapter.
		ImageLoader.getInstance().displayImage(leagues.get(position).image_default_id, fullNews.img_logo, options);
		fullNews.tv_name.setText(leagues.get(position).name);
		
		// The formatted price is split at its first dot so each part can use its own text view:
		// "12.50" gives "12" and ".50", with the dot kept on the fraction. The formatted string
		// must contain a dot, or indexOf returns -1 and substring throws.
		String nowPrice = EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).price);
		int index = nowPrice.indexOf(".");
		String nowInt = nowPrice.substring(0,index);
		String nowFloat = nowPrice.substring(index);
		
		fullNews.tv_now_price_int.setText(nowInt);
		fullNews.tv_now_price_float_part.setText(nowFloat);
		// The strike-through flag is set again on every bind, so recycled rows keep it.
		fullNews.tv_old_price.setText(EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).mktprice));
		fullNews.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// Shown as "月销量:" followed by the monthly sales count and "笔".
		fullNews.tv_count.setText("月销量:"+leagues.get(position).buy_m_count+"笔");
		
		return convertView;
		
	}
	
	/**
	 * Inflates the row layout, caches its six views in the holder and stores the holder as the tag
	 * for reuse.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView;
		convertView = mInflater.inflate(R.layout.listitem_cat_good, null);
		fullNews.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
		fullNews.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		fullNews.tv_now_price_int = (TextView) convertView.findViewById(R.id.tv_now_price_int);
		fullNews.tv_now_price_float_part = (TextView) convertView.findViewById(R.id.tv_now_price_float_part);
		fullNews.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
		fullNews.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		convertView.setTag(fullNews);
		return convertView;
	}
	
	class FullContentView {
		ImageView img_logo;
		TextView tv_name;
		TextView tv_now_price_int;
		TextView tv_now_price_float_part;
		TextView tv_old_price;
		TextView tv_count;
	}

}
