/*
 * Shared base for the personal-centre and personal-space tests. Its seeding helpers write rows
 * straight into server.store before a screen opens, so the screen reads them on its first request.
 * Its view helpers walk the view tree by exact text, tap items in the newest dialog, wait for
 * toasts, and force a layout so that list rows exist as children before a test reads them.
 */
package com.draravex.o2o.personal;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.JobTest;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The personal space and centre tests: a member logged in as the app's login leaves one, and small screen helpers. */
abstract class MemberJobTest extends JobTest {

    /**
     * Takes column names and values in alternating order. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException.
     */
    void insert(String table, Object... keysAndValues) {
        Map<String, Object> record = new java.util.HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        server.store.insert(table, null, record);
    }

    /** Logs in a member new to the seed data (1099, pregnant), for lists whose rows a test makes itself. */
    void newMember() {
        insert("users", "userId", "1099", "name", "小林妈妈", "phone", "13800000099", "shop_id", "2001", "level", "2", "has_child", "1",
                "community_point_balance", "30");
        loginMember("1099");
    }

    /** Logs in a new member who voted in one activity and signed up for two (one passed, one waiting): their ids. */
    String[] joiner() {
        newMember();
        java.util.List<String> votes = new java.util.ArrayList<>(), signUps = new java.util.ArrayList<>();
        // Activities with actType "1" go to votes and all others go to signUps. The seed data must
        // hold at least one of the first kind and two of the second, or the get calls below throw
        // IndexOutOfBoundsException.
        for (Map<String, Object> a : server.store.table("activities")) ("1".equals(a.get("actType")) ? votes : signUps).add((String) a.get("actId"));
        insert("vote_records", "actId", votes.get(0), "detId", "1", "userId", "1099");
        insert("registrations", "actId", signUps.get(0), "userId", "1099", "status", "1");
        insert("registrations", "actId", signUps.get(1), "userId", "1099", "status", "0");
        // The result is ordered as follows: [0] is the voted activity, [1] is the sign-up stored
        // with status "1", and [2] is the one stored with status "0".
        return new String[] {votes.get(0), signUps.get(0), signUps.get(1)};
    }

    /** Taps the item of the dialog shown last (an action sheet or a popup) whose text is given. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View item = find(dialog.getWindow().getDecorView(), text);
        // Failing with every text in the dialog shows what was there instead.
        if (item == null) throw new AssertionError("no \"" + text + "\" in " + texts(dialog.getWindow().getDecorView()));
        item.performClick();
        // settle lets the work started by the tap run before the caller asserts.
        settle();
    }

    /**
     * Searches depth-first from view for the first TextView whose whole text equals text. A
     * substring does not match, and null means nothing was found.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void toast(String expected) {
        // Waits until the newest toast carries the text, then asserts it, so a wait that ends
        // without a match fails with both texts shown.
        settleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The list's row view at an adapter position (header rows counted), laid out as the screen shows it. */
    static View row(ListView list, int position) {
        // An exact 20000-pixel height gives every row room, so the list makes a child for each
        // one. The child index is then the position less the first visible one: position 3 with
        // first visible 0 is child 3. Header rows take positions too, so in a one-header list item
        // i is at row i + 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
