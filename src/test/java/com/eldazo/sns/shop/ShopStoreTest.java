/*
 * Drives the shop screens end to end under Robolectric against the stub server, either signed in
 * as a member or launched as a guest, following intents into the store screen. The first test sets
 * and then clears a store's favourite through the store screen and through the favourites list
 * opened from MyInfo, then searches in the store and opens a category's goods. The second walks
 * the label goods picker from categories to goods and reads the result it hands back, and the
 * third checks that a guest asking for a favourite lands on login. The last test renders one
 * category row straight from its adapter. The click, type, text and next helpers are shared with
 * ShopFlowTest.
 */
package com.eldazo.sns.shop;

import static com.eldazo.sns.shop.ShopFlowTest.click;
import static com.eldazo.sns.shop.ShopFlowTest.clickRow;
import static com.eldazo.sns.shop.ShopFlowTest.text;
import static com.eldazo.sns.shop.ShopFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.activity.push.ClassificationActivity;
import com.eldazo.sns.adapter.OnlyTextAdapter;
import com.eldazo.sns.entity.eldazo.ShopCatsEntity;
import com.ixnorel.ixnorel.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Stores and their goods: favourite a store, search in it, a category sorted, a store's goods opened. */
@RunWith(RobolectricTestRunner.class)
public class ShopStoreTest {

    /**
     * Runs before each test, so every test starts with the stub server running and reset.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void favouriteSearchAndCategories() throws Exception {
        // A member session is needed here because favouriting is a member action; guestSeesAStore
        // covers the guest path.
        Activity home = StartApp.signIn("13900000001", "123456");
        // Store 600 is opened with its title, and its collection label starts out not favourited.
        Activity shop = StartApp.follow(ShopGoodListActivity.getDataIntent(home, 600, "Alice的小店"));
        assertEquals("收藏", ((TextView) shop.findViewById(R.id.tv_collection)).getText().toString());
        click(shop, R.id.llyt_collection);
        // The toast is read right after the click, so it has to come from the favourite request
        // itself.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // my favourite stores (MyInfo) list it, and open it
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(home));
        Activity favs = click(me, R.id.llyt_shop_collect);
        assertTrue(text(favs), text(favs).contains("Alice的小店"));
        AdapterView<?> list = favs.findViewById(R.id.lv_shoplist);
        // Row 0 is the only favourited store, so clicking it reopens store 600, which now shows as
        // favourited. The click after that removes the favourite again, leaving the server as it
        // began.
        list.performItemClick(null, 0, 0);
        Activity again = ShopFlowTest.next();
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.tv_collection)).getText().toString());
        click(again, R.id.llyt_collection);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // search in the store
        Activity search = click(shop, R.id.rlyt_search);
        type(search, R.id.edit_search, "包");
        click(search, R.id.btn_search_title);
        assertTrue(text(search), text(search).contains("帆布包"));
        // The query matches the bag and not the T-shirt, so the results are a filter and not the
        // whole store.
        assertFalse(text(search), text(search).contains("白色T恤"));
        // a category, and a goods row opened
        Activity cat = click(shop, R.id.btn_classity1);
        // The first category holds the T-shirt but not the bag.
        assertTrue(text(cat), text(cat).contains("白色T恤") && !text(cat).contains("帆布包"));
        list = cat.findViewById(R.id.lv_cat_good);
        // Position 1 is the row expected to carry goods 700.
        list.performItemClick(null, 1, 0);
        Activity good = ShopFlowTest.next();
        // A default of 0 makes a missing goods_id extra fail the assertion.
        assertEquals(700, good.getIntent().getLongExtra("goods_id", 0));
        assertTrue(good instanceof GoodAcitivity);
    }

    @Test
    public void labelPickerGivesTheTappedGoods() throws Exception {
        // the goods picker of a photo label: a store's categories, then a category's goods
        Activity home = StartApp.signIn("13900000001", "123456");
        StartApp.follow(MyInfoActivity.getExterDataIntent(home)); // the mall session
        // Opens the category picker for store 600 directly by intent.
        Activity cats = StartApp.follow(ClassificationActivity.getExterDataIntent(home, 600));
        assertTrue(text(cats), text(cats).contains("上衣") && text(cats).contains("配饰"));
        ((AdapterView<?>) cats.findViewById(R.id.lv_classification)).performItemClick(null, 1, 0);
        Activity goods = ShopFlowTest.next();
        assertTrue(text(goods), text(goods).contains("帆布包"));
        // the first goods row (below XListView's header) answers its own goods
        ((AdapterView<?>) goods.findViewById(R.id.lv_classification_good)).performItemClick(null, 1, 0);
        // The picker answers through its result intent instead of starting a screen, so the result
        // is read from the shadow.
        assertEquals(701, shadowOf(goods).getResultIntent().getLongExtra("goods_id", 0));
        assertEquals("帆布包", shadowOf(goods).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void guestSeesAStore() throws Exception {
        Activity home = StartApp.launch();
        // No sign-in here: store 601 is still shown with its goods and categories.
        Activity shop = StartApp.follow(ShopGoodListActivity.getDataIntent(home, 601, "Bobby乐器行"));
        assertTrue(text(shop), text(shop).contains("民谣吉他") && text(shop).contains("吉他"));
        // a favourite needs a member: the login screen
        assertTrue(click(shop, R.id.llyt_collection) instanceof LoginActivity);
    }

    @Test
    public void aCategoryRowShowsItsName() throws Exception {
        Activity home = StartApp.launch();
        // ShopCats is an inner class, so it is built through a ShopCatsEntity instance.
        ShopCatsEntity.ShopCats guitars = new ShopCatsEntity().new ShopCats();
        guitars.cat_name = "吉他";
        OnlyTextAdapter rows = new OnlyTextAdapter(home);
        // List.of is wrapped in an ArrayList, so setData is handed a mutable list.
        rows.setData(new ArrayList<>(List.of(guitars)));
        // A null convert view asks the adapter for a new row, and the FrameLayout is the parent
        // that row is built for.
        TextView row = rows.getView(0, null, new FrameLayout(home)).findViewById(R.id.tv_only);
        assertEquals("吉他", row.getText().toString());
    }
}
