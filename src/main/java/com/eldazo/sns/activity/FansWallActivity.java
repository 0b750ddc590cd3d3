/*
 * Shows the full audience list for one broadcast in a pull-to-refresh list whose content is a
 * PersonalFansLayout added as a header. Pull-down refresh and load-more are passed straight to
 * that layout. A successful fans-list reply is handed to it through setDate. The broadcast id is
 * read once from the intent, 0 when missing, and kept in a public field.
 */
package com.eldazo.sns.activity;

import android.os.Bundle;
import android.view.Window;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.entity.FansEntity;
import com.eldazo.sns.view.XListView;
import com.eldazo.sns.view.personal.PersonalFansLayout;
import com.tendcloud.tenddata.TCAgent;

/**
 * FansWall 全部观众
 *
 */
public class FansWallActivity extends EldazoBaseActivity implements XListView.IXListViewListener {
	private PersonalFansLayout mPersonalFansLayout;
	public XListView xlist_fanswall;
	public long broadcast_id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fanswall);
		broadcast_id = getIntent().getLongExtra("broadcast_id", 0);
		initView();
	}

	private void initView() {
		xlist_fanswall=(XListView) findViewById(R.id.xlist_fanswall);
		xlist_fanswall.setXListViewListener(this);
		xlist_fanswall.setPullRefreshEnable(true);// 刷新
		xlist_fanswall.setPullLoadEnable(true);// 加载
		mPersonalFansLayout=new PersonalFansLayout(this);
		xlist_fanswall.addHeaderView(mPersonalFansLayout);
		setOnClickListener(R.id.btn_back);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			myFinish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onReqResponse(Object obj, int methodID) {
		super.onReqResponse(obj, methodID);
		if (isFail(obj)) {
		} else {
			// Only fans-list replies are handled. Code 200 refreshes the header layout, any other
			// code shows the server's message, and failed replies are ignored here.
			if (EldaZoRes.REQ_METHOD_GET_FINS_LIST == methodID) {
				FansEntity entity = (FansEntity) obj;
				if (entity.code == 200) {
					mPersonalFansLayout.setDate(entity);
				} else {
					showToast(entity.message);
				}
			}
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
	@Override
	public void onErrResponse(Throwable error, String content, int mKey) {
		super.onErrResponse(error, content, mKey);
	}

	@Override
	public void onRefresh() {
		mPersonalFansLayout.onRefresh();
	}

	@Override
	public void onLoadMore() {
		mPersonalFansLayout.onLoadMore();
	}
}
