/*
 * Covers the home screen's other tabs and the screens they lead to, against the stub server. These
 * are the family tab's followed and hot lists, the shop tab, praise and comment messages, and the
 * discover tab. The tests also cover notice paging, the all-star list with its categories, and the
 * compose and more menus. Each test signs in or launches as a guest, clicks views found by id or
 * by row text, waits on server replies with settle, and checks the next started screen with
 * started. Some tests seed rows with Steps.serverInsert first or read stored rows through
 * VideoRows.
 */
package com.eldazo.sns.home;

import static com.eldazo.sns.home.HomeFeedTest.data;
import static com.eldazo.sns.home.HomeFeedTest.row;
import static com.eldazo.sns.home.HomeFeedTest.settle;
import static com.eldazo.sns.home.HomeFeedTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.AllStarActivity;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.MessageCenterActivity;
import com.eldazo.sns.activity.MessageListActivity;
import com.eldazo.sns.activity.NewSaleActivity;
import com.eldazo.sns.activity.NewSaleMessgeActivity;
import com.eldazo.sns.activity.NoticeListActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.SearchActivity;
import com.eldazo.sns.activity.StarIxnorelActivity;
import com.eldazo.sns.activity.FilterShopActivity;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.activity.myinfo.MyFansActivity;
import com.eldazo.sns.activity.push.PushAddLabelActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.entity.EldazoShop;
import com.eldazo.sns.personal.Steps;
import com.ixnorel.ixnorel.R;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.VideoRows;

/** The other home tabs, the messages screens, the star list and the compose and "more" menus. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Starts the stub server and resets its data before every test.
     */
    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void familyTabFollowsAHotStarAndOpensHerBar() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        home.findViewById(R.id.btn_family).performClick();
        ListView bars = home.findViewById(R.id.xlv_hot_familyt);
        String text = StartApp.screenText(bars);
        // The followed list comes above the hot-list title. Bobby shows before that title, while
        // Coco does not appear there yet.
        assertTrue(text, text.indexOf("Bobby") < text.indexOf("热门圈子") && !text.substring(0, text.indexOf("热门圈子")).contains("Coco"));
        // Already followed: the app says so and sends nothing.
        hotRow(bars, "Alice").findViewById(R.id.img_attention).performClick();
        // A star already followed is refused with a toast and no request, so no settle is needed
        // before the check.
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());

        // hotRow searches only from the hot title on, so this taps Coco's follow button in the hot
        // list.
        hotRow(bars, "Coco").findViewById(R.id.img_attention).performClick();
        settle(home);
        text = StartApp.screenText(bars);
        assertTrue(text, text.substring(0, text.indexOf("热门圈子")).contains("Coco"));
        // After the follow, Coco also appears above the title, with a fan count of 1.
        assertTrue(text, text.contains("Coco　\n  粉丝 1"));

        // row searches from the top, so this finds Coco's row in the followed list; its item opens
        // her bar with broadcast id 3.
        row(bars, "Coco").findViewById(R.id.rlyt_item).performClick();
        assertEquals(3, started(StarIxnorelActivity.class).getLongExtra("broadcast_id", 0));
    }

    @Test
    public void shopTabListsTheShopFeedAndMyShops() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        home.findViewById(R.id.btn_eldazo).performClick();
        ListView feed = home.findViewById(R.id.xlv_eldazo);
        String text = StartApp.screenText(feed);
        assertTrue(text, text.contains("夏季新品上架") && text.contains("新到吉他"));
        // No run of ten digits may appear anywhere in the shown shop feed.
        assertFalse(text, text.matches("(?s).*\\d{10}.*"));

        // The three header buttons open the new-sale list with flag 0, 1 and 2, in the order of
        // this array.
        int[] heads = {R.id.lv_newGood, R.id.lv_tejia, R.id.lv_tuijian};
        for (int i = 0; i < heads.length; i++) {
            home.findViewById(heads[i]).performClick();
            assertEquals(i, started(NewSaleActivity.class).getIntExtra("flag", -1));
        }
        // performItemClick positions include the list's header views; position 2 is the row
        // carrying Alice's shop.
        feed.performItemClick(null, 2, 0);
        EldazoShop shop = (EldazoShop) started(NewSaleMessgeActivity.class).getSerializableExtra("niupushaop");
        assertEquals("Alice的小店", shop.store_name);

        // My shops: none yet. Visit and collect Alice's shop as its page does, then pull to refresh.
        home.findViewById(R.id.lvTitle2).performClick();
        ListView mine = home.findViewById(R.id.lv_shop_list);
        // This account has no shops listed before the visit and collect below.
        assertEquals(0, data(mine).getCount());
        // Opens shop 600's page through its own intent builder and collects it there; pull then
        // reloads the list of shops.
        Activity store = StartApp.follow(ShopGoodListActivity.getDataIntent(home, 600, "Alice的小店"));
        store.findViewById(R.id.llyt_collection).performClick();
        settle(store);
        pull(mine);
        settle(home);
        text = StartApp.screenText(mine);
        assertTrue(text, text.contains("最近访问过的店铺") && text.contains("Alice的小店"));
        // Position 2 again counts the header views and opens the collected shop with id 600.
        mine.performItemClick(null, 2, 0);
        assertEquals(600, started(ShopGoodListActivity.class).getLongExtra("shop_id", 0));
        // The search box above my shops searches them by name on ENTER.
        android.widget.EditText search = mine.getAdapter().getView(1, null, mine).findViewById(R.id.et_search);
        search.setText("Alice");
        // Only an ENTER key-down is sent; it starts the filter screen with the typed name.
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals("Alice", started(FilterShopActivity.class).getStringExtra("search"));

        // The category grid follows the reply at once: all shops, then each category.
        home.findViewById(R.id.ll_sort).performClick();
        GridView cats = home.findViewById(R.id.gv_shop_sort);
        assertEquals(2, cats.getCount());
        // screenText marks grid rows and pads with spaces; both are stripped to leave one name per
        // line, with the all entry first.
        assertEquals("全部\n服饰\n", StartApp.screenText(cats).replaceAll("- row \\d\n", "").replace(" ", ""));
        cats.performItemClick(null, 0, 0);
        // The first cell passes sort=all rather than its shown name, while the other cells pass
        // their name.
        assertEquals("all", started(FilterShopActivity.class).getStringExtra("sort"));
        cats.performItemClick(null, 1, 0);
        assertEquals("服饰", started(FilterShopActivity.class).getStringExtra("sort"));
    }

    @Test
    public void praiseMessagesSayWhetherTheDynamicOrTheCommentWasPraised() throws Exception {
        // Alice (a star) praises Lily's dynamic on the discover tab and Lily's comment under her own dynamic.
        Activity star = StartApp.signIn("13800000001", "star123");
        star.findViewById(R.id.btn_search).performClick();
        row(star.findViewById(R.id.xlv_search), "等Alice的演唱会").findViewById(R.id.lv_prise).performClick();
        settle(star);
        row(star.findViewById(R.id.xlv_home), "今天在上海的演出").findViewById(R.id.tvDynamicContent).performClick();
        Activity detail = StartApp.follow(started(com.eldazo.sns.activity.DynamicDetailActivity.class));
        row(detail.findViewById(R.id.xlv_dynamic_detaile), "好想去现场").findViewById(R.id.lv_PriseCount).performClick();
        settle(detail);
        // What the server stored for Lily: the dynamic's and the comment's praise, typed as the app reads them.
        assertEquals("[dynamic_comment_praise, dynamic_praise]", VideoRows.rows("messages").stream().map(m -> m.getString("message_type"))
                .filter(t -> t.endsWith("praise")).sorted().collect(Collectors.toList()).toString());

        // Lily's praise list says which was praised.
        Activity home = StartApp.signIn("13900000001", "123456");
        home.findViewById(R.id.btn_dialogue).performClick();
        home.findViewById(R.id.message).performClick();
        // The message button opens the message center; its zan_number entry opens the praise list.
        Activity center = StartApp.follow(started(MessageCenterActivity.class));
        center.findViewById(R.id.zan_number).performClick();
        ListView praises = StartApp.follow(started(MessageListActivity.class)).findViewById(R.id.layout_message_list);
        // Each praise row names who praised and whether the dynamic or the comment was praised.
        String text = StartApp.screenText(row(praises, "等Alice的演唱会"));
        assertTrue(text, text.contains("Alice") && text.contains("赞了你的动态"));
        text = StartApp.screenText(row(praises, "好想去现场"));
        assertTrue(text, text.contains("Alice") && text.contains("赞了你的评论"));
    }

    @Test
    public void discoverTabFollowsPraisesAndOpensTopicsAndStars() throws Exception {
        // A guest lands here; a praise asks to sign in first.
        Activity guest = StartApp.launch();
        row(guest.findViewById(R.id.xlv_search), "新戏开机啦").findViewById(R.id.lv_prise).performClick();
        // A guest's praise is refused with the login-please toast.
        assertEquals(guest.getString(R.string.login_please), ShadowToast.getTextOfLatestToast());

        Activity home = StartApp.signIn("13900000001", "123456");
        home.findViewById(R.id.btn_search).performClick();
        ListView list = home.findViewById(R.id.xlv_search);
        assertTrue(StartApp.screenText(row(list, "新戏开机啦")).contains("0赞"));
        TextView topic = home.findViewById(R.id.tvHot1);
        // tvHot1 shows the first hot topic; tapping it opens search with the topic wrapped in #
        // signs.
        assertEquals("热搜：巡演日记", topic.getText().toString());
        topic.performClick();
        assertEquals("#巡演日记#", started(SearchActivity.class).getStringExtra("search"));
        ((android.view.ViewGroup) home.findViewById(R.id.llyt_anchor)).getChildAt(2).performClick();
        // The third child of the anchor strip opens the personal page of broadcast id 3.
        assertEquals(3, started(PersonalHomePageActivity.class).getLongExtra("broadcast_id", 0));

        // Follow Coco from her dynamic: the list reloads with her followed.
        ImageView follow = row(list, "新戏开机啦").findViewById(R.id.ivAttention);
        // The follow icon is checked through the resource its drawable came from: the add icon
        // before the follow, the cancel icon after it settles.
        assertEquals(R.drawable.btn_attention_add, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        settle(home);
        // The row is looked up again because a view built before the reload shows the old state.
        follow = row(list, "新戏开机啦").findViewById(R.id.ivAttention);
        assertEquals(R.drawable.btn_attentioned_cancel, shadowOf(follow.getDrawable()).getCreatedFromResId());

        row(list, "新戏开机啦").findViewById(R.id.lv_prise).performClick();
        settle(home);
        pull(list);
        settle(home);
        // The praise shows only after a pull and settle rebuild the list from the server: 0
        // becomes 1.
        assertTrue(StartApp.screenText(row(list, "新戏开机啦")).contains("1赞"));
    }

    @Test
    public void messagesTabShowsUnreadCountsAndOpensTheLists() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // gengxin is visible after sign-in and hidden once the messages tab is opened.
        assertEquals(View.VISIBLE, home.findViewById(R.id.gengxin).getVisibility());
        home.findViewById(R.id.btn_dialogue).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.gengxin).getVisibility());
        // The messages tab shows one unread comment message and one unread notice.
        assertEquals("1", ((TextView) home.findViewById(R.id.messageCount)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.noticeCount)).getText().toString());

        home.findViewById(R.id.message).performClick();
        Intent center = started(MessageCenterActivity.class);
        // The message center is handed the unread comment count; with no unread praise, its zan
        // badge stays hidden.
        assertEquals(1, center.getIntExtra("comment", 0));
        Activity centerScreen = StartApp.follow(center);
        assertEquals(View.VISIBLE, centerScreen.findViewById(R.id.commentCount).getVisibility());
        assertEquals(View.GONE, centerScreen.findViewById(R.id.zanCount).getVisibility());
        centerScreen.findViewById(R.id.comment_number).performClick();
        Activity comments = StartApp.follow(started(MessageListActivity.class));
        String text = StartApp.screenText(comments.findViewById(R.id.layout_message_list));
        assertTrue(text, text.contains("谢谢你"));
        // Tapping a comment message's content opens the dynamic it belongs to: dynamic 106,
        // broadcast id 10.
        row(comments.findViewById(R.id.layout_message_list), "谢谢你").findViewById(R.id.message_comment_cotent).performClick();
        Intent dynamic = started(com.eldazo.sns.activity.DynamicDetailActivity.class);
        assertEquals(106, dynamic.getLongExtra("dynamic_id", 0));
        assertEquals(10, dynamic.getLongExtra("broadcast_id", 0));

        home.findViewById(R.id.notice).performClick();
        Activity notices = StartApp.follow(started(NoticeListActivity.class));
        text = StartApp.screenText(notices.findViewById(R.id.layout_notice_list));
        assertTrue(text, text.contains("欢迎来到Ixnorel"));

        // Both were read: the next count (the home button refreshes it) shows none.
        home.findViewById(R.id.btn_home).performClick();
        // btn_home is tapped twice before settle; the counts loaded afterwards hide both badges
        // and gengxin.
        home.findViewById(R.id.btn_home).performClick();
        settle(home);
        assertEquals(View.GONE, home.findViewById(R.id.messageCount).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.noticeCount).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.gengxin).getVisibility());
    }

    @Test
    public void aFullPageOfNoticesLetsTheListLoadTheNext() throws Exception {
        for (int i = 0; i < 10; i++) { // ten newer notices: the welcome goes to page 2
            Steps.serverInsert("notices", "member_id", 0, "notice_type", "system", "content", "通知" + i, "goto_url", "");
        }
        Activity home = StartApp.signIn("13900000001", "123456");
        // Starts the notice list directly with an explicit intent rather than through the messages
        // tab.
        Activity notices = StartApp.follow(new Intent(home, NoticeListActivity.class));
        ListView list = notices.findViewById(R.id.layout_notice_list);
        assertFalse(StartApp.screenText(list).contains("欢迎来到Ixnorel"));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the load-more footer
        settle(notices);
        // The welcome notice appears only after the footer loads page 2.
        assertTrue(StartApp.screenText(list), StartApp.screenText(list).contains("欢迎来到Ixnorel"));
    }

    @Test
    public void starListFollowsAndFiltersByCategory() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        home.findViewById(R.id.btn_left).performClick();
        // btn_left on the home screen opens the all-star list.
        Activity stars = StartApp.follow(started(AllStarActivity.class));
        ListView all = stars.findViewById(R.id.lvAllStar);
        String text = StartApp.screenText(all);
        assertTrue(text, text.contains("Alice") && text.contains("Coco") && text.contains("张明"));
        // The advert of the first page opens the star it names.
        ((android.view.ViewGroup) stars.findViewById(R.id.vpAdvert)).getChildAt(0).findViewById(R.id.ivImage).performClick();
        assertEquals(1, started(PersonalHomePageActivity.class).getLongExtra("broadcast_id", 0));

        row(all, "Coco").findViewById(R.id.img_attention).performClick();
        settle(stars);
        // Following from the star list confirms with a toast once the request settles.
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // A new star list reads the follow back from the server; unfollowing confirms in a dialog.
        stars = StartApp.follow(new Intent(home, AllStarActivity.class));
        // The fresh list shows Coco as followed; tapping her button again unfollows and reports it
        // in a dialog.
        all = stars.findViewById(R.id.lvAllStar);
        row(all, "Coco").findViewById(R.id.img_attention).performClick();
        settle(stars);
        assertTrue(StartApp.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("关注已取消"));

        // The second menu item is the first server category (音乐): its page lists only its stars.
        stars.findViewById(2).performClick();
        settle(stars);
        // Child 1 of the category pager is that category's page; its own lvAllStar is read, not
        // the first page's.
        View page = ((android.support.v4.view.ViewPager) stars.findViewById(R.id.vpClassify)).getChildAt(1);
        text = StartApp.screenText(page.findViewById(R.id.lvAllStar));
        assertTrue(text, text.contains("Bobby") && !text.contains("Coco"));
        // Its sub-categories open the star search of that category.
        ((GridView) page.findViewById(R.id.gvClassify)).performItemClick(null, 1, 0);
        // Grid position 1 is the second sub-category; its BroadcastClassItem is passed to the star
        // search.
        assertEquals("乐队", ((com.eldazo.sns.entity.BroadcastClassItem) started(com.eldazo.sns.activity.SearchStarActivity.class)
                .getSerializableExtra("classify")).name);
    }

    @Test
    public void composeMenuSendsGuestsToLoginAndStarsToPosting() throws Exception {
        Activity guest = StartApp.launch();
        // The compose button is hidden for a guest, yet a click on it still opens the menu dialog.
        assertEquals(View.GONE, guest.findViewById(R.id.rlyt_to_dynamic_add).getVisibility());
        guest.findViewById(R.id.rlyt_to_dynamic_add).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // The pen entry sends a guest to login and dismisses the dialog.
        dlg.findViewById(R.id.llPen).performClick();
        started(LoginActivity.class);
        assertFalse(dlg.isShowing());

        Activity star = StartApp.signIn("13800000001", "star123");
        star.findViewById(R.id.rlyt_to_dynamic_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llPen).performClick();
        Intent push = started(PushFamilyActivity.class);
        assertEquals(1, push.getIntExtra("from", 0));
        // For a star, posting opens with from=1 and her broadcast id passed as a String, unlike
        // the long ids elsewhere.
        assertEquals("1", push.getStringExtra("broadcast_id"));
        // The word on the compose button opens the menu as the button does.
        star.findViewById(R.id.btn_push).performClick();
        // llDoing opens the label picker, which started checks as the only new screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.llDoing).performClick();
        started(PushAddLabelActivity.class);
    }

    @Test
    public void moreMenuReturnsHome() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        home.findViewById(R.id.btn_family).performClick();
        // Opens the fans screen of member 10 on top of home, through the screen's own intent
        // builder.
        Activity fans = StartApp.follow(MyFansActivity.getExterDataIntent(home, "10"));
        fans.findViewById(R.id.btnRight).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // ivCancel only dismisses the menu dialog.
        more.findViewById(R.id.ivCancel).performClick();
        assertFalse(more.isShowing());
        // Android destroys finished screens, which then leave the app's list in onDestroy;
        // Robolectric does not destroy them by itself.
        com.eldazo.sns.application.EldaZoApp.mActivityList.removeIf(Activity::isFinishing);
        fans.findViewById(R.id.btnRight).performClick();
        // llHome finishes the fans screen and shows the home screen's first page without starting
        // any new activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.llHome).performClick();
        assertTrue(fans.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(0, ((android.support.v4.view.ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }

    // ---- helpers ----

    /** A row of the family tab's hot list (after the "热门圈子" title). */
    private static View hotRow(ListView bars, String name) {
        // hot turns true at the first row containing the hot title and stays true, so only rows
        // from the title on can match; returns null if none match.
        boolean hot = false;
        for (int i = 0; i < data(bars).getCount(); i++) {
            View v = data(bars).getView(i, null, bars);
            String t = StartApp.screenText(v);
            hot |= t.contains("热门圈子");
            if (hot && t.contains(name)) {
                return v;
            }
        }
        return null;
    }

    /** A finger pulling the list down from its top, then lifting: the pull-to-refresh gesture. */
    static void pull(ListView list) {
        // All events share one timestamp; the list reacts to the coordinates and the order of the
        // events.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // From a touch-down at y=10 near the top, the finger moves down in 30 px steps to y=1000,
        // and the touch-up at 1000 completes the pull.
        for (int y = 10; y <= 1000; y += 30) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
    }
}
