/*
 * Walks registration against the stub server. The flow runs through the number and SMS code, a
 * password, then the profile step: nickname, sex, an album avatar that is cropped and a birthday
 * from a date picker. It then passes the star-following step and ends on the home screen. The
 * finished steps' results travel back to the login screen, which opens the next step itself, so
 * the order of the back calls decides what next() returns. The second test covers the number
 * checks, the country list and the code check.
 */
package com.eldazo.sns.account;

import static com.eldazo.sns.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.RegisterActivity;
import com.eldazo.sns.activity.RegisterStep1Activity;
import com.eldazo.sns.activity.RegisterStep3Activity;
import com.eldazo.sns.activity.RegisterStep4Activity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.entity.UserInfo;
import com.ixnorel.ixnorel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void aNewMemberRegistersFillsInTheProfileFollowsAStarAndIsLoggedIn() throws Exception {
        Activity login = StartApp.follow(new Intent(StartApp.launch(), LoginActivity.class));
        click(login, R.id.btnRight);
        Activity register = next();
        type(register, R.id.etMobile, "13911112222");
        click(register, R.id.tvSendCode);
        Activity step1 = next();
        assertTrue(step1 instanceof RegisterStep1Activity);
        // The code is read from the screen's own mCode field, as no SMS arrives in a test.
        type(step1, R.id.etCode, (String) ReflectionHelpers.getField(step1, "mCode"));
        click(step1, R.id.tvNext);
        Activity step2 = next();
        type(step2, R.id.etPassword, "pw1111");
        click(step2, R.id.tvNext);
        // step2 is finished; passing its result down to the login screen is what makes the login
        // open the profile step below.
        back(step2, step1);
        back(step1, register);
        back(register, login);

        // This is the intent the login started after it received the registration result.
        Activity step3 = next();
        assertTrue(step3 instanceof RegisterStep3Activity);
        type(step3, R.id.etNick, "Nina");
        // The girl button is what gives sex "2" in the check at the end.
        step3.findViewById(R.id.rbGirl).performClick();
        // The avatar: picked from the album, then cropped.
        step3.findViewById(R.id.ivAvatar).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the album; the app then starts the picker, whose intent is
        // taken next.
        choose.getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answering the pick with an image URI makes the screen start the crop, which is answered
        // with a 180 by 180 bitmap in the "data" extra.
        shadowOf(step3).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Bitmap face = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        shadowOf(step3).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        // The birthday from the date picker.
        step3.findViewById(R.id.llyt_birthday).performClick();
        // The picker lives in the popup held in the field birth; DatePicker months count from
        // zero, so updateDate(2001, 4, 6) sets 6 May 2001, shown as "2001-5-6".
        PopupWindow birth = ReflectionHelpers.getField(step3, "birth");
        ((DatePicker) birth.getContentView().findViewById(R.id.pickerLayout)).updateDate(2001, 4, 6);
        birth.getContentView().findViewById(R.id.okButton).performClick();
        assertEquals("2001-5-6", ((TextView) step3.findViewById(R.id.txt_birthday)).getText().toString());
        click(step3, R.id.tvNext);

        Activity step4 = next();
        assertTrue(step4 instanceof RegisterStep4Activity);
        ListView stars = step4.findViewById(R.id.lvStar);
        // Row 0 is the list's header; Alice is the first star of the next row.
        stars.getAdapter().getView(1, null, stars).findViewById(R.id.ivSelLeft).performClick();
        // btnRight finishes the star step; its result then goes to step3, and step3's goes to the
        // login, which signs in and opens home.
        click(step4, R.id.btnRight);
        back(step4, step3);
        back(step3, login);
        assertTrue(next() instanceof HomeActivity);

        // The login after registering answers with what the server stored.
        UserInfo me = EldaZoApp.mUserInfo;
        // These values come back from the login's answer, so they show what the server stored: sex
        // "2" from the girl button, the birthday as picked, an uploaded avatar URL and one
        // followed star.
        assertEquals("Nina", me.nickname);
        assertEquals("2", me.sex);
        assertEquals("2001-5-6", me.b_year + "-" + me.b_month + "-" + me.b_day);
        assertTrue(me.avatar, me.avatar.startsWith("http://"));
        assertEquals("1", me.attention_count);
        // The offline copy of the user info is written from the same login.
        assertEquals("Nina", DBControl.getInstance(login).getOfflineUserinfo().data.nickname);
    }


    @Test
    public void aBadOrTakenNumberAndAWrongCodeAreRefusedAndTheCountryComesFromTheList() throws Exception {
        Activity register = StartApp.follow(new Intent(StartApp.launch(), RegisterActivity.class));
        // With the number empty the hint message shows, a five-digit number fails the format
        // check, and a registered number is refused by the server.
        click(register, R.id.tvSendCode);
        assertEquals(register.getString(R.string.hint_enter_mobile), toast());
        type(register, R.id.etMobile, "12345");
        click(register, R.id.tvSendCode);
        assertEquals(register.getString(R.string.error_login_phone), toast());
        type(register, R.id.etMobile, "13900000001");
        click(register, R.id.tvSendCode);
        assertEquals("该手机号已注册", toast());
        // None of the three refusals opened the code step.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(register, R.id.ll_country);
        Activity countries = next();
        // The search narrows the list, so row 0 is the match.
        type(countries, R.id.etSearchCountry, "香港");
        ListView list = countries.findViewById(R.id.lv_country_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The country list finishes, and its result fills the area code and the country name on
        // the register screen.
        back(countries, register);
        assertEquals("852", ((TextView) register.findViewById(R.id.etCountryCode)).getText().toString());
        assertEquals("中国香港", ((TextView) register.findViewById(R.id.tvCountryName)).getText().toString());
        // Outside China any number goes to the code step.
        type(register, R.id.etMobile, "61234567");
        click(register, R.id.tvSendCode);
        Activity step1 = next();
        assertTrue(step1 instanceof RegisterStep1Activity);
        // The chosen area code is kept app-wide in EldaZoApp.AREA_CODE.
        assertEquals("852", EldaZoApp.AREA_CODE);
        type(step1, R.id.etCode, "x");
        click(step1, R.id.tvNext);
        // A one-letter code is refused by the app itself, and nothing opens.
        assertEquals(step1.getString(R.string.error_login_code), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
