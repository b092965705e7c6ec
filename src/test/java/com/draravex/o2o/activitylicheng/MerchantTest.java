/*
 * Base class for the merchant screen tests, built on JobTest's app, server store, open(),
 * settle(), texts() and nextStarted(). Its helpers wrap Robolectric view actions. Those that
 * trigger work call settle() so queued callbacks and server replies land before the test asserts.
 * They also unwrap pull-to-refresh lists to the AdapterView inside, and read the latest popup, the
 * latest toast and store rows.
 */
package com.draravex.o2o.activitylicheng;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.utils.PrefUtils2;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Base of the merchant screens' tests: the shop "shop01" (user 3001, shop 2001) logged in. */
public abstract class MerchantTest extends JobTest {
    /**
     * The merchant's user id in the seeded store. Tokens are issued for it and LoginJobsTest
     * checks it against the saved token.
     */
    static final String SHOP_USER = "3001";

    /** The merchant logged in as LoginActivityLicheng leaves it: the "Login" prefs with states "1". */
    protected String loginMerchant() {
        // The token is issued by the store directly, so no login screen runs. The returned value
        // lets a test revoke it later.
        String token = server.store.issueToken(SHOP_USER);
        PrefUtils2.saveLoginInfo(app, "7200", token, "refresh-" + token, "1");
        return token;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks can start async loads. Settling here lets every caller assert right after.
        settle();
    }

    /**
     * Sets the text directly, with no key events and no settle. That also works on date fields
     * that are TextViews but normally filled by a picker.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps row position of a list (the inner list of a pull-to-refresh one). */
    protected static void row(View list, int position) {
        View inner = list instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) list).getRefreshableView() : list;
        ((AdapterView<?>) inner).performItemClick(null, position, position);
        settle();
    }

    /** Pulls the list up: the next page. */
    protected static void pullUp(Activity activity, int id) {
        ((PullToRefreshBase<?>) activity.findViewById(id)).setRefreshing(false);
        settle();
    }

    protected View popup() {
        // Only the most recently shown popup window is reachable, so read it before opening
        // another.
        return Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
    }

    protected static String toast() {
        // Only the latest toast's text is returned. Check it right after the action that should
        // raise it, since the next toast replaces it.
        return ShadowToast.getTextOfLatestToast();
    }

    protected Map<String, Object> record(String table, String... fieldsAndValues) {
        // Arguments are alternating field names and values. The first matching row is returned as
        // the store's own map, so put() on it changes what later requests see.
        return server.store.first(table, fieldsAndValues);
    }

    protected static int count(View list) {
        View inner = list instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) list).getRefreshableView() : list;
        // Counts the adapter's loaded rows, not the rows on screen, so it rises as pages are
        // added.
        return ((AdapterView<?>) inner).getAdapter().getCount();
    }
}
