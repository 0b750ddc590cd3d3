/*
 * Tests the global search and the search on a member's page, signed in against the stub server,
 * and provides the open, settle, row and search helpers that SaleTest also uses. The helpers cast
 * screens to EldazoBaseActivity and wait on its i_curReqTimes counter, so they only suit screens
 * built on that class. Praise, collect and follow are checked by searching again and reading back
 * what the server returns. Search history is checked in shared preferences, under separate keys
 * for the two search screens.
 */
package com.eldazo.sns.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.SearchActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.entity.Dynamic;
import com.ixnorel.ixnorel.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /** Clicks the view and follows the screen it opens. */
    public static Activity open(View v) throws Exception {
        // The started intent is read right after the click and then followed, so the caller gets
        // the activity itself, or null when nothing opened.
        v.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : StartApp.follow(next);
    }

    /** Lets the screen's requests finish. */
    public static void settle(Activity a) throws Exception {
        // Waits at least 200 ms, then polls in 100 ms steps at most 50 times, up to 5.2 s in all.
        // A counter still above zero after that is not reported, and the test simply goes on.
        StartApp.run(Duration.ofMillis(200));
        for (int i = 0; i < 50 && ((EldazoBaseActivity) a).i_curReqTimes > 0; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
    }

    /** Types the text and presses the keyboard's search key. */
    public static void search(Activity a, String text) throws Exception {
        EditText et = a.findViewById(R.id.etSearch);
        et.setText(text);
        // Calls the editor action directly with the search action, as the keyboard's search key
        // would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(a);
    }

    /**
     * Returns the rendered text of one view, looked up by id, for containment checks.
     */
    public static String text(Activity a, int id) {
        return StartApp.screenText(a.findViewById(id));
    }

    @Test
    public void searchFindsStoredDynamicsAndPraisesCollectsAndFollowsThroughTheServer() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // Switches to the search tab and waits before its search entry view is clicked.
        home.findViewById(R.id.btn_search).performClick();
        StartApp.run(Duration.ofMillis(500));
        Activity s = open(home.findViewById(R.id.llyt_search));
        assertTrue(s instanceof SearchActivity);
        // Hot searches: the server's topics.
        assertEquals("巡演日记", ((TextView) s.findViewById(R.id.tvHot1)).getText().toString());

        search(s, "巡演");
        ListView list = s.findViewById(R.id.xlvSearch);
        String found = StartApp.screenText(list);
        assertTrue(found, found.contains("今天在上海的演出太开心了") && found.contains("下一首安可曲你们来选"));
        // Checks that a dynamic without the query text is left out, not merely that the matches
        // appear.
        assertFalse(found, found.contains("新歌试听"));
        // No one is called that: no star header, the first result is row 1.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100L, detail.getLongExtra("dynamic_id", 0));

        // Praise, then collect through the row's menu; the server keeps both.
        assertTrue(StartApp.screenText(row(list, 2)).contains("0赞"));
        row(list, 2).findViewById(R.id.lv_prise).performClick();
        settle(s);
        row(list, 2).findViewById(R.id.lv_more_img).performClick();
        // menu asserts the item's label before returning it, so asking for this label also checks
        // that the dynamic is not yet collected.
        menu(s, "收藏").performClick();
        settle(s);
        // Searches again so the row's praise count and menu label come from the server, not from
        // the first request's state on screen.
        search(s, "巡演");
        assertTrue(StartApp.screenText(row(list, 2)).contains("1赞"));
        row(list, 2).findViewById(R.id.lv_more_img).performClick();
        assertEquals(View.VISIBLE, menu(s, "取消收藏").getVisibility());

        // A member's name finds the member (star header) and their dynamics; follow from a row.
        search(s, "Coco");
        // Holds only when the list has two header views. A query that matches no member leaves
        // one, as checked further down.
        assertEquals(3, list.getHeaderViewsCount() + 1);
        assertTrue(StartApp.screenText(list).contains("新戏开机啦"));
        list.performItemClick(null, 2, 2);
        // Position 2 is the member's first dynamic, one step below the added header.
        assertEquals(105L, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("dynamic_id", 0));
        row(list, 2).findViewById(R.id.ivAttention).performClick();
        settle(s);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The re-search shows the stored follow: the same button now unfollows.
        row(list, 2).findViewById(R.id.ivAttention).performClick();
        settle(s);
        assertEquals("关注已取消", ShadowToast.getTextOfLatestToast());

        // A word no dynamic or member holds finds nothing; an empty query sends nothing.
        search(s, "没有这个词");
        assertEquals(1, list.getHeaderViewsCount());
        // No praise count anywhere means no dynamic rows were built.
        assertFalse(StartApp.screenText(list).contains("赞"));
        EditText et = s.findViewById(R.id.etSearch);
        et.setText("");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Read without settle: a request sent by the empty query would still be counted here.
        assertEquals(0, ((EldazoBaseActivity) s).i_curReqTimes);
        // The twice-searched first term appears once and the empty query is not stored, so history
        // keeps distinct non-empty terms in first-search order.
        assertEquals(java.util.Arrays.asList("巡演", "Coco", "没有这个词"), MySharedPreferencesMgr.getList("search_history"));
    }

    @Test
    public void aMembersPageSearchesOnlyTheirDynamicsAndOpensTheTappedOne() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        home.findViewById(R.id.btn_search).performClick();
        StartApp.run(Duration.ofMillis(500));
        Activity s = open(home.findViewById(R.id.llyt_search));
        search(s, "Alice");
        ListView list = s.findViewById(R.id.xlvSearch);
        // The star header's first slot is Alice: her page, then its search.
        Activity page = open(((android.view.ViewGroup) row(list, 1).findViewById(R.id.llyt_anchor)).getChildAt(0));
        assertTrue(page instanceof com.eldazo.sns.activity.PersonalHomePageActivity);
        Activity d = open(page.findViewById(R.id.img_search));
        assertTrue(d instanceof com.eldazo.sns.activity.SearchDynamicActivity);
        search(d, "今天");
        ListView found = d.findViewById(R.id.xlvSearch);
        String text = StartApp.screenText(found);
        assertTrue(text, text.contains("今天在上海的演出太开心了") && text.contains("今天的穿搭"));
        // Another member's dynamic that mentions the name must not match, which shows the search
        // is limited to this member's dynamics.
        assertFalse(text, text.contains("等Alice的演唱会"));
        // No header of its own: row 1 is the first result.
        found.performItemClick(null, 1, 1);
        assertEquals(100L, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("dynamic_id", 0));
        search(d, "新歌");
        assertFalse(StartApp.screenText(found).contains("赞"));
        // This page keeps its own history key, apart from the global search's list checked in the
        // other test.
        assertEquals(java.util.Arrays.asList("今天", "新歌"), MySharedPreferencesMgr.getList("search_dynamic_history"));
        // Tapping the box again shows the terms searched on this page.
        d.findViewById(R.id.etSearch).performClick();
        // The click alone is not enough to check: the 200 ms run lets the history list show before
        // its visibility is read.
        StartApp.run(Duration.ofMillis(200));
        ListView history = d.findViewById(R.id.lvHistory);
        assertEquals(View.VISIBLE, history.getVisibility());
        String shown = StartApp.screenText(history);
        assertTrue(shown, shown.contains("今天") && shown.contains("新歌"));
    }

    /**
     * A null convertView makes the adapter build a new view on each call, not the one on screen.
     * When the list has headers, getAdapter returns the wrapping header adapter, so positions
     * count header rows first.
     */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The item of the row menu (BasePopWindow) the screen shows, by its text. */
    static TextView menu(Activity a, String text) throws Exception {
        // getDeclaredField looks only at the screen's own class, so this works only on screens
        // that declare moreWindow themselves.
        java.lang.reflect.Field f = a.getClass().getDeclaredField("moreWindow");
        f.setAccessible(true);
        View menu = ((PopupWindow) f.get(a)).getContentView();
        TextView item = menu.findViewById(R.id.pop1_doalog);
        assertEquals(text, item.getText().toString());
        return item;
    }
}
