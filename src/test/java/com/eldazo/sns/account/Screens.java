/*
 * Small helpers shared by the account tests, built on Robolectric's shadows and the StartApp
 * clock. click and back both end with settle, so each returns only once the screen's pending
 * requests are answered or the wait runs out.
 */
package com.eldazo.sns.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.base.EldazoBaseActivity;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account tests do on a screen: type, click, follow the next screen, hand a result back. */
final class Screens {

    private Screens() {
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets the screen's requests come back. */
    static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        settle(screen);
    }

    static void settle(Activity screen) throws Exception {
        // Waits 300 ms, then up to 50 more steps of 100 ms while i_curReqTimes shows requests in
        // flight, so at most 5.3 s; when the time runs out it returns without failing.
        StartApp.run(Duration.ofMillis(300));
        for (int i = 0; i < 50 && ((EldazoBaseActivity) screen).i_curReqTimes > 0; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
    }

    /** The screen the app opened last, started and followed. */
    static Activity next() throws Exception {
        // Taking the intent removes it, so each opened screen is returned only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return StartApp.follow(intent);
    }

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    static void back(Activity from, Activity to) throws Exception {
        assertTrue(from.getClass().getSimpleName() + " still open", from.isFinishing());
        // The finished screen's own intent serves as the request, and settle lets any request the
        // result triggers come back.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle(to);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
