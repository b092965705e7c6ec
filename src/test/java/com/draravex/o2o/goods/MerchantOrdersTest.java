/*
 * Exercises the orders cell: tab lists and their badge counts, paging by pull-up, phone search,
 * cancelling, the per-row action buttons and the pick-up code scan. openOrders starts the app,
 * switches to the orders cell, keeps its view in orders and waits for the first page of 10 rows.
 * list, rows, text and button all read from that view, so openOrders must run first in every test.
 */
package com.draravex.o2o.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activitylicheng.CommentOrderActivity;
import com.draravex.o2o.activitylicheng.OrderDetailActivity;
import com.draravex.o2o.activitylicheng.SearWuliuActivity;
import com.draravex.o2o.activitylicheng.SendgoodsActivity;
import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.draravex.o2o.qrcodeT.camera.CameraPreview;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The orders cell (OrderListFragment): status tabs, badges, phone search, cancel, the row actions and the pick-up scan. */
public class MerchantOrdersTest extends MerchantTest {
    /**
     * Root view of the orders cell, set by openOrders.
     */
    private View orders;

    private void openOrders() {
        startMerchantApp();
        orders = cell(R.id.rl_order).getView();
        settleUntil(() -> list().getCount() == 10);
    }

    private ListView list() {
        return orders.findViewById(R.id.lv_order);
    }

    /** Each row's order number and state. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only laid-out child views are read, so this lists the rows currently on screen rather
        // than every adapter item.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_order_number)).getText() + " " + ((TextView) row.findViewById(R.id.tv_order_state)).getText());
        }
        return rows;
    }

    private String text(int id) {
        return ((TextView) orders.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first action button of the laid-out row whose texts contain the tid, and fails
     * the test if no such row is on screen.
     */
    private View button(String tid) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (texts(row).contains(tid)) return row.findViewById(R.id.tv_order_button1);
        }
        throw new AssertionError(tid + " not shown");
    }

    @Test
    public void ordersListTenATabPageOnPullUpAndCountTheTabs() {
        openOrders();
        // Rows run from the highest order number down. 2501010012 leads page one, and after
        // pull-up takes the count from 10 to 12, 2501010001 is last.
        assertEquals("2501010012 已完成", rows().get(0));
        assertEquals(List.of("2", "1", "2", "2"), List.of(text(R.id.tv_0), text(R.id.tv_1), text(R.id.tv_2), text(R.id.tv_3)));
        orders.<PullToRefreshScrollView>findViewById(R.id.scroview_order).setRefreshing(false);
        settleUntil(() -> list().getCount() == 12);
        assertEquals("2501010001 待付款", rows().get(11));
        // The to-ship tab replaces the list with its own 3 rows. The pick-up tab shows 2 rows,
        // marked as self pick-up with a pick-up scan button.
        click(orders, R.id.rl_daifa);
        settleUntil(() -> list().getCount() == 3);
        assertEquals(List.of("2501010009 待发货", "2501010003 待发货", "2501010002 待发货"), rows());
        click(orders, R.id.rl_daitihuo);
        settleUntil(() -> list().getCount() == 2);
        assertTrue(texts(list()).contains("自提"));
        assertTrue(texts(list()).contains("自提扫码"));
    }

    @Test
    public void searchingOrdersByPhoneStaysInTheSearchWhenPulledUp() {
        openOrders();
        ((EditText) orders.findViewById(R.id.edit_phone)).setText("1380000");
        click(orders, R.id.tv_search);
        assertEquals("请输入要搜索订单的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) orders.findViewById(R.id.edit_phone)).setText("13800000002");
        click(orders, R.id.tv_search);
        settleUntil(() -> list().getCount() == 6);
        // Pulling up while a search is active pages within the search, so the count stays at 6 and
        // order 2501010001 never appears.
        orders.<PullToRefreshScrollView>findViewById(R.id.scroview_order).setRefreshing(false);
        settle();
        assertEquals(6, list().getCount());
        assertTrue(texts(list()).contains("2501010002"));
        assertTrue(!texts(list()).contains("2501010001"));
    }

    @Test
    public void cancellingAnUnpaidOrderSendsItsReason() {
        openOrders();
        // The first action of the unpaid order opens the cancel-reason dialog.
        button("2501010006").performClick();
        settle();
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView lv = reasons.findViewById(R.id.lv_close);
        assertTrue(texts(lv).contains("商品缺货"));
        // The reason at list position 1 is sent as cancel_reason 2. The row then reads closed,
        // while the stored status reads cancelled.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        settleUntil(() -> rows().contains("2501010006 已关闭"));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", record("orders", "tid", "2501010006").get("status"));
        assertEquals("2", record("orders", "tid", "2501010006").get("cancel_reason"));
    }

    @Test
    public void orderRowsOpenTheirScreens() {
        openOrders();
        orders.<PullToRefreshScrollView>findViewById(R.id.scroview_order).setRefreshing(false);
        settleUntil(() -> list().getCount() == 12);
        // Position 2 of the full list is order 2501010010; its detail intent carries tid, state
        // and dlytmpl_id as strings.
        list().performItemClick(list().getChildAt(2), 2, 2);
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(List.of("2501010010", "待收货", "1"), List.of(detail.getStringExtra("tid"), detail.getStringExtra("states"), detail.getStringExtra("dlytmpl_id")));
        // Each order's first action follows its state, opening the send-goods, delivery-lookup,
        // comment or capture screen.
        Object[][] actions = {{"2501010002", SendgoodsActivity.class}, {"2501010004", SearWuliuActivity.class},
                {"2501010005", CommentOrderActivity.class}, {"2501010003", MipcaActivityCapture.class}};
        for (Object[] action : actions) {
            button((String) action[0]).performClick();
            Intent started = nextStarted();
            assertEquals(((Class<?>) action[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void scanningAPickUpCodeCompletesTheOrderOnce() {
        openOrders();
        button("2501010003").performClick();
        Intent scan = nextStarted();
        // The pick-up scan is started with states -1.
        assertEquals("-1", scan.getStringExtra("states"));
        CameraPreview.setPicture(qr("ZT000003"));
        MipcaActivityCapture capture = open(MipcaActivityCapture.class, scan);
        settleUntil(capture::isFinishing);
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已完成", record("orders", "tid", "2501010003").get("status"));

        // Scanning the same code again is refused with the used-code toast, and the capture screen
        // stays open.
        CameraPreview.setPicture(qr("ZT000003"));
        MipcaActivityCapture again = open(MipcaActivityCapture.class, scan);
        assertEquals("该提货码已使用", ShadowToast.getTextOfLatestToast());
        assertTrue(!again.isFinishing());
    }
}
