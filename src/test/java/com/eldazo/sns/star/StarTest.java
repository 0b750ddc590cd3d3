/*
 * Tests the star features a signed-in member reaches. These are the all-stars page with its
 * category menu, pager of StarFragment pages, advert and follow buttons, then the star search with
 * its kept history, then one star's circle of posts. open, row, search and settle come from
 * SearchTest, and StartApp.screenText turns views into text for matching. Follow, praise and
 * sign-in are checked by reloading from StubServer, so each assertion reads the stored result.
 * Started activities are observed through the application's queue of started intents, which
 * clickItem drains one at a time.
 */
package com.eldazo.sns.star;

import static com.eldazo.sns.search.SearchTest.open;
import static com.eldazo.sns.search.SearchTest.row;
import static com.eldazo.sns.search.SearchTest.search;
import static com.eldazo.sns.search.SearchTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.AllStarActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.SearchStarActivity;
import com.eldazo.sns.fragment.StarFragment;
import com.ixnorel.ixnorel.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StarTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /** Signed in as Lily, the discover tab's "all stars" header opens the star page. */
    static Activity allStars() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // The search button switches the home screen to the tab holding the all-stars header. The
        // 500 ms run lets that tab load before the header is clicked.
        home.findViewById(R.id.btn_search).performClick();
        StartApp.run(Duration.ofMillis(500));
        Activity a = open(home.findViewById(R.id.rlAllStar));
        assertTrue(a instanceof AllStarActivity);
        return a;
    }

    static View page(Activity a, int i) {
        // The pager's adapter is cast to FragmentPagerAdapter and its item to StarFragment, so
        // index i must name a StarFragment page. Index 0 is the first menu entry's page and 1 the
        // second.
        ViewPager vp = a.findViewById(R.id.vpClassify);
        return ((StarFragment) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i)).getView();
    }

    static int rowOf(ListView list, String text) {
        // Returns the first adapter position whose row text contains text, header rows counted, so
        // the result can go straight to row or performItemClick. A miss fails the test with the
        // whole list's text in the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (StartApp.screenText(row(list, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + StartApp.screenText(list));
    }

    @Test
    public void allStarsListsCategoriesAndStarsFollowsAndOpensAdvertsAndSubcategories() throws Exception {
        Activity a = allStars();
        String menu = StartApp.screenText(a.findViewById(R.id.rlClassify));
        assertTrue(menu, menu.contains("全部") && menu.contains("音乐") && menu.contains("影视"));
        ListView all = page(a, 0).findViewById(R.id.lvAllStar);
        String stars = StartApp.screenText(all);
        assertTrue(stars, stars.contains("Alice") && stars.contains("Bobby") && stars.contains("Coco") && stars.contains("张明"));

        // The advert jumps to the member it names.
        ViewPager ads = ((View) row(all, 0)).findViewById(R.id.vpAdvert);
        ads.getChildAt(0).findViewById(R.id.ivImage).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // this click started.
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), ad.getComponent().getClassName());
        // The advert's target arrives as broadcast_id 1; a missing extra would read as the default
        // 0.
        assertEquals(1L, ad.getLongExtra("broadcast_id", 0));

        // Follow Coco; the page reloaded from the server then offers to unfollow her.
        row(all, rowOf(all, "Coco")).findViewById(R.id.img_attention).performClick();
        // settle waits for the follow request to finish before the toast is read.
        settle(a);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // View id 1 is the first category menu entry. Clicking it reloads the first page from the
        // server, so the button below reflects the stored follow.
        a.findViewById(1).performClick();
        settle(a);
        row(all, rowOf(all, "Coco")).findViewById(R.id.img_attention).performClick();
        settle(a);
        // Following again now unfollows, and that notice arrives in a dialog, not a toast.
        assertTrue(StartApp.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("关注已取消"));

        // A category lists its stars and its subcategories; a subcategory opens their search.
        a.findViewById(2).performClick();
        settle(a);
        View music = page(a, 1);
        String musicians = StartApp.screenText(music.findViewById(R.id.lvAllStar));
        assertTrue(musicians, musicians.contains("Alice") && musicians.contains("Bobby"));
        assertFalse(musicians, musicians.contains("Coco"));
        GridView sub = music.findViewById(R.id.gvClassify);
        // clickItem on subcategory 0 returns the started intent and follow runs it. That gives the
        // search page for the subcategory, which narrows to one of the two musicians.
        Activity singers = StartApp.follow(clickItem(sub, 0));
        assertTrue(singers instanceof SearchStarActivity);
        String found = StartApp.screenText(singers.findViewById(R.id.lvStar));
        assertTrue(found, found.contains("Alice"));
        assertFalse(found, found.contains("Bobby"));
    }

    @Test
    public void starSearchFindsByNameKeepsTheLastFiveSearchesAndFollows() throws Exception {
        Activity a = allStars();
        Activity s = open(a.findViewById(R.id.img_search));
        assertTrue(s instanceof SearchStarActivity);
        ListView stars = s.findViewById(R.id.lvStar);
        // Six searches in order; only the last five stay in history, so the first drops out, as
        // the history assertion further down shows.
        for (String name : new String[]{"Alice", "Bobby", "Coco", "张明", "o", "li"}) {
            search(s, name);
        }
        // After the last search the first row's name ends in a full-width space, exactly as the
        // list shows it.
        assertEquals("Alice　", ((TextView) row(stars, 0).findViewById(R.id.txt_name)).getText().toString());
        // A name no star has: a notice, and nothing kept; an empty query sends nothing.
        search(s, "没有这个人");
        assertEquals("没有相关明星", ShadowToast.getTextOfLatestToast());
        search(s, "");
        // i_curReqTimes is read through EldazoBaseActivity and must still be 0 after the empty
        // query.
        assertEquals(0, ((com.eldazo.sns.base.EldazoBaseActivity) s).i_curReqTimes);

        // Follow Coco, then the stored follow comes back: the button unfollows.
        search(s, "Coco");
        row(stars, 0).findViewById(R.id.img_attention).performClick();
        settle(s);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        search(s, "Coco");
        row(stars, 0).findViewById(R.id.img_attention).performClick();
        settle(s);
        assertTrue(StartApp.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("关注已取消"));

        // Opened again, the history holds the last five searches, oldest first; one can be deleted.
        Activity again = open(a.findViewById(R.id.img_search));
        ListView history = again.findViewById(R.id.lvHistory);
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            kept.append(((TextView) row(history, i).findViewById(R.id.tvContent)).getText()).append(',');
        }
        assertEquals("Bobby,Coco,张明,o,li,", kept.toString());
        row(history, 0).findViewById(R.id.ivDelete).performClick();
        assertEquals(4, history.getAdapter().getCount());
        // Deleting a row removes it from the stored star history too, not only from the adapter:
        // both counts are 4.
        assertEquals(4, com.eldazo.sns.common.DBControl.getInstance(again).getOfflineSearch("star").size());
    }

    @Test
    public void aStarsCircleListsItsPostsTakesPraiseAndSignInAndOpensThem() throws Exception {
        Activity c = aliceCircle();
        assertTrue(c instanceof com.eldazo.sns.activity.StarIxnorelActivity);
        assertEquals("Alice的圈子", ((TextView) c.findViewById(R.id.tv_title)).getText().toString());
        ListView posts = c.findViewById(R.id.xlv_star_ixnorel);
        // Position 1 holds the pinned title row, and the asserted post sits at 2.
        assertEquals("Alice粉丝集合", ((TextView) row(posts, 1).findViewById(R.id.Title1)).getText().toString());
        int post = rowOf(posts, "有人一起去吗");
        assertEquals(2, post);
        // This post text must not appear anywhere in the circle's list.
        assertFalse(StartApp.screenText(posts).contains("今天在上海的演出太开心了"));

        // Praise and sign in are stored: the reloaded page shows them.
        row(posts, post).findViewById(R.id.lv_prise).performClick();
        settle(c);
        c.findViewById(R.id.qiandao).performClick();
        settle(c);
        assertEquals("已签到", ((TextView) c.findViewById(R.id.qiandao)).getText().toString());
        assertTrue(StartApp.screenText(row(posts, post)).contains("1赞"));

        // A follower may post here; a row opens its post.
        c.findViewById(R.id.rlyt_to_comment).performClick();
        // The post button starts PushFamilyActivity; the intent is read from the queue without
        // running it.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.eldazo.sns.activity.push.PushFamilyActivity.class.getName(), push.getComponent().getClassName());
        Intent detail = clickItem(posts, post);
        // The started detail carries the tapped post as a serialized Dynamic whose bar_id is 111.
        assertEquals(111L, ((com.eldazo.sns.entity.Dynamic) detail.getSerializableExtra("dynamic")).bar_id);
    }

    @Test
    public void aStarsCircleOpensNothingForItsPinnedRow() throws Exception {
        Activity c = aliceCircle();
        ListView posts = c.findViewById(R.id.xlv_star_ixnorel);
        // Tapping the pinned row starts nothing, so the queue gives null.
        assertEquals(null, clickItem(posts, 1));
    }

    /** A member signs in and opens Alice's circle from the circles tab. */
    private static Activity aliceCircle() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // The family button shows the circles tab, and 500 ms lets its hot list load before the
        // star's row is searched.
        home.findViewById(R.id.btn_family).performClick();
        StartApp.run(Duration.ofMillis(500));
        ListView hot = home.findViewById(R.id.xlv_hot_familyt);
        return open(row(hot, rowOf(hot, "Alice")).findViewById(R.id.rlyt_item));
    }

    static Intent clickItem(android.widget.AdapterView<?> list, int position) {
        // The position is passed as the row id too. The started intent is then taken from the
        // application's queue, which gives null if the click started nothing.
        list.performItemClick(null, position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
