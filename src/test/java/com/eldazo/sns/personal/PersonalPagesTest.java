/*
 * Drives a member's page and the fans wall end to end against the stub server, which every test
 * starts and resets first. Each test either signs in or launches as a guest. It then opens the
 * page for a member id through page, acts through the Steps helpers, and checks the screen text or
 * the next started screen and its extras. Follows, sign-ins and pins are checked on a freshly
 * opened page, so the result comes from the server and not from the old screen.
 */
package com.eldazo.sns.personal;

import static com.eldazo.sns.personal.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.myinfo.MyAttentionActivity;
import com.eldazo.sns.entity.MyAlbum;
import com.eldazo.sns.entity.Video;
import com.ixnorel.ixnorel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A member's page (header, follow, five tabs) and the fans wall. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    /**
     * Runs before every test. Start comes before reset so the server is up when its data goes back
     * to the seeded state, and no follow, pin or inserted picture carries over from an earlier
     * test.
     */
    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * The intent from getDataIntent targets PersonalHomePageActivity, which is why the cast on
     * what StartApp.follow returns holds.
     */
    private static PersonalHomePageActivity page(Activity from, long id) throws Exception {
        return (PersonalHomePageActivity) StartApp.follow(PersonalHomePageActivity.getDataIntent(from, id));
    }

    /**
     * One follow button toggles. The first click follows and relabels it, and the second unfollows
     * with a dialog notice; the fan count, read from new pages, goes 0, 1, 0. The sign button then
     * marks the member signed on this page and on a new one.
     */
    @Test
    public void aMemberFollowsAnotherOnTheirPageAndBothMembersPagesShowItThenUnfollows() throws Exception {
        Activity home = StartApp.signIn("13900000002", "123456"); // Tom
        PersonalHomePageActivity coco = page(home, 3);
        assertTrue(text(coco), text(coco).contains("Coco") && text(coco).contains("粉丝0"));
        TextView join = coco.findViewById(R.id.txt_pay_att);
        assertEquals("加入", join.getText().toString());

        click(coco, coco.findViewById(R.id.llJoni));
        assertEquals("已加入", join.getText().toString());
        // The follower's list of follows, and the followed member's page, read back from the server.
        Activity follows = StartApp.follow(MyAttentionActivity.getExterDataIntent(home, "11"));
        assertTrue(text(follows), text(follows).contains("Coco"));
        // A new page, not the open one, so the count of 1 is what the server now holds.
        assertTrue(text(page(home, 3)).contains("粉丝1"));

        click(coco, coco.findViewById(R.id.llJoni));
        // The unfollow notice is a dialog, not a toast, so it is read from the latest dialog's
        // middle text.
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.middleText);
        assertEquals("关注已取消", notice.getText().toString());
        assertEquals("加入", join.getText().toString());
        assertTrue(text(page(home, 3)).contains("粉丝0"));

        click(coco, coco.findViewById(R.id.llSign));
        assertEquals("已签到", ((TextView) coco.findViewById(R.id.txt_sign)).getText().toString());
        assertTrue(text(page(home, 3)).contains("已签到"));
    }

    /**
     * A guest gets the same login toast from both buttons, and a fresh page still shows the fan
     * count of 3, so neither click changed anything on the server.
     */
    @Test
    public void aGuestCannotFollowOrSign() throws Exception {
        Activity home = StartApp.launch();
        PersonalHomePageActivity alice = page(home, 1);
        click(alice, alice.findViewById(R.id.llJoni));
        assertEquals("请先登录", toast());
        click(alice, alice.findViewById(R.id.llSign));
        assertEquals("请先登录", toast());
        assertTrue(text(page(home, 1)).contains("粉丝3"));
    }

    /**
     * Every tab fills the same list, p.xlv_person, so the positions given to inRow refer to what
     * the current tab shows and count the list's header rows.
     */
    @Test
    public void theFiveTabsListTheMembersThingsAndOpenTheirScreens() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456"); // Lily looks at Alice
        PersonalHomePageActivity p = page(home, 1);
        assertTrue(text(p).contains("全部动态(4)") && text(p).contains("感谢大家的支持"));

        // Dynamics: the filter menu asks the server for one kind only.
        click(p, p.findViewById(R.id.rlyt_screening));
        // The filter menu is a popup window; find searches its content view for the button
        // labelled with the video kind.
        Button video = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "视频");
        click(p, video);
        assertTrue(text(p), text(p).contains("排练花絮视频"));
        // The text dynamic is gone after filtering, so the list was replaced rather than added to.
        assertFalse(text(p).contains("感谢大家的支持"));

        click(p, p.findViewById(R.id.txt_tab2)); // doings: one day with two goods
        assertTrue(text(p), text(p).contains("正在(2)"));
        click(p, inRow(p.xlv_person, 3, R.id.img1));
        // Only the intent the row's click asked for is checked; next takes it, and no screen is
        // built from it.
        Intent being = next();
        assertEquals("DynamicDetailActivity", target(being));
        assertEquals(104, being.getLongExtra("dynamic_id", 0));

        click(p, p.findViewById(R.id.txt_tab3)); // albums, newest first, then pictures
        click(p, inRow(p.xlv_person, 4, R.id.slAlbumLeft));
        Intent album = next();
        assertEquals("MyAlbumDetailActivity", target(album));
        assertEquals("巡演", ((MyAlbum) album.getSerializableExtra("album")).title);

        click(p, p.findViewById(R.id.txt_tab4)); // video collections, then videos
        click(p, inRow(p.xlv_person, 4, R.id.slLeft2));
        Intent collection = next();
        assertEquals("MyVideoCollectDetailActivity", target(collection));
        assertEquals("默认视频集", ((Video) collection.getSerializableExtra("video")).title);

        click(p, p.findViewById(R.id.txt_tab5)); // the member's shop with its goods
        assertTrue(text(p), text(p).contains("Alice的小店"));
        click(p, inRow(p.xlv_person, 3, R.id.txt_go_shop));
        Intent shop = next();
        assertEquals("ShopGoodListActivity", target(shop));
    }

    /**
     * Pin state is read from the first dynamic's more menu. Before pinning it offers pin. After
     * pinning, the menu on a newly opened page offers unpin, so the server kept the pin.
     */
    @Test
    public void theOwnerPinsADynamicFromHerPageAndTheServerKeepsIt() throws Exception {
        Activity home = StartApp.signIn("13800000001", "star123"); // Alice on her own page
        PersonalHomePageActivity p = page(home, 1);
        click(p, inRow(p.xlv_person, 3, R.id.lv_more_img));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each menu label is followed by a newline in the screen text, the last one included.
        assertEquals("收藏\n置顶\n转发\n取消\n", StartApp.screenText(menu));
        click(p, menu.findViewById(R.id.pop2_doalogl));
        assertEquals("已置顶", toast());

        p = page(home, 1);
        click(p, inRow(p.xlv_person, 3, R.id.lv_more_img));
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StartApp.screenText(menu).contains("取消置顶"));
    }

    /**
     * Twelve pictures are added to album 41 of member 1 before the page opens, so the album tab
     * has more than one page to load.
     */
    @Test
    public void theAlbumTabLoadsTheNextPageOfPictures() throws Exception {
        for (int i = 0; i < 12; i++) {
            serverInsert("pictures", "member_id", 1, "album_id", 41, "post_id", 0, "image", "extra" + i);
        }
        PersonalHomePageActivity p = page(StartApp.launch(), 1);
        click(p, p.findViewById(R.id.txt_tab3));
        int rows = p.xlv_person.getAdapter().getCount();
        // Called directly rather than by scrolling; settle then waits for the request to come
        // back.
        p.onLoadMore();
        settle(p);
        // 14 pictures, two a row: 5 rows on page 1 (10), 7 after page 2; the list lays out the new rows.
        assertEquals(rows + 2, p.xlv_person.getAdapter().getCount());
        // Laying the list out again with one more pixel of height makes it lay out its rows again,
        // the two new ones included.
        p.xlv_person.layout(0, 0, p.xlv_person.getWidth(), p.xlv_person.getHeight() + 1);
    }

    /**
     * The wall is expected to list fans by score, best first. The test checks only that three fans
     * appear in that order in the screen text.
     */
    @Test
    public void theFansWallShowsTheMembersFansBestScoreFirst() throws Exception {
        PersonalHomePageActivity p = page(StartApp.signIn("13900000001", "123456"), 1);
        click(p, p.findViewById(R.id.tvFanWall));
        Activity wall = StartApp.follow(next());
        String shown = text(wall);
        // Positions come from indexOf on the whole screen text, so the first place each name
        // appears decides the order.
        assertTrue(shown, shown.indexOf("Bobby") < shown.indexOf("Lily") && shown.indexOf("Lily") < shown.indexOf("Tom"));
    }

    /**
     * Depth-first search in child order. It returns the first Button whose text has the same
     * characters as the label, or null when none matches.
     */
    private static Button find(View root, String label) {
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = find(((ViewGroup) root).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
