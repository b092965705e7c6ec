/*
 * Subclasses get a server that is started and wired into the app before each test and stopped
 * after it. They drive activities with open, follow and drag, and read results with texts. The
 * settle helpers run queued main-thread work while server replies come in between passes.
 * loginMember fills the saved login state directly, so screens open as a member without going
 * through login.
 */
package com.draravex.o2o;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.prefs.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Base of the job tests: a fresh backend stand-in per test, with the app's settings pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The app is pointed at the server before any activity opens.
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        server.pointApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies from the server arrive meanwhile). */
    protected static void settleUntil(BooleanSupplier condition) {
        // After five seconds it returns even if the condition never held, so the caller's own
        // assertions must report the failure.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                // Sleeping between passes gives the server's replies time to be posted to the
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for a while, for replies that change nothing a test can wait on. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 800;
        // A fixed 800 ms wait, built on settleUntil with a condition that only turns true once the
        // time is up.
        settleUntil(() -> System.currentTimeMillis() > end);
    }

    protected <T extends Activity> T open(Class<T> activity, Intent intent) {
        // A null intent becomes an explicit one for the class. setup runs create, start and
        // resume, then settle lets the first requests be answered.
        T started = Robolectric.buildActivity(activity, intent == null ? new Intent(app, activity) : intent).setup().get();
        settle();
        return started;
    }

    protected Intent nextStarted() {
        // Each call takes the next started intent off the queue, so it is not seen again.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** The next activity started, which must be of this class. */
    protected Intent started(Class<?> activity) {
        Intent next = nextStarted();
        // When no activity was started, the value is null, which fails the check against the
        // expected class name.
        assertEquals(activity.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the last tap started, checking it is the expected one. */
    protected <T extends Activity> T follow(Class<T> type) {
        return open(type, started(type));
    }

    /** A member logged in as CodeLoginVipActivity leaves it: the "Login" prefs, the UserInfo row, the community token. */
    protected String loginMember(String userId) {
        // The token is issued by the server's store and saved through both PrefUtils classes.
        String token = server.store.issueToken(userId);
        PrefUtils.saveAccessToken(app, token);
        PrefUtils.saveLoginFlag(app, "1");
        com.draravex.o2o.utils.PrefUtils.put(app, "token", token);
        Map<String, Object> user = server.store.first("users", "userId", userId);
        // A missing user leaves shopId empty.
        String shopId = user == null ? "" : String.valueOf(user.get("shop_id"));
        app.getSharedPreferences("Login", 0).edit().putString("user_id", userId).putString("shopId", shopId).commit();
        UserInfo info = new UserInfo();
        // userId must be numeric here, or Integer.valueOf throws.
        info.setUserid(Integer.valueOf(userId));
        info.setPshop_id(shopId);
        UserInfoStore.getInstance().saveUserInfo(app, info);
        return token;
    }

    /** A finger going from fromY to toY on the view in steps, then lifted. */
    public static void drag(View view, float fromY, float toY) {
        // x stays at 100, and four moves 10 ms apart split the distance evenly: from 800 to 200
        // they pass 650, 500, 350 and 200, with the lift at 60 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Every visible text under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and everything under them are skipped, and empty texts add nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
