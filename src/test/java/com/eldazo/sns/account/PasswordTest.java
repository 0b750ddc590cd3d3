/*
 * Exercises both password flows against the stub server: the three-step reset from the login
 * screen by SMS code, and the change from the settings screen, which asks for the old password
 * first. Each flow is walked screen by screen with the Screens helpers. The finished steps hand
 * their results back down the chain in reverse order, as Android would. Both flows end by proving
 * that only the new password logs in.
 */
package com.eldazo.sns.account;

import static com.eldazo.sns.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.FindPasswordStep2Activity;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.activity.set.UpdatePasswordStep2Activity;
import com.eldazo.sns.application.EldaZoApp;
import com.ixnorel.ixnorel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
        Activity login = StartApp.follow(new Intent(StartApp.launch(), LoginActivity.class));
        click(login, R.id.tvFindPassword);
        Activity step1 = next();
        type(step1, R.id.etMobile, "13900000002");
        click(step1, R.id.tvNext);
        Activity step2 = next();
        assertTrue(step2 instanceof FindPasswordStep2Activity);
        // A code with a letter in it is refused with the app's own message, so nothing opens and
        // step2 stays for the next try.
        type(step2, R.id.etCode, "000000x");
        click(step2, R.id.tvNext);
        assertEquals(step2.getString(R.string.error_login_code), toast());
        // The right code is read from the screen's own mCode field, as no SMS arrives in a test.
        type(step2, R.id.etCode, (String) ReflectionHelpers.getField(step2, "mCode"));
        click(step2, R.id.tvNext);
        Activity step3 = next();
        type(step3, R.id.etPassword, "tom999");
        click(step3, R.id.tvNext);
        // Each step must already be finishing; its result goes to the screen below it, step3 to
        // step2 to step1 to login, and that result is what fills the login fields.
        back(step3, step2);
        back(step2, step1);
        back(step1, login);

        // The login screen is filled in with the number and the new password.
        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvLogin);
        assertEquals("账号或密码错误", toast());
        type(login, R.id.etPassword, "tom999");
        click(login, R.id.tvLogin);
        // The new password opens home as Tom, the member behind 13900000002.
        assertTrue(next() instanceof HomeActivity);
        assertEquals("Tom", EldaZoApp.mUserInfo.nickname);
    }

    @Test
    public void anUnknownNumberCannotResetAPassword() throws Exception {
        Activity login = StartApp.follow(new Intent(StartApp.launch(), LoginActivity.class));
        click(login, R.id.tvFindPassword);
        Activity step1 = next();
        type(step1, R.id.etMobile, "13977778888");
        click(step1, R.id.tvNext);
        // The server refuses a number it doesn't know, and step1 opens nothing.
        assertEquals("该手机号未注册", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aMemberChangesThePasswordInTheSettingsAndLogsInWithTheNewOne() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(home));
        click(me, R.id.btnRight);
        Activity set = next();
        click(set, R.id.rlSetPassword);
        Activity step1 = next();
        type(step1, R.id.etpasswordold, "111111");
        click(step1, R.id.next_step);
        // The server checks the old password before step2 opens.
        assertEquals("原密码错误", toast());
        type(step1, R.id.etpasswordold, "123456");
        click(step1, R.id.next_step);
        Activity step2 = next();
        assertTrue(step2 instanceof UpdatePasswordStep2Activity);
        type(step2, R.id.etpasswordnew, "lily777");
        click(step2, R.id.tvcommit);
        // Committing the new password lands on the home screen.
        assertTrue(next() instanceof HomeActivity);

        // Opened with a number and a password, the login screen signs in on its own, which is why
        // a toast is already there without a click; the old password "123456" is now refused.
        Activity login = StartApp.follow(LoginActivity.getExterDataIntent(home, "13900000001", "123456"));
        assertEquals("账号或密码错误", toast());
        type(login, R.id.etPassword, "lily777");
        click(login, R.id.tvLogin);
        assertTrue(next() instanceof HomeActivity);
    }
}
