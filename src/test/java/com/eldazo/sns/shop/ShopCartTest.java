package com.eldazo.sns.shop;

import static com.eldazo.sns.shop.ShopFlowTest.click;
import static com.eldazo.sns.shop.ShopFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
        Activity good = StartApp.follow(GoodAcitivity.getDataIntent(home, 701));
        click(good, R.id.btn_go_cart);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_good_detail_dialog_sure).performClick();
        ShopFlowTest.settle(good);
        Activity cart = click(StartApp.follow(MyInfoActivity.getExterDataIntent(home)), R.id.llyt_shop_cart);
        assertTrue(text(cart), text(cart).contains("帆布包"));
        AdapterView<?> list = cart.findViewById(R.id.lv_cart);
        View row = list.getAdapter().getView(0, null, (ViewGroup) list);
        row.findViewById(R.id.btn_cart_edit).performClick();
        ((ViewGroup) row.findViewById(R.id.llyt_cart_item)).getChildAt(0).findViewById(R.id.btn_cart_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        ShopFlowTest.settle(cart);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rlyt_no_goods).getVisibility());
        // the goods page's cart badge asks the server again
        good = StartApp.follow(GoodAcitivity.getDataIntent(home, 701));
        assertEquals("0", ((android.widget.TextView) good.findViewById(R.id.tv_cart_count)).getText().toString());
    }
}
