/*
 * Tests the merchant's after-sales screens against the in-process server store. Tests open the
 * list or the detail screen, drive it through the MerchantTest helpers, then check the toasts,
 * started intents and store rows it leaves. detail() opens a request the way the list does, with
 * the store's own progress and tid as extras. addReturns() is called only where there must be more
 * rows than one page holds.
 */
package com.draravex.o2o.activitylicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tongmenghui.o2o.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/** After-sales requests: list by type with badges, detail, agree, reject with a reason. */
public class AfterSalesJobsTest extends MerchantTest {

    @Before
    public void login() {
        loginMerchant();
    }

    /**
     * Reads the request's row first, so bn must exist in the seeded store or the casts fail on a
     * null record.
     */
    private ShouHouDetailActivity detail(String bn) {
        Map<String, Object> sale = record("aftersales", "aftersales_bn", bn);
        return open(ShouHouDetailActivity.class, new Intent(app, ShouHouDetailActivity.class).putExtra("aftersales_bn", bn)
                .putExtra("progress", (String) sale.get("progress")).putExtra("tid", (String) sale.get("tid")));
    }

    private void addReturns() {
        for (int i = 0; i < 10; i++) {
            // Ten return rows for shop 2001, numbered AS250112000 to AS250112009, all at progress
            // "4". Map.of gives an immutable map, so each row is copied into a LinkedHashMap that
            // the store can later change.
            server.store.insert("aftersales", null, new LinkedHashMap<>(Map.of("aftersales_bn", "AS25011200" + i, "shop_id", "2001",
                    "tid", "2501010010", "aftersales_type", "退货退款", "title", "婴儿纸尿裤L码", "num", "1", "progress", "4", "image_default_id", "")));
        }
    }

    @Test
    public void requestsAreListedByTypeWithBadgesAndPaged() {
        addReturns();
        ShouHouActivity list = open(ShouHouActivity.class, null);
        assertEquals(10, count(list.findViewById(R.id.lv_order)));
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_tui_all)).getText().toString());
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_tui_kuan)).getText().toString());
        click(list, R.id.ll_tui_kuan);
        String shown = texts(list.findViewById(R.id.lv_order));
        assertEquals(2, count(list.findViewById(R.id.lv_order)));
        // The refund tab keeps both pending and handled requests but no return-type rows, so the
        // ten rows from addReturns drop out here.
        assertTrue(shown, shown.contains("宝宝辅食米粉") && shown.contains("待处理") && shown.contains("已处理") && !shown.contains("退货退款"));
        click(list, R.id.ll_tui_all);
        assertEquals(10, count(list.findViewById(R.id.lv_order)));
        pullUp(list, R.id.lv_order);
        // This tab loads 10 rows, and one pull-up adds the next page of 2.
        assertEquals(12, count(list.findViewById(R.id.lv_order)));
        row(list.findViewById(R.id.lv_order), 0);
        Intent open = nextStarted();
        assertEquals(ShouHouDetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 0 is a seeded request, not one from addReturns, so the list's order puts it ahead of
        // them, and it carries its own progress "0".
        assertEquals("AS2501100001", open.getStringExtra("aftersales_bn"));
        assertEquals("0", open.getStringExtra("progress"));

        // Emptying the table and reloading must clear the stale rows, not just raise the
        // empty-list toast.
        server.store.table("aftersales").clear();
        click(list, R.id.ll_all);
        assertEquals("无订单", toast());
        assertEquals(0, count(list.findViewById(R.id.lv_order)));
    }

    @Test
    public void comingBackFromARequestListsEachRowOnce() {
        addReturns();
        // Built through a controller instead of open() so the test can drive the lifecycle below
        // on the same instance.
        ActivityController<ShouHouActivity> screen = Robolectric.buildActivity(ShouHouActivity.class).setup();
        settle();
        View rows = screen.get().findViewById(R.id.lv_order);
        pullUp(screen.get(), R.id.lv_order);
        // Without a tab filter the first page plus one pull-up reaches 14 rows.
        assertEquals(14, count(rows));
        row(rows, 0);
        screen.pause().stop().restart().start().resume();
        settle();
        // Coming back must reload only the first page of 10. Reloading into the paged list would
        // leave 14 or more rows with duplicates.
        assertEquals(10, count(rows));
    }

    @Test
    public void aRefundIsAgreedFromItsDetail() {
        ShouHouDetailActivity detail = detail("AS2501060002");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("只退款") && shown.contains("¥58.00(含运费¥0.00)") && shown.contains("少发了一盒"));
        click(detail, R.id.btn_agree);
        assertEquals("操作成功", toast());
        assertTrue(detail.isFinishing());
        // Agreeing to a refund-only request moves it straight to progress "4" and closes the
        // detail.
        assertEquals("4", record("aftersales", "aftersales_bn", "AS2501060002").get("progress"));

        click(detail("AS2501100001"), R.id.btn_agree); // a return: agreed, goods still to come back
        assertEquals("1", record("aftersales", "aftersales_bn", "AS2501100001").get("progress"));
        // This request's state hides the agree button, so it cannot be agreed a second time.
        assertEquals(View.GONE, detail("AS2501070003").findViewById(R.id.btn_agree).getVisibility());
    }

    @Test
    public void aRequestIsRejectedWithAReason() {
        ShouHouDetailActivity detail = detail("AS2501100001");
        click(detail, R.id.btn_jujue);
        // The reject button opens the reason screen for a result, so that screen is opened by hand
        // from the captured intent.
        Intent ask = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        ShouHouReasonActivity reason = open(ShouHouReasonActivity.class, ask);
        click(reason, R.id.btn_commit);
        // An empty reason is refused before anything reaches the store.
        assertEquals("请填写拒绝理由", toast());
        type(reason, R.id.edit_reason, "商品已影响二次销售");
        click(reason, R.id.btn_commit);
        assertEquals("拒绝成功", toast());
        assertEquals(2, Shadows.shadowOf(reason).getResultCode());
        Map<String, Object> sale = record("aftersales", "aftersales_bn", "AS2501100001");
        assertEquals("6", sale.get("progress"));
        assertEquals("商品已影响二次销售", sale.get("shop_explanation"));
        // Robolectric does not carry results between activities, so the reason screen's code 2 and
        // its intent are handed back by hand. The detail then finishes.
        Shadows.shadowOf(detail).receiveResult(ask, 2, Shadows.shadowOf(reason).getResultIntent());
        assertTrue(detail.isFinishing());
    }
}
