/*
 * Before every test the server is started and reset, and each test then drives the app through
 * StartApp. One test checks that a guest reaches HomeActivity and that the discover list grows
 * when its footer row is clicked. The other stores a newer version on the server and follows the
 * update offer through to the install intent and the downloaded file.
 */
package com.eldazo.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;

import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.view.XListView;
import com.ixnorel.ixnorel.R;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ServerVersion;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void theLauncherReachesHomeWithTheServersDynamicsAndTheFooterLoadsPageTwo() throws Exception {
        Activity home = StartApp.launch();
        assertTrue(home instanceof HomeActivity);
        // The seed's version lists no version code to update: the start offers none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A guest starts on the discover tab, which lists the stored dynamics, ten a page.
        XListView feed = home.findViewById(R.id.xlv_search);
        String page1 = StartApp.screenText(feed);
        assertTrue(page1, page1.contains("今天在上海的演出太开心了"));
        assertFalse(page1.contains("周末去看海"));

        ListAdapter rows = feed.getAdapter();
        // The adapter's last row is the footer, and clicking it asks for the next page. The loop
        // then waits up to five seconds of fake time while the activity still counts a request.
        rows.getView(rows.getCount() - 1, null, feed).performClick();
        for (int i = 0; i < 50 && ((EldazoBaseActivity) home).i_curReqTimes > 0; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
        String page2 = StartApp.screenText(feed);
        // Page one's text must still be present, so the next page was added to the list rather
        // than replacing it.
        assertTrue(page2, page2.contains("今天在上海的演出太开心了"));
        assertTrue(page2, page2.contains("周末去看海"));
    }

    @Test
    public void aNewerVersionThatMayUpdateIsOfferedAtTheStartAndItsDownloadReachesTheInstaller() throws Exception {
        // A newer version that the app's version code (1, the manifest's) may update to.
        ServerVersion.put(2, "1.1", "Ixnorel_v1.1.apk", List.of(), List.of(1));
        StartApp.launch();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the start offers no update", offer);
        assertTrue(offer.isShowing());
        assertEquals("检测到新版本，是否立即更新？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download (the file the reply's url names), then the installer is asked to open it.
        Intent install = null;
        // Polls in 100 ms steps for up to ten seconds of fake time until an activity start is
        // recorded. The first one found is taken as the installer intent.
        for (int i = 0; i < 100 && install == null; i++) {
            StartApp.run(Duration.ofMillis(100));
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("Ixnorel_v1.1.apk", apk.getName());
        // The length check, alongside the name, catches a download that stopped partway.
        assertEquals(2048, apk.length());
    }
}
