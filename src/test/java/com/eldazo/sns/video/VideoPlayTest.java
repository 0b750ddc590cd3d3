/*
 * End-to-end tests of the video player: the app runs against the stub server, and the tests check
 * what MediaPlayer was told to play and which reports the server stored in sdk_reports. The first
 * test walks from the feed row to VideoViewActivity, then through the tag overlay to its dialog
 * and a link click. The second starts the player directly with a tag row edited on the server. The
 * static helpers here are shared with VenvyVideoFragmentTest.
 */
package com.eldazo.sns.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldazo.sns.StartApp;
import com.eldazo.sns.view.XListView;
import com.eldazo.videojj.VideoViewActivity;
import com.ixnorel.ixnorel.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import stubserver.VideoRows;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    /**
     * The clip's address as the stub server hands it out; a player must receive exactly this
     * source for the best quality.
     */
    static final String CLIP = "http://api-v2.community.example/media/clip.mp4";
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        // MediaPlayer under Robolectric plays the sources it is told of: the clip in both qualities.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The lower quality is registered too, so ShadowMediaPlayer knows the source whichever
        // quality the player asks for; the assert below checks that the plain CLIP was chosen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP + "?quality=sd"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void aVideoInTheFeedPlaysWithItsTagWhoseDialogOpens() throws Exception {
        Activity home = StartApp.launch();
        XListView feed = home.findViewById(R.id.xlv_search);
        ListAdapter rows = feed.getAdapter();
        View cover = null;
        // The loop stops at the first row whose text holds the title. If no row matches, cover
        // stays null and the next loop fails with a NullPointerException.
        for (int i = 0; i < rows.getCount() && cover == null; i++) {
            // A null convertView makes the adapter build a fresh row that is not attached to the
            // list.
            View row = rows.getView(i, null, feed);
            if (StartApp.screenText(row).contains("排练花絮视频")) {
                cover = row.findViewById(R.id.aimg_video);
            }
        }
        // The click listener can sit on an ancestor rather than on the image, so the walk climbs
        // to the first view that has one.
        while (!cover.hasOnClickListeners()) {
            cover = (View) cover.getParent();
        }
        cover.performClick();
        // peekNextStartedActivity leaves the intent in place; follow then starts the activity it
        // names.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CLIP, next.getStringExtra("vid"));

        Activity player = StartApp.follow(next);
        surfaceCreated(player.findViewById(R.id.jj_video_view));
        StartApp.run(Duration.ofSeconds(2));
        // The server knew the clip (seeded video 280), parsed it, and MediaPlayer plays its best quality.
        ShadowMediaPlayer mp = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        assertEquals(DataSource.toDataSource(CLIP), mp.getDataSource());
        assertEquals("280", report("video/start").getString("videoId"));

        // The seeded tag shows over the video from 0 s; a click opens its dialog from /api/dgs/295.
        View tag = find(R.id.sdk_tag_title);
        assertEquals("Alice同款T恤", ((TextView) tag).getText().toString());
        ((View) tag.getParent()).performClick();
        StartApp.run(Duration.ofSeconds(1));
        // Opening the tag dialog pauses the playing clip.
        assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
        String dialog = StartApp.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog's text is passed as the failure message, so a failed match shows what was on
        // screen.
        assertTrue(dialog, dialog.contains("白色T恤") && dialog.contains("Alice在排练时穿的白色T恤") && dialog.contains("去购买"));
        assertEquals("290", report("tag/click").getString("tagId"));
        // its link is reported with the video it was seen in
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.video_sdk_dg_list)).performItemClick(null, 0, 0);
        StartApp.run(Duration.ofMillis(500));
        assertEquals("280", report("link/click").getString("videoId"));
        assertEquals("296", report("link/click").getString("linkId"));

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aTagSentWithoutItsDotListShowsOverTheVideo() throws Exception {
        // the clip's tag as a server may send it: no dot list, so it stays at its user dot
        VideoRows.rows("sdk_tags").get(0).remove("dot");
        Activity player = StartApp.follow(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("vid", CLIP));
        surfaceCreated(player.findViewById(R.id.jj_video_view));
        StartApp.run(Duration.ofSeconds(2));
        assertEquals("Alice同款T恤", ((TextView) find(R.id.sdk_tag_title)).getText().toString());
    }

    /**
     * Returns the first stored report of that kind in the server's order, so it is the earliest
     * one. If no report matches, it fails with the whole table in the message. A row without
     * "kind" gives null from getString and throws on equals.
     */
    static JSONObject report(String kind) {
        for (JSONObject r : VideoRows.rows("sdk_reports")) {
            if (r.getString("kind").equals(kind)) {
                return r;
            }
        }
        throw new AssertionError("no " + kind + " report in " + VideoRows.rows("sdk_reports"));
    }

    /** Robolectric draws no surface: its holder's callbacks are called as Android would. */
    static void surfaceCreated(SurfaceView view) {
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
        }
    }

    /** A shown view with that id in any window (the players' controllers are popup windows). */
    @SuppressWarnings("unchecked")
    static View find(int id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object wm = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) views.get(wm));
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
