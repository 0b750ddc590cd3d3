/*
 * Shows the home feed of dynamics in a pull-to-refresh XListView, backed by the shared list
 * leagues that HomeAdapter renders. onRefresh and reqNewData reset to page 1 and set sendType to
 * 0, while onLoadMore moves to the next page with sendType 1. setData then either replaces or
 * extends leagues. A refresh also compares the server's dynamic total with the one saved in
 * SharedPreferences and shows a popup with the difference. The per-item "more" menu built in
 * collectClick stores dynamicId, member_id and deletePosition, which itemOnClick and setDatas read
 * later, so those fields must be set before the menu's actions run.
 */
package com.eldazo.sns.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.AllStarActivity;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.RegisterActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.BaseFragment;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.HomeEntity;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.BasePopWindow;
import com.eldazo.sns.view.CircleImageView;
import com.eldazo.sns.view.LoadingDialog;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyDynamicCommentView;
import com.eldazo.sns.view.NewDyminicPopView;
import com.eldazo.sns.view.XListView;
import com.eldazo.videojj.VideoViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

	private final String tag = "HomeFragment";
	private View v;
	public XListView xlv_home;
	private HomeAdapter mAdapter;
	private LoadingDialog mLoadingDialog;
	/**
	 * One-based page number sent as "page"; reqNewData resets it to 1 and onLoadMore increments it
	 * before each request.
	 */
	private int pageNum = 1;
	/**
	 * 0 makes setData replace leagues and run initPop; 1 makes it append and stop the load-more
	 * footer.
	 */
	private int sendType = 0; // 请求类型,用来判断是刷新还是加载更多
	private LinearLayout llDynamicNull;

	/**
	 * Backing list handed to the adapter on every update; listeners index into it by adapter
	 * position, so it must stay in step with what the adapter shows.
	 */
	private ArrayList<Dynamic> leagues = new ArrayList<Dynamic>();
	private NewDyminicPopView popView;
	/**
	 * Time the new-dynamics popup was last shown; setData uses it to keep the popup up for at
	 * least 1000 ms.
	 */
	private long popMTime;
	private int countDynamicNum;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private CircleImageView ivRightAvatar;

	private TextView tvTitle;

	private RelativeLayout rlTitle;

	/**
	 * 收藏的popWindow
	 */
	private BasePopWindow moreWindow;
	/**
	 * 动态id
	 */
	private long dynamicId;
	/**
	 * 删除动态的位置
	 */
	private int deletePosition;

	/**
	 * 用户id
	 */
	private long member_id;
	/**
	 * popWindow点击打开的时间(默认0)
	 */
	public long popCTime = 0;
	public int isStart = 0;
	/**
	 * Page size sent with each feed request; 10 unless reqNewData(0) widens it, and onLoadMore
	 * keeps whatever value is current.
	 */
	private int limit = 10;
	private ArrayList<String> content = new ArrayList<String>();

	public int isCollected = 0;// 1代表已经收藏

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This preferences file keeps "dynamic_count", the last known server total that initPop
		// compares against.
		sp = mAct.getSharedPreferences("cout", Activity.MODE_PRIVATE);
		// A zero-count popup is created up front so that setData can always call
		// popView.dismiss(), even before initPop has shown a real one.
		popView = new NewDyminicPopView(getActivity(), 0, 0);
		// The first page is requested here, before onCreateView has inflated v; setData only
		// applies a successful result once v is set.
		onRefresh();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EldaZoLog.d(tag, "onCreateView");
		v = inflater.inflate(R.layout.layout_fragment_home, container, false);
		LinearLayout llNotLogin = (LinearLayout) v.findViewById(R.id.llNotLogin);

		rlTitle = (RelativeLayout) v.findViewById(R.id.rlTitle);
		llDynamicNull = (LinearLayout) v.findViewById(R.id.llDynamicNull);
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		tvTitle.setTypeface(mAct.boldTypeface);
		ivRightAvatar = (CircleImageView) v.findViewById(R.id.ivRightAvatar);
		// Login state chooses the header: with no user, the login/register strip and the right
		// button are shown; with a user, their avatar is shown instead.
		if (EldaZoApp.mUserInfo == null) {
			llNotLogin.setVisibility(View.VISIBLE);
			v.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
			v.findViewById(R.id.rlRightAvatar).setVisibility(View.GONE);
		} else {
			llNotLogin.setVisibility(View.GONE);
			v.findViewById(R.id.btnRight).setVisibility(View.GONE);
			v.findViewById(R.id.rlRightAvatar).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(EldaZoApp.mUserInfo.avatar, ivRightAvatar, options);
		}
		v.findViewById(R.id.tvLogin).setOnClickListener(this);
		v.findViewById(R.id.tvRegister).setOnClickListener(this);
		v.findViewById(R.id.btn_left).setOnClickListener(HomeFragment.this);
		v.findViewById(R.id.tvAttention).setOnClickListener(HomeFragment.this);
		v.findViewById(R.id.btnRight).setOnClickListener(this);
		ivRightAvatar.setOnClickListener(this);
		
		xlv_home = (XListView) v.findViewById(R.id.xlv_home);
		xlv_home.setXListViewListener(this);
		xlv_home.setPullRefreshEnable(true);
		// Load-more starts enabled; setData later turns it on or off by comparing dynamic_count
		// with the number of loaded items.
		xlv_home.setPullLoadEnable(true);
		mAdapter = new HomeAdapter(mAct);
		xlv_home.setAdapter(mAdapter);

		initListener();
		return v;
	}

	/** 更新右上角头像 */
	public void updateAvatar() {
		// Skips the update before the view exists; EldaZoApp.mUserInfo must be non-null, since its
		// avatar is read unchecked.
		if (ivRightAvatar != null) {
			ImageLoader.getInstance().displayImage(EldaZoApp.mUserInfo.avatar, ivRightAvatar, options);
		}
	}

	private void initListener() {
		mAdapter.setListener(new HomeAdapter.HomeListener() {
			@Override
			public void praiseClick(long dynamic_id, long broadcast_id) {
				sendPraise(dynamic_id, broadcast_id);
			}

			@Override
			public void cancelCollectClick(long dynamic_id) {
				sendCollectCancel(dynamic_id);
			}

			@Override
			public void personalClick(long broadcast_id) {
				Intent mIntent = new Intent(mAct, PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mAct.myStartActivity(mIntent, false);
			}

			@Override
			public void videoClick(String vid) {
				Intent mIntent = new Intent(mAct, VideoViewActivity.class);
				mIntent.putExtra("vid", vid);
				mAct.myStartActivity(mIntent, false);
			}

			@Override
			public void attentionClick(String vid) {
			}

			@Override
			public void cancleAttentionClick(String broadcast_id) {
			}

			@Override
			public void picClick(long broadcast_id, long picture_id, ArrayList<Picture> picture) {
				Intent mIntent = new Intent(mAct, BigPicActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mIntent.putExtra("picture_id", picture_id);
				mIntent.putExtra("pictureUrls", picture);
				mAct.myStartActivity(mIntent, false);
			}

			@Override
			public void addTopDialogClick(long dynamic_id, long broadcast_id) {

			}

			@Override
			public void collectClick(long dynamic_id, long broadcast_id, boolean isAttention, int isCollect, int isflag,
					int position) {
				// These three fields carry the chosen item into itemOnClick, which runs after the
				// menu is shown.
				dynamicId = dynamic_id;
				member_id = broadcast_id;
				deletePosition = isflag;
				content.clear();
				String collectStr;
				// The menu labels are matched by text in itemOnClick, so these strings must stay
				// identical there. "删除" is added only for the user's own dynamic, and "转发" only
				// when the user type is "1".
				if (isCollect == 1) {
					collectStr = "取消收藏";
				} else {
					collectStr = "收藏";
				}
				content.add(collectStr);
				// Requires a logged-in user whose member_id parses as a long.
				if (Long.parseLong(EldaZoApp.mUserInfo.member_id) == member_id) {
					content.add("删除");
				}
				if ("1".equals(EldaZoApp.mUserInfo.type)) {
					content.add("转发");
				}
				moreWindow = new BasePopWindow(mAct, content, itemOnClick);
				moreWindow.showAtLocation((View) v.findViewById(R.id.dynamic_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}, new MyCommentView.onCommentClickListener() {
			@Override
			public void onPraiseCommentClick(DynamicComment comment, int position, boolean isHotComment) {
			}

			@Override
			public void onCommentClick(int position) {
			}

			@Override
			public void onFroward(int position, int flag) {
				// flag 1 opens the first entry of forward_comment, whose broadcast_id is a string
				// and is parsed here. flag 0 opens the first entry of forward_dynamic, using its
				// member_id. Any other flag does nothing.
				if (flag == 1) {
					Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(position).forward_comment.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", Long.parseLong(leagues.get(position).forward_comment.get(0).broadcast_id));
					mIntent.putExtra("isComment", false);
					mAct.myStartActivity(mIntent, false);
				} else if (flag == 0) {
					Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(position).forward_dynamic.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(position).forward_dynamic.get(0).member_id);
					mIntent.putExtra("isComment", false);
					mAct.myStartActivity(mIntent, false);
				}
			}
		}, new MyDynamicCommentView.MyCommentClickListener() {

			@Override
			public void onForwardDynamic(int position, int mFrom, boolean isAttention) {
				Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
				// mFrom 0 passes the whole Dynamic, serialized, with from=1 and the attention
				// state; any other value passes only the ids.
				if (mFrom == 0) {
					mIntent.putExtra("dynamic", (Serializable) leagues.get(position));
					mIntent.putExtra("from", 1);
					mIntent.putExtra("isAttention", isAttention);
					mIntent.putExtra("isComment", true);
				} else {
					mIntent.putExtra("dynamic_id", leagues.get(position).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(position).member_id);
					mIntent.putExtra("isComment", true);
				}

				mAct.myStartActivity(mIntent, false);
			}
		});

		xlv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent mIntent = new Intent(mAct, DynamicDetailActivity.class);
				// List positions run one ahead of leagues, so position 1 maps to leagues.get(0),
				// as the subtraction assumes a header row at position 0.
				mIntent.putExtra("dynamic_id", leagues.get(arg2 - 1).dynamic_id);
				mIntent.putExtra("broadcast_id", leagues.get(arg2 - 1).member_id);
				mAct.myStartActivity(mIntent, false);
			}
		});

	}

	public void sendHome() {
		sendHome(false);
	}

	/**
	 * Only a refresh (sendType 0) checks for new dynamics. For example, a saved count of 40 and a
	 * server count of 45 shows a popup reading 5 under the title bar and saves 45. A saved count
	 * of 0 shows nothing but still stores the new total, and the total is stored even when it
	 * shrinks.
	 */
	public void initPop(int countDynamicNum) {
		if (sendType == 0) {
			long countNum = sp.getLong("dynamic_count", 0);
			int savedCount = (int) countNum;
			if (countNum != 0 && countDynamicNum - savedCount > 0) {
				WindowManager wm = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int newCount = countDynamicNum - savedCount;
				popView = new NewDyminicPopView(mAct, width, newCount);
				popView.showAsDropDown(rlTitle);
				popMTime = System.currentTimeMillis();

			}
			editor = sp.edit();
			editor.putLong("dynamic_count", countDynamicNum);
			editor.commit();

		}
	}

	/**
	 * The same pairs go into map, which is used only to compute the request signature, and into
	 * mParams, which is sent. Both must hold identical keys and values. mParams is a shared field,
	 * cleared at the start of every send method.
	 */
	public void sendHome(boolean loading) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", pageNum + "");
		map.put("limit", limit + "");

		mParams.put("page", pageNum + "");
		mParams.put("limit", limit + "");
		// loading is passed through to sendRequest; the no-argument overload passes false.
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_HOME, mParams, new EldazoHttpHandler(mAct), RequestUtils.getRequestSign(map), loading);
	}

	public void sendCollect(long dynamic_id) {
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");

		mParams.put("dynamic_id", dynamic_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT, mParams, new EldazoHttpHandler(mAct), RequestUtils.getRequestSign(map), false);
	}

	public void sendCollectCancel(long dynamic_id) {
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");

		mParams.put("dynamic_id", dynamic_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL, mParams, new EldazoHttpHandler(mAct), RequestUtils.getRequestSign(map), false);
	}

	public void sendPraise(long dynamic_id, long broadcast_id) {
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id + "");
		map.put("broadcast_id", broadcast_id + "");

		mParams.put("dynamic_id", dynamic_id + "");
		mParams.put("broadcast_id", broadcast_id + "");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE, mParams, new EldazoHttpHandler(mAct), RequestUtils.getRequestSign(map), false);
	}

	public void sendDeleteDynamic(String dynamic_id) {
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", dynamic_id);

		mParams.put("dynamic_id", dynamic_id);
		mAct.sendRequest(EldaZoRes.REQ_METHOD_DELETE_DYNAMIC, mParams, new EldazoHttpHandler(mAct), RequestUtils.getRequestSign(map), false);
	}

	public void setData(HomeEntity resp) {
		// A code other than 200, or a missing view, skips all list updates and only shows the
		// server message when the activity is available.
		if (resp.code == 200 && v != null) {

			if (resp.data != null) {
				if (sendType == 0) {
					countDynamicNum = resp.data.dynamic_count;
					initPop(countDynamicNum);
					leagues.clear();
					leagues.addAll(resp.data.dynamic_list);
					mAdapter.setData(leagues);
					// Keeps any popup shown by initPop visible for at least one second. If it
					// appeared 300 ms ago, a dismiss message is posted to mHandlers 700 ms later.
					// If popMTime is older than one second, the popup is dismissed at once.
					long times = System.currentTimeMillis() - popMTime;
					if (times > 1000) {
						popView.dismiss();
					} else {
						mHandlers.sendEmptyMessageDelayed(0, 1000 - times);
					}
					xlv_home.stopRefresh();
				} else {
					leagues.addAll(resp.data.dynamic_list);
					mAdapter.setData(leagues);
					xlv_home.stopLoadMore();
				}
				// With a server total of 25 and 20 items loaded, load-more stays on. Once all 25
				// are loaded, it is turned off.
				if (resp.data.dynamic_count > leagues.size()) {
					xlv_home.setPullLoadEnable(true);
				} else {
					xlv_home.setPullLoadEnable(false);
				}
				// The empty placeholder follows the adapter count, so an empty first page shows
				// it.
				if (mAdapter.getCount() > 0) {
					llDynamicNull.setVisibility(View.GONE);
				} else {
					llDynamicNull.setVisibility(View.VISIBLE);
				}
			} else {
				llDynamicNull.setVisibility(View.VISIBLE);
			}

		} else {
			if (mAct != null) {
				mAct.showToast(resp.message);
			}
		}
	}

	public void setDatas(BaseEntity resp) {
		// mLoadingDialog serves as the marker of a pending delete: only the delete path in
		// itemOnClick creates it. It is cleared here, so only a response that arrives while it is
		// set removes the item at deletePosition.
		if (resp.code == 200 && v != null && mLoadingDialog != null) {
			leagues.remove(deletePosition);
			mAdapter.setData(leagues);
			mLoadingDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter redraws on resume only when a voice URL is set in EldaZoApp.
		if (!TextUtils.isEmpty(EldaZoApp.mVoiceUrl)) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		// btn_left and tvAttention both open AllStarActivity, btnRight and the avatar both open
		// MyInfoActivity, and registration uses request code 1.
		switch (v.getId()) {
		case R.id.btn_left:
			Intent intent = new Intent(mAct, AllStarActivity.class);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.btnRight:
			Intent mIntent = MyInfoActivity.getExterDataIntent(mAct);
			mAct.myStartActivity(mIntent, false);
			break;
		case R.id.tvLogin:
			Intent loginIntent = new Intent(mAct, LoginActivity.class);
			mAct.myStartActivity(loginIntent, false);
			break;
		case R.id.ivRightAvatar:
			Intent mIntent1 = MyInfoActivity.getExterDataIntent(mAct);
			mAct.myStartActivity(mIntent1, false);
			break;
		case R.id.tvAttention:
			Intent mIntent2 = new Intent(mAct, AllStarActivity.class);
			mAct.myStartActivity(mIntent2, false);
			break;
		case R.id.tvRegister:
			Intent registerIntent = new Intent(mAct, RegisterActivity.class);
			mAct.myStartActivityForResult(registerIntent, 1, false);
			break;
		}
	}

	/**
	 * 更多popWindow的点击事件监听
	 */
	private View.OnClickListener itemOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The menu is dismissed before any action, so every branch works from the fields
			// stored in collectClick rather than from the popup.
			moreWindow.dismiss();
			switch (v.getId()) {
			case R.id.pop1_doalog:
				//收藏动态或取消收藏
				TextView tv = (TextView) v;
				// Collect and uncollect update is_collect locally and show success without waiting
				// for the server response.
				if (tv.getText().equals("收藏")) {
					if (EldaZoApp.mUserInfo != null) {
						mAct.showToast("收藏成功");
						sendCollect(dynamicId);
						leagues.get(deletePosition).is_collect = 1;
					} else {
						mAct.showToast(getString(R.string.login_please));
					}
				} else if (tv.getText().equals("取消收藏")) {
					if (EldaZoApp.mUserInfo != null) {
						sendCollectCancel(dynamicId);
						mAct.showToast("取消收藏成功");
						leagues.get(deletePosition).is_collect = 0;
					} else {
						mAct.showToast(getString(R.string.login_please));
					}
				}
				break;
			// This slot shows "删除" for the user's own dynamics and otherwise may show "转发", so the
			// label text decides the action.
			case R.id.pop2_doalogl:
				TextView textView = (TextView) v;
				if (textView.getText().equals("删除")) {
					if (EldaZoApp.mUserInfo != null) {
						// Ownership is checked again at the moment of deletion, against the
						// member_id stored when the menu opened.
						if (Long.parseLong(EldaZoApp.mUserInfo.member_id) == member_id) {
							// The dialog is created before the request so that setDatas recognises
							// the delete response.
							if (mLoadingDialog == null) {
								mLoadingDialog = new LoadingDialog(mAct, R.style.dialog);
								mLoadingDialog.setCanceledOnTouchOutside(false);
								mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
							}
							sendDeleteDynamic(dynamicId + "");
						} else {
							mAct.showToast("您不能删除此动态");
						}
					} else {
						mAct.showToast(getString(R.string.login_please));
					}
				} else if (textView.getText().equals("转发")) {
					// Forwarding starts PushFamilyActivity with request code 2, passing the stored
					// member_id and the selected dynamic.
					Intent intent = PushFamilyActivity.getExterDataIntent(getActivity(), 1, member_id + "", leagues.get(deletePosition));
					mAct.myStartActivityForResult(intent, 2, false);
				}

				break;
			case R.id.pop3_doalog:
				Intent intent = PushFamilyActivity.getExterDataIntent(getActivity(), 1, member_id + "", leagues.get(deletePosition));
				mAct.myStartActivityForResult(intent, 2, false);
				break;

			default:
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				xlv_home.stopRefresh();
				break;
			}
		}
	};

	/**
	 * Receives the delayed message posted by setData and dismisses the new-dynamics popup when it
	 * arrives.
	 */
	private Handler mHandlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				popView.dismiss();
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// A pull-to-refresh always uses flag 1, so the page size goes back to 10.
		reqNewData(1);

	}

	@Override
	public void onLoadMore() {
		// Advances the page and sets sendType to 1 so that setData appends the results instead of
		// replacing them.
		pageNum++;
		sendType = 1;
		sendHome();
	}

	public void reqNewData(int flag) {
		// flag 0 makes the first page reach past deletePosition. For example, a deletePosition of
		// 15 gives a limit of 16, so page 1 covers indices 0 to 15. A deletePosition of 10 or less
		// keeps the limit at 10.
		if (flag == 0) {
			if (deletePosition > 10) {
				limit = deletePosition + 1;
			} else {
				limit = 10;
			}
		} else {
			limit = 10;
		}
		pageNum = 1;
		sendType = 0;
		sendHome();
	}
}
