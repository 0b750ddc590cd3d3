/*
 * launch starts the server, resolves the launcher activity from the manifest and passes its intent
 * to follow. follow builds each activity with Robolectric, then advances the fake clock in 100 ms
 * steps. After each step it switches to any newly started activity, and it stops once the app is
 * quiet. signIn chains a second follow from the screen launch reaches, and screenText walks the
 * resulting view tree. All tests share these helpers, so changing the stop rule changes what every
 * test sees.
 */
package com.eldazo.sns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start command (README): runs the app under Robolectric the way Android does, from the
 * manifest (the application, then the launcher activity), with the local server up, follows the
 * screens it opens and prints what the screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println(screenText(screen.getWindow().getDecorView()));
    }

    /** Starts the server and the launcher activity, and follows the app to the screen it settles on. */
    public static Activity launch() throws Exception {
        StubServer.start();
        // A new process: no screen is open yet.
        EldaZoApp.mActivityList.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // This is the same lookup Android does for a launcher tap, so no activity name is
        // hard-coded here.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        return follow(main);
    }

    /** The launch, then a member signed in through the login screen (its intent with the mobile and password). */
    public static Activity signIn(String mobile, String password) throws Exception {
        Activity home = launch();
        return follow(LoginActivity.getExterDataIntent(home, mobile, password));
    }

    /** Starts that screen, then follows the screens it opens until the app settles, and returns the last one. */
    public static Activity follow(Intent intent) throws Exception {
        Activity current = start(intent);
        // At most 100 steps of 100 ms, which is ten seconds of fake time. The loop ends early only
        // from the 22nd step (i > 20) on, and only when no screen was started and the current
        // screen has no request counted in i_curReqTimes.
        for (int i = 0; i < 100; i++) {
            run(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The previous screen stays built; only the newest one is followed and returned.
                current = start(next);
            } else if (i > 20 && !(current instanceof EldazoBaseActivity && ((EldazoBaseActivity) current).i_curReqTimes > 0)) {
                break;
            }
        }
        return current;
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible. Any requests its
        // onCreate sends have therefore already started when follow begins waiting.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the server's replies run for that long (fake clock). */
    public static void run(Duration time) throws InterruptedException {
        for (long t = 0; t < time.toMillis(); t += 10) {
            // Each 10 ms tick advances only the fake clock. The 2 ms real sleep gives other
            // threads, such as the server's, time to deliver replies that the next tick runs.
            // Example: 100 ms is ten ticks and about 20 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }

    /** The text of the shown views, lists with all their rows. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb, "");
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(indent).append(((TextView) view).getText()).append('\n');
        }
        // Lists are read through their adapter, not their children, so rows never laid out are
        // still printed. Each row view is built fresh with no convertView.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                sb.append(indent).append("- row ").append(i).append('\n');
                collect(list.getAdapter().getView(i, null, list), sb, indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb, indent);
            }
        }
    }
}
