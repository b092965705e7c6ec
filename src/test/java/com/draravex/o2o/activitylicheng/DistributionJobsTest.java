/*
 * Tests the distribution query screen. Each test opens it logged in with a January 2025 date range
 * and runs searches in one of three modes: orders, sales by item, or commissions. Results are
 * checked through list counts, the order-count label and the screen a row opens. searchAs switches
 * the mode through the type popup before searching.
 */
package com.draravex.o2o.activitylicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tongmenghui.o2o.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** Distribution queries by date and distributor phone: orders, sales, commissions; the read-only order detail. */
public class DistributionJobsTest extends MerchantTest {
    /**
     * Opened fresh in setup for each test. The date fields are filled by setting text directly,
     * which skips any picker.
     */
    private FenXiaoActivity query;

    @Before
    public void openQuery() {
        loginMerchant();
        query = open(FenXiaoActivity.class, null);
        type(query, R.id.tv_start_time, "2025/01/01");
        type(query, R.id.tv_end_time, "2025/01/31");
    }

    /**
     * type is a view id in the type popup, or 0 to keep the screen's current mode, which is the
     * orders query.
     */
    private void searchAs(int type) {
        if (type != 0) {
            click(query, R.id.tv_type);
            popup().findViewById(type).performClick();
        }
        click(query, R.id.tv_search);
    }

    @Test
    public void ordersAreCountedByDateAndPhoneAndPaged() {
        for (Map<String, Object> order : server.store.table("orders")) {
            // putIfAbsent makes every order without a distributor belong to distributor 1009.
            // Seeded distributors stay as they are, so all 12 orders count.
            order.putIfAbsent("distribution_user_id", "1009");
            order.putIfAbsent("distribution_mobile", "13800000009");
        }
        searchAs(0);
        assertEquals(10, count(query.findViewById(R.id.lv_order)));
        assertEquals("12", ((TextView) query.findViewById(R.id.tv_order)).getText().toString());
        pullUp(query, R.id.lv_order);
        assertEquals(12, count(query.findViewById(R.id.lv_order)));
        type(query, R.id.edit_phone, "13800000002");
        searchAs(0);
        // The phone field narrows the same query to that distributor's 3 orders.
        assertEquals(3, count(query.findViewById(R.id.lv_order)));
        row(query.findViewById(R.id.lv_order), 0);
        Intent detail = nextStarted();
        assertEquals("2501010007", detail.getStringExtra("tid"));
        String shown = texts(open(OrderDetailActivity2.class, detail));
        assertTrue(shown, shown.contains("婴儿推车") && shown.contains("王女士") && shown.contains("1309.00"));

        type(query, R.id.tv_start_time, "2025/02/01");
        type(query, R.id.tv_end_time, "2025/02/28");
        searchAs(0);
        assertEquals("无信息", toast());
        type(query, R.id.tv_end_time, "2025/01/28");
        searchAs(0);
        // Start 2025/02/01 is still set, so the end date 2025/01/28 comes before it and the search
        // is refused.
        assertEquals("结束时间不能小于开始时间", toast());
    }

    @Test
    public void salesOfThePaidDistributedOrdersAreSummedByItem() {
        // No orders are retagged here, so only the seeded distributed orders are summed, which
        // gives 4 item rows.
        searchAs(R.id.tv_xiaoshou_search);
        String shown = texts(query.findViewById(R.id.lv_xiaoliang));
        assertEquals(4, count(query.findViewById(R.id.lv_xiaoliang)));
        assertTrue(shown, shown.contains("宝宝口水巾5条装") && shown.contains("3"));
        row(query.findViewById(R.id.lv_xiaoliang), 0);
        Intent page = nextStarted();
        assertEquals(InternetActivity.class.getName(), page.getComponent().getClassName());
        // A sales row opens the item's page by item id rather than an order.
        assertEquals("5012", page.getStringExtra("itemid"));
    }

    @Test
    public void commissionsListTheDistributorAndOrder() {
        // Distributor 13800000009 is seeded in this test's fresh store. Only ordersAreCounted
        // assigns it to extra orders.
        type(query, R.id.edit_phone, "13800000009");
        searchAs(R.id.tv_yongjin_search);
        String shown = texts(query.findViewById(R.id.lv_yongjin));
        assertTrue(shown, shown.contains("4.99") && shown.contains("萌宝生活馆") && shown.contains("2501010012"));
        row(query.findViewById(R.id.lv_yongjin), 0);
        assertEquals(OrderDetailActivity2.class.getName(), nextStarted().getComponent().getClassName());
    }
}
