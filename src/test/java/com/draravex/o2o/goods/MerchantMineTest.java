/*
 * Covers the mine cell of MainActivity2 and the message screen opened from the home dashboard,
 * against rows seeded in server.store. Tests start the merchant app, switch to a cell with cell
 * and tap views with click, which settles after each tap. openMessages is the shared path into
 * MessageActivity. Message tests insert a copy of a seeded message under a new msgId before
 * opening the screen, so the lists loaded there include it.
 */
package com.draravex.o2o.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.MessageDetailActivity2;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activitylicheng.AboutActivity;
import com.draravex.o2o.activitylicheng.CardBangDingActivity;
import com.draravex.o2o.activitylicheng.LoginActivityLicheng;
import com.draravex.o2o.activitylicheng.MessageActivity;
import com.draravex.o2o.activitylicheng.TuiHuoAdressActivity;
import com.draravex.o2o.utils.PrefUtils2;
import com.tongmenghui.o2o.R;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The mine cell (goods.MineFragment) and the shop's messages (MessageFragment2, MessageFragment in MessageActivity). */
public class MerchantMineTest extends MerchantTest {

    @Test
    public void mineShowsTheShopSwitchesPushAndOpensItsLinks() {
        startMerchantApp();
        View mine = cell(R.id.rl_mine).getView();
        assertEquals("同盟汇旗舰店", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the push icon flips the stored push state from 1 to 2. A restart keeps 2 and
        // draws the icon from mine_guan, and a second tap sets 1 again.
        click(mine, R.id.iv_push);
        assertEquals("2", PrefUtils2.getJpushState(app));
        startMerchantApp();
        mine = cell(R.id.rl_mine).getView();
        assertEquals("2", PrefUtils2.getJpushState(app));
        assertEquals(R.drawable.mine_guan, shadowOf(mine.findViewById(R.id.iv_push).getBackground()).getCreatedFromResId());
        click(mine, R.id.iv_push);
        assertEquals("1", PrefUtils2.getJpushState(app));
        Object[][] links = {{R.id.ll_card, CardBangDingActivity.class}, {R.id.ll_tuihuan, TuiHuoAdressActivity.class},
                {R.id.ll_about, AboutActivity.class}, {R.id.ll_shangjia_room, PersonalSpaceActivity.class}};
        Intent started = null;
        // Each link click is paired with one nextStarted. Only the last intent, for
        // PersonalSpaceActivity, is kept and checked for its userId extra of -57.
        for (Object[] link : links) {
            click(mine, (Integer) link[0]);
            started = nextStarted();
            assertEquals(((Class<?>) link[1]).getName(), started.getComponent().getClassName());
        }
        assertEquals(-57, started.getIntExtra("userId", 0));
    }

    @Test
    public void logoutDestroysTheTokenAndReturnsToTheLogin() {
        startMerchantApp();
        // The test waits for MainActivity2 to finish before checking three things: the token no
        // longer maps to a user, the Login states preference is empty, and the login screen was
        // started.
        click(cell(R.id.rl_mine).getView(), R.id.btn_out);
        settleUntil(main::isFinishing);
        assertNull(server.store.userOfToken(token));
        assertEquals("", PrefUtils2.getPrefValue(app, "Login", "states"));
        assertEquals(LoginActivityLicheng.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Starts the app, taps the dashboard's message tile and opens the MessageActivity it started,
     * settled once before the caller waits on its lists.
     */
    private MessageActivity openMessages() {
        startMerchantApp();
        click(main.homeFragment.getView(), R.id.ll_mess);
        MessageActivity messages = open(MessageActivity.class, nextStarted());
        settle();
        return messages;
    }

    @Test
    public void communityMessagesFillTheirTextAndSystemMessagesOpen() {
        // Copies seeded message 1 as msgId 3, with type 0 and a text holding <user> and <postname>
        // placeholders.
        Map<String, Object> comment = new LinkedHashMap<>(record("shequ_messages", "msgId", "1"));
        comment.putAll(Map.of("msgId", "3", "type", "0", "msgText", "<user>评论了你的帖子<postname>"));
        server.store.insert("shequ_messages", "msgId", comment);
        MessageActivity messages = openMessages();
        ListView community = messages.findViewById(R.id.lv_mess);
        settleUntil(() -> community.getChildCount() > 0);
        // The community list shows a message with the user and post names already filled into its
        // text.
        assertTrue(texts(community).contains("小萌妈妈回复了你的帖子宝宝辅食怎么添加"));
        messages.findViewById(R.id.tv_xitong).performClick();
        ListView system = messages.findViewById(R.id.lv_xitong);
        settleUntil(() -> system.getChildCount() == 2);
        // Position 1 of the two system rows opens MessageDetailActivity2. Its content keeps the
        // angle brackets around the filled-in names.
        system.performItemClick(system.getChildAt(1), 1, 1);
        MessageDetailActivity2 detail = follow(MessageDetailActivity2.class);
        assertEquals("<小萌妈妈>评论了你的帖子<宝宝辅食怎么添加>",
                ((TextView) detail.findViewById(R.id.tv_message_content)).getText().toString());
    }

    @Test
    public void aFollowNoticeWithoutAPostTitleOpens() {
        Map<String, Object> follow = new LinkedHashMap<>(record("shequ_messages", "msgId", "2"));
        // A follow notice names the follower inside <Id> and <Name> tags. With postTitle removed
        // the detail still opens, showing only the name followed by the rest of the text.
        follow.putAll(Map.of("msgId", "3", "msgText", "<Id>1002</Id><Name>育儿专家王老师</Name>关注了你"));
        follow.remove("postTitle");
        server.store.insert("shequ_messages", "msgId", follow);
        MessageActivity messages = openMessages();
        messages.findViewById(R.id.tv_xitong).performClick();
        ListView system = messages.findViewById(R.id.lv_xitong);
        settleUntil(() -> system.getChildCount() == 2);
        system.performItemClick(system.getChildAt(1), 1, 1);
        MessageDetailActivity2 detail = follow(MessageDetailActivity2.class);
        assertEquals("育儿专家王老师关注了你", ((TextView) detail.findViewById(R.id.tv_message_content)).getText().toString());
    }

    @Test
    public void mallNoticesOpenAndAreMarkedRead() {
        MessageActivity messages = openMessages();
        messages.findViewById(R.id.ll_shangcheng).performClick();
        settle();
        ExpandableListView notices = messages.findViewById(R.id.ev_mess);
        settleUntil(() -> notices.getChildCount() == 2);
        // Opening the first notice marks it read on the server. The stored read_status becomes the
        // string true, which the test polls for.
        notices.performItemClick(notices.getChildAt(0), 0, 0);
        settleUntil(() -> "true".equals(record("notices", "notice_id", "1").get("read_status")));
        assertEquals("true", record("notices", "notice_id", "1").get("read_status"));
        assertTrue(texts(notices).contains("春节期间1月25日至2月5日暂停发货，请提前安排库存。"));
    }
}
