/*
 * Full-screen dialog that builds a picture carousel, a title, a scrolling description and a list
 * of links from one message object. The constructor wires three listeners in this package, which
 * read the dialog's package-private fields: root clicks dismiss the dialog, list taps forward link
 * URLs, and showing runs an entry animation. Callers get an instance from create, chain setters
 * such as setMessage, setAnimation and withShortDuration, and then call show.
 */
package cn.com.oblenex.venvy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.oblenex.venvy.adapter.DgLinkAdapter;
import cn.com.oblenex.venvy.adapter.PicPagerAdapter;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgLink;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgMsg;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgPic;
import cn.com.oblenex.venvy.imageload.NetImageView;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.view.AutoScrollViewPager;
import cn.com.oblenex.venvy.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public final class DgDialog extends Dialog implements DialogInterface {

    /**
     * Holds the dialog most recently built by create; each call replaces it.
     */
    private static volatile DgDialog instance;
    DgLinkAdapter linkAdapter;
    DgItemSelectListener itemClickListener;
    DialogAnimation animation = null;
    LinearLayout rootLayout;
    /**
     * -1 means the animator keeps its own duration; withShortDuration stores 500, which the show
     * listener passes to the animator.
     */
    int duration = -1;
    /**
     * The root click handler reads this at click time; it is true by default, so tapping the root
     * closes the dialog.
     */
    boolean dismissOnClick = true;
    private CirclePageIndicator indicator;
    private TextView titleView;
    private TextView descView;
    private ListView listView;
    private View contentView;
    private AutoScrollViewPager viewPager;
    /**
     * Pictures above this count (1) get the page indicator bound, so a single picture leaves the
     * indicator unbound.
     */
    private static int defaultValue = 1;

    private DgDialog(Context context, int themeResId) {
        super(context, themeResId);
        contentView = View.inflate(context, ResourceUtils.getLayoutId(context, "venvy_ijk_dg_dialog_sdk"), null);
        rootLayout = (LinearLayout) contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_root"));
        viewPager = (AutoScrollViewPager) contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_viewpager_auto"));
        indicator = (CirclePageIndicator) contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_indicator"));
        titleView = (TextView) contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_title"));
        descView = (TextView) contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_des"));
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        listView = (ListView) contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_list"));
        linkAdapter = new DgLinkAdapter();
        listView.setAdapter(linkAdapter);
        listView.setOnItemClickListener(new DgItemClickListener(this));
        setContentView(contentView);
        // The show listener animates rootLayout, so animation and duration must be set before show
        // is called.
        setOnShowListener(new DgShowListener(this));
        rootLayout.setOnClickListener(new DgClickListener(this));
    }


    /**
     * Resolves the style by name and builds a fresh dialog on every call.
     */
    public static DgDialog create(Context context) {
        int dgStyleId = ResourceUtils.getStyleId(context, "venvy_sdk_dialog_dg_style");
        return instance = new DgDialog(context, dgStyleId);
    }

    public final DgDialog withShortDuration() {
        duration = 500;
        return this;
    }

    /**
     * Replaces all of the root layout's children with the newly inflated view; the root itself and
     * its dismiss-on-click listener stay in place.
     */
    public final DgDialog setLayout(int layoutResID, Context context) {
        View view = View.inflate(context, layoutResID, null);
        int count = rootLayout.getChildCount();
        if (count > 0) {
            rootLayout.removeAllViews();
        }
        rootLayout.addView(view);
        return this;
    }

    /**
     * The message's picture and link lists are used without null checks, so both must be non-null,
     * though either may be empty.
     */
    final public DgDialog setMessage(VideoSDKDgMsg venvyDgMsg, final Context context) {
        List<VideoSDKDgPic> picList = venvyDgMsg.getPic();
        // reset the pager before showing new pictures
        viewPager.stopAutoScroll();
        viewPager.clearPages();
        viewPager.resetPosition();
        int picSize = picList.size();
        ArrayList<View> views = new ArrayList<View>();
        // With no pictures the pager gets no new adapter, and the indicator is left as it was.
        if (picSize > 0) {
            for (int i = 0, size = picSize; i < size; i++) {
                NetImageView netImageView = new NetImageView(context);
                netImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                netImageView.loadImage(picList.get(i).getUrl());
                views.add(netImageView);
            }
            PicPagerAdapter adapter = new PicPagerAdapter(views);
            viewPager.setAdapter(adapter);
            // Example: three pictures exceed defaultValue (1), so the indicator tracks the pager;
            // one picture skips this step.
            if (picSize > defaultValue) {
                indicator.setViewPager(viewPager);
            }
        }

        String title = venvyDgMsg.getTitle();
        // A null or empty title leaves the view's current text unchanged, and the description
        // below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String desc = venvyDgMsg.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        List<VideoSDKDgLink> videoSDKDgLink = venvyDgMsg.getLink();
        // An empty link list leaves the adapter untouched.
        if (videoSDKDgLink.size() != 0) {
            linkAdapter.appendLinks(videoSDKDgLink);
        }
        return this;
    }


    final public DgDialog setAnimation(DialogAnimation animation) {
        this.animation = animation;
        return this;
    }


    /**
     * Unlike the other setters, this returns nothing, so it cannot sit inside a builder chain;
     * without a listener, list taps do nothing.
     */
    public final void setItemClickListener(DgItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    final public void dismiss() {
        super.dismiss();
    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    final public void show() {
        super.show();
    }
}
