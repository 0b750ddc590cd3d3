/*
 * Runs a lottery dialog. Tapping the draw button notifies the caller's listener, then swaps the
 * button image once a second for five seconds. After that it shows either the won comment or the
 * start images again. The result arrives through sendData, which must set the data and the win
 * flag within that five-second window. A Handler created in onCreate carries both the ticks and
 * the final message. From the win view, the user can draw again or push the won comment to
 * PushFamilyActivity with the stored broadcast id.
 */
package com.eldazo.sns.dlg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.Lottery;
import com.eldazo.sns.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LotteryDlg extends Dialog implements View.OnClickListener {

	private EldazoBaseActivity mActivity;

	private ImageView iv_cancel;// 取消
	private ImageView iv_img;// 中间图片
	private ImageView iv_btn;// 抽奖按钮
	private RelativeLayout rl_get;// 获奖layout
	private ImageView iv_push;// 发一下
	private ImageView iv_again;// 再来一次
	private View.OnClickListener mListener;
	private CircleImageView iv_avatar;// 头像
	private TextView tv_name;// 昵称
	private TextView tv_comment;// 留言
	private TextView tv_commentdata;// 留言日期
	private Lottery mData;
	private Long mBroadcast_id;
	/**
	 * Created in onCreate, and clicks can only arrive after onCreate, so onClick always finds it
	 * set.
	 */
	private Handler handler;
	/**
	 * Cleared at the start of each draw and set only by sendData.
	 */
	private boolean isGet;

	public LotteryDlg(EldazoBaseActivity activity, int theme, View.OnClickListener listener) {
		super(activity, theme);
		this.mActivity = activity;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_lottery);
		Window window = this.getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		initView(window);
		initEvent();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 is sent when the five-tick cycle ends. isGet then decides between
				// showing the prize and resetting to the start images.
				case 0:
					if (isGet) {
						setData();
					} else {
						iv_btn.setImageResource(R.drawable.lottery_start_btn);
						iv_img.setImageResource(R.drawable.lottery_start);
					}
					break;
				default:
					iv_btn.setImageResource(R.drawable.lottery_start_btn);
					iv_img.setImageResource(R.drawable.lottery_start);
					break;
				}
			}
		};
	}

	private void initEvent() {
		iv_cancel.setOnClickListener(this);
		iv_btn.setOnClickListener(this);
		iv_again.setOnClickListener(this);
		iv_push.setOnClickListener(this);

	}

	private void initView(Window window) {
		iv_cancel = (ImageView) window.findViewById(R.id.iv_lottery_cancel);
		iv_img = (ImageView) window.findViewById(R.id.iv_lottery_img);
		iv_btn = (ImageView) window.findViewById(R.id.iv_lottery_btn);
		rl_get = (RelativeLayout) window.findViewById(R.id.rl_lottery_get);
		iv_push = (ImageView) window.findViewById(R.id.iv_lottery_push);
		iv_again = (ImageView) window.findViewById(R.id.iv_lottery_again);

		iv_avatar = (CircleImageView) window.findViewById(R.id.iv_lottery_avatar);
		tv_name = (TextView) window.findViewById(R.id.tv_lottery_nickname);
		tv_comment = (TextView) window.findViewById(R.id.tv_lottery_comment);
		tv_commentdata = (TextView) window.findViewById(R.id.tv_lottery_commentdate);

		tv_name.getPaint().setFakeBoldText(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lottery_cancel:
			dismiss();
			break;
		case R.id.iv_lottery_again:
			again();
			break;
		case R.id.iv_lottery_push:
			push();
			break;
		case R.id.iv_lottery_btn:
			// Cleared before the listener is called, so a sendData call made synchronously inside
			// mListener.onClick still counts for this draw.
			isGet = false;
			// The caller's hook for requesting a draw. The listener passed to the constructor must
			// not be null.
			mListener.onClick(v);
			iv_btn.setImageResource(R.drawable.lottery_doing1);
			iv_img.setImageResource(R.drawable.lottery_doing);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Reposting first keeps the ticks going. On the last tick, removeCallbacks
					// below cancels this very post.
					handler.postDelayed(this, 1000);
					i++;
					// Ticks at 1 to 5 s give i = 1 to 5 and show data[1], data[2], data[0],
					// data[1], data[2]. At i = 5, message 0 is sent and i goes back to 0 for the
					// next draw.
					iv_btn.setImageResource(data[i % 3]);
					if (i >= 5) {
						handler.sendEmptyMessage(0);
						i = 0;
						// 停止轮询
						handler.removeCallbacks(this);
					}
				}
			};
			// 每秒切换一次按钮图片
			handler.postDelayed(runnable, 1000);

			break;
		}
	}

	/**
	 * Copies the won Lottery into a DynamicComment, so sendData must have run first.
	 * Long.parseLong throws NumberFormatException if the comment id or add_time is not a decimal
	 * number.
	 */
	private void push() {
		DynamicComment comment = new DynamicComment();
		comment.dynamic_comment_id = Long.parseLong(mData.comment.dynamic_comment_id);
		comment.avatar = mData.member_info.avatar;
		comment.nickname = mData.member_info.nickname;
		comment.add_time = Long.parseLong(mData.comment.add_time);
		comment.content = mData.comment.content;
		// mBroadcast_id is a Long, so the concatenation gives "null" if sendData was never called.
		Intent intent = PushFamilyActivity.getExterDataIntent(mActivity, 1, mBroadcast_id + "", comment);
		dismiss();
		mActivity.myStartActivity(intent, false);
	}

	// 再来一次
	private void again() {
		// Returns to the pre-draw view. mData is left as is until the next sendData.
		rl_get.setVisibility(View.GONE);
		iv_img.setVisibility(View.VISIBLE);
		iv_btn.setVisibility(View.VISIBLE);

		iv_img.setImageResource(R.drawable.lottery_start);
		iv_btn.setImageResource(R.drawable.lottery_start_btn);
	}

	/**
	 * Can be called at any time, but only a call that lands before the fifth tick affects the
	 * current draw.
	 */
	public void sendData(Lottery data, long broadcast_id, boolean get) {
		mData = data;
		mBroadcast_id = broadcast_id;
		this.isGet = get;
	}

	/**
	 * 抽奖中按钮轮换的图片
	 */
	private int data[] = { R.drawable.lottery_doing1, R.drawable.lottery_doing2, R.drawable.lottery_doing3 };
	/**
	 * Tick counter, reset to 0 only when a cycle reaches 5.
	 */
	private int i = 0;

	/**
	 * 显示抽到的奖品
	 */
	public void setData() {
		// 中间图片隐藏
		iv_img.setVisibility(View.GONE);
		iv_btn.setVisibility(View.GONE);
		// 显示获奖layout
		rl_get.setVisibility(View.VISIBLE);

		// Loads the avatar at size 80 through getMyUrl, shows the default avatar while loading,
		// and caches the image in memory and on disk.
		ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mData.member_info.avatar, 80), iv_avatar,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_avatar) // 默认的图片
						.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build());
		tv_name.setText(mData.member_info.nickname);
		// add_time arrives as a string and is parsed to a long before getMyDate formats it.
		long time = Long.parseLong(mData.comment.add_time);
		String date = EldaZoCommonMethod.getMyDate(time);
		tv_comment.setText(mData.comment.content);
		tv_commentdata.setText(date);
	}

}
