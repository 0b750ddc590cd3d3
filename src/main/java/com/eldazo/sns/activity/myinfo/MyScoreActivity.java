/*
 * Shows a pull-to-refresh list of score entries (avatar, VIP badge, nickname and score) taken from
 * the REQ_METHOD_MY_SCORE request. onCreate reads the member id from the launching intent. It then
 * calls findView to wire the list, initData to send the first request with a progress indicator,
 * and initView to build the adapter. onReqResponse replaces the adapter contents with the reply
 * and hides the empty-state view. Pulling down repeats the request without a progress indicator,
 * and paging is never enabled.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.BaseAdapterHelper;
import com.eldazo.sns.adapter.QuickAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.MyScoreEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.CircleImageView;
import com.eldazo.sns.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-积分/活跃度界面
 *
 */
public class MyScoreActivity extends EldazoBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	private final String tag = "MyScoreActivity";

	private String mMemberID;

	private XListView xlvIntegral;

	private LinearLayout llDataNull;
	private ImageView ivDataNull;
	private TextView tvDataNull;

	private List<MyScoreEntity.MyScore> mScore;
	private QuickAdapter<MyScoreEntity.MyScore> mAdapter;

	/**
	 * The id is stored under "member_id", the same key getExterData reads, so the two must change
	 * together.
	 */
	public static Intent getExterDataIntent(Context context, String mMemberID) {
		Intent intent = new Intent(context, MyScoreActivity.class);

		intent.putExtra("member_id", mMemberID);
		return intent;
	}

	private void getExterData() {
		mMemberID = getIntent().getStringExtra("member_id");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);

		getExterData();

		findView();
		initData();
		initView();
		setListener();
	}

	/**
	 * 
	 * 方法描述：实例化控件
	 */
	private void findView() {
		llDataNull = (LinearLayout) findViewById(R.id.llDataNull);
		ivDataNull = (ImageView) findViewById(R.id.ivDataNull);
		tvDataNull = (TextView) findViewById(R.id.tvDataNull);
		xlvIntegral = (XListView) findViewById(R.id.xlvIntegral);
		xlvIntegral.setXListViewListener(this);
		// Only pull-to-refresh is turned on; load-more stays off, which matches the empty
		// onLoadMore.
		xlvIntegral.setPullRefreshEnable(true);
		xlvIntegral.setPullLoadEnable(false);
	}

	/**
	 * 
	 * 方法描述：初始化参数
	 */
	private void initData() {
		getIntegral(mMemberID, true);
	}

	/**
	 * 获取积分
	 * 
	 * @param mMemberID
	 */
	private void getIntegral(String mMemberID, boolean isLoading) {
		// mParams is shared with the base activity and is cleared first so no parameters from an
		// earlier request are sent along.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		sendRequest(EldaZoRes.REQ_METHOD_MY_SCORE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), isLoading);
	}

	@Override
	public void onReqResponse(Object response, int methodId) {
		super.onReqResponse(response, methodId);
		// The refresh header is stopped before any checks so it stops spinning even when the
		// request failed or another method id answered.
		xlvIntegral.stopRefresh();
		if (!(isFail(response))) {
			if (EldaZoRes.REQ_METHOD_MY_SCORE == methodId) {
				MyScoreEntity entity = (MyScoreEntity) response;
				// Only code 200 changes the list; when data is null the old rows and the
				// empty-state view stay as they were, and other codes show the server message.
				if (entity.code == 200) {
					if (entity.data != null) {
						llDataNull.setVisibility(View.GONE);
						// clear followed by addAllRefreash replaces the rows rather than appending
						// them, so repeated refreshes never duplicate entries.
						mAdapter.clear();
						mAdapter.addAllRefreash(entity.data);
					}
				} else {
					showToast(entity.message);
				}
			}
		}
	}

	/**
	 * 
	 * 方法描述：初始化界面控件
	 */
	private void initView() {
		ivDataNull.setImageResource(R.drawable.icon_goal_null);
		tvDataNull.setText(R.string.hint_goal_data_null);
		initAdapter();
	}

	/**
	 * 
	 * 方法描述：初始化适配器
	 */
	private void initAdapter() {
		mAdapter = new QuickAdapter<MyScoreEntity.MyScore>(this, R.layout.item_my_score, mScore) {
			@Override
			protected void convert(BaseAdapterHelper helper, MyScoreEntity.MyScore item, int position) {
				// 头像
				CircleImageView ivAvatar = helper.getView(R.id.ivAvatar);
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(item.avatar, 100), ivAvatar, options1);
				ImageView ivVip = helper.getView(R.id.ivVip);
				// Type "1" shows the VIP badge and any other value, null included, hides it; the
				// else branch matters because a reused row view keeps its previous visibility.
				if ("1".equals(item.type)) {
					ivVip.setVisibility(View.VISIBLE);
				} else {
					ivVip.setVisibility(View.GONE);
				}
				helper.setText(R.id.tvName, item.nickname);// 昵称
				helper.setText(R.id.tvScore, item.score);// 分数
			}
		};
		xlvIntegral.setAdapter(mAdapter);
	}

	/**
	 * 
	 * 方法描述：设置监听
	 */
	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		getIntegral(mMemberID, false);
	}

	@Override
	public void onLoadMore() {
		// 暂不请求
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				myFinish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause below so the analytics session follows this screen's visible
		// time.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
