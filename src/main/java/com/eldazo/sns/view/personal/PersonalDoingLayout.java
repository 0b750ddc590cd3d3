/*
 * Shows a person's "being" posts page by page in the activity's shared list view, under a header
 * with the total and a drop-down that filters by category. Construction inflates the header, puts
 * a PersonalBeingAdapter on mAct.xlv_person, wires the filter and item clicks, and sends page 1.
 * Choosing a filter or refreshing starts over at page 1, and onLoadMore advances pageNum. setDate
 * uses sendType to replace or append, then decides whether more pages remain.
 */
package com.eldazo.sns.view.personal;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.adapter.PersonalBeingAdapter;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.PersonalBeingEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.PopMenuNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalDoingLayout extends LinearLayout {

	private PersonalHomePageActivity mAct;
	public PersonalBeingAdapter mAdapter;
	private TextView txt_dynamic_count;
	private PopMenuNew mPopMenu;
	/**
	 * Index-aligned with searchNames: the menu shows searchNames[i] and sends searchs[i], so the
	 * two arrays must keep the same length and order.
	 */
	private String[] searchs = { "", "eat", "wear", "use" };
	private String[] searchNames = { "全部", "吃", "穿", "用" };
	private RelativeLayout rlyt_screening;
	private RelativeLayout rlyt_loading;
	/**
	 * The current filter goes into every request, load-more pages included, until another menu
	 * choice replaces it.
	 */
	private String search = "";
	private int sendType = 0;
	private int pageNum = 1;
	private ArrayList<PersonalBeingEntity.PersonalBeing.Beings> leagues = new ArrayList<PersonalBeingEntity.PersonalBeing.Beings>();
	public int indexOfListView = 0;
	public boolean canLoad = true;

	public PersonalDoingLayout(PersonalHomePageActivity context) {
		super(context);
		mAct = context;
		initView();
	}

	public void initView() {
		View convertView = LayoutInflater.from(mAct).inflate(
				R.layout.view_doing, null);
		mAdapter = new PersonalBeingAdapter(mAct);
		mAct.xlv_person.setAdapter(mAdapter);
		txt_dynamic_count = (TextView) convertView.findViewById(R.id.txt_dynamic_count);
		rlyt_screening = (RelativeLayout) convertView.findViewById(R.id.rlyt_screening);
		rlyt_loading = (RelativeLayout) convertView.findViewById(R.id.rlyt_fans_loading);
		rlyt_screening.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				int width = getResources().getDimensionPixelSize(
						R.dimen.pop_menu_width);
				// The menu is built on the first tap and reused after that, so its listener is
				// attached once.
				if (mPopMenu == null) {
					mPopMenu = new PopMenuNew(mAct, width, searchNames);
					mPopMenu.setListener(new PopMenuNew.PopListener() {

						public void myClick(int index) {
							EldaZoLog.e("index", index + "");
							// A new filter restarts at page 1, so results of different filters
							// don't mix in leagues.
							search = searchs[index];
							reqNewData();
						}
					});
				}
				mPopMenu.showAsDropDown(rlyt_screening);

			}
		});

		mAdapter.setListener(new PersonalBeingAdapter.BeingListener() {

			// Opens the detail screen for the tapped post, passing along the broadcast_id this
			// page shows.
			public void beingClick(long dynamic_id) {
				Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
				mIntent.putExtra("dynamic_id", dynamic_id);
				mIntent.putExtra("broadcast_id", mAct.broadcast_id);
				mAct.myStartActivity(mIntent, false);
			}
		});
		this.addView(convertView);
		sendRequest();
	}

	public void sendRequest() {
		// mParams is the activity's shared map, so it is cleared first; map repeats the four
		// values only to compute the signature.
		mAct.mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", "" + mAct.broadcast_id);
		map.put("page", ""+ pageNum);
		map.put("limit", "10");
		map.put("search", search);
		mAct.mParams.put("page", ""+ pageNum);
		mAct.mParams.put("limit", "10");
		mAct.mParams.put("search", search);
		mAct.mParams.put("broadcast_id", "" + mAct.broadcast_id);
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_BEING_LIST, mAct.mParams,
				new EldazoHttpHandler(mAct), RequestUtils.getRequestSign(map), false);
	}

	public void setDate(PersonalBeingEntity mPersonalBeing) {
		if(mPersonalBeing.data != null){
			// The header shows the response's count, not leagues.size().
			txt_dynamic_count.setText("正在(" + mPersonalBeing.data.count + ")");
			if (sendType == 0) {
				leagues.clear();
				leagues.addAll(mPersonalBeing.data.list);
				mAdapter.setData(leagues);
				mAct.xlv_person.stopRefresh();
			} else {
				leagues.addAll(mPersonalBeing.data.list);
				mAdapter.setData(leagues);
				mAct.xlv_person.stopLoadMore();
			}
			// With count 12 and one page of 10 held, load-more stays on; the next page brings
			// leagues to 12 and turns it off.
			if (mPersonalBeing.data.count > leagues.size()) {
				canLoad = true;
				mAct.xlv_person.setPullLoadEnable(true);
			} else {
				canLoad = false;
				mAct.xlv_person.setPullLoadEnable(false);
			}
		} else if (sendType == 0) {
			mAct.xlv_person.stopRefresh();
		} else {
			mAct.xlv_person.stopLoadMore();
		}
	}
	public void onRefresh() {
		reqNewData();// 刷新
	}

	public void onLoadMore() {
		pageNum++;
		sendType = 1;
		sendRequest();
	}
	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		canLoad = false;
		mAct.xlv_person.setPullLoadEnable(false);
		sendRequest();
	}

}
