/*
 * Follows one shipped order from the member's order list into its detail, its logistics page and
 * receipt confirmation. It then checks the list's tabs again after the server has moved the order
 * to finished. Tabs are switched by their rlyt_top ids and each is read back as screen text. The
 * detail activity is kept after it finishes, so a second confirm can show the server refusing it.
 */
package com.eldazo.sns.shop;

import static com.eldazo.sns.shop.ShopFlowTest.click;
import static com.eldazo.sns.shop.ShopFlowTest.clickRow;
import static com.eldazo.sns.shop.ShopFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.ixnorel.ixnorel.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A shipped order: its detail with the latest tracking line, the logistics, confirm receipt. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // reset matters here because confirming receipt changes the order's stored state for later
        // tests.
        StubServer.reset();
    }

    @Test
    public void shippedOrderLogisticsAndReceipt() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(home));
        Activity orders = click(me, R.id.llyt_my_order);
        click(orders, R.id.rlyt_top2); // unpaid: none
        assertTrue(text(orders), text(orders).contains("没有待付款商品T_T"));
        click(orders, R.id.rlyt_top4); // shipped
        assertTrue(text(orders), text(orders).matches("(?s).*Bobby乐器行\\s+已发货\\s+订单号:   950\\s+民谣吉他.*确认收货\\s+查看物流.*"));
        // clickRow taps the llyt_good_item view inside row 1 of lv_order_list, the shipped order
        // matched just above.
        Activity detail = clickRow(orders, R.id.lv_order_list, 1, R.id.llyt_good_item);
        assertTrue(text(detail), text(detail).contains("运输中") && text(detail).contains("南京路100号"));
        Activity logistics = click(detail, R.id.btn_logistics);
        assertTrue(text(logistics), text(logistics).matches("(?s).*顺丰速运.*SF950.*运输中.*卖家已发货.*"));
        // Confirming receipt both shows the success toast and finishes the detail screen.
        click(detail, R.id.btn_receive_good);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // back on the list (resumed): the order is done and no longer shipped
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(orders);
        ShopFlowTest.settle(orders);
        assertTrue(text(orders), text(orders).contains("没有待收货商品T_T"));
        click(orders, R.id.rlyt_top1);
        assertTrue(text(orders), text(orders).contains("已完成"));
        // a finished order can't be confirmed again
        click(detail, R.id.btn_receive_good);
        assertEquals("订单不能确认收货", ShadowToast.getTextOfLatestToast());
    }
}
