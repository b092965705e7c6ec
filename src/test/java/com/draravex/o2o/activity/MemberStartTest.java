/*
 * Checks the member app's start: the launcher restoring saved state and warming up the shop page,
 * the guide pages shown only once, the tab host with its login-gated tab, the double back to
 * leave, and the text list screen. Tests open screens, drive them through views or lifecycle
 * calls, and read results from the next started intent, shown toasts and fragment state.
 * LoadedPages records the URLs loaded, which lets the launcher's preload be seen. Some tests
 * compare the screen with rows in server.store, so the expected text comes from the same data the
 * server serves.
 */
package com.draravex.o2o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.LoadedPages;
import com.draravex.o2o.TextListActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.fragment2.CommunityHomeFragment;
import com.draravex.o2o.fragment2.MallCategoryFragment;
import com.draravex.o2o.fragment2.MineFragment;
import com.draravex.o2o.service.AppUpdater;
import com.draravex.o2o.utils.PrefUtils;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The member app's start: launcher, guide pages, the tab host. */
@Config(shadows = LoadedPages.class)
public class MemberStartTest extends JobTest {

    @Test
    public void launcherRestoresTheCookieWarmsUpAndPassesTheMessageOn() {
        // The saved cookie is what the launcher copies into AppConstants.baseUrl, as asserted
        // below.
        PrefUtils.put(app, "cookie", "shop-cookie");
        // Cleared so the preload check only sees URLs loaded by this launch.
        LoadedPages.urls.clear();
        Intent start = new Intent(app, LaunchActivity.class).putExtra("msg", "push-message");

        LaunchActivity launch = open(LaunchActivity.class, start);

        assertEquals("shop-cookie", AppConstants.baseUrl);
        assertEquals(1, AppUpdater.currentVersionCode);
        // The launcher preloads the shop center page before leaving.
        assertTrue(LoadedPages.urls.contains(ApiEndpoints.baseUrl + "wap/shopcenter.html?devicetype=1"));
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("push-message", welcome.getStringExtra("msg"));
        assertTrue(launch.isFinishing());

        // Without a msg extra the launcher passes none on.
        open(LaunchActivity.class, null);
        assertFalse(nextStarted().hasExtra("msg"));
    }

    @Test
    public void guidePagesShowOnceAndTheThirdOpensTheTabs() {
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        ViewPager pager = welcome.findViewById(R.id.vp_activity_welcome);
        ViewGroup dots = welcome.findViewById(R.id.point_group);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // The dot for the current page is disabled and the others enabled.
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());

        // Moving to the third page moves the disabled dot to the third position.
        pager.setCurrentItem(2);
        settle();
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        welcome.findViewById(R.id.bt_experent).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // A second open skips the guide and goes straight to MainActivity.
        WelcomeActivity again = open(WelcomeActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void startTabIsTheCommunityHomeWithTheServersData() {
        // Expected texts come from the store: the last knowledge and question rows and the first
        // topic row.
        String knowledge = last("knowledge", "postTitle");
        String question = last("questions", "askTitle");
        String firstTopic = String.valueOf(server.store.table("gambits").get(0).get("postTitle"));
        MainActivity main = open(MainActivity.class, null);
        // Waits for the first topic, the data that arrives from the server.
        settleUntil(() -> texts(main).contains(firstTopic));

        assertTrue(main.getCurrentFragment() instanceof CommunityHomeFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_topcircle_fragment)).isChecked());
        String shown = texts(main);
        assertTrue(shown, shown.contains(knowledge));
        assertTrue(shown, shown.contains(question));
        assertTrue(shown, shown.contains(firstTopic));
    }

    /**
     * Returns the field of the table's last row as text; an empty table would throw.
     */
    private String last(String table, String field) {
        List<Map<String, Object>> rows = server.store.table(table);
        return String.valueOf(rows.get(rows.size() - 1).get(field));
    }

    @Test
    public void tabsSwitchAndMineNeedsALogin() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_searchgoods_fragment).performClick();
        assertTrue(main.getCurrentFragment() instanceof MallCategoryFragment);
        assertTrue(main.getCurrentFragment().isVisible());

        main.findViewById(R.id.rb_personcenter_fragment).performClick();
        // Without a login the mine tab starts the SMS login, and the selection stays on the goods
        // tab.
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_searchgoods_fragment)).isChecked());
        assertTrue(main.getCurrentFragment() instanceof MallCategoryFragment);

        // After the login the same tap starts nothing and shows the mine fragment.
        loginMember("1001");
        main.findViewById(R.id.rb_personcenter_fragment).performClick();
        assertNull(nextStarted());
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = open(MainActivity.class, null);
        main.onBackPressed();
        // The first back only shows the exit hint; the second, right after it, finishes the
        // screen.
        assertEquals(app.getString(R.string.again_according_to_exit_the_program), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theTextListAddsRowsAfterRowsAreTappedAway() {
        TextListActivity screen = open(TextListActivity.class, null);
        ListView rows = screen.findViewById(R.id.lv);
        // The add control is taken as the second child of the list's parent, so it depends on the
        // layout's order.
        View add = ((ViewGroup) rows.getParent()).getChildAt(1);
        // Each round adds a row and a tap on the first row removes one, so after 500 rounds the
        // list is empty and the final add leaves exactly one row.
        for (int i = 0; i < 500; i++) {
            add.performClick();
            rows.performItemClick(null, 0, 0);
        }
        add.performClick();
        assertEquals(1, rows.getAdapter().getCount());
    }
}
