/*
 * Robolectric tests that drive the home screen's shop tab into its new-goods, special-offer and
 * recommended lists against the stub server, checking which screen each tap starts and the ids it
 * carries. The clicking, row building and waiting use SearchTest's open, row and settle helpers.
 * Every test must call sale first, because it shows the shop tab that tab and field later look up
 * among the home screen's fragments. The last test also reads and changes the static
 * EldaZoApp.shops list, so its asserted sizes depend on the reset done before each test.
 */
package com.eldazo.sns.sale;

import static com.eldazo.sns.search.SearchTest.open;
import static com.eldazo.sns.search.SearchTest.row;
import static com.eldazo.sns.search.SearchTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.FilterShopActivity;
import com.eldazo.sns.activity.NewSaleActivity;
import com.eldazo.sns.activity.NewSaleMessgeActivity;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.ixnorel.ixnorel.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.VideoRows;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    /**
     * Runs before every test, so each test starts from the server as reset here rather than as an
     * earlier test left it, for example with a collected shop.
     */
    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Robolectric hands out each started intent once, so consecutive calls return different
     * intents. It returns null when no further activity was started.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Compares class names through the intent's component, so an intent without a component throws
     * a NullPointerException instead of failing the assertion.
     */
    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The shop tab of home, then one of its new / sale / recommended entries. */
    static Activity sale(Activity home, int entry) throws Exception {
        // The 500 ms run lets the tab finish its work after the click before the entry view is
        // looked up and clicked in home.
        home.findViewById(R.id.btn_eldazo).performClick();
        StartApp.run(Duration.ofMillis(500));
        // open returns null when the click started nothing, and the instanceof check then fails
        // with a plain assertion error.
        Activity a = open(home.findViewById(entry));
        assertTrue(a instanceof NewSaleActivity);
        return a;
    }

    @Test
    public void newSaleAndRecommendedListsOpenTheirShopsAndGoods() throws Exception {
        Activity home = StartApp.launch();
        // New goods: the shops that put up new goods; a row opens the shop's new goods by day.
        Activity news = sale(home, R.id.lv_newGood);
        ListView shops = news.findViewById(R.id.xlv_star_ixnorel);
        String listed = StartApp.screenText(shops);
        assertTrue(listed, listed.contains("Alice的小店") && listed.contains("Bobby乐器行"));
        assertFalse(listed, listed.contains("帆布包特价"));
        // A null view with position 1 and id 1 calls the list's item listener directly, without
        // any row being drawn.
        shops.performItemClick(null, 1, 1);
        Activity goods = StartApp.follow(next());
        assertTrue(goods instanceof NewSaleMessgeActivity);
        assertEquals("新品详情", ((TextView) goods.findViewById(R.id.tvTitle)).getText().toString());
        ListView days = goods.findViewById(R.id.lv_newgood_list);
        String byDay = StartApp.screenText(days);
        assertTrue(byDay, byDay.contains("昨天") && byDay.contains("白色T恤"));
        // row builds a fresh, detached view from the adapter, so this click reaches the listener
        // bound to the first day's goods. The 700 checked below is that goods id.
        row(days, 1).findViewById(R.id.slAlbumLeft_good).performClick();
        Intent good = next();
        assertOpens(GoodAcitivity.class, good);
        // The default of 0 turns a missing extra into a failed comparison rather than an
        // exception.
        assertEquals(700L, good.getLongExtra("goods_id", 0));
        goods.findViewById(R.id.newsale_head).performClick();
        Intent shop = next();
        assertOpens(ShopGoodListActivity.class, shop);
        assertEquals(600L, shop.getLongExtra("shop_id", 0));

        // Recommended: the dynamics that tag goods; a tag opens its goods.
        Activity recommended = sale(home, R.id.lv_tuijian);
        ListView posts = recommended.findViewById(R.id.xlv_recommend);
        View post = row(posts, 1);
        assertTrue(StartApp.screenText(post).contains("今天的穿搭"));
        ViewGroup tags = post.findViewById(R.id.view_being);
        // Tags are only checked after an exact 720 by 720 measure pass, since the container's
        // children are inspected after it.
        tags.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        java.util.Set<Long> opened = new java.util.TreeSet<Long>();
        // Starts at child 1 because child 0 is the picture, as the next test asserts. The TreeSet
        // sorts the ids, so tag order does not matter and the set prints as "[700, 701]".
        for (int i = 1; i < tags.getChildCount(); i++) {
            tags.getChildAt(i).performClick();
            Intent tagged = next();
            assertOpens(GoodAcitivity.class, tagged);
            opened.add(tagged.getLongExtra("goods_id", 0));
        }
        assertEquals("[700, 701]", opened.toString());
    }

    @Test
    public void aRecommendedRowShowsOneTagPerGoodsAfterSeveralLayouts() throws Exception {
        Activity recommended = sale(StartApp.launch(), R.id.lv_tuijian);
        ViewGroup tags = row(recommended.findViewById(R.id.xlv_recommend), 1).findViewById(R.id.view_being);
        int side = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        tags.measure(side, side);
        // Measured twice on purpose: a pass that added tags again would give 5 children instead of
        // the 3 asserted below.
        tags.measure(side, side);
        // the picture and the two tagged goods
        assertEquals(3, tags.getChildCount());
    }

    @Test
    public void recommendedRowsShowTheDayTheDynamicWasPosted() throws Exception {
        Activity recommended = sale(StartApp.launch(), R.id.lv_tuijian);
        View post = row(recommended.findViewById(R.id.xlv_recommend), 1);
        assertTrue(StartApp.screenText(post).contains("今天的穿搭"));
        // the day of the stored dynamic (its add_time in seconds), as the new goods' list (21016) gives it
        long posted = VideoRows.rows("posts").stream().filter(p -> p.getLongValue("id") == 104).findFirst().get().getLongValue("add_time");
        // add_time is in seconds and Date takes milliseconds, so 1,700,000,000 s becomes
        // 1,700,000,000,000 ms. The product stays within a long, and the date is formatted in the
        // JVM's default time zone.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(posted * 1000));
        assertEquals(day + "  iPhone", ((TextView) post.findViewById(R.id.txt_time_shop)).getText().toString());
    }

    @Test
    public void specialOffersListTheirGoodsAndACollectedShopIsFoundByFilterShop() throws Exception {
        // Signs in first, because collecting a shop and listing collected shops are both done for
        // the signed-in member.
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity offers = sale(home, R.id.lv_tejia);
        ListView shops = offers.findViewById(R.id.xlv_star_ixnorel);
        assertTrue(StartApp.screenText(shops).contains("帆布包特价"));
        shops.performItemClick(null, 1, 1);
        Activity goods = StartApp.follow(next());
        assertEquals("特价详情", ((TextView) goods.findViewById(R.id.tvTitle)).getText().toString());
        ListView list = goods.findViewById(R.id.xlv_newsale);
        assertTrue(StartApp.screenText(list).contains("帆布包"));
        row(list, 1).findViewById(R.id.slAlbumLeft_shop).performClick();
        assertEquals(701L, next().getLongExtra("goods_id", 0));

        // Collect the shop from its page (the mall keeps it).
        Activity store = open(goods.findViewById(R.id.newsale_head));
        assertTrue(store instanceof ShopGoodListActivity);
        store.findViewById(R.id.llyt_collection).performClick();
        // Waits for the collect request, because the filter search below lists only shops the
        // server already holds as collected.
        settle(store);

        // The shop tab's search box: Enter filters the collected shops the server lists.
        EditText box = field(home, "et_search");
        box.setText("Alice");
        // Only a key-down Enter is sent, with no matching key-up.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity filter = StartApp.follow(next());
        assertTrue(filter instanceof FilterShopActivity);
        EditText query = filter.findViewById(R.id.et_search_filter);
        // The filter box is not typed into. Enter is pressed on whatever text the filter screen
        // already holds.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(filter);
        ListView found = filter.findViewById(R.id.lv_filter_shop);
        // Stripping the first row's label leaves exactly one shop name. A second match would add
        // its own "- row 1" text and fail the equality.
        assertEquals("Alice的小店\n", StartApp.screenText(found).replace("- row 0\n  ", ""));
        // Position 0 here, unlike the sale lists, because this list's first shop is its first row.
        found.performItemClick(null, 0, 0);
        assertEquals(600L, next().getLongExtra("shop_id", 0));

        // My shops, reloaded: the category grid's first cell lists all collected shops. A search
        // that finds none there empties the list, not the app's shop list.
        home.findViewById(R.id.lvTitle2).performClick();
        ((com.eldazo.sns.view.XListView.IXListViewListener) tab(home)).onRefresh();
        settle(home);
        assertEquals(1, EldaZoApp.shops.size());
        android.widget.GridView sort = field(home, "gv_shop_sort");
        sort.performItemClick(null, 0, 0);
        Activity every = StartApp.follow(next());
        assertEquals("全部", ((TextView) every.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(StartApp.screenText(every.findViewById(R.id.lv_filter_shop)).contains("Alice的小店"));
        EditText q = every.findViewById(R.id.et_search_filter);
        q.setText("Bobby");
        q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(every);
        // The empty result only clears the filter screen's adapter. The check that follows shows
        // the app-wide shops list still holds its one collected shop.
        assertEquals(0, ((ListView) every.findViewById(R.id.lv_filter_shop)).getAdapter().getCount());
        assertEquals(1, EldaZoApp.shops.size());
    }

    /**
     * Takes the first ShopDynamicFragment among the home screen's fragments. get throws
     * NoSuchElementException if the shop tab was never added.
     */
    static Object tab(Activity home) {
        return ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.eldazo.sns.fragment.ShopDynamicFragment).findFirst().get();
    }

    /** A field of the home screen's shop tab. */
    static <T> T field(Activity home, String name) throws Exception {
        // getDeclaredField only finds fields declared on ShopDynamicFragment itself. A wrong T is
        // not caught here and fails with a ClassCastException where the caller assigns the value.
        java.lang.reflect.Field f = com.eldazo.sns.fragment.ShopDynamicFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) f.get(tab(home));
        return value;
    }
}
