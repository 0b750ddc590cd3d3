/*
 * Shows the star hot list in a pull-to-refresh XListView, with a login prompt and an avatar
 * header. onCreateView builds the list, wires the listeners and asks for a page. Pulling down goes
 * back to page 1, and loading more asks for the next page. setIxnorelData then either replaces or
 * appends to fLeagues, following sendTypeF as set by whichever action sent the request, and turns
 * load-more on while hot_count exceeds what is held. Follow taps from the adapter send an
 * attention save, item taps open StarIxnorelActivity with the broadcast id, and all requests reuse
 * the inherited mParams after clearing it.
 */
package com.eldazo.sns.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.RegisterActivity;
import com.eldazo.sns.activity.StarIxnorelActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.adapter.HotAttentionAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseFragment;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.IxnorelEntity;
import com.eldazo.sns.entity.MyHot;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.CircleImageView;
import com.eldazo.sns.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FamilyFragment extends BaseFragment implements View.OnClickListener {
	private final String tag = "FamilyFragment";
	private TextView tvTitle;
	private View v;

	private CircleImageView ivRightAvatar;

	private HotAttentionAdapter mHotAttentionAdapter;
	public XListView xlv_hot_familyt;
	/**
	 * pageNumF is the page being requested; sendTypeF is 0 for a fresh first page and 1 for an
	 * appended page, and setIxnorelData reads it to choose between replacing and appending.
	 */
	private int pageNumF = 1, sendTypeF = 0;
	/**
	 * Every hot item received since the last first-page load, in arrival order; the adapter is
	 * handed this same list.
	 */
	private ArrayList<MyHot> fLeagues = new ArrayList<MyHot>();
	public long popCTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EldaZoLog.d(tag, "onCreateView");
		v = inflater.inflate(R.layout.layout_fragment_family, container, false);
		LinearLayout llNotLogin = (LinearLayout) v
				.findViewById(R.id.llNotLogin);
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		tvTitle.setTypeface(mAct.boldTypeface);

		// Login state is read once here, and nothing in this class shows or hides the prompt again
		// later.
		if (EldaZoApp.mUserInfo == null) {
			llNotLogin.setVisibility(View.VISIBLE);
		} else {
			llNotLogin.setVisibility(View.GONE);
		}
		v.findViewById(R.id.tvLogin).setOnClickListener(this);
		v.findViewById(R.id.tvRegister).setOnClickListener(this);

		v.findViewById(R.id.btnRight).setOnClickListener(this);
		ivRightAvatar = (CircleImageView) v.findViewById(R.id.ivRightAvatar);
		if (EldaZoApp.mUserInfo == null) {
			v.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
			v.findViewById(R.id.rlRightAvatar).setVisibility(View.GONE);
		} else {
			v.findViewById(R.id.btnRight).setVisibility(View.GONE);
			v.findViewById(R.id.rlRightAvatar).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					EldaZoApp.mUserInfo.avatar, ivRightAvatar, options);
		}
		ivRightAvatar.setOnClickListener(this);

		// 名星热门列表
		xlv_hot_familyt = (XListView) v.findViewById(R.id.xlv_hot_familyt);
		xlv_hot_familyt.setPullRefreshEnable(true);
		// Load more starts off and is turned on only after a reply shows more items remain.
		xlv_hot_familyt.setPullLoadEnable(false);
		mHotAttentionAdapter = new HotAttentionAdapter(mAct);
		xlv_hot_familyt.setAdapter(mHotAttentionAdapter);
		initListener();

		// Uses whatever pageNumF and sendTypeF hold, which are 1 and 0 on first creation, so that
		// case fetches and replaces the first page.
		sendIxnorel();
		return v;
	}

    public void updateAvatar(){
        if(null != ivRightAvatar){
            ImageLoader.getInstance().displayImage(
                    EldaZoApp.mUserInfo.avatar,
                    ivRightAvatar, options);
        }
    }

	private void initListener() {

		xlv_hot_familyt
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						// reqNewDataF sets these same values again and also turns load more off
						// until the reply decides.
						pageNumF = 1;
						sendTypeF = 0;
						reqNewDataF();
					}

					@Override
					public void onLoadMore() {
						// The page number is raised before the request, so it names the page being
						// asked for, and the mode switches to append.
						pageNumF++;
						sendTypeF = 1;
						sendIxnorel();

					}
				});

		mHotAttentionAdapter.setListener(new HotAttentionAdapter.HotListener() {

			@Override
			public void careCheck(long member_id) {
				// The member id is sent as the broadcast_ids value of the save request.
				doSave(member_id + "");// 关注
			}

			@Override
			public void itemCheck(long broadcast_id) {
				Intent mIntent = new Intent(mAct, StarIxnorelActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mAct.myStartActivity(mIntent, false);
			}
		});
	}

	public void sendIxnorel() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", pageNumF + "");
		map.put("limit", "10");
		mParams.put("page", pageNumF + "");
		mParams.put("limit", "10");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_IXNOREL, mParams,
				new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Shares mParams with sendIxnorel, so the clear keeps page and limit out of the save request
	 * and broadcast_ids out of the list request.
	 */
	private void doSave(String startIDs) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_ids", startIDs);
		mParams.put("broadcast_ids", startIDs);
		mAct.sendRequest(EldaZoRes.REQ_METHOD_ATTENTION_SAVE, mParams,
				new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), false);
	}

	public void setIxnorelData(IxnorelEntity resp) {
		if (resp.code == 200) {
			if (resp.data != null) {
				// 名星热门数据
				if (sendTypeF == 0) {
					// A first-page reply replaces the list, so a refresh does not stack a second
					// copy of the rows.
					fLeagues.clear();
					fLeagues.addAll(resp.data.hot_list);
					mHotAttentionAdapter.setData(resp.data.my_attention_list,
							fLeagues);
					xlv_hot_familyt.stopRefresh();
				} else {
					fLeagues.addAll(resp.data.hot_list);
					mHotAttentionAdapter.setData(resp.data.my_attention_list,
							fLeagues);
					xlv_hot_familyt.stopLoadMore();
				}

				// For example, with hot_count 25 and pages of 10, load more stays on after 10 and
				// 20 items and turns off once the third page brings the total to 25.
				if (resp.data.hot_count > fLeagues.size()) {
					xlv_hot_familyt.setPullLoadEnable(true);
				} else {
					xlv_hot_familyt.setPullLoadEnable(false);
				}

			}
		} else {
			// A non-200 reply only shows its message and changes no list data.
			mAct.showToast(resp.message);
		}
	}

	/**
	 * Public entry for reloading the first page from outside this fragment.
	 */
	public void setReflash() {
		reqNewDataF();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnRight:
			intent = MyInfoActivity.getExterDataIntent(mAct);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.tvLogin:// 登录
			intent = new Intent(mAct, LoginActivity.class);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.ivRightAvatar:
			intent = MyInfoActivity.getExterDataIntent(mAct);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.tvRegister:// 注册
			intent = new Intent(mAct, RegisterActivity.class);
			mAct.myStartActivityForResult(intent, 1, false);
			break;
		}
	}

	/** 名星 */
	private void reqNewDataF() {
		// Load more stays off until setIxnorelData compares the new hot_count with the refilled
		// list.
		pageNumF = 1;
		sendTypeF = 0;
		xlv_hot_familyt.setPullLoadEnable(false);
		sendIxnorel();
	}

}
