/*
 * Static steps shared by the page tests. click performs the click, then calls settle, which runs
 * the app until the screen has no request in flight. next and target read the latest started
 * screen, text and inRow read the current screen, and serverInsert writes a row to the stub server
 * through reflection.
 */
package com.eldazo.sns.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.eldazo.sns.StartApp;
import com.eldazo.sns.base.EldazoBaseActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small steps shared by the personal-page tests: click, wait for the server, the next screen. */
public final class Steps {

    /**
     * Only static helpers, so no instances.
     */
    private Steps() {
    }

    /** Clicks the view and lets the screen's requests come back. */
    static void click(Activity screen, View view) throws InterruptedException {
        view.performClick();
        settle(screen);
    }

    /**
     * Runs 300 ms first, then up to 50 more steps of 100 ms while the screen's i_curReqTimes is
     * above zero, 5.3 s at most. It returns even if requests are still open. The screen must be an
     * EldazoBaseActivity or the cast fails.
     */
    static void settle(Activity screen) throws InterruptedException {
        StartApp.run(Duration.ofMillis(300));
        for (int i = 0; i < 50 && ((EldazoBaseActivity) screen).i_curReqTimes > 0; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
    }

    /** The screen the app asked for last (and forgets it). */
    static Intent next() {
        // Takes the most recent start, then drains the rest, so a later call sees only screens
        // started after this one. It returns null when nothing was started.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // older ones (the picker, the crop screen) were already handled
        }
        return last;
    }

    static String target(Intent intent) {
        // The greedy pattern removes everything up to the last dot, so
        // ".activity.MyAlbumDetailActivity" and a full class name both give
        // "MyAlbumDetailActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String text(Activity screen) {
        return StartApp.screenText(screen.getWindow().getDecorView());
    }

    /** A view in the list row at that position (headers included): the row on screen, else built as the list builds it. */
    static View inRow(ListView list, int position, int id) {
        // getChildAt takes an index among the views now on screen, hence the shift by the first
        // visible position. A row that is off screen or not laid out gives null, and the adapter
        // then builds a new, unattached row for that position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return (row != null ? row : list.getAdapter().getView(position, null, list)).findViewById(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Stores a row on the server, as another client's upload would. */
    public static void serverInsert(String table, Object... kv) throws Exception {
        // obj and insert are looked up as declared methods and made accessible, so they need not
        // be public. kv holds keys and values in turn.
        Class<?> server = Class.forName("stubserver.StubServer");
        Method obj = server.getDeclaredMethod("obj", Object[].class);
        Method insert = server.getDeclaredMethod("insert", String.class, JSONObject.class);
        obj.setAccessible(true);
        insert.setAccessible(true);
        // The cast to Object passes the whole array as obj's single varargs argument instead of
        // spreading it into separate arguments.
        insert.invoke(null, table, obj.invoke(null, (Object) kv));
    }
}
