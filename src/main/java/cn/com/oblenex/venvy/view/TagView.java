/*
 * Wraps one inflated tag label and the tag data it came from. The constructor fills in the title
 * and installs the click handler, so a TagView can be placed as soon as it exists. Position and
 * visibility are left to the caller.
 */
package cn.com.oblenex.venvy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;
import cn.com.oblenex.venvy.listener.TagClickListener;
import cn.com.oblenex.venvy.util.ResourceUtils;

/**
 * The label of one tag (layout venvy_video_tag_sdk) with its data. The player adds the layout to
 * its tag layer while the tag's time is on; a click reports the tag's content id and tag id.
 */
public final class TagView {
    private final VideoSDKTagMsg tagInfo;
    private final RelativeLayout tagLayout;

    public TagView(Context context, final VideoSDKTagMsg tagInfo, final TagClickListener listener) {
        this.tagInfo = tagInfo;
        // Inflated with no parent, so the XML root's layout parameters are not applied; the caller
        // sets them, as updateTagPos in VideoViewBase does.
        tagLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(ResourceUtils.getLayoutId(context, "venvy_video_tag_sdk"), null);
        TextView title = (TextView) tagLayout.findViewById(ResourceUtils.getViewId(context, "sdk_tag_title"));
        title.setText(tagInfo.getTitle());
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content id first and tag id second, matching onTagClick(dgId, tagId).
                listener.onTagClick(tagInfo.getDg().get_id(), tagInfo.get_id());
            }
        });
    }

    public VideoSDKTagMsg getTagInfo() {
        return tagInfo;
    }

    public RelativeLayout getTagLayout() {
        return tagLayout;
    }
}
