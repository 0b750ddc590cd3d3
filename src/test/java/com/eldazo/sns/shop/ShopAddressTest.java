/*
 * Tests the receipt addresses reached from the member's settings, signed in against the stub
 * server: refused input, then add, edit, set default and delete. It uses ShopFlowTest's click,
 * type, text, next and settle. After each change the list screen is resumed and settled, and its
 * whole window text is matched with regexes spanning lines.
 */
package com.eldazo.sns.shop;

import static com.eldazo.sns.shop.ShopFlowTest.click;
import static com.eldazo.sns.shop.ShopFlowTest.text;
import static com.eldazo.sns.shop.ShopFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.ixnorel.ixnorel.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Receipt addresses from the settings: refused fields, add, edit, set the default, delete. */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void addEditDefaultDelete() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // Settings open from the member screen's right-hand button, and the address list opens
        // from settings.
        Activity set = click(StartApp.follow(MyInfoActivity.getExterDataIntent(home)), R.id.btnRight);
        Activity list = click(set, R.id.rlyt_address);
        // (?s) lets dot match line breaks, so one pattern checks the name, phone, default mark and
        // address of row 0 in order.
        assertTrue(text(list), text(list).matches("(?s).*row 0\\s+Lily\\s+13900000001\\s+默认\\s+上海 上海市 黄浦区 南京路100号.*"));
        // a new one: an empty name, then a phone that isn't one, are refused
        Activity add = click(list, R.id.btn_right);
        // Saving with every field empty gives the name toast, which shows the name is checked
        // before the phone.
        click(add, R.id.btn_right);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit_people, "王芳");
        // A three-digit phone gets past the name check but is refused with the phone toast.
        type(add, R.id.edit_mobile, "123");
        click(add, R.id.btn_right);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit_mobile, "13911112222");
        type(add, R.id.edit_address_detail, "长安街1号");
        type(add, R.id.edit_zip_code, "100000");
        add.findViewById(R.id.llyt_area).performClick();
        // The city dialog is confirmed without any choice. The address asserted later shows the
        // area it fills in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_city_done).performClick();
        click(add, R.id.btn_right);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // resume re-runs the list's onResume and settles, which the next assertion relies on to
        // show the added row.
        resume(list);
        assertTrue(text(list), text(list).matches("(?s).*row 1\\s+王芳\\s+13911112222\\s+上海 上海市 黄浦区 长安街1号.*"));
        // edit it (the area found again from its text), then make it the default
        Activity edit = openRow(list, 1);
        type(edit, R.id.edit_address_detail, "长安街2号");
        click(edit, R.id.btn_right);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        resume(list);
        click(openRow(list, 1), R.id.llyt_set_my_address);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        resume(list);
        // The default mark has moved from row 0 to row 1, while the order of rows stays the same.
        assertTrue(text(list), text(list).matches("(?s).*row 0\\s+Lily\\s+13900000001\\s+上海.*row 1\\s+王芳\\s+13911112222\\s+默认\\s+上海 上海市 黄浦区 长安街2号.*"));
        // delete the first
        click(openRow(list, 0), R.id.llyt_del_address);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        resume(list);
        assertTrue(text(list), !text(list).contains("Lily") && text(list).contains("王芳"));
    }

    private static Activity openRow(Activity list, int pos) throws Exception {
        ((AdapterView<?>) list.findViewById(R.id.lv_address)).performItemClick(null, pos, 0);
        return ShopFlowTest.next();
    }

    private static void resume(Activity a) throws Exception {
        // Robolectric does not resume the list by itself when a screen opened from it finishes, so
        // onResume is called by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        ShopFlowTest.settle(a);
    }
}
