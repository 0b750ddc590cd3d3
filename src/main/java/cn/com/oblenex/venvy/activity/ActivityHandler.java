/*
 * Maps message codes to actions on VenvyVideoActivity, covering player states (open, ready,
 * failure, buffering) and the beans that loaders pass in msg.obj. Each bean is cast from msg.obj
 * and handed to an activity callback. For codes 100, 300 and 500, a failed cast or callback
 * finishes the activity with result -7, while failures for tag (200) and dg (400) beans are only
 * logged or dropped. While buffering, code 12 queues itself every 100 ms until the buffer reaches
 * 100 or code 13 removes it.
 */
package cn.com.oblenex.venvy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.util.FileUtil;
import cn.com.oblenex.venvy.util.ResourceUtils;

import java.io.File;

final class ActivityHandler extends Handler {
	/**
	 * The activity whose fields and methods every case reads and drives.
	 */
	final VenvyVideoActivity activity;

	ActivityHandler(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
        case 3:
            (new File(FileUtil.getConcatFilePath(activity))).delete();
            activity.finishWithResult(-7);
            break;
        case 5:
            activity.hideLoading();
            break;
        case 2:
            activity.hideLoading();

            // Once the player is ready, the progress layout is hidden if it is still shown, and
            // then playback starts and the media controller is attached.
            if(activity.progressBarLayout.getVisibility() == View.VISIBLE) {
            	activity.progressBarLayout.setVisibility(View.GONE);
            }

            activity.playerService.start();
            activity.attachMediaController();
            break;

        case 0:
        	// Code 0 opens the video; it only reaches openVideo when mUri is set, but the URL
        	// passed is playUrl.
        	activity.progressBarText.setText(activity.getString(ResourceUtils.getStringId(activity,"sdk_video_connect_loading_text")));
        	activity.playerService.setListener(activity.playerListener);

        	// Without a surface view the player gets no display holder, but the listener is still
        	// set and the video can still be opened.
        	if(activity.surfaceView != null) {
        		activity.playerService.setDisplay(activity.surfaceView.getHolder());
        	}

        	if(activity.mUri != null) {
        		activity.playerService.openVideo(activity.playUrl, activity.mDisplayName, activity.getStartPosition(), activity.playerListener);
        	}
        	break;
        case 100:
			try {
				// A msg.obj of another type throws ClassCastException here, which the catch turns
				// into finishing with -7.
				VideoSDKNewBean bean = (VideoSDKNewBean)msg.obj;
				activity.onNewBeanLoaded(bean);
			} catch (Exception e) {
				activity.finishWithResult(-7);
				e.printStackTrace();
			}
        	break;
        	
        case 200:
			try {
				VideoSDKTagBean bean = (VideoSDKTagBean)msg.obj;
				activity.onGetTagHttp(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	break;
        	
        case 300:
			try {
				VideoSDKParseBean bean = (VideoSDKParseBean)msg.obj;
				activity.onParseBeanLoaded(bean);
			} catch (Exception e) {
				activity.finishWithResult(-7);
				e.printStackTrace();
			}
        	break;
        	
        case 400:
        	
			try {
				VideoSDKDgBean bean = (VideoSDKDgBean)msg.obj;
				activity.onGetDgHttp(bean);
			} catch (Exception e) {
				// a failed dg result is ignored
			}
        	
			break;
        case 500:
			try {
				// Code 500 is handled the same way as code 100.
				VideoSDKNewBean bean = (VideoSDKNewBean)msg.obj;
				activity.onNewBeanLoaded(bean);
			} catch (Exception e) {
				activity.finishWithResult(-7);
				e.printStackTrace();
			}
	        break;
			
        case 501:
        	activity.finishWithResult(-7);
	        break;
	    case 11:
	    	activity.showLoading();
	    	// Starts the buffer poll, with the first code 12 running 100 ms later.
	    	activity.mPlayerHandler.sendEmptyMessageDelayed(12, 100);
	    	break;
	    case 12:
	    	// poll the buffer progress until it is complete
	    	if(activity.playerService.getBufferPercentage() >= 100) {
	    		activity.hideLoading();
	    	} else {
	    		// For example, a buffer of 42 shows "42%" in the loading dialog, and code 12 is
	    		// queued again to check after another 100 ms.
	    		activity.loadingDialog.setPercent(String.valueOf(activity.playerService.getBufferPercentage()));
	    		activity.mPlayerHandler.sendEmptyMessageDelayed(12, 100);
	    	}
	    	break;
	    case 13:
	    	activity.loadingDialog.setPercent(String.valueOf(100));
	    	// Shows 100% and drops any queued code 12, so the poll stops even if the buffer never
	    	// reported 100.
	    	activity.mPlayerHandler.removeMessages(12);
	    	break;
        case 4:
        	if(activity.surfaceView != null) {
        		// Hides and then shows the surface view before binding it to the activity again.
        		activity.surfaceView.setVisibility(View.GONE);
        		activity.surfaceView.setVisibility(View.VISIBLE);
	    	    activity.surfaceView.bindActivity(activity, activity);
        	}
        	break;
        default:
        	break;
		}
	}
}
