/*
 * Drives the app's login screen against the stub server through Robolectric, using the Screens
 * helpers to type, click and follow the screen each click opens. One test signs in a seeded member
 * and checks where the session ends up: the preferences, the app-wide user info, the offline
 * database and the mall session the "me" screen obtains. The other test checks the refusals for
 * empty fields and for a wrong password.
 */
package com.eldazo.sns.account;

import static com.eldazo.sns.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.ixnorel.ixnorel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        // start comes before reset so that every test begins from the server's seeded members,
        // whatever an earlier test changed.
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void aMemberLogsInAndTheShopScreensGetTheMallSession() throws Exception {
        Activity login = StartApp.follow(new Intent(StartApp.launch(), LoginActivity.class));
        type(login, R.id.etUserName, "13900000001");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvLogin);
        // click has already settled the server's answer, so the intent the login started is
        // waiting here, and next() takes it.
        Activity home = next();
        assertTrue(home instanceof HomeActivity);
        // Member 10 is the id the server gives 13900000001; DynamicDetailTest filters stored rows
        // by the same id.
        assertEquals("10", MySharedPreferencesMgr.getString("member_id", ""));
        assertEquals("13900000001", MySharedPreferencesMgr.getString("login_name", ""));
        assertEquals("Lily", EldaZoApp.mUserInfo.nickname);
        assertEquals("Lily", DBControl.getInstance(home).getOfflineUserinfo().data.nickname);

        // The "me" screen logs in to the mall (20001) and keeps the session the shop screens send;
        // with it the mall counts Lily's one order.
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(home));
        assertFalse(MySharedPreferencesMgr.getString("session_niu", "").isEmpty());
        assertEquals("1", ((TextView) me.findViewById(R.id.tvOrder)).getText().toString());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        Activity login = StartApp.follow(new Intent(StartApp.launch(), LoginActivity.class));
        click(login, R.id.tvLogin);
        // The two empty-field checks run in order, user name first, so with both fields empty only
        // the user name message shows.
        assertEquals(login.getString(R.string.error_login_username_null), toast());
        type(login, R.id.etUserName, "13900000001");
        click(login, R.id.tvLogin);
        assertEquals(login.getString(R.string.error_login_password_null), toast());
        type(login, R.id.etPassword, "654321");
        click(login, R.id.tvLogin);
        // Unlike the two messages above, this one comes from the server's answer, so it is
        // compared with a literal rather than a string resource.
        assertEquals("账号或密码错误", toast());
        // A refused login opens no screen, sets no user info and stores no member id.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(EldaZoApp.mUserInfo);
        assertEquals("", MySharedPreferencesMgr.getString("member_id", ""));
    }
}
