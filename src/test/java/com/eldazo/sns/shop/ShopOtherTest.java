/*
 * Checks two flows reached from the member's own page: claiming the gift once with a game
 * nickname, and the service and privacy pages behind the about screen. The gift page is opened
 * twice from the same my-page activity. The second open therefore shows what the server kept from
 * the first claim, not any state left on the first gift screen.
 */
package com.eldazo.sns.shop;

import static com.eldazo.sns.shop.ShopFlowTest.click;
import static com.eldazo.sns.shop.ShopFlowTest.text;
import static com.eldazo.sns.shop.ShopFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.ixnorel.ixnorel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The gift claim (鱼丸) from my page, and the service and privacy texts from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ShopOtherTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Each test starts from reset server data. claimGiftOnce relies on this, since a claim is
        // kept by the server.
        StubServer.reset();
    }

    @Test
    public void claimGiftOnce() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(home));
        Activity gift = click(me, R.id.llyt_yuwan_get);
        click(gift, R.id.tvGet);
        // Tapping get with the nickname empty only shows a toast; the later checks prove no claim
        // was made.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(gift, R.id.etNick_Yuwan, "lily_game");
        click(gift, R.id.tvGet);
        assertEquals("成功领取500鱼丸!", ShadowToast.getTextOfLatestToast());
        // opened again: claimed, with the nickname the server keeps
        gift = click(me, R.id.llyt_yuwan_get);
        assertEquals("已领取", ((TextView) gift.findViewById(R.id.tvGet)).getText().toString());
        assertEquals("lily_game", ((TextView) gift.findViewById(R.id.etNick_Yuwan)).getText().toString());
        // After a claim the nickname field is disabled, so the kept name can't be changed.
        assertFalse(gift.findViewById(R.id.etNick_Yuwan).isEnabled());
    }

    @Test
    public void serviceAndPrivacyTexts() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // btnRight on my page, then rlAboutUs, reach the screen holding both text links. Both text
        // pages are opened from that one about activity.
        Activity about = click(click(StartApp.follow(MyInfoActivity.getExterDataIntent(home)), R.id.btnRight), R.id.rlAboutUs);
        Activity service = click(about, R.id.txt_user);
        assertTrue(text(service), text(service).contains("服务协议") && text(service).contains("未付款的订单可以取消"));
        Activity privacy = click(about, R.id.txt_privacy);
        assertTrue(text(privacy), text(privacy).contains("隐私政策") && text(privacy).contains("本平台重视每一位用户的隐私"));
    }
}
