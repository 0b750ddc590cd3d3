/*
 * Covers third-party accounts against the stub server. In the first test a QQ user the server
 * doesn't know must bind a mobile with an SMS code and a password. The second test binds and then
 * unbinds Weibo from the settings. The bind flow hands its results back to the login screen, which
 * then opens home; text() reads a TextView's text.
 */
package com.eldazo.sns.account;

import static com.eldazo.sns.account.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.BindMobileStep1Activity;
import com.eldazo.sns.activity.BindMobileStep2Activity;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.activity.set.SetBindActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.ixnorel.ixnorel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewQqUserBindsAMobileAndEndsLoggedIn() throws Exception {
        Activity login = StartApp.follow(new Intent(StartApp.launch(), LoginActivity.class));
        // A QQ user the server doesn't know is sent to bind a mobile first.
        click(login, R.id.tvQQ);
        Activity step1 = next();
        assertTrue(step1 instanceof BindMobileStep1Activity);
        type(step1, R.id.etMobile, "13900000001");
        click(step1, R.id.tvSendCode);
        // A number that is already registered can't be bound.
        assertEquals("该手机号已注册", toast());
        type(step1, R.id.etMobile, "13955556666");
        click(step1, R.id.tvSendCode);
        Activity step2 = next();
        assertTrue(step2 instanceof BindMobileStep2Activity);
        // The code is read from the screen's own mCode field, as no SMS arrives in a test.
        type(step2, R.id.etCode, (String) ReflectionHelpers.getField(step2, "mCode"));
        click(step2, R.id.tvNext);
        Activity step3 = next();
        type(step3, R.id.etPassword, "qq1234");
        click(step3, R.id.tvNext);
        // The results go from step3 to step2 to step1 to login; the login then signs in and opens
        // home.
        back(step3, step2);
        back(step2, step1);
        back(step1, login);
        Activity home = next();
        assertTrue(home instanceof HomeActivity);
        // The nickname comes from QQ and the mobile from the binding.
        assertEquals("QQUser", EldaZoApp.mUserInfo.nickname);
        assertEquals("13955556666", EldaZoApp.mUserInfo.mobile);

        // The server keeps the binding: the bound accounts screen lists it.
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(home));
        // The mall login of a third-party member goes with its secret key.
        assertFalse(MySharedPreferencesMgr.getString("session_niu", "").isEmpty());
        Activity bind = StartApp.follow(SetBindActivity.getExterDataIntent(me));
        // The bound accounts screen, read from the server, shows the QQ name, so the binding was
        // stored.
        assertEquals("QQUser", text(bind, R.id.tvQQName));
    }

    @Test
    public void aMemberBindsAndUnbindsWeibo() throws Exception {
        // 13900000002 starts with no Weibo binding.
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(StartApp.signIn("13900000002", "123456")));
        click(me, R.id.btnRight);
        Activity set = next();
        click(set, R.id.rlBind);
        Activity bind = next();
        assertEquals(bind.getString(R.string.bind), text(bind, R.id.tvBindWeibo));
        // One tap binds, showing the Weibo name and turning the label to unbind; a second tap
        // unbinds and empties the name.
        click(bind, R.id.llWeibo);
        assertEquals("SinaWeiboUser", text(bind, R.id.tvWeiboName));
        assertEquals(bind.getString(R.string.unbind), text(bind, R.id.tvBindWeibo));
        click(bind, R.id.llWeibo);
        assertEquals("", text(bind, R.id.tvWeiboName));
        assertEquals(bind.getString(R.string.bind), text(bind, R.id.tvBindWeibo));
    }
}
