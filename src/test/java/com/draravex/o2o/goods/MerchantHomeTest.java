/*
 * Drives the merchant shop home inside MainActivity2 end to end against the test server: the
 * launcher path, the income web page, the version check and its update dialog, push messages and
 * their notifications, the dashboard tiles, coupon scanning and the five bottom cells. Each test
 * first seeds or edits rows in server.store, then calls startMerchantApp, then acts on views.
 * Because loads are asynchronous, it waits with settle or settleUntil before asserting. Every
 * click that starts an activity is paired with one nextStarted call, which reads that intent back.
 */
package com.draravex.o2o.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;

import com.draravex.o2o.activity.MainActivity2;
import com.draravex.o2o.activitylicheng.FenXiaoActivity;
import com.draravex.o2o.activitylicheng.HeXiaoActivity;
import com.draravex.o2o.activitylicheng.MessageActivity;
import com.draravex.o2o.activitylicheng.ShopInfoActivity;
import com.draravex.o2o.activitylicheng.ShopRevenueActivity;
import com.draravex.o2o.activitylicheng.ShouHouActivity;
import com.draravex.o2o.activitylicheng.VipMemberActivity;
import com.draravex.o2o.fragment2.CommunityHomeFragment;
import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.draravex.o2o.qrcodeT.camera.CameraPreview;
import com.draravex.o2o.utils.PrefUtils2;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** The shop home (goods.HomeFragment) in MainActivity2, its push, update and dashboard, and the five cells. */
public class MerchantHomeTest extends MerchantTest {

    @Test
    public void launcherOpensTheShopHomeWithTheShopAndTodaysCounters() {
        // Copies an existing order row as a template so its other columns stay valid. It then gets
        // a fresh tid, a completed status and a creation time of now in Unix seconds (milliseconds
        // divided by 1000), so it counts as today's order and the today-order counter reads 1.
        Map<String, Object> order = new LinkedHashMap<>(record("orders", "tid", "2501010005"));
        order.put("tid", "2601010001");
        order.put("status", "已完成");
        order.put("created_time", String.valueOf(System.currentTimeMillis() / 1000));
        server.store.insert("orders", "tid", order);
        startMerchantApp();
        assertEquals("同盟汇旗舰店", ((android.widget.TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tv_today_vistor)).getText().toString());
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tv_yes_vistor)).getText().toString());
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tv_today_order)).getText().toString());
        // Startup also caches the shop's fields in preferences, read back here by key.
        assertEquals("57", PrefUtils2.getShopInfo(app, "seller_id"));
        assertEquals("上海市浦东新区张江路100号", PrefUtils2.getShopInfo(app, "shop_addr"));
    }

    @Test
    public void incomeChartLoadsTheMerchantsPageAndSendsOtherLinksOut() {
        startMerchantApp();
        WebView web = main.findViewById(R.id.webview);
        String page = server.url() + "api/mapp/get/management/incomeHtml?access_token=" + token;
        // The income chart is the server's incomeHtml page with the login token appended as
        // access_token.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // A link on the merchant's own server is loaded in place, so the last loaded URL becomes
        // that page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "api/mapp/get/management/incomeHtml?m=2");
        assertEquals(server.url() + "api/mapp/get/management/incomeHtml?m=2", shadowOf(web).getLastLoadedUrl());
        // A link to any other host is overridden (true) and handed to an ACTION_VIEW intent
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/help"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void aNewerMerchantVersionOffersTheUpdateAndDownloadsIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startMerchantApp();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The seeded version 1.1.0 produces an offer titled with it on startup; the neutral button
        // is the decline one.
        assertEquals("发现新版本1.1.0", String.valueOf(shadowOf(offer).getTitle()));
        assertEquals("暂不更新", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // In this dialog the negative button accepts. The download runs asynchronously, so the
        // test waits for the GET of the versioned apk path to reach the server.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settleUntil(() -> server.hits.contains("GET download/tmh_merchant_1.1.0.apk"));
        assertTrue(server.hits.contains("GET download/tmh_merchant_1.1.0.apk"));
    }

    @Test
    public void theVersionRecordDecidesTheOffer() {
        // Editing the stored version row changes what the next startup reads. With appVersionId 1,
        // no shown alert has a title starting with the new-version prefix.
        record("versions", "appId", "3").put("appVersionId", "1");
        startMerchantApp();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("发现新版本")));

        // With appVersionId 2 and upgradeType 1 the offer is forced, so declining it with the
        // neutral button finishes MainActivity2 instead of only closing the dialog.
        record("versions", "appId", "3").putAll(Map.of("appVersionId", "2", "upgradeType", "1"));
        startMerchantApp();
        AlertDialog forced = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        forced.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPaidOrderPushNotifiesTheShopAndReloadsPageOneOfTheOrders() {
        startMerchantApp();
        cell(R.id.rl_order);
        ListView orders = main.findViewById(R.id.lv_order);
        // The orders cell loads one page of 10. setRefreshing(false) acts as the pull-up that
        // appends the next page, bringing all 12 seeded orders into the list.
        settleUntil(() -> orders.getCount() == 10);
        main.<com.draravex.o2o.refreshview.PullToRefreshScrollView>findViewById(R.id.scroview_order).setRefreshing(false);
        settleUntil(() -> orders.getCount() == 12);
        // The new order is inserted after both pages are loaded, so it can only appear through the
        // reload the push triggers.
        Map<String, Object> paid = new LinkedHashMap<>(record("orders", "tid", "2501010002"));
        paid.put("tid", "2601010002");
        paid.put("created_time", String.valueOf(System.currentTimeMillis() / 1000));
        server.store.insert("orders", "tid", paid);

        // Message kind 1 posts the new-order notification and reloads page one. The count drops
        // from 12 back to 10, with the inserted order in the first row.
        JPushInterface.deliverMessage(app, "", "1", "{}");
        settleUntil(() -> orders.getCount() == 10);
        assertEquals(10, orders.getCount());
        assertTrue(texts(orders.getChildAt(0)).contains("2601010002"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("新订单来啦", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("您有新的订单，请及时处理", shadowOf(shown.get(0)).getContentText().toString());
    }

    @Test
    public void pushMessagesFollowTheirKindAndThePushSwitch() {
        startMerchantApp();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Kind 3 posts the refund reminder notification.
        JPushInterface.deliverMessage(app, "", "3", "{}");
        settle();
        assertEquals("退款提醒", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
        // Push state 2 switches push off, so the next kind-1 message posts nothing and only the
        // refund notification remains.
        PrefUtils2.saveJpushState(app, "2");
        JPushInterface.deliverMessage(app, "", "1", "{}");
        settle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void dashboardTilesOpenTheirScreens() {
        startMerchantApp();
        Object[][] tiles = {{R.id.ll_shop, ShopInfoActivity.class}, {R.id.rl_code, MipcaActivityCapture.class},
                {R.id.tv_yingshou, ShopRevenueActivity.class}, {R.id.ll_vip, VipMemberActivity.class},
                {R.id.ll_mess, MessageActivity.class}, {R.id.ll_tongji, ShouHouActivity.class}, {R.id.ll_fenxiao, FenXiaoActivity.class},
                {R.id.ll_code, HeXiaoActivity.class}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            Intent started = nextStarted();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void scanningACouponAtTheShopHomeRedeemsItOnce() {
        startMerchantApp();
        main.findViewById(R.id.rl_code).performClick();
        Intent scan = nextStarted();
        // The camera preview is fed a QR picture of the coupon code. A successful redemption
        // finishes the capture screen and sets the coupon's stored status to 1.
        CameraPreview.setPicture(qr("CP20250001"));
        MipcaActivityCapture capture = open(MipcaActivityCapture.class, scan);
        settleUntil(capture::isFinishing);
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", record("coupons", "coupon_bn", "CP20250001").get("status"));

        // A second code is refused with the already-redeemed toast, and the capture screen stays
        // open for another scan.
        CameraPreview.setPicture(qr("CP20250002"));
        assertFalse(open(MipcaActivityCapture.class, scan).isFinishing());
        assertEquals("该券已核销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFiveCellsShowTheirFragments() {
        startMerchantApp();
        assertTrue(cell(R.id.rl_shop) instanceof GoodsFragment);
        assertTrue(cell(R.id.rl_commu) instanceof CommunityHomeFragment);
        // Switching cells hides the previous fragment rather than dropping it: the home fragment
        // still has its view, which is no longer shown.
        assertTrue(main.getCurrentFragment().getView().isShown());
        assertFalse(main.homeFragment.getView().isShown());
        assertTrue(cell(R.id.rl_order) instanceof OrderListFragment);
        assertTrue(cell(R.id.rl_mine) instanceof MineFragment);
        assertTrue(texts(main).contains("退出登录"));
        assertTrue(cell(R.id.rl_home) instanceof HomeFragment);
        assertTrue(texts(main).contains("今日订单"));
    }
}
