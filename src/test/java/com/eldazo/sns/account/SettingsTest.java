/*
 * Checks the settings screen of a signed-in member against the stub server: the bound-account
 * icons, profile editing, the push switches, cache clearing, feedback, the about screen and
 * logout. settings() signs in 13900000001 and reaches the settings through the "me" screen.
 * drawable() reads which resource a view's background was created from, which is how the icons and
 * switches are compared.
 */
package com.eldazo.sns.account;

import static com.eldazo.sns.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.activity.eldazo.TextActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.activity.set.PushSetingActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.ixnorel.ixnorel.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    private static Activity settings() throws Exception {
        // Sign in, open "me" and tap its right button; the screen next() returns is the settings.
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(StartApp.signIn("13900000001", "123456")));
        click(me, R.id.btnRight);
        return next();
    }

    private static int drawable(Activity screen, int id) {
        Drawable background = screen.findViewById(id).getBackground();
        // Returns 0 for a view without a background, so assertNotEquals also passes in that case.
        return background == null ? 0 : shadowOf(background).getCreatedFromResId();
    }

    @Test
    public void theSettingsShowTheBoundAccountsKeepThePushSwitchesAndClearTheCache() throws Exception {
        Activity set = settings();
        // This member has QQ bound and Weibo not.
        assertEquals(R.drawable.icon_qq_sel, drawable(set, R.id.ivQQ));
        assertNotEquals(R.drawable.icon_weibo_sel, drawable(set, R.id.ivWeibo));

        // The profile, filled in from the member's data, saved by 11008 and read back by the "me" screen.
        click(set, R.id.rlSetData);
        Activity profile = next();
        assertEquals("Lily", ((TextView) profile.findViewById(R.id.etNick)).getText().toString());
        // The profile fields are filled from the member's data, here a birthday of 1998-6-1.
        assertEquals("1998-6-1", ((TextView) profile.findViewById(R.id.txt_birthday)).getText().toString());
        type(profile, R.id.etNick, "LilyTwo");
        click(profile, R.id.tvSave);
        assertTrue(profile.isFinishing());
        // The "me" screen is opened anew so its text comes from the saved profile, and the sex,
        // which was not edited, stays "2".
        Activity me = StartApp.follow(MyInfoActivity.getExterDataIntent(set));
        assertTrue(StartApp.screenText(me.getWindow().getDecorView()).contains("LilyTwo"));
        assertEquals("2", EldaZoApp.mUserInfo.sex);

        click(set, R.id.rlsetPush);
        Activity push = next();
        assertEquals(R.drawable.btn_switcher_on_set, drawable(push, R.id.img_lvComment_set));
        // Tapping the comment switch turns it off; a fresh push screen, which reads the settings
        // again, shows it off while the praise switch is still on.
        click(push, R.id.img_lvComment_set);
        Activity again = StartApp.follow(new Intent(set, PushSetingActivity.class));
        assertNotEquals(R.drawable.btn_switcher_on_set, drawable(again, R.id.img_lvComment_set));
        assertEquals(R.drawable.btn_switcher_on_set, drawable(again, R.id.img_lvPrise_set));

        // A file put in the cache folder must be gone after clearing.
        File cached = new File(EldaZoCommonMethod.getCahePath(set), "old.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        click(set, R.id.rlyt_clear);
        assertEquals("缓存已清除", toast());
        assertFalse(cached.exists());

        click(set, R.id.rlFeedback);
        Activity feedback = next();
        // Empty feedback is refused before anything is sent; with text it is accepted and the
        // screen finishes.
        click(feedback, R.id.tvcommit);
        assertEquals("请输入您的意见或建议", toast());
        type(feedback, R.id.etContent, "很好用");
        click(feedback, R.id.tvcommit);
        assertEquals("感谢您的反馈", toast());
        assertTrue(feedback.isFinishing());

        click(set, R.id.rlAboutUs);
        Activity about = next();
        // The about screen shows the version, and its user text link opens a TextActivity.
        assertTrue(((TextView) about.findViewById(R.id.tvVersion)).getText().toString().startsWith("Ver."));
        click(about, R.id.txt_user);
        assertTrue(next() instanceof TextActivity);
    }

    @Test
    public void aPushSwitchTappedBeforeTheSettingsArriveIsIgnored() throws Exception {
        Activity set = settings();
        // Created, its request 21018 not answered yet.
        Activity push = Robolectric.buildActivity(PushSetingActivity.class, new Intent(set, PushSetingActivity.class)).create().get();
        // Only create() has run and nothing has settled, so the tap comes before 21018's answer;
        // after settling, the switch still shows on.
        push.findViewById(R.id.img_lvComment_set).performClick();
        settle(push);
        assertEquals(R.drawable.btn_switcher_on_set, drawable(push, R.id.img_lvComment_set));
    }

    @Test
    public void logoutEndsBothSessionsAndGoesHomeAsAGuest() throws Exception {
        Activity set = settings();
        // The mall session exists before logout, so the check that it is cleared below means
        // something.
        assertFalse(MySharedPreferencesMgr.getString("session_niu", "").isEmpty());
        click(set, R.id.tvQuit);
        Activity home = next();
        assertTrue(home instanceof HomeActivity);
        assertEquals("退出成功", toast());
        // After logout the user info, the member id, the mall session and the offline user record
        // are all gone.
        assertNull(EldaZoApp.mUserInfo);
        assertEquals("", MySharedPreferencesMgr.getString("member_id", ""));
        assertEquals("", MySharedPreferencesMgr.getString("session_niu", ""));
        assertFalse(DBControl.getInstance(home).isOfflineUserinfoExits());
    }
}
