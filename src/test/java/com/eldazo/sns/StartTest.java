package com.eldazo.sns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;

import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.view.XListView;
import com.ixnorel.ixnorel.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // A guest starts on the discover tab, which lists the stored dynamics, ten a page.
        XListView feed = home.findViewById(R.id.xlv_search);
        String page1 = StartApp.screenText(feed);
        assertTrue(page1, page1.contains("今天在上海的演出太开心了"));
        assertFalse(page1.contains("周末去看海"));

        ListAdapter rows = feed.getAdapter();
        rows.getView(rows.getCount() - 1, null, feed).performClick();
        for (int i = 0; i < 50 && ((EldazoBaseActivity) home).i_curReqTimes > 0; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
        String page2 = StartApp.screenText(feed);
        assertTrue(page2, page2.contains("今天在上海的演出太开心了"));
        assertTrue(page2, page2.contains("周末去看海"));
    }
}
