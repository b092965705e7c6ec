/*
 * Drives the app screen by screen. Each step builds the activity named by the current intent, runs
 * the looper, prints its texts, and takes the next started activity as the next intent. When a
 * screen starts nothing, act plays the user's part. A null from act, or ten steps, ends the walk.
 */
package com.draravex.o2o;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravex.o2o.activity.LaunchActivity;
import com.draravex.o2o.activitylicheng.LoginActivityLicheng;
import com.tongmenghui.o2o.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.LinkedHashSet;
import java.util.Set;

import standin.StandInServer;

/**
 * The start command (README): starts the backend stand-in, points the app at it, launches the
 * member app's launcher (or the merchant app's with -Dapp=merchant), follows the activities it
 * starts and prints each screen it reaches with its visible texts. Run by name only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.pointApp();
        System.out.println("backend stand-in at " + server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // Only -Dapp=merchant selects the merchant start; any other value, or none, gives the
        // member launcher.
        boolean merchant = "merchant".equals(System.getProperty("app"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), merchant ? LoginActivityLicheng.class : LaunchActivity.class);
        // A LinkedHashSet keeps the screens in the order first reached and lists each one once.
        Set<String> seen = new LinkedHashSet<>();
        // The ten-step cap stops a run whose screens keep starting one another.
        for (int step = 0; intent != null && step < 10; step++) {
            Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            settle();
            print(activity);
            seen.add(activity.getClass().getSimpleName());
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) intent = act(activity, merchant);
        }
        System.out.println("screens reached: " + seen);
    }

    /** What a person does on a screen that waits for them: through the guide pages, logging in. */
    private static Intent act(Activity activity, boolean merchant) throws Exception {
        View guide = activity.findViewById(R.id.vp_activity_welcome);
        // A guide pager is moved to its last page before the button is looked up.
        if (guide instanceof ViewPager) {
            ((ViewPager) guide).setCurrentItem(((ViewPager) guide).getAdapter().getCount() - 1);
            settle();
        }
        // The bt_experent button is tried first. For the merchant app, login fills name and
        // password from the user and password system properties, with built-in defaults.
        View experience = activity.findViewById(R.id.bt_experent);
        if (experience != null) {
            experience.performClick();
        } else if (merchant && activity instanceof LoginActivityLicheng) {
            ((TextView) activity.findViewById(R.id.edit_name)).setText(System.getProperty("user", "shop01"));
            ((TextView) activity.findViewById(R.id.edit_pass)).setText(System.getProperty("password", "123456"));
            activity.findViewById(R.id.btn_login).performClick();
        } else {
            // A screen with neither choice ends the walk.
            return null;
        }
        settle();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The intent must name its component, and that class must be an Activity, or building the
        // activity fails.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper while replies from the server arrive. */
    static void settle() throws InterruptedException {
        // Thirty passes of idle plus a 100 ms sleep give replies about three seconds, and the last
        // idle runs whatever they posted.
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks inside a text become spaces, so each text prints as one indented line.
            texts.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
