/*
 * Plays a voice clip from a URL inside a tappable row and counts the remaining seconds down as
 * mm'ss''. setData binds the URL and duration; if the URL matches the app-wide
 * EldaZoApp.mVoiceUrl, the view takes over the shared EldaZoApp.mPlayer and resumes its countdown.
 * Taps pause, start a new Player on a background thread, or resume. A one-second Timer posts ticks
 * to mHandler, which advances the count on the thread that created the view. onPlayAnimStop is the
 * common stop path for both the icon animation and the timer.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoLog;

import java.util.Timer;
import java.util.TimerTask;

public class MySoundView extends RelativeLayout {

	private Context mContext;
	
	private final String tag = "MySoundView";

	private Player player;// 播放音频
	private boolean isPlaying = false;// 是否在播放
	/**
	 * Written by the loading thread and read by the click handler, so it is volatile to make the
	 * cleared value visible across threads.
	 */
	private volatile boolean isLoading = false;// 是否在加载

	private ImageView ivPlayVoice;// 播放音频图片
	private TextView tvPlayVoiceTime;// 播放音频时间
	private ProgressBar pbLoading;// 音频加载进度

	private String url;// 音频链接
	private int mVoiceTime;// 音频时长

	/**
	 * Seconds played so far, counted up once per tick; the label shows mVoiceTime minus this.
	 */
	private int time = 0;// 记录当前播放进度
	private Timer timer = null;
	private TimerTask task = null;

	/**
	 * Milliseconds used as both the first delay and the period, so the first tick arrives one
	 * second after start.
	 */
	private int mlTimerUnit = 1000;// 定时器间隔

	/**
	 * 初始化音频
	 * 
	 * @param mUrl
	 */
	public void setData(String mUrl, int seconds) {
		url = mUrl;
		mVoiceTime = seconds;
		// 是播放中音频
		if (url != null && url.equals(EldaZoApp.mVoiceUrl)) {
			isPlaying = true;

			player = EldaZoApp.mPlayer;
			time = player.getPlayTime();
			EldaZoLog.d(tag, "time = " + time);
			setPlayVoiceTime(mVoiceTime - time);

			mHandler.sendEmptyMessage(mHandler_anim);
			onTimerStart();

			// 播放结束执行事件
			player.setListerner(new Player.CompletionListener() {

				@Override
				public void complete() {
					isPlaying = false;
					time = 0;
					player.stop();
					player = null;
					onPlayAnimStop();
					setPlayVoiceTime(mVoiceTime);
				}
			});
		} else {
			// Any other URL shows the stopped state with the full duration; only the local
			// reference is dropped, the shared player is left as is.
			isPlaying = false;
			time = 0;
			onPlayAnimStop();
			player = null;
			setPlayVoiceTime(mVoiceTime);
		}
	}

	/**
	 * Current animation frame, cycling 1, 2, 3.
	 */
	private int mVoicePlayAnim = 1;// 音频播放动画
	private final int mHandler_timer = 0x01;
	private final int mHandler_onLoad = 0x02;
	private final int mHandler_anim = 0x04;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// With mVoiceTime 3, ticks show 2, 1, 0; at time 4 the difference is -1, so playback
			// stops and the label resets to 00'03''.
			case mHandler_timer:
				if (isPlaying) {
					time++;
					System.out.println("time = " + time);
					System.out.println("mVoiceTime = " + mVoiceTime);
					if (mVoiceTime - time < 0) {
						isPlaying = false;
						time = 0;
						player.stop();
						player = null;
						onPlayAnimStop();
						setPlayVoiceTime(mVoiceTime);
					} else {
						setPlayVoiceTime(mVoiceTime - time);
					}
				}
				break;
			// Posted by the loading thread once playUrl returns, so the spinner swap runs on the
			// handler's thread.
			case mHandler_onLoad:
				ivPlayVoice.setVisibility(View.VISIBLE);
				pbLoading.setVisibility(View.GONE);
				setPlayVoiceTime(mVoiceTime);
				break;
			case mHandler_anim:
				// Each frame schedules the next one 500 ms later, so the loop runs until
				// onPlayAnimStop removes the pending message.
				if (mVoicePlayAnim == 1) {
					ivPlayVoice.setImageResource(R.drawable.icon_voice_play_anim1);
					mVoicePlayAnim = 2;
					mHandler.sendEmptyMessageDelayed(mHandler_anim, 500);
				} else if (mVoicePlayAnim == 2) {
					ivPlayVoice.setImageResource(R.drawable.icon_voice_play_anim2);
					mVoicePlayAnim = 3;
					mHandler.sendEmptyMessageDelayed(mHandler_anim, 500);
				} else if (mVoicePlayAnim == 3) {
					ivPlayVoice.setImageResource(R.drawable.icon_voice_play_anim3);
					mVoicePlayAnim = 1;
					mHandler.sendEmptyMessageDelayed(mHandler_anim, 500);
				}
				break;
			default:
				break;
			}

		}
	};

	public MySoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;

		init(context);
	}

	public MySoundView(EldazoBaseActivity context) {
		super(context);
		
		mContext = context;

		init(context);
	}

	/**
	 * 获取各控件
	 * 
	 * @param activity
	 */
	public void init(Context activity) {
		// Inflated without a parent and attached with addView at the end, so the layout nests
		// inside this RelativeLayout.
		View v = LayoutInflater.from(activity).inflate(R.layout.item_sound, null);
		ivPlayVoice = (ImageView) v.findViewById(R.id.ivPlayVoice);
		tvPlayVoiceTime = (TextView) v.findViewById(R.id.tvPlayVoiceTime);
		pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);

		// 播放点击事件
		v.findViewById(R.id.rlPlayVoice).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cases in order: pause if playing, warn if no URL, create and load if there is no
				// player, otherwise resume a paused player.
				if (isPlaying) {
					player.pause();
					isPlaying = false;
					onPlayAnimStop();
				} else if (url == null) {
					Toast.makeText(mContext, "链接为空", Toast.LENGTH_LONG).show();
					return;
				} else if (player == null) {
					player = new Player();

					ivPlayVoice.setVisibility(View.GONE);
					pbLoading.setVisibility(View.VISIBLE);
					tvPlayVoiceTime.setText("加载中");
					isLoading = true;

					// playUrl runs off the UI thread; afterwards the URL and player go into the
					// app-wide fields so setData in other rows can recognise this clip.
					new Thread(new Runnable() {

						@Override
						public void run() {
							player.playUrl(url);
							isPlaying = true;
							isLoading = false;

							EldaZoApp.mVoiceUrl = url;
							EldaZoApp.mPlayer = player;

							mHandler.sendEmptyMessage(mHandler_onLoad);
							mHandler.sendEmptyMessage(mHandler_anim);
							onTimerStart();
						}
					}).start();
					player.setListerner(new Player.CompletionListener() {

						@Override
						public void complete() {
							isPlaying = false;
							time = 0;
							player.stop();
							player = null;
							onPlayAnimStop();
							setPlayVoiceTime(mVoiceTime);
						}
					});

				} else {
					// The player exists while loading but has not started, so taps in that window
					// are ignored.
					if (isLoading) {
						return;
					}
					player.play();
					isPlaying = true;
					mHandler.sendEmptyMessage(mHandler_anim);
					onTimerStart();
				}
			}
		});
		addView(v);
	}

	/**
	 * 语音播放停止动画
	 */
	private void onPlayAnimStop() {
		// Resets to frame 1 but shows the frame-3 image as the idle icon, and also stops the
		// timer.
		mVoicePlayAnim = 1;
		mHandler.removeMessages(mHandler_anim);
		ivPlayVoice.setImageResource(R.drawable.icon_voice_play_anim3);
		onTimerStop();
	}

	/**
	 * 开启定时器
	 */
	private void onTimerStart() {
		// Does nothing while a timer exists, so repeated starts do not stack ticks.
		if (timer == null) {
			if (task != null) {
				task.cancel();
				task = null;
			}
			task = new TimerTask() {

				@Override
				public void run() {
					// Runs on the Timer's own thread, so it only posts a message; the count and
					// label change in handleMessage.
					mHandler.sendMessage(mHandler.obtainMessage(mHandler_timer));
				}
			};

			// The true argument makes the Timer thread a daemon.
			timer = new Timer(true);
			try {
				timer.schedule(task, mlTimerUnit, mlTimerUnit);
			} catch (Exception e) {
				onTimerStart();
			}
		}
	}

	/**
	 * 停止定时器
	 */
	private void onTimerStop() {

		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			// removeMessages below also drops ticks already queued, so no stale tick is handled
			// after a stop.
			timer.purge();
			timer = null;
		}

		mHandler.removeMessages(mHandler_timer);

	}

	/**
	 * 设置时间
	 * 
	 * @param time
	 */
	private void setPlayVoiceTime(int time) {
		// Splits seconds into two minute digits and two second digits, e.g. 75 gives 0, 1, 1, 5,
		// shown as 01'15''.
		int min_ten = time / 60 / 10;
		int min = time / 60 % 10;
		int sec_ten = time % 60 / 10;
		int sec = time % 60 % 10;
		tvPlayVoiceTime.setText(new StringBuilder().append(min_ten).append(min).append("'").append(sec_ten).append(sec).append("''").toString());
	}
}
