/*
 * Syncs on-screen tags with the playback position: each run checks every tag against its show
 * window, adding and reporting it on entry, moving it to its next dot inside the window and
 * removing it on exit. dot_user's pop-up flag records whether a tag is currently added.
 */
package cn.com.oblenex.venvy.fragment;

import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDot;
import cn.com.oblenex.venvy.net.ServerRequest;

import java.util.List;

final class TagUpdateTask implements Runnable {
    final BackgroundThread thread;

    TagUpdateTask(BackgroundThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        // Read once so every tag in this pass is judged against the same position.
        long currentPosition = this.thread.fragment.getCurrentPosition();

        for(int i = 0; i < this.thread.fragment.mTags.size(); ++i) {
            VideoSDKTagDot dotUser = this.thread.fragment.mTags.get(i).getTagInfo().getDot_user();
            RelativeLayout tagLayout = this.thread.fragment.mTags.get(i).getTagLayout();
            List<VideoSDKTagDot> dots = this.thread.fragment.mTags.get(i).getTagInfo().getDot();
            long startTime = Long.valueOf(dotUser.getTime()).longValue();
            // A tag is shown until its last dot, or for a fixed time when it has no dots
            long endTime;
            if(dots.size() != 0) {
                endTime = Long.valueOf((dots.get(dots.size() - 1)).getTime()).longValue();
            } else if(this.thread.fragment.tagTime == 0L) {
                endTime = startTime + 5000L;
            } else {
                endTime = startTime + this.thread.fragment.tagTime;
            }

            int size;
            // Both ends of the window are inclusive.
            if(startTime <= currentPosition && endTime >= currentPosition) {
                // The flag limits add and report to once per entry; re-adding a view that already
                // has a parent throws IllegalStateException.
                if(!dotUser.isPopUpFlag()) {
                    dotUser.setIsPopUpFlag(true);
                    this.thread.fragment.mShowTagLayout.addView(tagLayout);
                    ServerRequest.reportTag(this.thread.fragment.mTags.get(i).getTagInfo().get_id(), this.thread.fragment.mAppKey, this.thread.fragment.mBundleID, this.thread.fragment.mBase64AppKey);
                    if(dots.size() == 0) {
                        this.thread.fragment.placeTagLayout(tagLayout, dotUser);
                    }
                }

                size = dots.size();
                if(size != 0) {
                    for(int j = 0; j < size; ++j) {
                        VideoSDKTagDot dot = dots.get(j);
                        // Places the tag at the first dot still ahead; e.g. with dots at 3000,
                        // 6000 and 9000, position 4500 picks 6000, and at exactly 9000 no dot
                        // moves it.
                        if(currentPosition < Long.valueOf(dot.getTime()).longValue()) {
                            this.thread.fragment.placeTagLayout(tagLayout, dot);
                            break;
                        }
                    }
                } else {
                    this.thread.fragment.placeTagLayout(tagLayout, dotUser);
                }
            } else if(dotUser.isPopUpFlag()) {
                dotUser.setIsPopUpFlag(false);
                this.thread.fragment.mShowTagLayout.removeView(tagLayout);
            }
        }

    }
}
