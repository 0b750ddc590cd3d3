/*
 * A record-and-review panel that records audio in segments, joins each new segment onto what came
 * before, plays the result back and hands the final file to a listener. Each tap on the start
 * button toggles between recording and stopped. Stopping runs onRecordStop, which merges the
 * segment through finishRecord, so mFileUrl normally holds one merged file. A Timer thread posts
 * ticks to mHandler, which counts seconds into mTime or mPlayTime and draws them as four digit
 * images through setText. setData and setOnRecordListener must be called before the cancel, finish
 * or play buttons are tapped, because those paths dereference mActivity and mRecordListener
 * without checks.
 */
package com.eldazo.sns.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.buihha.audiorecorder.Mp3Recorder;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.FileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class MyRecordView extends LinearLayout implements View.OnClickListener {
	
	private final String tag = "MyRecordView";
	private Context mContext;
	private EldazoBaseActivity mActivity;
	
	private ImageView ivMinTen;
	private ImageView ivMin;
	private ImageView ivSecTen;
	private ImageView ivSec;
	private ImageView ivPlay;
	private ImageView ivPlayNotClick;
	private ImageView ivStart;
	private ImageView ivAgain;
	private ImageView ivAgainNotClick;
	private ImageView ivRipple;
	
	/**
	 * isRecord flips on each ivStart tap. isPlayFinish is true when no paused player is waiting to
	 * resume.
	 */
	private boolean isRecord = false;
	private boolean isPlay = false;
	private boolean isPlayFinish = true;
	private boolean isVoice;
	private Timer timer = null;
	private TimerTask task = null;
	private Handler mHandler;
	/**
	 * Seconds recorded so far, counted by timer ticks. getVoiceTime may overwrite it with the
	 * rounded-up file duration. Playback compares its own counters against it to decide when to
	 * stop.
	 */
	private int mTime = 0;
	private int mPlayTime = 0;
	private int mPlayVoiceTime = 0;
	/**
	 * Tick period in milliseconds, used both for the Timer schedule and for the handler's
	 * self-reposting playback ticks.
	 */
	private int mlTimerUnit = 1000;
	
	private MediaPlayer mPlayer;
	private String mFileName;
	
	/**
	 * Paths of the files that make up the current take. After a successful merge it holds just the
	 * merged file.
	 */
	private List<String> mFileUrl;
	
	private Animation mAnimationRipple;
	private Animation mAnimationRecordOn;
	private Animation mAnimationRecordOff;
	
	/**
	 * Receives the final file path and its length in whole seconds when the finish button accepts
	 * a recording.
	 */
	public interface onRecordListener{
		void onFinish(String path, int time);
	}
	private onRecordListener mRecordListener;
	
	/********************************录音方法********************************/
	private Mp3Recorder recorder;
	
	public MyRecordView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}
	public MyRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}
	
	@SuppressLint("InflateParams")
	private void init(Context context){
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.layout_record, null);
		
		ivMinTen = (ImageView) v.findViewById(R.id.ivMinTen);
		ivMin = (ImageView) v.findViewById(R.id.ivMin);
		ivSecTen = (ImageView) v.findViewById(R.id.ivSecTen);
		ivSec = (ImageView) v.findViewById(R.id.ivSec);
		
		ivPlay = (ImageView)  v.findViewById(R.id.ivPlay);
		ivPlayNotClick = (ImageView)  v.findViewById(R.id.ivPlayNotClick);
		ivStart = (ImageView) v.findViewById(R.id.ivStart);
		ivRipple = (ImageView) v.findViewById(R.id.ivRipple);
		ivAgain = (ImageView) v.findViewById(R.id.ivAgain);
		ivAgainNotClick = (ImageView) v.findViewById(R.id.ivAgainNotClick);
		
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		v.setLayoutParams(mParams);
		
		initData();
		setListener(v);
		addView(v);
	}
	
	private void initData(){
		mFileUrl = new ArrayList<String>();
		mPlayer = new MediaPlayer();
		mAnimationRipple = AnimationUtils.loadAnimation(mContext, R.anim.record_ripple);
		mAnimationRecordOn = AnimationUtils.loadAnimation(mContext, R.anim.btn_record_on);
		mAnimationRecordOff = AnimationUtils.loadAnimation(mContext, R.anim.btn_record_off);
		// With no looper argument, this Handler binds to the looper of the thread that builds the
		// view. Timer ticks from the background thread therefore update the digit images on that
		// thread.
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
		        switch (msg.what){
		        // Recording tick, sent once a second by the TimerTask.
		        case 1:
		        	mTime ++;
		        	setText(mTime);
		            break;
		        // Playback tick. It reposts itself each second until the count passes mTime. For
		        // example, with mTime 3 the fourth tick sees 4 > 3, releases the player,
		        // re-enables recording and shows the full length again.
		        case 2:
		        	mPlayTime ++;
		        	if (mPlayTime > mTime) {
		        		isPlayFinish = true;
		        		ivStart.setClickable(true);
		        		onPlayRelease();
		        		setText(mTime);
					}else {
			        	mHandler.sendMessageDelayed(mHandler.obtainMessage(2), mlTimerUnit);
			        	setText(mPlayTime);
					}
		            break;
		        // Same self-reposting countdown as case 2, but it uses a separate counter and only
		        // releases the player when done.
		        case 3:
		        	mPlayVoiceTime ++;
		        	if (mPlayVoiceTime > mTime) {
		        		onPlayRelease();
		        		mPlayVoiceTime = 0;
		        		mHandler.removeMessages(3);
					} else {
			        	mHandler.sendMessageDelayed(mHandler.obtainMessage(3), mlTimerUnit);
					}
		            break;
		        }
	        }
	    };
	    
	    initView();
	}
	
	/**
	 * Shows the overlays that cover the play and redo buttons while no take is available.
	 */
	private void initView(){
		ivPlayNotClick.setVisibility(View.VISIBLE);
		ivAgainNotClick.setVisibility(View.VISIBLE);
	}
	
	private void setListener(View v){
		v.findViewById(R.id.btnCancel).setOnClickListener(this);
		v.findViewById(R.id.btnFinish).setOnClickListener(this);
		v.findViewById(R.id.rlTime).setOnClickListener(this);
		v.findViewById(R.id.llPlay).setOnClickListener(this);
		
		ivPlay.setOnClickListener(this);
		ivStart.setOnClickListener(this);
		ivAgain.setOnClickListener(this);
	}
	
	public void setData(EldazoBaseActivity activity, boolean voice){
		mActivity = activity;
		isVoice = voice;
	}
	
	public void setOnRecordListener(onRecordListener listener){
		mRecordListener = listener;
	}
	
	/**
	 * Builds a fresh path under the external storage "sns" folder, from a generated name seeded
	 * with the current time, for the next segment.
	 */
	private void initRecorder() {
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mFileName += "/sns/" + FileNameGenerator.generator(String.valueOf(System.currentTimeMillis()) + "sns") + ".mp3";
	}
	
	/**
	 * Only one Timer runs at a time. The first tick fires after one unit and then repeats every
	 * unit, and the daemon flag keeps the thread from blocking process exit.
	 */
	private void onTimerStart(){
		if(timer == null){
			if(task == null){
				task = new TimerTask(){
					public void run() {
				        mHandler.sendMessage(mHandler.obtainMessage(1));
				    }
				};
			}
			timer = new Timer(true);
			timer.schedule(task, mlTimerUnit, mlTimerUnit);
		}		
	}
	
	/**
	 * A cancelled TimerTask cannot be scheduled again, so both objects are nulled here to make
	 * onTimerStart build new ones. Removing queued messages of type 1 stops a tick already posted
	 * from advancing mTime after stop.
	 */
	private void onTimerStop(){
		if(task != null){
			task.cancel();
			task = null;
		}
		
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		
		mHandler.removeMessages(1);
	}
	
	/**
	 * Deletes every listed file that exists, skipping null entries, then empties the list.
	 */
	private void onClearFile(){
		if (mFileUrl != null) {
			for (int i = 0; i < mFileUrl.size(); i++) {
				if (mFileUrl.get(i) != null) {
					File file = new File(mFileUrl.get(i));
					if ((file != null) && file.exists()) {
						file.delete();
					}
				}
			}
			mFileUrl.clear();
		}
	}
	
	/**
	 * The segment just written is added once, then merged with any earlier take before the tick
	 * timer stops. An IOException from stopping skips both the merge and the timer stop.
	 */
	private void onRecordStop() {
		try {
			if(recorder!=null) {
				recorder.stopRecording();
			}
			if (!mFileUrl.contains(mFileName)) {
				mFileUrl.add(mFileName);
			}
			
			finishRecord();
			onTimerStop();
		} catch(IOException ex) {
			Log.d("MainActivity", "Stop error");
		}
	}
	
	/**
	 * Shows the current total first, so a continued take resumes its count from the earlier length
	 * rather than zero.
	 */
	private void onRecordStart() {
		setText(mTime);
		
		initRecorder();
		try {
			if(recorder == null){
				recorder = new Mp3Recorder();
			}
			recorder.startRecording(mFileName);
		} catch (IOException ex) {
			Log.d("MainActivity", "Start error");
		}
				
		onTimerStart();
	}
	
	/**
	 * Joins every listed file into a newly named file. Each input is read whole, using available()
	 * as the buffer size, and empty files are skipped. The first file is copied in full, and each
	 * later one has its first six bytes left out.
	 */
	private void finishRecord() {
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mFileName += "/sns/" + FileNameGenerator.generator(String.valueOf(System.currentTimeMillis()) + "sns") + ".mp3";
		
		FileInputStream input = null;
		FileOutputStream output = null;
		
		try {
			output = new FileOutputStream(mFileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			for (int i = 0; i < mFileUrl.size(); i++) {
				File file = new File(mFileUrl.get(i));
				input = new FileInputStream(file);
				int len = input.available();
				if (len == 0) continue;
					byte[] buffer = new byte[len];
					final int size = buffer.length;
					// Index 0 is the earlier merged take, or the only segment.
					if (i == 0) {
						while (input.read(buffer) != -1) {
							output.write(buffer, 0, size);
						}
					} else {
						while (input.read(buffer) != -1) {
							output.write(buffer, 6, size - 6); // 后续文件跳过前6个字节再拼接
						}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the merge fails, the partial output is removed and the newest segment becomes the
			// current file. The list keeps its entries.
			new File(mFileName).delete();
			mFileName = mFileUrl.get(mFileUrl.size() - 1);
			return;
		}

		finally {
			try {
				output.flush();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// On success the source files are deleted, and only the merged file remains listed. A
		// later stop will merge it with the next segment.
		onClearFile();
		
		mFileUrl.add(mFileName);
	}
	
	/**
	 * Pauses but keeps the player and leaves isPlayFinish false, so the next play tap resumes with
	 * start() instead of reloading the file.
	 */
	private void onPlayStop(){
		isPlay = false;
		mPlayer.pause();
		ivPlay.setImageResource(R.drawable.icon_play);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
	}
	
	/**
	 * Frees the player and resets the counters, so the next play tap builds a new player from the
	 * start. It does nothing when the player is already null.
	 */
	private void onPlayRelease(){
		if (mPlayer != null) {
			isPlayFinish = true;
			mPlayTime = 0;
			isPlay = false;
    		mPlayer.release();
    		mPlayer = null;
    		ivPlay.setImageResource(R.drawable.icon_play);
    		mHandler.removeMessages(2);
		}
	}
	
	/**
	 * Reads the real duration of mFileName and rounds it up to whole seconds. For example, 12,300
	 * ms gives 13. mTime is left unchanged if the duration is not positive or the file cannot be
	 * prepared.
	 */
	private void getVoiceTime() {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(mFileName);
			player.prepare();
			int time = (int) Math.ceil(player.getDuration()/1000.0);  
			if (time > 0) {
				mTime = time;
			}
			player.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Splits seconds into mm:ss digits. For example, 754 gives 754/60 = 12 minutes, so digits 1
	 * and 2, and 754%60 = 34, so digits 3 and 4, shown as 12:34. A tens digit outside the listed
	 * cases leaves that image as it was.
	 */
	private void setText(int time){
		
		int min_ten = time / 60 / 10;
		int min = time / 60 % 10;
		int sec_ten = time % 60 / 10;
		int sec = time % 60 % 10;
		
		switch (min_ten) {
		case 0:
			ivMinTen.setImageResource(R.drawable.icon_0);
			break;
		case 1:
			ivMinTen.setImageResource(R.drawable.icon_1);
			break;
		case 2:
			ivMinTen.setImageResource(R.drawable.icon_2);
			break;
		case 3:
			ivMinTen.setImageResource(R.drawable.icon_3);
			break;
		case 4:
			ivMinTen.setImageResource(R.drawable.icon_4);
			break;
		case 5:
			ivMinTen.setImageResource(R.drawable.icon_5);
			break;
		}
		switch (min) {
		case 0:
			ivMin.setImageResource(R.drawable.icon_0);
			break;
		case 1:
			ivMin.setImageResource(R.drawable.icon_1);
			break;
		case 2:
			ivMin.setImageResource(R.drawable.icon_2);
			break;
		case 3:
			ivMin.setImageResource(R.drawable.icon_3);
			break;
		case 4:
			ivMin.setImageResource(R.drawable.icon_4);
			break;
		case 5:
			ivMin.setImageResource(R.drawable.icon_5);
			break;
		case 6:
			ivMin.setImageResource(R.drawable.icon_6);
			break;
		case 7:
			ivMin.setImageResource(R.drawable.icon_7);
			break;
		case 8:
			ivMin.setImageResource(R.drawable.icon_8);
			break;
		case 9:
			ivMin.setImageResource(R.drawable.icon_9);
			break;
		}
		switch (sec_ten) {
		case 0:
			ivSecTen.setImageResource(R.drawable.icon_0);
			break;
		case 1:
			ivSecTen.setImageResource(R.drawable.icon_1);
			break;
		case 2:
			ivSecTen.setImageResource(R.drawable.icon_2);
			break;
		case 3:
			ivSecTen.setImageResource(R.drawable.icon_3);
			break;
		case 4:
			ivSecTen.setImageResource(R.drawable.icon_4);
			break;
		case 5:
			ivSecTen.setImageResource(R.drawable.icon_5);
			break;
		}
		switch (sec) {
		case 0:
			ivSec.setImageResource(R.drawable.icon_0);
			break;
		case 1:
			ivSec.setImageResource(R.drawable.icon_1);
			break;
		case 2:
			ivSec.setImageResource(R.drawable.icon_2);
			break;
		case 3:
			ivSec.setImageResource(R.drawable.icon_3);
			break;
		case 4:
			ivSec.setImageResource(R.drawable.icon_4);
			break;
		case 5:
			ivSec.setImageResource(R.drawable.icon_5);
			break;
		case 6:
			ivSec.setImageResource(R.drawable.icon_6);
			break;
		case 7:
			ivSec.setImageResource(R.drawable.icon_7);
			break;
		case 8:
			ivSec.setImageResource(R.drawable.icon_8);
			break;
		case 9:
			ivSec.setImageResource(R.drawable.icon_9);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			// Stopping first merges the segment being recorded, then every listed file is
			// deleted.
			mTime = 0;
			setText(mTime);
			onRecordStop();
			onClearFile();
			onPlayRelease();
			// In voice mode the whole activity closes. Otherwise only this panel is hidden.
			if (isVoice) {
				mActivity.myFinish();
			} else {
				setVisibility(View.GONE);
			}
			break;
		case R.id.btnFinish:
			// Nothing recorded yet, so a toast is shown and the panel stays open.
			if (mFileUrl.size() == 0) {
				mActivity.showToast(mActivity.getString(R.string.error_push_voice_null));
				break;
			}
			onRecordStop();
			onPlayRelease();
			this.setVisibility(View.GONE);
			getVoiceTime();
			File file = new File(mFileName);
			// Size in megabytes rounded to two decimals. For example, 5,242,880 bytes gives 500 /
			// 100 = 5.0, which is under the 32 limit, so the listener fires.
			double len = (double) Math.round(file.length() * 100.0 / 1024 / 1024) / 100;
			if (len < 32) {
				mRecordListener.onFinish(mFileName, mTime);
			} else {
				mActivity.showToast("音频文件大小不能超过32M，现在大小为" + len + "M");
			}
			// The view is reset whether or not the file was accepted. The list is cleared without
			// deleting the file, which is left for the listener to use.
			mTime = 0;
			mFileUrl.clear();
			initView();
			setText(mTime);
			break;
		case R.id.ivPlay:
			if (mFileUrl.size() <= 0) {
				break;
			}
			
			// Tapping while playing pauses playback. Recording is blocked only while playback
			// runs.
			if (isPlay) {
				ivStart.setClickable(true);
				onPlayStop();
			} else {
				isPlay = true;
				ivStart.setClickable(false);
				ivPlay.setImageResource(R.drawable.icon_pause);
				
				// After a release, or on first use, a new player loads mFileName and the display
				// restarts at zero. Otherwise the paused player resumes.
				if (isPlayFinish) {
					isPlayFinish = false;
					setText(0);
					mPlayer = new MediaPlayer();
	
					try {
						mPlayer.setDataSource(mFileName);
						mPlayer.prepare();
						mPlayer.start();
					} catch(IOException ex) {
						mActivity.showToast("播放失败");
					}
				} else {
					mPlayer.start();
				}
				
				// Starts the once-a-second tick chain that drives the display and ends playback at
				// mTime.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(2), mlTimerUnit);
			}
			break;
		case R.id.ivStart:
			// Stopping unlocks the play and redo buttons. Starting locks them and releases any
			// player before a new segment begins.
			if (isRecord) {
				ivPlay.setClickable(true);
				ivPlayNotClick.setVisibility(View.GONE);
				ivAgain.setClickable(true);
				ivAgainNotClick.setVisibility(View.GONE);
				
				ivStart.clearAnimation();
				ivStart.startAnimation(mAnimationRecordOff);
				ivRipple.clearAnimation();
				
				isRecord = false;
				onRecordStop();
			} else {
				ivPlay.setClickable(false);
				ivPlayNotClick.setVisibility(View.VISIBLE);
				ivAgain.setClickable(false);
				ivAgainNotClick.setVisibility(View.VISIBLE);
				
				ivStart.clearAnimation();
				ivStart.startAnimation(mAnimationRecordOn);
				ivRipple.startAnimation(mAnimationRipple);
				
				onPlayRelease();
				isRecord = true;
				onRecordStart();
			}
			break;
		case R.id.ivAgain:
			// Redo deletes every recorded file and resets the counter, but only when a take
			// exists.
			if (mFileUrl.size() > 0) {
				onClearFile();
				onPlayRelease();
				mTime = 0;
				setText(mTime);
				ivPlay.setClickable(false);
				ivPlayNotClick.setVisibility(View.VISIBLE);
				ivStart.setClickable(true);
			}
			break;
			
		default:
			break;
		}
	}
	
}
