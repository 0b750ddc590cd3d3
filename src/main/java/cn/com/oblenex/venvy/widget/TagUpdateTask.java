/*
 * Runs on the UI thread on each poll tick and shows, moves or hides each tag by the current
 * playback position. A tag's window starts at its dot_user time. It ends at its last dot's time,
 * or after mTagShowTime (5000 ms when that is zero) if there are no dots. The pop-up flag on
 * dot_user records whether the tag's layout is attached.
 */
package cn.com.oblenex.venvy.widget;

import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDot;
import cn.com.oblenex.venvy.net.ServerRequest;

import java.util.List;

final class TagUpdateTask implements Runnable{

    final PlaybackPollThread pollThread;
    TagUpdateTask(PlaybackPollThread pollThread){
        this.pollThread = pollThread;
    }

    @Override
    public final void run() {
        long currentPos = pollThread.videoView.getCurrentPosition();
        for (int i = 0; i < pollThread.videoView.mTags.size(); i++) {
            VideoSDKTagDot dot_user = pollThread.videoView.mTags.get(i).getTagInfo().getDot_user();
            RelativeLayout showTagLayout = pollThread.videoView.mTags.get(i).getTagLayout();
            List<VideoSDKTagDot> dots = pollThread.videoView.mTags.get(i).getTagInfo().getDot();
            long beginTime = Long.valueOf(dot_user.getTime());
            // Example: dot_user at 10000, no dots and mTagShowTime 0 give a window from 10000 to
            // 15000.
            long endTime = 0 != dots.size() ?
                    Long.valueOf(dots.get(dots.size() - 1).getTime())
                    : beginTime + (0 == pollThread.videoView.mTagShowTime ? 5000 : pollThread.videoView.mTagShowTime);
            if (beginTime <= currentPos && endTime >= currentPos) {
                // The flag makes the add and the shown report happen once per entry into the
                // window, not on every tick.
                if (!dot_user
                        .isPopUpFlag()) {
                    dot_user.setIsPopUpFlag(true);
                    pollThread.videoView.mShowTagLayout.addView(
                            showTagLayout);
                    ServerRequest.reportTagShown(pollThread.videoView.mTags.get(i).getTagInfo().
                            get_id(), pollThread.videoView.mAppKey, pollThread.videoView.mBundleID, pollThread.videoView.mBase64AppKey);
                    if (0 == dots.size()) {
                        pollThread.videoView.updateTagPos(showTagLayout, dot_user);
                    }
                }
                int number = dots.size();
                // 如果有dot属性，这里面做区间内判断
                if (0 != number) {

                // 遍历所有定点落点，如果所在区间的结束点大于当前播放时间，那么坐标就是这个点儿
                    for (int z = 0; z < number; z++) {
                        VideoSDKTagDot dot_current = dots.get(z);
                        // The first dot whose time is still ahead sets the position; at the last
                        // dot's time no update is made.
                        if (currentPos < Long
                                .valueOf(dot_current.getTime())) {
                            pollThread.videoView.updateTagPos(showTagLayout, dot_current);
                            break;
                        }
                    }

                } else {// 没有dot点直接更新区间内位置
                    pollThread.videoView.updateTagPos(showTagLayout, dot_user);
                }

            } else {
                // Leaving the window removes the layout once and clears the flag, so a later
                // re-entry adds it again.
                if (dot_user.isPopUpFlag()) {
                    dot_user.setIsPopUpFlag(false);
                    pollThread.videoView.mShowTagLayout.removeView(showTagLayout);
                }
            }
        }
    }
}
