/*
 * Exercises the home feed list end to end against the stub server. The tests praise and collect a
 * dynamic and read the result back after a refresh, page with pull-to-refresh and load-more,
 * delete one's own dynamic, and check the screens each part of a row opens. Helpers at the bottom
 * are shared with the other home tests. settle waits on the activity's i_curReqTimes, row finds a
 * row by its text in the list's own adapter, and menu and popup reach a row's popup menu. started
 * checks that exactly one screen was launched. Rows are rebuilt from the adapter on every lookup,
 * so tests look a row up again after each refresh.
 */
package com.eldazo.sns.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.videojj.VideoViewActivity;
import com.ixnorel.ixnorel.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home tab's feed (HomeFragment, HomeAdapter, HomeItemView) against the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Starts the stub server and resets its data before every test.
     */
    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void praiseAndCollectAreStoredAndListedOnTheNextRefresh() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        ListView feed = home.findViewById(R.id.xlv_home);
        // row builds a fresh view from the adapter, so its text reflects the data at the moment of
        // the call.
        View row = row(feed, "新歌试听");
        assertTrue(StartApp.screenText(row).contains("0赞"));

        row.findViewById(R.id.lv_prise).performClick();
        settle(home);
        // The count is read from a row built after a refresh, so it reflects what the server
        // returned, not a local change.
        refresh(home);
        assertTrue(StartApp.screenText(row(feed, "新歌试听")).contains("1赞"));
        // A second praise is refused by the server, and the count stays.
        row(feed, "新歌试听").findViewById(R.id.lv_prise).performClick();
        settle(home);
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        refresh(home);
        assertTrue(StartApp.screenText(row(feed, "新歌试听")).contains("1赞"));

        // Collect through the row's menu; the next refresh offers to uncollect, and back.
        assertEquals("收藏", menu(feed, "新歌试听").getText().toString());
        // menu reopens the popup on a fresh row each time and returns its first item, the collect
        // toggle.
        menu(feed, "新歌试听").performClick();
        settle(home);
        refresh(home);
        TextView uncollect = menu(feed, "新歌试听");
        assertEquals("取消收藏", uncollect.getText().toString());
        uncollect.performClick();
        settle(home);
        refresh(home);
        assertEquals("收藏", menu(feed, "新歌试听").getText().toString());
    }

    @Test
    public void refreshAndLoadMoreListWhatTheServerHolds() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        ListView feed = home.findViewById(R.id.xlv_home);
        // The dynamic of an unfollowed author is not in the feed yet.
        assertNull(row(feed, "新戏开机啦"));
        // Follow Coco on the family tab, swipe back to the feed and pull it down.
        home.findViewById(R.id.btn_family).performClick();
        // Follows from the family tab's list; settle waits for the follow request to be answered.
        row(home.findViewById(R.id.xlv_hot_familyt), "Coco").findViewById(R.id.img_attention).performClick();
        settle(home);
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(0);
        // pull simulates the pull-to-refresh gesture on the feed, which reloads page 1 from the
        // server.
        HomeTabsTest.pull(feed);
        settle(home);
        assertNotNull(row(feed, "新戏开机啦"));
        // data() unwraps header and footer adapters, so 10 counts only the dynamics on page 1.
        assertEquals(10, data(feed).getCount());
        // Two more than the last refresh counted: the app says so.
        assertTrue(StartApp.screenText(popup().getContentView()).contains("你有2条新动态"));
        // The footer loads page 2, which holds the oldest one.
        feed.getAdapter().getView(feed.getAdapter().getCount() - 1, null, feed).performClick();
        settle(home);
        // Page 2 appends one dynamic: 10 + 1 = 11.
        assertEquals(11, data(feed).getCount());
        assertNotNull(row(feed, "周末去看海"));
    }

    @Test
    public void deleteIsOfferedForOnesOwnDynamicOnlyAndRemovesIt() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        ListView feed = home.findViewById(R.id.xlv_home);
        // Someone else's dynamic: only collect (Lily is no star, so no forward either).
        menu(feed, "新歌试听");
        // The popup's second slot, the delete entry, is hidden for a dynamic posted by someone
        // else.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.pop2_doalogl).getVisibility());

        menu(feed, "等Alice的演唱会");
        // On the signed-in member's own dynamic the same slot reads delete; clicking it asks the
        // server and drops the row.
        TextView delete = popup().getContentView().findViewById(R.id.pop2_doalogl);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        settle(home);
        assertNull(row(feed, "等Alice的演唱会"));
        refresh(home);
        // The row stays gone after a refresh, so the server removed it and not only the adapter.
        assertNull(row(feed, "等Alice的演唱会"));
        assertNotNull(row(feed, "新歌试听"));
    }

    @Test
    public void tapsOpenDetailPictureVideoAuthorAndForward() throws Exception {
        // Signs in as the star account, whose menu on her own dynamic also offers forwarding.
        Activity home = StartApp.signIn("13800000001", "star123");
        ListView feed = home.findViewById(R.id.xlv_home);

        row(feed, "今天在上海的演出").findViewById(R.id.tvDynamicContent).performClick();
        Intent detail = started(DynamicDetailActivity.class);
        // The detail intent carries dynamic id 100 and the author's broadcast id 1.
        assertEquals(100, detail.getLongExtra("dynamic_id", 0));
        assertEquals(1, detail.getLongExtra("broadcast_id", 0));

        // The second of two pictures opens the viewer on that picture.
        ViewGroup pics = row(feed, "今天在上海的演出").findViewById(R.id.llyt_pic);
        // clickables collects views with click listeners in depth-first order, so index 1 is the
        // second picture in the picture block.
        clickables(pics, 1).performClick();
        Intent big = started(BigPicActivity.class);
        assertEquals(201, big.getLongExtra("picture_id", 0));
        assertEquals(1, big.getLongExtra("broadcast_id", 0));
        // The viewer receives picture 201, the author's broadcast id and the URLs of both
        // pictures.
        assertEquals(2, ((java.util.List<?>) big.getSerializableExtra("pictureUrls")).size());

        clickables(row(feed, "排练花絮视频").findViewById(R.id.llyt_pic), 0).performClick();
        // A video block's first clickable starts the video player with the media URL in the vid
        // extra.
        assertTrue(started(VideoViewActivity.class).getStringExtra("vid").endsWith("/media/clip.mp4"));

        row(feed, "感谢大家的支持").findViewById(R.id.cimg_head).performClick();
        assertEquals(1, started(PersonalHomePageActivity.class).getLongExtra("broadcast_id", 0));

        // A star's menu on her own dynamic: collect, delete, forward.
        menu(feed, "今天的穿搭");
        TextView forward = popup().getContentView().findViewById(R.id.pop3_doalog);
        assertEquals("转发", forward.getText().toString());
        forward.performClick();
        Intent push = started(PushFamilyActivity.class);
        // from=1 and the serialized dynamic 104 tell the posting screen which dynamic is being
        // forwarded.
        assertEquals(1, push.getIntExtra("from", 0));
        assertEquals(104, ((Dynamic) push.getSerializableExtra("dynamic")).dynamic_id);
    }

    // ---- helpers shared by the home-screen tests ----

    /** Runs the looper until the screen's requests are answered. */
    static void settle(Activity a) throws InterruptedException {
        // Runs 200 ms of looper time, then polls i_curReqTimes until it is no longer positive, at
        // most 200 rounds of 100 ms (20 s). It then runs 200 ms more so replies posted late are
        // handled. The activity must be an EldazoBaseActivity or the cast throws.
        StartApp.run(Duration.ofMillis(200));
        for (int i = 0; i < 200 && ((EldazoBaseActivity) a).i_curReqTimes > 0; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
        StartApp.run(Duration.ofMillis(200));
    }

    /** The home button on the home tab: back to the top and page 1 again. */
    static void refresh(Activity home) throws InterruptedException {
        home.findViewById(R.id.btn_home).performClick();
        settle(home);
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist.
     * Unwrapping it makes positions and counts leave out headers and the load-more footer.
     */
    static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row of a list's own adapter that shows that text, or null. */
    static View row(ListView list, String text) {
        ListAdapter a = data(list);
        // Builds every row with no recycled view and returns the first whose visible text contains
        // the text, so a later duplicate is never found. The returned view is a new view that is
        // not attached to the list.
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (StartApp.screenText(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** Opens a feed row's "more" menu and answers its first item. */
    static TextView menu(ListView feed, String text) {
        // Throws NullPointerException when no row holds the text, since row then returns null.
        row(feed, text).findViewById(R.id.lv_more_img).performClick();
        return popup().getContentView().findViewById(R.id.pop1_doalog);
    }

    static PopupWindow popup() {
        // Returns the latest popup shown anywhere in the application, so it must be read right
        // after the click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The n-th clickable view inside a group. */
    static View clickables(View root, int n) {
        java.util.List<View> out = new java.util.ArrayList<View>();
        collectClickables(root, out);
        // Throws IndexOutOfBoundsException when the group has fewer than n + 1 clickable views.
        return out.get(n);
    }

    /**
     * Walks the tree depth-first, a parent before its children, so the order follows the layout.
     */
    private static void collectClickables(View v, java.util.List<View> out) {
        if (v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectClickables(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The next screen the app started, which must be of that class. */
    static Intent started(Class<?> type) {
        // Takes the next intent from the application's started-activity queue, which removes it
        // from the queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // A second poll must find nothing, so exactly one screen was started; a failure here means
        // an extra screen opened.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        return next;
    }
}
