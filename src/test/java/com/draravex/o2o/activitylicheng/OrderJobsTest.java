/*
 * Robolectric tests for the merchant's order screens, run with a merchant signed in before each
 * test. Each test opens a screen with intent extras, taps its views, and then checks three things:
 * the next started intent, the latest toast, and the order rows kept by the test server. The
 * helper detail builds the detail screen's extras from the stored order. The helper action reads
 * the single action button. Most tests follow that action into the screen it opens, such as
 * logistics, shipping, courier change or ratings.
 */
package com.draravex.o2o.activitylicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.tongmenghui.o2o.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** Order detail and its actions: cancel, ship, logistics, ratings; the item page. */
public class OrderJobsTest extends MerchantTest {

    /**
     * Runs before every test, so each test starts with the merchant signed in and needs no login
     * of its own.
     */
    @Before
    public void login() {
        loginMerchant();
    }

    /**
     * Copies the order's status and dlytmpl_id from the stored row into the extras, so the screen
     * is opened with the same state the data holds. Both values are cast to String, so a
     * non-string value in the store fails here.
     */
    private OrderDetailActivity detail(String tid) {
        Map<String, Object> order = record("orders", "tid", tid);
        return open(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("tid", tid)
                .putExtra("states", (String) order.get("status")).putExtra("dlytmpl_id", (String) order.get("dlytmpl_id")));
    }

    /**
     * Returns the label of the screen's single action button. The tests use it to see which action
     * the detail screen chose for the order's state.
     */
    private static String action(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_opera)).getText().toString();
    }

    @Test
    public void theDetailShowsTheOrderAndTracksItsDelivery() {
        OrderDetailActivity detail = detail("2501010004");
        String shown = texts(detail);
        // The whole screen text is passed as the message, so a failure prints everything that was
        // shown.
        assertTrue(shown, shown.contains("陈先生") && shown.contains("婴儿湿巾80抽*6包") && shown.contains("49.90"));
        assertEquals("查看物流", action(detail));
        click(detail, R.id.tv_opera);
        Intent track = nextStarted();
        // The template id comes from the order row through the detail screen's extras into the
        // tracking intent.
        assertEquals("1", track.getStringExtra("dlytmpl_id"));
        SearWuliuActivity wuliu = open(SearWuliuActivity.class, track);
        shown = texts(wuliu);
        assertTrue(shown, shown.contains("顺丰速运") && shown.contains("SF1029384756") && shown.contains("快件已到达【上海浦东集散中心】"));
        // On the logistics screen, tv_gai is the way into changing the courier.
        click(wuliu, R.id.tv_gai);
        assertEquals(WuliuChangeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theActionFollowsTheOrderState() {
        // Each case holds an order id, the action label expected for that order's state, and the
        // screen the action must start.
        String[][] cases = {{"2501010003", "自提扫码", MipcaActivityCapture.class.getName()},
                {"2501010002", "发货", SendgoodsActivity.class.getName()}, {"2501010005", "查看评价", CommentOrderActivity.class.getName()}};
        for (String[] c : cases) {
            OrderDetailActivity detail = detail(c[0]);
            assertEquals(c[1], action(detail));
            click(detail, R.id.tv_opera);
            Intent next = nextStarted();
            assertEquals(c[2], next.getComponent().getClassName());
        }
        // This order's state has no action, so the button is hidden entirely rather than shown
        // with an empty label.
        assertEquals(View.GONE, detail("2501010008").findViewById(R.id.tv_opera).getVisibility());
    }

    @Test
    public void anUnpaidOrderIsCancelledWithTheChosenReason() {
        OrderDetailActivity detail = detail("2501010001");
        assertEquals("取消订单", action(detail));
        click(detail, R.id.tv_opera);
        // Reasons are picked by list position. Tapping position 1 stores cancel_reason "2", so the
        // stored code is one more than the row index.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_close), 1);
        assertEquals("订单取消成功", toast());
        assertTrue(detail.isFinishing());
        Map<String, Object> order = record("orders", "tid", "2501010001");
        assertEquals("已取消", order.get("status"));
        assertEquals("2", order.get("cancel_reason"));

        detail = detail("2501010006");
        // The stored status changes after the screen has opened, so the cancel request meets an
        // order that is no longer unpaid. The test then expects a failure toast, a screen that
        // stays open, and an unchanged record.
        record("orders", "tid", "2501010006").put("status", "待发货"); // paid meanwhile
        click(detail, R.id.tv_opera);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_close), 0);
        assertEquals("请求失败", toast());
        assertFalse(detail.isFinishing());
        assertEquals("待发货", record("orders", "tid", "2501010006").get("status"));
        // The failed cancel must not touch the order that was cancelled earlier in this test.
        assertEquals("已取消", record("orders", "tid", "2501010001").get("status"));
    }

    @Test
    public void anOrderShipsByExpressAndThenShowsItsWaybill() {
        SendgoodsActivity send = open(SendgoodsActivity.class, new Intent(app, SendgoodsActivity.class).putExtra("tid", "2501010002"));
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_fahuo_kuaidi).getVisibility());
        click(send, R.id.ll_wuliu);
        // Picks the third courier from the popup list. Its name then shows on the logistics screen
        // together with the waybill number.
        row(popup().findViewById(R.id.lv_wuliu), 2);
        type(send, R.id.edit_order, "ZTO7766554433");
        click(send, R.id.btn_commit);
        assertEquals("提交成功", toast());
        Map<String, Object> order = record("orders", "tid", "2501010002");
        assertEquals("待收货", order.get("status"));
        String shown = texts(open(SearWuliuActivity.class, new Intent(app, SearWuliuActivity.class)
                .putExtra("tid", "2501010002").putExtra("dlytmpl_id", "1")));
        assertTrue(shown, shown.contains("中通快递") && shown.contains("ZTO7766554433"));

        send = open(SendgoodsActivity.class, new Intent(app, SendgoodsActivity.class).putExtra("tid", "2501010002"));
        click(send, R.id.ll_wuliu);
        row(popup().findViewById(R.id.lv_wuliu), 0);
        // Position 0 with the short number "SF1" is expected to be rejected, leaving the failure
        // toast.
        type(send, R.id.edit_order, "SF1");
        click(send, R.id.btn_commit);
        assertEquals("提交失败，请检查物流信息", toast());
    }

    @Test
    public void anOrderShipsByStoreDelivery() {
        // Setting dly_type to store makes the shipping screen show the store-delivery block
        // instead of the express block.
        record("orders", "tid", "2501010002").put("dly_type", "store");
        SendgoodsActivity send = open(SendgoodsActivity.class, new Intent(app, SendgoodsActivity.class).putExtra("tid", "2501010002"));
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_fahuo_mendian).getVisibility());
        type(send, R.id.edit_person, "张师傅");
        type(send, R.id.edit_phone, "13700001111");
        click(send, R.id.btn_commit2);
        assertEquals("提交成功", toast());
        // Store delivery writes the courier's name into the order's logi map, not into a top-level
        // field.
        Map<?, ?> delivery = (Map<?, ?>) record("orders", "tid", "2501010002").get("logi");
        assertEquals("张师傅", delivery.get("delivery_name"));

        // The second order is first given store delivery and the awaiting-shipment status, so the
        // second shipping screen accepts it and moves it on.
        record("orders", "tid", "2501010010").put("dly_type", "store");
        record("orders", "tid", "2501010010").put("status", "待发货");
        SendGoodsTwoActivity two = open(SendGoodsTwoActivity.class, new Intent(app, SendGoodsTwoActivity.class).putExtra("tid", "2501010010"));
        type(two, R.id.edit_person, "李师傅");
        type(two, R.id.edit_phone, "13700002222");
        click(two, R.id.btn_commit);
        assertEquals("提交成功", toast());
        assertEquals("待收货", record("orders", "tid", "2501010010").get("status"));
    }

    @Test
    public void theCourierOfAShippedOrderIsChanged() {
        WuliuChangeActivity change = open(WuliuChangeActivity.class, new Intent(app, WuliuChangeActivity.class).putExtra("tid", "2501010004"));
        click(change, R.id.ll_wuliu);
        // Position 1 in the courier list maps to the corp_code checked below.
        row(popup().findViewById(R.id.lv_wuliu), 1);
        type(change, R.id.edit_order, "YT0000001");
        click(change, R.id.btn_commit);
        assertEquals("修改物流信息成功", toast());
        Map<?, ?> logi = (Map<?, ?>) record("orders", "tid", "2501010004").get("logi");
        assertEquals("YTO", logi.get("corp_code"));
        assertEquals("YT0000001", logi.get("logi_no"));
    }

    @Test
    public void ratingsOfAnOrderAreListed() {
        String shown = texts(open(CommentOrderActivity.class, new Intent(app, CommentOrderActivity.class).putExtra("tid", "2501010005")));
        assertTrue(shown, shown.contains("宝宝辅食米粉") && shown.contains("好评") && shown.contains("X2"));
        // An order with no ratings opens the ratings screen, which only shows a toast.
        open(CommentOrderActivity.class, new Intent(app, CommentOrderActivity.class).putExtra("tid", "2501010001"));
        assertEquals("暂无评价", toast());
    }

    @Test
    public void theItemPageLoadsAndKeepsLinksInside() {
        InternetActivity page = open(InternetActivity.class, new Intent(app, InternetActivity.class).putExtra("itemid", "5001"));
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = Shadows.shadowOf(web);
        // Only the path, the item id and the presence of an access_token parameter are checked,
        // not the token's value.
        assertTrue(shadow.getLastLoadedUrl().startsWith(server.url() + "api/mapp/get/static/iteminfo?item_id=5001&access_token="));
        String link = server.url() + "api/mapp/get/static/iteminfo?item_id=5002";
        // A true result means the screen's client takes the link and loads it in the same WebView.
        // That is why the last loaded URL then equals the link.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadow.getLastLoadedUrl());
    }
}
