/*
 * Tests the signed-in member's cart against the stub server: deleting a line through the confirm
 * dialog, and keeping one store's changed counts while another store is edited. addBagToCart puts
 * goods 701 in the cart from its goods page first. The cart is then reached from the member
 * screen, and its rows are built straight from the adapter.
 */
package com.eldazo.sns.shop;

import static com.eldazo.sns.shop.ShopFlowTest.click;
import static com.eldazo.sns.shop.ShopFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.ixnorel.ixnorel.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The cart: a line deleted after the confirm dialog, and the server's cart empty. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void deleteLine() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // The cart must hold goods before it is opened, since both tests read its first row.
        addBagToCart(home);
        Activity cart = click(StartApp.follow(MyInfoActivity.getExterDataIntent(home)), R.id.llyt_shop_cart);
        assertTrue(text(cart), text(cart).contains("帆布包"));
        AdapterView<?> list = cart.findViewById(R.id.lv_cart);
        // Builds a detached row from the adapter. Clicks on it reach the listeners set when it was
        // bound.
        View row = list.getAdapter().getView(0, null, (ViewGroup) list);
        row.findViewById(R.id.btn_cart_edit).performClick();
        ((ViewGroup) row.findViewById(R.id.llyt_cart_item)).getChildAt(0).findViewById(R.id.btn_cart_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        ShopFlowTest.settle(cart);
        // The empty-cart view shows only after the settle lets the delete request answer.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rlyt_no_goods).getVisibility());
        // the goods page's cart badge asks the server again
        Activity good = StartApp.follow(GoodAcitivity.getDataIntent(home, 701));
        // A newly opened goods page shows a cart badge of "0", which confirms the server's cart is
        // empty, not just this screen's list.
        assertEquals("0", ((android.widget.TextView) good.findViewById(R.id.tv_cart_count)).getText().toString());
    }

    @Test
    public void countsChangedInOneStoreAreKeptWhenAnotherStoreIsEdited() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        addBagToCart(home);
        // Goods 702 needs a spec, so "黑色" is picked in the dialog before confirming, which puts a
        // second store's goods in the cart.
        Activity good = StartApp.follow(GoodAcitivity.getDataIntent(home, 702));
        click(good, R.id.btn_go_cart);
        Dialog dlg = ShadowDialog.getLatestDialog();
        ShopFlowTest.withText(dlg.getWindow().getDecorView(), "黑色").performClick();
        dlg.findViewById(R.id.btn_good_detail_dialog_sure).performClick();
        ShopFlowTest.settle(good);
        Activity cart = click(StartApp.follow(MyInfoActivity.getExterDataIntent(home)), R.id.llyt_shop_cart);
        AdapterView<?> list = cart.findViewById(R.id.lv_cart);
        View first = list.getAdapter().getView(0, null, (ViewGroup) list);
        View second = list.getAdapter().getView(1, null, (ViewGroup) list);
        // one more of the first store's goods, then the second store edited and done
        first.findViewById(R.id.btn_cart_edit).performClick();
        ((ViewGroup) first.findViewById(R.id.llyt_cart_item)).getChildAt(0).findViewById(R.id.btn_good_add).performClick();
        second.findViewById(R.id.btn_cart_edit).performClick();
        // a row bound again while its store is edited keeps the edit controls
        View again = list.getAdapter().getView(1, null, (ViewGroup) list);
        assertEquals("完成", ((TextView) again.findViewById(R.id.btn_cart_edit)).getText().toString());
        assertEquals(View.VISIBLE, ((ViewGroup) again.findViewById(R.id.llyt_cart_item)).getChildAt(0)
                .findViewById(R.id.rlyt_cart_edit).getVisibility());
        // A second tap on the same button ends the edit. The settle lets the resulting requests
        // answer.
        second.findViewById(R.id.btn_cart_edit).performClick();
        ShopFlowTest.settle(cart);
        // "x2" before "x1" means the first store kept its raised count after the second store's
        // edit was finished.
        assertTrue(text(cart), text(cart).matches("(?s).*x2.*x1.*"));
    }

    /** The canvas bag (goods 701, no spec) into the member's cart from its goods page. */
    private static void addBagToCart(Activity home) throws Exception {
        Activity good = StartApp.follow(GoodAcitivity.getDataIntent(home, 701));
        click(good, R.id.btn_go_cart);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_good_detail_dialog_sure).performClick();
        ShopFlowTest.settle(good);
    }
}
