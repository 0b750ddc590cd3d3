/*
 * Tests the player screen under Robolectric. ShadowMediaPlayer gives each known address a length
 * and a preparation delay, and the create listener records every player that is built, so a test
 * can check the newest one. Every test starts from open, which binds the player service by hand,
 * builds the activity, raises the surface and runs the clock for three seconds. tap brings up the
 * popup controller, and text reads its labels. The tests cover playback controls, seeking,
 * locking, switching quality, the tag dialog, system broadcasts, the saved position and the end
 * result, a newly stored video, addresses that cannot be played, buffering and losing the surface.
 */
package com.eldazo.sns.video;

import static com.eldazo.sns.video.VideoPlayTest.CLIP;
import static com.eldazo.sns.video.VideoPlayTest.find;
import static com.eldazo.sns.video.VideoPlayTest.surfaceCreated;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.ixnorel.ixnorel.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import cn.com.oblenex.venvy.activity.VenvyVideoActivity;
import cn.com.oblenex.venvy.service.VenvyPlayerService;
import cn.com.oblenex.venvy.util.PreferenceUtil;
import cn.com.oblenex.venvy.widget.MediaController;
import stubserver.StubServer;
import stubserver.VideoRows;

@RunWith(RobolectricTestRunner.class)
public class VenvyVideoActivityTest {
    /**
     * Filled in creation order, so the last entry is the player for the most recent source. That
     * is why the tests read size() - 1 after opening or after switching quality.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Kept in the same order as players so the framework MediaPlayer objects can be inspected by
     * reflection.
     */
    final List<MediaPlayer> media = new ArrayList<>();

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        // The clip and its sd variant both get a length of 60 s and a preparation delay of 1 s.
        // The seek, saved-position and end assertions all count from that 60000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP + "?quality=sd"), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        // JUnit makes a new instance for each test, so the listener is registered again each time
        // and fills empty lists.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(shadow);
            media.add(player);
        });
    }

    @Test
    public void playPauseSeekLockAndQuality() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(CLIP)).putExtra("videotitle", "排练花絮"));
        ShadowMediaPlayer mp = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        assertEquals(DataSource.toDataSource(CLIP), mp.getDataSource());
        // The controller labels are only read after a tap has shown the popup.
        tap();
        assertEquals("排练花絮", text(R.id.sdk_media_controller_video_name));
        // youku's best quality of the two the server parsed plays first
        assertEquals("高清", text(R.id.sdk_media_controller_video_mass));

        find(R.id.sdk_media_controller_play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
        find(R.id.sdk_media_controller_play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());

        // The seek bar drag is driven by hand in the order a finger would produce: start tracking,
        // progress changes, stop tracking.
        SeekBar seek = (SeekBar) find(R.id.sdk_media_controller_seek);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(500);
        drag.onProgressChanged(seek, 500, true);
        // A progress of 500 reading 00:30 on a 60 s clip fits a scale of 1000: 500 / 1000 × 60000
        // = 30000 ms.
        assertEquals("00:30", text(R.id.sdk_media_controller_time_current));
        drag.onStopTrackingTouch(seek);
        StartApp.run(Duration.ofMillis(100));
        // The seek is only applied after stop tracking and 100 ms of clock, and it is checked to
        // within 500 ms.
        assertEquals(30000, mp.getCurrentPositionRaw(), 500);

        // locked: the seek bar and the play button do nothing until unlocked
        find(R.id.sdk_media_controller_video_lock).performClick();
        // Locking shows a popup notice and disables the seek bar.
        assertEquals("屏幕已锁定", text(R.id.sdk_ijk_show_popup_view));
        assertFalse(seek.isEnabled());
        find(R.id.sdk_media_controller_play_pause).performClick();
        // The press is ignored while locked, so the player is still STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        find(R.id.sdk_media_controller_video_lock).performClick();
        assertTrue(seek.isEnabled());

        // choosing 标清 reopens the standard quality from the position reached
        find(R.id.sdk_media_controller_video_mass).performClick();
        ListView qualities = (ListView) find(R.id.sdk_media_controller_mass_layout);
        // Rows come in adapter order with standard quality first, so the position 0 clicked below
        // is 标清.
        assertEquals("- row 0\n  标清\n- row 1\n  高清\n", StartApp.screenText(qualities));
        qualities.performItemClick(null, 0, 0);
        // Two seconds covers the new source's 1 s preparation and its start.
        StartApp.run(Duration.ofSeconds(2));
        // Switching builds a new player, so the newest recorded shadow is the sd one.
        ShadowMediaPlayer sd = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(CLIP + "?quality=sd"), sd.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, sd.getState());
        // This is only a lower bound, because the clock keeps running after the switch.
        assertTrue("" + sd.getCurrentPositionRaw(), sd.getCurrentPositionRaw() >= 30000);
        assertEquals("标清", text(R.id.sdk_media_controller_video_mass));
    }

    @Test
    public void tagDialogSystemEventsSavedPositionAndTheEnd() throws Exception {
        // The controller is kept so the test can drive the pause, resume and teardown lifecycle
        // itself.
        ActivityController<VenvyVideoActivity> player = open(new Intent(Intent.ACTION_VIEW, Uri.parse(CLIP)));
        VenvyVideoActivity screen = player.get();
        ShadowMediaPlayer mp = players.get(players.size() - 1);
        View tag = find(R.id.sdk_tag_title);
        assertEquals("Alice同款T恤", ((TextView) tag).getText().toString());
        ((View) tag.getParent()).performClick();
        StartApp.run(Duration.ofSeconds(1));
        // Opening the tag dialog pauses playback.
        assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = StartApp.screenText(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Alice在排练时穿的白色T恤") && shown.contains("去购买"));
        // a tap beside the content closes it, and the video goes on
        dialog.findViewById(R.id.video_sdk_dg_root).performClick();
        StartApp.run(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        // and after the dialog, leaving the screen and coming back plays on
        player.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
        player.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());

        // screen off pauses, unlocking with the player on top resumes; unplugging a headset pauses, plugging resumes
        Application app = RuntimeEnvironment.getApplication();
        // Broadcasts go through the application, and each is followed by 100 ms of clock so the
        // receivers can act.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        StartApp.run(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = screen.getComponentName();
        // Resuming on unlock depends on this screen being the top task, so the activity manager
        // shadow reports it as the top activity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen on followed by user present is the order a real unlock sends.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        StartApp.run(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        // In ACTION_HEADSET_PLUG a state of 0 means unplugged and 1 means plugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        StartApp.run(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        StartApp.run(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());

        // leaving at 45 s keeps the position; a later open that is not from the start goes on from there
        screen.seekTo(45000);
        StartApp.run(Duration.ofMillis(100));
        screen.onBackPressed();
        // The full teardown runs after back, so the position is saved by the time the preference
        // is read.
        player.pause().stop().destroy();
        // The position is stored as a fraction under the clip address plus ".last": 45000 / 60000
        // = 0.75.
        assertEquals(0.75f, PreferenceUtil.getFloat(app, CLIP + ".last"), 0.01f);
        // fromStart false asks the player to continue from the saved fraction.
        player = open(new Intent(Intent.ACTION_VIEW, Uri.parse(CLIP)).putExtra("fromStart", false));
        mp = players.get(players.size() - 1);
        // open's three seconds include the 1 s preparation, so playing on from 45000 ms lands near
        // 47000 ms, inside 46500 ± 1500.
        assertEquals(46500, mp.getCurrentPositionRaw(), 1500);

        // at the end the screen closes with -1, the file, the fraction reached and the length
        StartApp.run(Duration.ofSeconds(16));
        // Sixteen more seconds from about 47 s runs past the 60 s end.
        screen = player.get();
        assertTrue(screen.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(CLIP, result.getStringExtra("filePath"));
        // position is the fraction reached, so it is 1.0 at the end.
        assertEquals(1.0, result.getDoubleExtra("position", 0), 0.01);
        assertEquals(60000L, result.getLongExtra("duration", 0));
    }

    @Test
    public void platformOneStoresANewVideoAndPlaysItsLocalAddress() throws Exception {
        // This address was not registered in server(), so it gets its own 20 s MediaInfo before
        // opening.
        String fresh = "http://api-v2.community.example/media/new.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fresh), new ShadowMediaPlayer.MediaInfo(20000, 1000));
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(fresh)).putExtra("sdk_platform", 1));
        ShadowMediaPlayer mp = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(fresh), mp.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        // Exactly one stored row, so the address is saved once and not duplicated.
        assertEquals(1, VideoRows.rows("sdk_videos").stream().filter(v -> fresh.equals(v.getString("url"))).count());
        // a video of its own: the clip's tag is not shown on it
        assertNull(find(R.id.sdk_tag_title));
    }

    @Test
    public void anAddressThePlayerCannotOpenClosesWithMinus7() throws Exception {
        String gone = "http://api-v2.community.example/media/gone.mp4";
        // addException makes setting this address as the data source throw.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("404 Not Found"));
        VenvyVideoActivity screen = open(new Intent(Intent.ACTION_VIEW, Uri.parse(gone)).putExtra("sdk_platform", 1)).get();
        // -7 is the result code set when the source cannot be opened, and the screen finishes with
        // it.
        assertEquals(-7, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bufferingShowsItsPercentAndPlaysOnWhenDone() throws Exception {
        ShadowMediaPlayer.MediaInfo slow = new ShadowMediaPlayer.MediaInfo(60000, 1000);
        // Playback stalls for 2 s at the 4 s mark. open's 3 s covers 1 s of preparation and 2 s of
        // play, so 2.5 s more reaches 4.5 s, which is half a second into the stall.
        slow.scheduleBufferUnderrunAtOffset(4000, 2000);
        // This replaces the MediaInfo that server() registered for the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), slow);
        VenvyVideoActivity screen = open(new Intent(Intent.ACTION_VIEW, Uri.parse(CLIP))).get();
        StartApp.run(Duration.ofMillis(2500));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog shows 0% while the stall lasts.
        assertEquals("0%\n", StartApp.screenText(loading.getWindow().getDecorView()));
        assertFalse(screen.isPlaying());
        // Two more seconds passes the end of the 2 s stall, so the dialog closes and play resumes.
        StartApp.run(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
        assertTrue(screen.isPlaying());
    }

    @Test
    public void aGoneSurfaceIsLetGoAndTheBackButtonClosesAPausedPlayer() throws Exception {
        VenvyVideoActivity screen = open(new Intent(Intent.ACTION_VIEW, Uri.parse(CLIP))).get();
        ShadowMediaPlayer mp = players.get(players.size() - 1);
        // mSurfaceHolder is a private field of the framework MediaPlayer, and reading it shows
        // which holder the player draws on.
        Field display = MediaPlayer.class.getDeclaredField("mSurfaceHolder");
        display.setAccessible(true);
        SurfaceView view = screen.findViewById(R.id.sdk_ijk_surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // the surface came before the player: it is handed on when it comes again
        surfaceCreated(view);
        StartApp.run(Duration.ofSeconds(1));
        // assertSame checks that the very same holder was passed on, not an equal one.
        assertSame(holder, display.get(media.get(media.size() - 1)));
        // the surface goes away (the screen is covered): the player draws on it no more, the sound plays on
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceDestroyed(holder);
        }
        assertNull(display.get(media.get(media.size() - 1)));
        // Losing the surface clears the display but leaves playback running.
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());

        tap();
        find(R.id.sdk_media_controller_play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
        // Back on a paused player closes the screen.
        find(R.id.sdk_media_controller_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noAddressShowsTheInvalidTextAndClosesWithMinus7() throws Exception {
        // An intent with no data means no address, which is the invalid case.
        VenvyVideoActivity screen = open(new Intent()).get();
        assertEquals("视频地址无效", ((TextView) screen.findViewById(R.id.sdk_ijk_progress_bar_text)).getText().toString());
        assertEquals(-7, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /**
     * The cast requires the id to name a text view.
     */
    static String text(int id) throws Exception {
        return ((TextView) find(id)).getText().toString();
    }

    /** A tap on the player shows its controls (the controller is a popup window over the screen). */
    static void tap() throws Exception {
        View v = find(R.id.sdk_media_controller_root);
        // The loop climbs from the controller's root to the MediaController that takes the touch.
        while (!(v instanceof MediaController)) {
            v = (View) v.getParent();
        }
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the centre make a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getHeight() / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2, v.getHeight() / 2, 0));
        // Half a second lets the controller popup appear.
        StartApp.run(Duration.ofMillis(500));
    }

    /** Starts the player screen as a host app would, with the bound service Android would give it. */
    static ActivityController<VenvyVideoActivity> open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by hand, and its binder is registered so the activity's
        // bindService receives it.
        VenvyPlayerService service = Robolectric.buildService(VenvyPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VenvyPlayerService.class), service.onBind(null));
        // setClass points any intent at the player, including the empty one in the no-address
        // test.
        intent.setClass(app, VenvyVideoActivity.class);
        ActivityController<VenvyVideoActivity> screen = Robolectric.buildActivity(VenvyVideoActivity.class, intent).setup();
        // The surface is raised by hand, and the three seconds after it cover the 1 s preparation
        // and the start of playback.
        surfaceCreated(screen.get().findViewById(R.id.sdk_ijk_surfaceView));
        StartApp.run(Duration.ofSeconds(3));
        return screen;
    }
}
