/*
 * Tests screens that mostly host fragments or show fixed content. They cover the bottom-tab home
 * with its double-back exit, the message centre's two tabs, the about page, the return-address
 * form and the pick-up check. Each test opens one screen with the merchant logged in, then checks
 * visibility, toasts, finishing and store rows.
 */
package com.draravex.o2o.activitylicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.tongmenghui.o2o.R;

import org.junit.Before;
import org.junit.Test;

/** Screens that only host or show: the second tab host, the message centre, about, return address, pick-up check. */
public class LocalJobsTest extends MerchantTest {

    @Before
    public void login() {
        loginMerchant();
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so a view inside a hidden
     * fragment counts as not shown. A missing id counts as not shown instead of throwing.
     */
    private static boolean shown(android.app.Activity host, int id) {
        View view = host.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void theTabHostSwapsItsFragmentsAndExitsOnASecondBack() {
        HomeActivity home = open(HomeActivity.class, null);
        assertTrue(shown(home, R.id.ll_fenxiao)); // the shop home
        click(home, R.id.rl_mine);
        assertTrue(shown(home, R.id.ll_about) && !shown(home, R.id.ll_fenxiao)); // mine
        click(home, R.id.rl_home);
        assertTrue(shown(home, R.id.ll_fenxiao) && !shown(home, R.id.ll_about));
        // onKeyDown is called directly, as the back button would call it. The first press only
        // warns.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(home.isFinishing());
        // No time passes between the two presses, so the second one falls inside whatever window
        // the first opened and finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theMessageCentreShowsCommunityThenMallMessages() {
        MessageActivity messages = open(MessageActivity.class, null);
        assertTrue(texts(messages).contains("小萌妈妈回复了你的帖子宝宝辅食怎么添加"));
        click(messages, R.id.ll_shangcheng);
        // The mall tab swaps the two containers: ll_2 shows and ll_1 hides.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_2).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.ll_1).getVisibility());
        ExpandableListView notices = messages.findViewById(R.id.ev_mess);
        assertTrue(notices.isShown());
        assertTrue(texts(notices).contains("春节发货安排"));
        notices.performItemClick(null, 0, 0);
        settle();
        // Tapping notice 0 writes the read flag back to the store as the string "true".
        assertEquals("true", record("notices", "notice_id", "1").get("read_status"));
    }

    @Test
    public void aboutShowsTheAppAndGoesBack() {
        AboutActivity about = open(AboutActivity.class, null);
        assertTrue(texts(about).contains("关于我们"));
        click(about, R.id.rl_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void theReturnAddressFormOnlyCloses() {
        TuiHuoAdressActivity form = open(TuiHuoAdressActivity.class, null);
        type(form, R.id.edit_name, "李店长");
        // Submitting with only the name filled still just finishes. The test checks nothing else.
        click(form, R.id.btn_commit);
        assertTrue(form.isFinishing());
    }

    @Test
    public void thePickUpCheckAsksForItsFieldsAndSendsNothing() {
        ZitiHexiaoActivity check = open(ZitiHexiaoActivity.class, null);
        click(check, R.id.btn_yanzheng);
        assertEquals("请输入完整的信息", toast());
        type(check, R.id.edit_zitima, "ZT000003");
        click(check, R.id.btn_yanzheng);
        // With only the pick-up code filled, the order keeps its status and no screen is started.
        assertEquals("待发货", record("orders", "tid", "2501010003").get("status"));
        assertNull(nextStarted());
    }
}
