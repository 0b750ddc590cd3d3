/*
 * Drives one signed-in member through a whole purchase on a single goods page. The member
 * favourites the item and reopens the page to see the stored state. They then go through the spec
 * dialog's checks, land in the cart, then on the order page, and pay. StubServer holds the shop
 * data, so every step reads back what earlier steps stored. The helpers click, text, withText,
 * settle and next come from ShopFlowTest. The last step checks that a paid client call alone
 * leaves the server's order unpaid.
 */
package com.eldazo.sns.shop;

import static com.eldazo.sns.shop.ShopFlowTest.click;
import static com.eldazo.sns.shop.ShopFlowTest.text;
import static com.eldazo.sns.shop.ShopFlowTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.activity.eldazo.OrderActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.ixnorel.ixnorel.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A goods page: favourite it, choose spec and count, buy now and pay (the paid path). */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodTest {

    @Before
    public void setUp() throws Exception {
        // start comes before reset so a server exists before its data is restored. Each test then
        // begins from the same shop state, whatever ran before it.
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void favouriteThenBuyNowAndPay() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity good = StartApp.follow(GoodAcitivity.getDataIntent(home, 702));
        // The page text is matched as one string with (?s), so the pattern spans lines. It expects
        // the title, the favourite label, the sale price 899.00 before the list price 999.00, then
        // a spec line and the store name.
        assertTrue(text(good), text(good).matches("(?s).*民谣吉他\\s+收藏\\s+￥899.00\\s+￥999.00.*面板:  云杉.*Bobby乐器行.*"));
        click(good, R.id.llyt_good_collection);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The page is reopened rather than inspected in place, so the favourite label comes from
        // the server's stored state.
        good = StartApp.follow(GoodAcitivity.getDataIntent(home, 702));
        assertEquals("已收藏", ((TextView) good.findViewById(R.id.tv_good_collection)).getText().toString());
        // buy now: a spec must be chosen, and the typed count may not be 0
        click(good, R.id.btn_buy_now);
        // The spec choice happens in a dialog, and getLatestDialog picks the one the buy button
        // just showed.
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.btn_good_detail_dialog_sure).performClick();
        assertEquals("请选择商品参数", ShadowToast.getTextOfLatestToast());
        // withText searches the dialog's decor view for the view showing that colour.
        withText(dlg.getWindow().getDecorView(), "黑色").performClick();
        ((EditText) dlg.findViewById(R.id.tv_good_count)).setText("0");
        dlg.findViewById(R.id.btn_good_detail_dialog_sure).performClick();
        assertEquals("商品数量不能为0", ShadowToast.getTextOfLatestToast());
        ((EditText) dlg.findViewById(R.id.tv_good_count)).setText("1");
        dlg.findViewById(R.id.btn_good_detail_dialog_sure).performClick();
        // settle lets the page's pending work run before next takes the activity it started, the
        // cart.
        ShopFlowTest.settle(good);
        Activity cart = ShopFlowTest.next();
        assertTrue(text(cart), text(cart).matches("(?s).*民谣吉他\\s+颜色:黑色\\s+899.00.*x1.*"));
        // checkout to the default address, paid this time
        Activity order = click(cart, R.id.btn_to_pay);
        assertTrue(order instanceof OrderActivity);
        assertTrue(text(order), text(order).contains("收货人:Lily"));
        // The status the next pay call reports is set before the tap that makes the call.
        PayTask.setNextResultStatus("9000");
        click(order, R.id.btn_to_pay);
        ShopFlowTest.settle(order);
        assertTrue(order.isFinishing());
        // 909.00 is ten more than the single item's 899.00, so the fee sent is the order total,
        // not the unit price.
        assertTrue(PayTask.getLastPayInfo().contains("total_fee=\"909.00\""));
        // the server heard of no payment (the payment service tells the merchant): the order stays unpaid
        Activity orders = click(StartApp.follow(MyInfoActivity.getExterDataIntent(home)), R.id.llyt_my_order);
        assertTrue(text(orders), text(orders).matches("(?s).*row 1\\s+Bobby乐器行\\s+待付款.*民谣吉他.*909.00.*"));
    }
}
