/*
 * Runs the video SDK's VenvyVideoFragment inside a minimal host activity under Robolectric,
 * against the local stub server and a shadowed MediaPlayer. The test registers the host's manifest
 * entry and binds VenvyPlayerService by hand, because Robolectric does neither for it. It then
 * starts the host with the clip as its intent data, fakes the surface's creation and lets time
 * pass until the player has started. Next it taps the direction button and hands the landscape
 * configuration in by hand, checks full screen and the tags, and presses back twice: the first
 * press leaves full screen, the second finishes the host. CLIP, find and surfaceCreated come from
 * VideoPlayTest.
 */
package com.eldazo.sns.video;

import static com.eldazo.sns.video.VideoPlayTest.CLIP;
import static com.eldazo.sns.video.VideoPlayTest.find;
import static com.eldazo.sns.video.VideoPlayTest.surfaceCreated;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.eldazo.sns.StartApp;
import com.ixnorel.ixnorel.R;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.com.oblenex.venvy.base.VenvyFragment;
import cn.com.oblenex.venvy.fragment.VenvyVideoFragment;
import cn.com.oblenex.venvy.param.BackHandledInterface;
import cn.com.oblenex.venvy.service.VenvyPlayerService;
import cn.com.oblenex.venvy.util.DeviceUtil;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VenvyVideoFragmentTest {
    /**
     * Shadows of every MediaPlayer made during one test, in creation order; the create listener
     * set in server() fills it, and the newest entry is taken as the player in use.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** A host as the SDK asks for: it hands back presses to the fragment and plays the intent it was started with. */
    public static class Host extends FragmentActivity implements BackHandledInterface {
        /**
         * Set by setSelectedFragment. onCreate dereferences it right after commitNow, so the
         * fragment must have called back into the host by the time the transaction ends, or
         * onCreate throws a NullPointerException.
         */
        VenvyVideoFragment fragment;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            FrameLayout box = new FrameLayout(this);
            // A fragment transaction needs a container id that exists in the content view, so the
            // frame gets a fresh id before it is set as content.
            box.setId(View.generateViewId());
            setContentView(box);
            // commitNow, not commit: the fragment has to be attached synchronously so that the
            // field is filled before the next line uses it.
            getSupportFragmentManager().beginTransaction().add(box.getId(), new VenvyVideoFragment()).commitNow();
            fragment.setResourceVideo(getIntent());
        }

        @Override
        public void setSelectedFragment(VenvyFragment selected) {
            // The cast holds only while the fragment that selects itself is a VenvyVideoFragment;
            // any other VenvyFragment would throw ClassCastException here.
            fragment = (VenvyVideoFragment) selected;
        }

        @Override
        public void onBackPressed() {
            // The activity closes only on a true answer. The test shows the fragment answers false
            // in full screen, where back only turns the screen to portrait, and true in portrait.
            if (fragment.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        // The clip lasts 60 s and takes 1000 ms of the shadow's clock to prepare, which the 3 s
        // run below covers.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        // The create listener is static in ShadowMediaPlayer, so each test registers it again to
        // point at its own list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void playsSmallInPortraitFullScreenInLandscapeAndBackLeavesFullScreenFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's manifest entry: the SDK reads its app key and bundle id from the activity's meta-data
        ActivityInfo info = new ActivityInfo();
        info.name = Host.class.getName();
        info.packageName = app.getPackageName();
        // With orientation and screen size declared as handled, Robolectric's configurationChange
        // calls onConfigurationChanged on the same activity instead of recreating it. This keeps
        // the host and its fragment reference valid across the rotation.
        info.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
        info.metaData = new Bundle();
        info.metaData.putString("app_key", "YOUR_VIDEOJJ_APP_KEY");
        info.metaData.putString("app_bundleId", "com.ixnorel.ixnorel");
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        VenvyPlayerService service = Robolectric.buildService(VenvyPlayerService.class).create().get();
        // Robolectric does not start services for bindService; this registers the built service's
        // binder so that binding to this component connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VenvyPlayerService.class), service.onBind(null));

        ActivityController<Host> host = Robolectric.buildActivity(Host.class,
                new Intent(app, Host.class).setData(Uri.parse(CLIP)).putExtra("videotitle", "排练花絮")).setup();
        VenvyVideoFragment fragment = host.get().fragment;
        surfaceCreated(fragment.mSurfaceView);
        // Three seconds comfortably exceed the clip's 1 s preparation delay, so the player has
        // reached STARTED by the asserts below.
        StartApp.run(Duration.ofSeconds(3));
        ShadowMediaPlayer mp = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(CLIP), mp.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        // portrait: the player keeps its box and the tags stay hidden
        assertTrue(fragment.mAutoPlay);
        // find gives null when no shown view in any window has the id.
        assertNull(find(R.id.sdk_ijk_show_tag_layout));

        // the direction button turns the screen (Robolectric: the new configuration is given by hand)
        VenvyVideoActivityTest.tap();
        find(R.id.sdk_media_controller_direction).performClick();
        // Robolectric only records the requested orientation and rotates nothing, so the next two
        // steps supply the landscape configuration themselves.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.get().getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("land");
        host.configurationChange(app.getResources().getConfiguration());
        // The short run lets the work the fragment posts after the change take effect before the
        // layout is checked.
        StartApp.run(Duration.ofMillis(200));
        assertFalse(fragment.mAutoPlay);
        // Full screen is measured as the root view taking the whole screen height reported by
        // DeviceUtil.
        assertEquals(DeviceUtil.getScreenHeight(app), fragment.mRootView.getLayoutParams().height);
        assertNotNull(find(R.id.sdk_ijk_show_tag_layout));
        assertNotNull(find(R.id.sdk_tag_title));

        // back in full screen turns back to portrait; back in portrait closes the host
        host.get().onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.get().getRequestedOrientation());
        assertFalse(host.get().isFinishing());
        RuntimeEnvironment.setQualifiers("port");
        host.configurationChange(app.getResources().getConfiguration());
        StartApp.run(Duration.ofMillis(200));
        assertTrue(fragment.mAutoPlay);
        host.get().onBackPressed();
        assertTrue(host.get().isFinishing());
    }
}
