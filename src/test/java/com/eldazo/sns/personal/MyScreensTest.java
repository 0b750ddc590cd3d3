/*
 * Drives the signed-in member's own screens against StubServer and checks both what each screen
 * shows and what the server holds afterwards. A test signs in through StartApp, opens
 * MyInfoActivity from the home screen's intent, taps a row, and follows the screen that the tap
 * started. To confirm a change reached the server, the test opens the same row again, which builds
 * a fresh screen that lists the data anew. Data a test needs beyond the seed is added with
 * serverInsert before the screens are opened. Delete flows follow one order: open the owner's
 * menu, enter its delete mode, tap rows to choose them, then tap delete or cancel.
 */
package com.eldazo.sns.personal;

import static com.eldazo.sns.personal.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.myinfo.MyFansActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.activity.push.PushAlbumActivity;
import com.ixnorel.ixnorel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** "My" screens: my info, albums and pictures, video collections and videos, collections, fans, follows, score. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    @Before
    public void server() {
        // The tests change server data such as albums, collects and follows, so the server is
        // started and reset before each one.
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Returns the info screen of the account that signed in with this mobile number and password.
     */
    private static Activity myInfo(String mobile, String password) throws Exception {
        Activity home = StartApp.signIn(mobile, password);
        return StartApp.follow(MyInfoActivity.getExterDataIntent(home));
    }

    /** Taps that row of my info and follows the screen it opens. */
    private static Activity row(Activity me, int id) throws Exception {
        click(me, me.findViewById(id));
        // The intent taken from next() is the one the tap started, so a second call with the same
        // row opens a new screen rather than reusing the old one.
        return StartApp.follow(next());
    }

    /** The cover chosen as the app asks: the gallery item, a picked picture, then the crop screen's bitmap. */
    private static void pickCover(Activity set) throws Exception {
        click(set, set.findViewById(R.id.ivBackgroud));
        // Item 0 of the chooser dialog is the gallery entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity screen = shadowOf(set);
        // Answers the gallery request with a picked image Uri. The crop request is answered next
        // with a 180×180 bitmap in the "data" extra, and the two results must come in this order.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
    }

    /**
     * The name may be empty, which lets a test reach the missing-name check.
     */
    private static void save(Activity set, String name) throws Exception {
        ((EditText) set.findViewById(R.id.etName)).setText(name);
        click(set, set.findViewById(R.id.tvSave));
    }

    /** Opens the owner's menu (delete / settings) and taps one of its entries. */
    private static void menu(Activity screen, int entry) throws Exception {
        click(screen, screen.findViewById(R.id.ivRight));
        // The entry is looked up in the most recent dialog, which must be the one that the ivRight
        // tap just opened.
        click(screen, ShadowDialog.getLatestDialog().findViewById(entry));
    }

    @Test
    public void myInfoShowsTheGuestPanelOrTheMembersCountsAndOpensItsRows() throws Exception {
        // Opened without signing in, the screen shows the guest panel and its login button.
        Activity guest = StartApp.follow(MyInfoActivity.getExterDataIntent(StartApp.launch()));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.llNotLogin).getVisibility());
        click(guest, guest.findViewById(R.id.tvLogin));
        assertEquals("LoginActivity", target(next()));

        Activity me = myInfo("13900000001", "123456"); // Lily: follows 2, one order, no goods collected
        assertEquals(View.GONE, me.findViewById(R.id.llNotLogin).getVisibility());
        // The expected texts include the full-width spaces that the screen adds around the name
        // and the count.
        assertEquals("Lily　", ((TextView) me.findViewById(R.id.tvName)).getText().toString());
        assertEquals("　2　", ((TextView) me.findViewById(R.id.tvAttention)).getText().toString());
        assertEquals("1", ((TextView) me.findViewById(R.id.tvDynamicCollect)).getText().toString());
        assertEquals("1", ((TextView) me.findViewById(R.id.tvOrder)).getText().toString()); // mall summary
        assertEquals(View.GONE, me.findViewById(R.id.llMyAlbum).getVisibility()); // a fan has no albums

        // rows and screens are paired by index. Both dynamic rows open MyDynamicCollectActivity,
        // and btnRight opens SetActivity.
        int[] rows = {R.id.llMyAttention, R.id.llMyScore, R.id.llVipDynamicCollect, R.id.llVipDynamicZan,
                R.id.llVipGoodsCollect, R.id.llyt_my_order, R.id.llyt_shop_cart, R.id.btnRight};
        String[] screens = {"MyAttentionActivity", "MyScoreActivity", "MyDynamicCollectActivity",
                "MyDynamicCollectActivity", "MyGoodsCollectActivity", "OrderListActivity", "ShopCartActivity", "SetActivity"};
        for (int i = 0; i < rows.length; i++) {
            click(me, me.findViewById(rows[i]));
            assertEquals(screens[i], target(next()));
        }
    }

    @Test
    public void aStarCreatesAnAlbumRenamesItAndTheServerListsTheChange() throws Exception {
        Activity me = myInfo("13800000001", "star123"); // Alice
        Activity albums = row(me, R.id.llMyAlbum);
        assertTrue(text(albums), text(albums).contains("巡演") && text(albums).contains("默认相册"));
        assertFalse(text(albums).contains("还没有相册")); // the empty note goes with the list's first rows

        // A new album is made from the album picker of the post screen.
        Activity picker = StartApp.follow(PushAlbumActivity.getExterDataIntent(albums, 0));
        click(picker, picker.findViewById(R.id.tvCreate));
        Activity set = StartApp.follow(next());
        // The checks run in order: an empty name gives the first toast, and a name without a cover
        // gives the second. Only a name with a cover finishes the screen.
        save(set, "");
        assertEquals("请输入用户名", toast());
        save(set, "春游");
        assertEquals("请选择背景图片", toast());
        pickCover(set);
        save(set, "春游");
        assertTrue(set.isFinishing());

        albums = row(me, R.id.llMyAlbum);
        assertTrue(text(albums), text(albums).contains("春游"));
        ListView list = albums.findViewById(R.id.xlvAlbum);
        // Each row holds two albums in a left cell and a right cell, so the newest album sits in
        // the left cell of position 1.
        click(albums, inRow(list, 1, R.id.slAlbumLeft)); // newest first
        Activity detail = StartApp.follow(next());
        // The third menu entry opens the album's settings screen, already filled with the current
        // name.
        menu(detail, R.id.llThird);
        set = StartApp.follow(next());
        assertEquals("春游", ((EditText) set.findViewById(R.id.etName)).getText().toString());
        save(set, "春天");
        assertTrue(set.isFinishing());
        // The new name comes back in the result intent under "title".
        assertEquals("春天", shadowOf(set).getResultIntent().getStringExtra("title"));

        albums = row(me, R.id.llMyAlbum);
        // Renaming replaces the old name on the server rather than adding an album.
        assertTrue(text(albums), text(albums).contains("春天") && !text(albums).contains("春游"));
    }

    @Test
    public void aStarDeletesAPictureAndAnAlbumButNotTheSystemAlbum() throws Exception {
        Activity me = myInfo("13800000001", "star123");
        Activity albums = row(me, R.id.llMyAlbum);
        click(albums, inRow(albums.findViewById(R.id.xlvAlbum), 1, R.id.slAlbumLeft)); // 巡演, 2 pictures
        Activity detail = StartApp.follow(next());
        assertEquals("共2张", ((TextView) detail.findViewById(R.id.tvPicCount)).getText().toString());
        ListView pics = detail.findViewById(R.id.lvPic);
        click(detail, inRow(pics, 1, R.id.slLeft)); // the big picture, of this member
        // Outside delete mode, tapping a picture opens it with its broadcast_id, which is 1 here.
        assertEquals(1, next().getLongExtra("broadcast_id", 0));
        // After the menu's second entry the same tap chooses the picture instead of opening it.
        menu(detail, R.id.llSecond);
        click(detail, inRow(pics, 1, R.id.slLeft));
        click(detail, detail.findViewById(R.id.tvDelete));
        assertEquals("共1张", ((TextView) detail.findViewById(R.id.tvPicCount)).getText().toString());
        // The same intent is opened again, so the count is read afresh and must still be 1.
        detail = StartApp.follow(detail.getIntent());
        assertEquals("共1张", ((TextView) detail.findViewById(R.id.tvPicCount)).getText().toString());

        click(albums, albums.findViewById(R.id.btnRight));
        // The second entry of the album list's menu opens the screen for deleting albums.
        click(albums, ShadowDialog.getLatestDialog().findViewById(R.id.llSecond));
        Activity delete = StartApp.follow(next());
        ListView list = delete.findViewById(R.id.lvAlbum);
        // Tapping delete with nothing chosen only shows a toast.
        click(delete, delete.findViewById(R.id.btnRight));
        assertEquals("请选择要删除的相册", toast());
        click(delete, inRow(list, 0, R.id.slAlbumRight)); // 默认相册 is the system album
        assertEquals("该相册不能删除", toast());
        // Chooses the left cell of row 0, which is 巡演, so the delete screen closes with RESULT_OK.
        click(delete, inRow(list, 0, R.id.slAlbumLeft));
        click(delete, delete.findViewById(R.id.btnRight));
        assertTrue(delete.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        albums = row(me, R.id.llMyAlbum);
        assertFalse(text(albums), text(albums).contains("巡演"));
        assertTrue(text(albums).contains("默认相册"));
    }

    @Test
    public void aStarMakesAVideoCollectionAndDeletesAVideo() throws Exception {
        Activity me = myInfo("13800000001", "star123");
        Activity collections = row(me, R.id.llMyVideo);
        // The default collection is listed, and the empty note is absent.
        assertTrue(text(collections), text(collections).contains("默认视频集") && !text(collections).contains("还没有视频专辑"));

        Activity picker = StartApp.follow(PushAlbumActivity.getExterDataIntent(collections, 1));
        click(picker, picker.findViewById(R.id.tvCreate));
        Activity set = StartApp.follow(next());
        pickCover(set);
        // Only a cover and a name are needed to create a video collection.
        save(set, "演唱会");
        assertTrue(set.isFinishing());
        collections = row(me, R.id.llMyVideo);
        assertTrue(text(collections), text(collections).contains("演唱会"));

        ListView list = collections.findViewById(R.id.lvVideo);
        click(collections, inRow(list, 1, R.id.slRight)); // 默认视频集, with one video
        Activity detail = StartApp.follow(next());
        assertTrue(text(detail), text(detail).contains("排练花絮"));
        // Enters delete mode, chooses the only video, then deletes it.
        menu(detail, R.id.llSecond);
        click(detail, inRow(detail.findViewById(R.id.lvPic), 1, R.id.slLeft));
        click(detail, detail.findViewById(R.id.tvDelete));
        assertFalse(text(detail).contains("排练花絮"));

        // Opens the personal page with 1, the member id the last test uses for this account's
        // video collections. Its fourth tab must no longer list the video, which shows the delete
        // reached the server.
        PersonalHomePageActivity page = (PersonalHomePageActivity) StartApp.follow(
                PersonalHomePageActivity.getDataIntent(me, 1));
        click(page, page.findViewById(R.id.txt_tab4));
        assertFalse(text(page), text(page).contains("排练花絮"));
    }

    @Test
    public void myCollectionsFollowsFansAndScoreShowWhatTheServerHoldsAndChangeIt() throws Exception {
        // Member 10 is the account signed in below, the same id its fans screen is opened with.
        serverInsert("goods_collects", "member_id", 10, "goods_id", 700, "goods_name", "白色T恤", "goods_image", "tshirt", "price", "99.0");
        serverInsert("goods_collects", "member_id", 10, "goods_id", 701, "goods_name", "帆布包", "goods_image", "bag", "price", "59.0");
        Activity me = myInfo("13900000001", "123456"); // Lily

        // Collected dynamics: cancel one from its row's menu; the list is read again from the server.
        Activity dynamics = row(me, R.id.llVipDynamicCollect);
        assertTrue(text(dynamics), text(dynamics).contains("今天在上海的演出太开心了"));
        // The more button of the first row opens a popup, and its pop1_doalog entry cancels the
        // collect.
        click(dynamics, inRow(dynamics.findViewById(R.id.xlvDynamic), 1, R.id.lv_more_img));
        click(dynamics, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop1_doalog));
        assertFalse(text(dynamics), text(dynamics).contains("今天在上海的演出太开心了"));

        // Collected goods: delete one; a second delete with nothing chosen sends nothing.
        Activity goods = row(me, R.id.llVipGoodsCollect);
        assertTrue(text(goods), text(goods).contains("白色T恤") && text(goods).contains("帆布包"));
        click(goods, goods.findViewById(R.id.btnRight));
        click(goods, ShadowDialog.getLatestDialog().findViewById(R.id.llSecond));
        ListView list = goods.findViewById(R.id.xlvGoodsCollect);
        // In delete mode, tapping the row's content chooses it, and btnDelete removes it.
        click(goods, inRow(list, 1, R.id.llContent));
        click(goods, goods.findViewById(R.id.btnDelete));
        // The test does not fix which of the two goods comes first, so it notes whichever one is
        // left.
        String left = text(goods).contains("白色T恤") ? "白色T恤" : "帆布包";
        assertFalse(text(goods), text(goods).contains(left.equals("白色T恤") ? "帆布包" : "白色T恤"));
        // Toasts are cleared first, so null below means the empty delete showed none.
        ShadowToast.reset();
        click(goods, goods.findViewById(R.id.btnRight));
        click(goods, ShadowDialog.getLatestDialog().findViewById(R.id.llSecond));
        click(goods, goods.findViewById(R.id.btnDelete));
        assertNull(toast());
        goods = row(me, R.id.llVipGoodsCollect);
        // The remaining goods are still on the server, so the delete with nothing chosen sent
        // nothing.
        assertTrue(text(goods).contains(left));

        // Follows: unfollow the first, the server drops it; follow again and the list is reloaded.
        Activity follows = row(me, R.id.llMyAttention);
        assertTrue(text(follows), text(follows).contains("Alice") && text(follows).contains("Bobby"));
        ListView rows = follows.findViewById(R.id.xlvAttention);
        // The first tap on the row's follow icon unfollows, so a freshly opened list has one row.
        click(follows, inRow(rows, 1, R.id.ivAttention));
        assertEquals(1, count(row(me, R.id.llMyAttention).findViewById(R.id.xlvAttention)));
        // A second tap on the same row follows again. The current list reloads to 2 rows, and the
        // server agrees.
        click(follows, inRow(rows, 1, R.id.ivAttention));
        assertEquals(2, count(rows));
        assertEquals(2, count(row(me, R.id.llMyAttention).findViewById(R.id.xlvAttention)));

        // Fans (a star's row; Tom follows Lily) and the score list, best first.
        Activity fans = StartApp.follow(MyFansActivity.getExterDataIntent(me, "10"));
        assertTrue(text(fans), text(fans).contains("Tom"));
        String score = text(row(me, R.id.llMyScore));
        // Best scores come first, so Alice is listed before Lily, and 120 appears.
        assertTrue(score, score.indexOf("Alice") < score.indexOf("Lily") && score.contains("120") && !score.contains("暂无积分记录"));
    }

    @Test
    public void aStarSwitchesTheServerTapsHerProfileAndSwitchesBackWithNoOneSignedIn() throws Exception {
        Activity me = myInfo("13800000001", "star123"); // Alice, whose profile row opens her page
        // Takes the intent started while the screen opened, so the null check below sees only what
        // the profile tap starts.
        next();
        click(me, me.findViewById(R.id.btn_change)); // signs her out
        // With no one signed in, tapping the profile starts no screen.
        click(me, me.findViewById(R.id.rlInfo));
        assertNull(next());
        click(me, me.findViewById(R.id.btn_change));
        // Switching with no one signed in leaves the info screen open.
        assertFalse(me.isFinishing());
    }

    @Test
    public void goodsCollectedOnlyThisMonthAreTitledSoAndAnEmptiedListOffersNoDelete() throws Exception {
        // add_time is in seconds: now minus 10 × 86400 = 864000 s, ten days earlier. The list must
        // title this item 本月 and not 本周.
        serverInsert("goods_collects", "member_id", 10, "goods_id", 700, "goods_name", "白色T恤", "goods_image", "tshirt",
                "price", "99.0", "add_time", System.currentTimeMillis() / 1000 - 10 * 86400);
        Activity goods = row(myInfo("13900000001", "123456"), R.id.llVipGoodsCollect);
        assertTrue(text(goods), text(goods).contains("本月") && !text(goods).contains("本周"));
        click(goods, goods.findViewById(R.id.btnRight));
        click(goods, ShadowDialog.getLatestDialog().findViewById(R.id.llSecond));
        click(goods, inRow(goods.findViewById(R.id.xlvGoodsCollect), 1, R.id.llContent));
        click(goods, goods.findViewById(R.id.btnDelete));
        // Deleting the only goods empties the list, and after cancel the menu button is hidden.
        click(goods, goods.findViewById(R.id.btnCancel));
        assertEquals(View.GONE, goods.findViewById(R.id.btnRight).getVisibility());
    }

    @Test
    public void aVideoCollectionChosenThenCancelledIsNotDeletedWithTheNextChoice() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // 演唱会 is 60 s older than 彩排, so 彩排 is listed first.
        serverInsert("video_collects", "member_id", 1, "title", "演唱会", "image", "vc_default", "type", "0", "add_time", now - 60);
        serverInsert("video_collects", "member_id", 1, "title", "彩排", "image", "vc_default", "type", "0", "add_time", now);
        Activity me = myInfo("13800000001", "star123");
        Activity collections = row(me, R.id.llMyVideo);
        ListView list = collections.findViewById(R.id.lvVideo);
        menu(collections, R.id.llSecond);
        click(collections, inRow(list, 1, R.id.slLeft)); // 彩排, the newest
        // Cancel drops the choice, so the delete below covers only 演唱会.
        click(collections, collections.findViewById(R.id.tvCancel));
        menu(collections, R.id.llSecond);
        click(collections, inRow(list, 1, R.id.slRight)); // 演唱会
        click(collections, collections.findViewById(R.id.tvDelete));
        String left = text(row(me, R.id.llMyVideo));
        // 彩排 survives on the server and 演唱会 is gone.
        assertTrue(left, left.contains("彩排") && !left.contains("演唱会"));
    }

    /** Data rows of an XListView (without its header and footer). */
    private static int count(ListView list) {
        // The adapter's count includes the header and footer views. For example, 5 entries with
        // one header and one footer give 3 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
