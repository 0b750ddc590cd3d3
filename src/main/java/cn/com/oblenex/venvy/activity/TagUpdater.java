/*
 * Runs on the UI thread on each poll and shows, moves or hides every tag layout according to the
 * current playback position. A tag is visible from its dot_user time through the time of its last
 * dot, or through its start plus tagTime when it has no dots. The popup flag records whether the
 * layout is already in mShowTagLayout, so the layout is added once on entry and removed once on
 * exit rather than on every run.
 */
package cn.com.oblenex.venvy.activity;

import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDot;

import java.util.List;

final class TagUpdater implements Runnable {
	final TagPollerThread poller;

	TagUpdater(TagPollerThread poller) {
		this.poller = poller;
	}

	@Override
	public final void run() {
		long currentTime = poller.activity.getCurrentPosition();
		for(int i = 0; i < poller.activity.mTags.size(); i++) {
			VideoSDKTagDot dot_user = poller.activity.mTags.get(i).getTagInfo().getDot_user();
			RelativeLayout tagLayout = poller.activity.mTags.get(i).getTagLayout();
			List<VideoSDKTagDot> dot = poller.activity.mTags.get(i).getTagInfo().getDot();

			long user_start = Long.valueOf(dot_user.getTime()).longValue();
			long user_end = 0;
			// With no dots the tag ends after tagTime, or 5000 ms when that is 0; a start of
			// 2000 gives an end of 7000.
			if(dot.size() != 0) {
				user_end = Long.valueOf(dot.get(dot.size() - 1).getTime());
			}else {
				long display_duration = 0;
				if(poller.activity.tagTime != 0) {
					display_duration = poller.activity.tagTime;
				}else {
					display_duration = 5 * 1000;
				}
				user_end = user_start + display_duration;
			}

			if(user_start <= currentTime && user_end >= currentTime) {
				if(!dot_user.isPopUpFlag()) {
					dot_user.setIsPopUpFlag(true);
					poller.activity.mShowTagLayout.addView(tagLayout);
					if(dot.size() == 0) {
						poller.activity.positionTagLayout(tagLayout, dot_user);
					}
				}
				for (int j = 0; j < dot.size(); j++) {
					VideoSDKTagDot tagDot = dot.get(j);
					long tagDotTime = Long.valueOf(tagDot.getTime()).longValue();
					// Moves the tag to the first dot whose time is still ahead; with dots at 1000,
					// 3000 and 6000 and a position of 2500, it goes to the 3000 dot.
					if(currentTime < tagDotTime) {
						poller.activity.positionTagLayout(tagLayout, tagDot);
						break;
					}
				}
			}else if(dot_user.isPopUpFlag()){
				dot_user.setIsPopUpFlag(false);
				poller.activity.mShowTagLayout.removeView(tagLayout);
			}
		}
	}
}
