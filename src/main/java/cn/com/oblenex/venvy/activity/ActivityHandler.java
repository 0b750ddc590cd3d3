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

/**
 * Runs player and network results on the handler's thread; each message code selects one step, and
 * unknown codes are ignored.
 */
final class ActivityHandler extends Handler {
	final VenvyVideoActivity activity;

	ActivityHandler(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
        case 3:
            (new File(FileUtil.getCacheFilePath(activity))).delete();
            activity.exitWithCode(-7);
            break;
        case 22:
            activity.onSeekDone();
            break;
        case 5:
            activity.updatePlayState();
            break;
        case 2:
            activity.updatePlayState();

            // 0 is View.VISIBLE and 8 is View.GONE.
            if(activity.mLoadingView.getVisibility() == 0) {
            	activity.mLoadingView.setVisibility(8);
            }

            activity.mPlayerService.start();
            activity.attachMediaController();
            break;

        case 0:
        	// Code 0 opens the video; it only reaches openVideo when mUri is set, but the URL
        	// passed is mPlayUrl.
        	activity.mLoadingText.setText(activity.getString(ResourceUtils.getStringId(activity,"sdk_video_connect_loading_text")));
        	activity.mPlayerService.setListener(activity.mPlayerCallback);

        	if(activity.mSurfaceView != null) {
        		activity.mPlayerService.setDisplay(activity.mSurfaceView.getHolder());
        	}

        	if(activity.mUri != null) {
        		activity.mPlayerService.openVideo(activity.mPlayUrl, activity.mDisplayName, activity.getOpenMode(), activity.mPlayerCallback);
        	}
        	break;
        case 100:
			try {
				// A null obj or a bean of another type lands in the catch, which exits like a
				// failed request.
				VideoSDKNewBean bean = (VideoSDKNewBean)msg.obj;
				activity.onGetNewHttp(bean);
			} catch (Exception e) {
				activity.exitWithCode(-7);
				e.printStackTrace();
			}
        	break;
        	
        case 200:
			try {
				VideoSDKTagBean mVideoSDKTagBean = (VideoSDKTagBean)msg.obj;
				activity.onGetTagHttp(mVideoSDKTagBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	break;
        	
        case 300:
			try {
				VideoSDKParseBean mVideoSDKParseBean = (VideoSDKParseBean)msg.obj;
				activity.onGetParseHttp(mVideoSDKParseBean);
			} catch (Exception e) {
				activity.exitWithCode(-7);
				e.printStackTrace();
			}
        	break;
        	
        case 400:
        	
			try {
				// Unlike the other results, a failed dg result neither logs nor exits.
				VideoSDKDgBean mVideoSDKDgBean = (VideoSDKDgBean)msg.obj;
				activity.onGetDgHttp(mVideoSDKDgBean);
			} catch (Exception e) {
				// a failed dg result is ignored
			}
        	
			break;
        case 500:
			try {
				VideoSDKNewBean bean = (VideoSDKNewBean)msg.obj;
				activity.onGetNewHttp(bean);
			} catch (Exception e) {
				activity.exitWithCode(-7);
				e.printStackTrace();
			}
	        break;
			
        case 501:
        	activity.exitWithCode(-7);
	        break;
	    case 11:
	    	activity.showBufferingLoading();
	    	// Starts the buffer poll that case 12 keeps rescheduling every 100 ms.
	    	activity.mPlayerHandler.sendEmptyMessageDelayed(12, 100);
	    	break;
	    case 12:
	    	// poll the buffer progress until it is complete
	    	if(activity.mPlayerService.getBufferPercentage() >= 100) {
	    		activity.hideBufferingLoading();
	    	} else {
	    		activity.mLoadingPopup.setPercent(String.valueOf(activity.mPlayerService.getBufferPercentage()));
	    		activity.mPlayerHandler.sendEmptyMessageDelayed(12, 100);
	    	}
	    	break;
	    case 13:
	    	// Completion forces 100% and cancels any pending poll, so a late poll cannot show a
	    	// lower value.
	    	activity.mLoadingPopup.setPercent(String.valueOf(100));
	    	activity.mPlayerHandler.removeMessages(12);
	    	break;
        case 4:
        	if(activity.mSurfaceView != null) {
        		// Toggling visibility recreates the surface before init is called again.
        		activity.mSurfaceView.setVisibility(View.GONE);
        		activity.mSurfaceView.setVisibility(View.VISIBLE);
	    	    activity.mSurfaceView.init(activity, activity);
        	}
        	break;
        default:
        	break;
		}
	}
}
