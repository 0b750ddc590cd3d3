package cn.com.oblenex.venvy.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager应用适配器
 * 
 */
public final class PicPagerAdapter extends PagerAdapter {
	private ArrayList<View> pages;

	/**
	 * @param views
	 *            当前页集合
	 */
	public PicPagerAdapter(ArrayList<View> views) {
		// The list is kept by reference, so later changes to it show up only after
		// notifyDataSetChanged.
		this.pages = views;
	}

	/**
	 * 页面销毁
	 * 
	 * @param container
	 *            页面容器
	 * @param position
	 *            当前下标
	 * @param object
	 *            当前对象
	 */
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	/**
	 * 获取页面总数
	 * 
	 * @return 页面总数
	 */
	@Override
	public final int getCount() {
		// A null list counts as zero pages, so the pager shows nothing rather than failing.
		return pages != null ? pages.size() : 0;
	}

	/**
	 * 页面初始化
	 * 
	 * @param container
	 *            页面容器
	 * @param position
	 *            当前下标
	 * @return 当前对象
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The page view itself is added at index 0 of the container, so each position must map to
		// a distinct view that has no other parent.
		container.addView(pages.get(position), 0);
		// Returning the view itself as the key is what lets isViewFromObject compare by identity.
		return pages.get(position);
	}

	/**
	 * 判断页面是否与对象对应
	 * 
	 * @param view
	 *            当前页面
	 * @param object
	 *            当前对象
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
