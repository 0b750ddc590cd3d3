/*
 * Shows a broadcast's fans in the activity's pull-to-refresh list, with the first three fans of
 * the first page placed in three fixed header slots and the rest handed to FansAdapter. Each
 * request goes out through the activity's sendRequest using its shared mParams map, and the parsed
 * FansEntity comes back through setDate. Before each request, onRefresh and onLoadMore set
 * sendType and pageNum, and these decide whether setDate replaces the list or appends to it.
 */
package com.eldazo.sns.view.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.FansWallActivity;
import com.eldazo.sns.adapter.FansAdapter;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Fans;
import com.eldazo.sns.entity.FansEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyAvatarGlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalFansLayout extends LinearLayout {
	// 网络请求相关
	private FansWallActivity mAct;
	/**
	 * 0 means the next answer replaces the list (first load or refresh) and fills the header; 1
	 * means it is appended (load more).
	 */
	private int sendType = 0;
	/**
	 * Page sent with the next request, starting at 1; onLoadMore raises it and a refresh resets
	 * it.
	 */
	private int pageNum = 1;

	/**
	 * Rows shown by mAdapter; after a first-page answer it holds that page minus the up to three
	 * fans placed in the header slots.
	 */
	private ArrayList<Fans> leagues = new ArrayList<Fans>();

	public FansAdapter mAdapter;

	private MyAvatarGlayView img_head1;
	private MyAvatarGlayView img_head2;
	private MyAvatarGlayView img_head3;

	private TextView txt_name1;
	private TextView txt_name2;
	private TextView txt_name3;

	private TextView txt_score1;
	private TextView txt_score2;
	private TextView txt_score3;

	private DisplayImageOptions options; // 显示图像设置

	public PersonalFansLayout(FansWallActivity context) {
		super(context);
		mAct = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_avatar) // 设置图片在下载期间显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		initView();
	}

	public void initView() {
		View convertView = LayoutInflater.from(mAct).inflate(
				R.layout.view_fans, null);
		// The adapter is attached to the activity's list here, so xlist_fanswall must already
		// exist when this layout is built.
		mAdapter = new FansAdapter(mAct);
		mAct.xlist_fanswall.setAdapter(mAdapter);

		img_head1 = (MyAvatarGlayView) convertView.findViewById(R.id.img_head1);
		img_head2 = (MyAvatarGlayView) convertView.findViewById(R.id.img_head2);
		img_head3 = (MyAvatarGlayView) convertView.findViewById(R.id.img_head3);

		txt_name1 = (TextView) convertView.findViewById(R.id.txt_name1);
		txt_name2 = (TextView) convertView.findViewById(R.id.txt_name2);
		txt_name3 = (TextView) convertView.findViewById(R.id.txt_name3);

		txt_score1 = (TextView) convertView.findViewById(R.id.txt_score1);
		txt_score2 = (TextView) convertView.findViewById(R.id.txt_score2);
		txt_score3 = (TextView) convertView.findViewById(R.id.txt_score3);

		addView(convertView);
		// The first load uses the initial pageNum 1 and sendType 0 and, unlike refresh and load
		// more, shows the loading indicator.
		sendFans(true);
	}

	/**
	 * 粉丝列表
	 */
	public void sendFans(boolean showLoading) {
		// mParams belongs to the activity and is cleared so keys from an earlier request are not
		// sent; the separate map carries the same three values and is used only to compute the
		// request signature.
		mAct.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", mAct.broadcast_id + "");
		map.put("page", pageNum + "");
		map.put("limit", "20");
		mAct.mParams.put("page", pageNum + "");
		mAct.mParams.put("limit", "20");
		mAct.mParams.put("broadcast_id", mAct.broadcast_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_FINS_LIST, mAct.mParams,
				new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), showLoading);
	};

	public void setDate(FansEntity resp) {
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_avatar) // 设置图片在下载期间显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		if (resp.data != null) {
			if (sendType == 0) {
				leagues.clear();
				leagues.addAll(resp.data.list);
				// Fans 0, 1 and 2 of the list go into header slots 1 to 3, and each is removed
				// from the front of leagues, so a page of 20 leaves 17 for the adapter.
				if (resp.data.list != null && resp.data.list.size() > 0) {
					img_head1.setPath(resp.data.list.get(0).avatar,R.drawable.icon_default_avatar);
					txt_name1.setText(resp.data.list.get(0).nickname);
					txt_score1.setText(resp.data.list.get(0).score + "");
					leagues.remove(0);
					if (resp.data.list.size() > 1) {
						img_head2.setPath(resp.data.list.get(1).avatar,R.drawable.icon_default_avatar);
						txt_name2.setText(resp.data.list.get(1).nickname);
						txt_score2.setText(resp.data.list.get(1).score + "");
						leagues.remove(0);
						if (resp.data.list.size() > 2) {
							img_head3.setPath(resp.data.list.get(2).avatar,R.drawable.icon_default_avatar);
							txt_name3.setText(resp.data.list.get(2).nickname);
							txt_score3.setText(resp.data.list.get(2).score + "");
							leagues.remove(0);
						}
					}
				}
				mAdapter.setData(leagues);
				mAct.xlist_fanswall.stopRefresh();
			} else {
				leagues.addAll(resp.data.list);
				mAdapter.setData(leagues);
				mAct.xlist_fanswall.stopLoadMore();
			}
			// The header holds three fans that leagues no longer counts, hence +3: count 50 after
			// one page of 20 gives 17 + 3 = 20 < 50, so load more stays on; count 18 gives 15 + 3
			// = 18, so it is turned off.
			if (resp.data.count > leagues.size() + 3) {
				mAct.xlist_fanswall.setPullLoadEnable(true);
			} else {
				mAct.xlist_fanswall.setPullLoadEnable(false);
			}
		} else if (sendType == 0) {
			mAct.xlist_fanswall.stopRefresh();
		} else {
			mAct.xlist_fanswall.stopLoadMore();
		}
	}

	public void onRefresh() {
		reqNewData();
	}

	public void onLoadMore() {
		// sendType stays 1 until a refresh resets it, so every later answer is appended.
		pageNum++;
		sendType = 1;
		sendFans(false);
	}

	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		sendFans(false);
	}

}
