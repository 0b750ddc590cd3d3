/*
 * Runs the shop from a store page through cart, checkout to a newly added address, a refused
 * payment, and the cancel in the order list, signed in against the stub server. It also holds the
 * helpers the address and cart tests share. click and clickRow always settle the screen and then
 * follow any started intent, so each step returns the next screen or null. settle waits on
 * EldazoBaseActivity's i_curReqTimes, so every screen passed in must extend that class.
 */
package com.eldazo.sns.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.eldazo.ShopGoodListActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.ixnorel.ixnorel.R;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The shop from the app's start: goods, cart, checkout with a new address, the unpaid order, its cancel. */
@RunWith(RobolectricTestRunner.class)
public class ShopFlowTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void buyTwoGoodsWithNewAddressThenCancel() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // Opens store 600 directly by its intent rather than through the home screen's lists.
        Activity shop = StartApp.follow(ShopGoodListActivity.getDataIntent(home, 600, "Alice的小店"));
        // the T-shirt in size L, then the bag (no spec), into the cart
        Activity good = clickRow(shop, R.id.lv_shop_goodlist, 2, R.id.rlyt_item1);
        click(good, R.id.btn_go_cart);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Picks size L by searching the dialog's views for that exact text.
        withText(dlg.getWindow().getDecorView(), "L").performClick();
        dlg.findViewById(R.id.btn_good_detail_dialog_sure).performClick();
        settle(good);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        good = clickRow(shop, R.id.lv_shop_goodlist, 2, R.id.rlyt_item2);
        click(good, R.id.btn_go_cart);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_good_detail_dialog_sure).performClick();
        settle(good);
        // The badge of "2" counts both goods added from this store.
        assertEquals("2", ((TextView) good.findViewById(R.id.tv_cart_count)).getText().toString());
        // the cart: one more T-shirt (edit, +, done), reloaded from the server
        Activity cart = click(good, R.id.rlyt_cart);
        AdapterView<?> list = cart.findViewById(R.id.lv_cart);
        View row = list.getAdapter().getView(0, null, (ViewGroup) list);
        row.findViewById(R.id.btn_cart_edit).performClick();
        ((ViewGroup) row.findViewById(R.id.llyt_cart_item)).getChildAt(0).findViewById(R.id.btn_good_add).performClick();
        row.findViewById(R.id.btn_cart_edit).performClick();
        settle(cart);
        // 99.00 times two gives 198.00, and a total of 257.00 leaves 59.00 for the bag's line.
        assertTrue(text(cart), text(cart).matches("(?s).*白色T恤\\s+尺码:L\\s+99.00\\s+198.00\\s+x2.*帆布包.*x1.*￥257.00.*"));
        // checkout with a new address
        Activity order = click(cart, R.id.btn_to_pay);
        assertTrue(text(order), text(order).contains("收货人:Lily"));
        Activity addresses = click(order, R.id.rlyt_order_address);
        Activity add = click(addresses, R.id.btn_right);
        type(add, R.id.edit_people, "王芳");
        type(add, R.id.edit_mobile, "13911112222");
        type(add, R.id.edit_address_detail, "长安街1号");
        type(add, R.id.edit_zip_code, "100000");
        add.findViewById(R.id.llyt_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_city_done).performClick();
        click(add, R.id.btn_right);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Resumed by hand so the address list shows the new row before it is picked.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(addresses);
        settle(addresses);
        clickRow(addresses, R.id.lv_address, 1, R.id.img_checked);
        // Robolectric does not deliver the result of the address screen to the order screen, so
        // its result code and data are passed in with receiveResult.
        shadowOf(order).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        settle(order);
        assertTrue(text(order), text(order).contains("收货人:王芳     13911112222\n上海 上海市 黄浦区 长安街1号"));
        // The order total is 267.00, 10.00 more than the cart's 257.00.
        assertTrue(text(order), text(order).contains("￥267.00"));
        // pay: the billing stand-in answers unpaid
        click(order, R.id.btn_to_pay);
        settle(order);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The order total is also the total_fee sent to the payment call.
        assertTrue(PayTask.getLastPayInfo().contains("total_fee=\"267.00\""));
        // my orders: the order unpaid, to the new address; cancelled, it shows cancelled
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(home));
        Activity orders = click(me, R.id.llyt_my_order);
        // Ending the match at "- row 2" keeps the "x2", the bag and the amount inside row 1.
        assertTrue(text(orders), text(orders).matches("(?s).*row 1\\s+Alice的小店\\s+待付款.*x2.*帆布包.*267.00\\s+支付\\s+取消\\s+- row 2.*"));
        Activity detail = clickRow(orders, R.id.lv_order_list, 1, R.id.llyt_good_item);
        assertTrue(text(detail), text(detail).contains("王芳"));
        clickRow(orders, R.id.lv_order_list, 1, R.id.btn_cancel);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(orders), text(orders).matches("(?s).*row 1\\s+Alice的小店\\s+已取消.*"));
        // the order took the cart's goods
        assertEquals(View.VISIBLE, click(me, R.id.llyt_shop_cart).findViewById(R.id.rlyt_no_goods).getVisibility());
    }

    static Activity next() throws Exception {
        // Returns null when nothing was started, so callers can check whether a click opened a
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : StartApp.follow(next);
    }

    static Activity click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Settles before reading the next intent, so a screen opened only after a request answers
        // is still found.
        settle(a);
        return next();
    }

    /** Runs the looper at least a second, then until the screen's requests have answered. */
    static void settle(Activity a) throws Exception {
        // With i counting 100 ms steps, the first 10 always run (1 s). After that the loop goes on
        // only while requests are pending, up to 300 steps (30 s). For example, if requests end
        // after 2.5 s it stops at i = 25.
        for (int i = 0; i < 10 || (i < 300 && ((EldazoBaseActivity) a).i_curReqTimes > 0); i++) {
            StartApp.run(Duration.ofMillis(100));
        }
    }

    /** Clicks a view in a row of a list (rows as the adapter makes them). */
    static Activity clickRow(Activity a, int listId, int pos, int id) throws Exception {
        AdapterView<?> list = a.findViewById(listId);
        View row = list.getAdapter().getView(pos, null, (ViewGroup) list);
        (id == 0 ? row : row.findViewById(id)).performClick();
        settle(a);
        return next();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static View withText(View v, String s) {
        // contentEquals compares the characters, so styled text still matches a plain String.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Searches depth first and returns the first match in child order. The loop's instanceof
        // check stops at leaf views, and null is returned when nothing matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), s);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static String text(Activity a) {
        // Renders the activity's whole window, so regexes can span several lists and fields at
        // once.
        return StartApp.screenText(a.getWindow().getDecorView());
    }
}
