/*
 * Tests the shop's member screens. The member list is paged and searched by phone. A member's
 * detail shows a profile, per-state order counts and a paged order list with tabs and order-number
 * search. Each order card's button leads to a cancel dialog or another screen. member() opens a
 * detail by user id, and card() builds an order card from the list's adapter so its labels can be
 * read without layout.
 */
package com.draravex.o2o.activitylicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.modellicheng.VipMenberBean;
import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.ToastUtils2;
import com.tongmenghui.o2o.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The shop's members: list and phone search, a member's profile, order counts and orders. */
public class MemberJobsTest extends MerchantTest {

    @Before
    public void login() {
        loginMerchant();
    }

    /**
     * userId must be a member of shop 2001 in the store for the profile to load.
     */
    private VipDetailActivityT member(String userId) {
        return open(VipDetailActivityT.class, new Intent(app, VipDetailActivityT.class).putExtra("user_id", userId));
    }

    /** The order card at position, built by the list's adapter as the list shows it. */
    private static View card(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_order);
        // Passing null as convertView makes the adapter inflate a fresh card from its current
        // data, even for rows not laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void membersAreListedPagedAndSearchedByPhone() {
        for (int i = 10; i < 22; i++) {
            // Twelve extra members, user ids 2010 to 2021, all with phones starting 139. Each row
            // is copied into a LinkedHashMap so the store can change it.
            server.store.insert("shop_members", null, new LinkedHashMap<>(Map.of("shop_id", "2001", "user_id", "20" + i,
                    "name", "会员" + i, "sex", "0", "mobile", "139000000" + i, "regtime", "16000000" + i, "photo", "")));
        }
        VipMemberActivity members = open(VipMemberActivity.class, null);
        PullToRefreshListView list = members.findViewById(R.id.lv_vip);
        // The first page holds 10 rows, and the search below restarts from page one.
        assertEquals(10, count(list));
        type(members, R.id.edit_phone, "139");
        click(members, R.id.tv_search);
        assertEquals(10, count(list));
        pullUp(members, R.id.lv_vip);
        assertEquals(12, count(list));
        for (int i = 0; i < 12; i++) {
            assertTrue(((VipMenberBean) list.getRefreshableView().getAdapter().getItem(i)).getMobile().startsWith("139"));
        }
        row(list, 0);
        // Row 0 is 2021, the last of the inserted members, so the list's order puts it first.
        assertEquals("2021", nextStarted().getStringExtra("user_id"));

        type(members, R.id.edit_phone, "13700000000");
        click(members, R.id.tv_search);
        assertEquals("无会员信息", toast());
        // A phone with no match clears the list and shows the empty toast.
        assertEquals(0, count(list));
    }

    @Test
    public void aMemberProfileShowsNamePhoneJoinDateAndOrderCounts() {
        VipDetailActivityT detail = member("1001");
        String shown = texts(detail);
        // The join date is built with the app's own formatter from the same seconds, so the check
        // does not depend on the test machine's time zone or locale.
        assertTrue(shown, shown.contains("小萌妈妈") && shown.contains("13800000001") && shown.contains(ToastUtils2.formatTime(1704067200L)));
        View tabs = detail.findViewById(R.id.ll_top);
        assertEquals("2", text(tabs, R.id.tv_0)); // pick-ups to hand over
        assertEquals("0", text(tabs, R.id.tv_1)); // other orders to ship
        assertEquals("1", text(tabs, R.id.tv_3)); // unpaid
    }

    @Test
    public void aMembersOrdersArePagedByTabAndSearchedByNumber() {
        VipDetailActivityT detail = member("1001");
        ListView list = detail.findViewById(R.id.lv_order);
        assertEquals(2, count(list));
        // The pull gesture belongs to the scroll view around the order list, not the list itself,
        // and it adds a second page of 2.
        pullUp(detail, R.id.scroview_order);
        assertEquals(4, count(list));
        click(detail, R.id.rl_daifa);
        assertEquals(2, count(list));
        assertEquals("待发货", text(card(detail, 0), R.id.tv_order_state));
        assertEquals("自提", text(card(detail, 0), R.id.tv_order_tihuo));
        type(detail, R.id.edit_phone, "2501010005");
        click(detail, R.id.tv_search);
        assertEquals(1, count(list));
        // Order-number search runs inside the selected tab and leaves the one matching card.
        assertEquals("查看评价", text(card(detail, 0), R.id.tv_order_button1));
    }

    @Test
    public void aMembersUnpaidOrderIsCancelledWithTheChosenReason() {
        VipDetailActivityT detail = member("1001");
        click(detail, R.id.rl_more);
        // The unpaid tab sits in the more popup, and settle() lets its list reload before card 0
        // is read.
        popup().findViewById(R.id.ll_daifu).performClick();
        settle();
        View card = card(detail, 0);
        assertEquals("2501010001", text(card, R.id.tv_order_number));
        card.findViewById(R.id.tv_order_button1).performClick();
        // Row 2 of the reason dialog is stored as cancel_reason "3", one more than the row
        // position.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_close), 2);
        assertEquals("订单取消成功", toast());
        Map<String, Object> order = record("orders", "tid", "2501010001");
        assertEquals("已取消", order.get("status"));
        assertEquals("3", order.get("cancel_reason"));
        // This was member 1001's only unpaid order, matching the unpaid count of 1 in the profile,
        // so the tab empties.
        assertEquals(0, count(detail.findViewById(R.id.lv_order)));
    }

    @Test
    public void aMembersOrderCardsOpenTheirScreens() {
        VipDetailActivityT detail = member("1002");
        row(detail.findViewById(R.id.lv_order), 0);
        Intent open = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2501010012", open.getStringExtra("tid"));
        assertEquals("已完成", open.getStringExtra("states"));
        // Each pair is an order number and the screen its card's first button must open for that
        // order's state. The search narrows the list so card 0 is that order.
        String[][] cases = {{"2501010012", CommentOrderActivity.class.getName()}, {"2501010010", SearWuliuActivity.class.getName()},
                {"2501010002", SendgoodsActivity.class.getName()}};
        for (String[] c : cases) {
            type(detail, R.id.edit_phone, c[0]);
            click(detail, R.id.tv_search);
            card(detail, 0).findViewById(R.id.tv_order_button1).performClick();
            Intent next = nextStarted();
            assertEquals(c[1], next.getComponent().getClassName());
            assertEquals(c[0], next.getStringExtra("tid"));
        }
        detail = member("1001");
        click(detail, R.id.rl_daitihuo);
        card(detail, 0).findViewById(R.id.tv_order_button1).performClick();
        Intent scan = nextStarted();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // On the pick-up tab the button opens the QR scanner with states "-1" instead of an order
        // screen.
        assertEquals("-1", scan.getStringExtra("states"));
    }
}
