/*
 * Drives the full-size picture viewer through a Robolectric app session against the stub server.
 * Each test signs in, opens a dynamic with two pictures from the feed, taps one picture, and
 * follows the started intent into the viewer. The tests then check the page counter and pager
 * position, send a praise and read it back from the server's stored rows, and save the shown
 * picture to external storage. The first test also sets a wallpaper through the shadowed
 * WallpaperManager. The server is reset before each test, so praise counts start from their
 * fixture values.
 */
package com.eldazo.sns.dynamic;

import static com.eldazo.sns.dynamic.DynamicDetailTest.next;
import static com.eldazo.sns.dynamic.DynamicDetailTest.openFromFeed;
import static com.eldazo.sns.dynamic.DynamicDetailTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.BigPicActivity;
import com.ixnorel.ixnorel.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.VideoRows;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureTest.DeviceWallpaper.class)
public class PictureTest {

    /**
     * The device's wallpaper service: Robolectric's own WallpaperManager shadow names a class that
     * Android 15 (the SDK these tests run on) lacks, so WallpaperManager cannot load under it.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Holds the last bitmap passed to setBitmap. It is static so the test can read what the
         * app handed over after the click.
         */
        static Bitmap wallpaper;

        /**
         * Replaces WallpaperManager.setBitmap under Robolectric. It records the bitmap and returns
         * 1 without touching a system wallpaper, so the app sees the call succeed.
         */
        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup) {
            wallpaper = bitmap;
            return 1;
        }
    }

    /**
     * Runs before every test: starts the stub server and resets its data, so praises and saved
     * pictures from one test do not show in the next.
     */
    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Reads the viewer's title, which shows position/total, e.g. "2/2" for the second of two
     * pictures.
     */
    static String title(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theViewerOpensOnTheTappedPictureSwipesPraisesSavesAndSetsTheWallpaper() throws Exception {
        Activity home = StartApp.signIn("13900000002", "123456");
        Activity detail = openFromFeed(home, "上海的演出");
        ViewGroup pics = detail.findViewById(R.id.llyt_pic);
        pics.findViewById(R.id.img2).performClick(); // the second of the two pictures
        // next() returns the intent the detail screen just started; the viewer does not run until
        // StartApp.follow launches it.
        Intent intent = next();
        assertEquals(BigPicActivity.class.getName(), intent.getComponent().getClassName());
        Activity viewer = StartApp.follow(intent);
        assertEquals("2/2", title(viewer));
        ViewPager pager = viewer.findViewById(R.id.mViewPager);
        // ViewPager items are zero-based, so the second picture is item 1 while the title reads
        // 2/2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("0", ((TextView) viewer.findViewById(R.id.txt_zan)).getText().toString());

        viewer.findViewById(R.id.rlyt_big_zan).performClick();
        // settle lets the praise request reach the server and its reply raise the count from 0 to
        // 1.
        settle(viewer);
        assertEquals("1", ((TextView) viewer.findViewById(R.id.txt_zan)).getText().toString());

        StartApp.run(Duration.ofSeconds(2)); // the pictures load
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage
        viewer.findViewById(R.id.rlyt_save).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        // The saved file is named after the picture shown, stage2.jpg, inside the SNS folder of
        // external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SNS/stage2.jpg").exists());

        pager.setCurrentItem(0);
        // The title reads 1/2 only after the looper has run following the page change.
        StartApp.run(Duration.ofSeconds(1));
        assertEquals("1/2", title(viewer));
        viewer.findViewById(R.id.rlyt_set_desktop).performClick();
        // The wallpaper button first asks for confirmation; only the dialog's sure button leads to
        // setBitmap, which the DeviceWallpaper shadow records.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("设置背景成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(DeviceWallpaper.wallpaper);

        // the server kept the praise: a second viewer on that picture shows it
        Activity again = StartApp.follow(intent);
        assertEquals("1", ((TextView) again.findViewById(R.id.txt_zan)).getText().toString());
    }

    /** Who praised that picture, as the server stored it. */
    static String praisers(long picture) {
        // Finds the picture row by id among the server's stored pictures and returns its praisers
        // column as stored, a list such as "[10,11]"; get() throws if no row has that id.
        return VideoRows.rows("pictures").stream().filter(p -> p.getLongValue("id") == picture).findFirst().get().getString("praisers");
    }

    @Test
    public void afterASwipeTheViewerShowsPraisesAndSavesThePageShown() throws Exception {
        Activity home = StartApp.signIn("13900000002", "123456");
        Activity detail = openFromFeed(home, "上海的演出");
        ((ViewGroup) detail.findViewById(R.id.llyt_pic)).findViewById(R.id.img2).performClick();
        Activity viewer = StartApp.follow(next());
        assertEquals("0", ((TextView) viewer.findViewById(R.id.txt_zan)).getText().toString()); // stage2: no praise yet

        // Swipe back to the first picture: its own info (stage1, praised once by Lily) comes in.
        ((ViewPager) viewer.findViewById(R.id.mViewPager)).setCurrentItem(0);
        // settle waits for the info request of the newly shown page; the count below is that
        // page's, not the second picture's 0.
        settle(viewer);
        assertEquals("1/2", title(viewer));
        assertEquals("1", ((TextView) viewer.findViewById(R.id.txt_zan)).getText().toString());

        // Praise and save act on the page shown: the server stores the praise on picture 200 only.
        viewer.findViewById(R.id.rlyt_big_zan).performClick();
        settle(viewer);
        // The one stored praise plus this one gives 2.
        assertEquals("2", ((TextView) viewer.findViewById(R.id.txt_zan)).getText().toString());
        // The new praiser's id follows the existing one on picture 200, while picture 201, the one
        // that opened the viewer, stays empty.
        assertEquals("[10,11]", praisers(200));
        assertEquals("[]", praisers(201));
        StartApp.run(Duration.ofSeconds(2)); // the pictures load
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        viewer.findViewById(R.id.rlyt_save).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SNS/stage1.jpg").exists());
        // Only stage1.jpg exists, so the save used the page shown rather than the picture that was
        // tapped.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SNS/stage2.jpg").exists());
    }
}
