/*
 * Exercises the native calls the mall web pages make through tonative URLs: the web login capture,
 * WeChat pay from the home tab and from a mall screen, and the pay web view's success mark. Each
 * test hands a URL to the page's WebViewClient as if the page navigated there, then checks what
 * the app stored, which screen it started, and which URL it loaded back into the page. The pay
 * helper completes the round trip by building WXPayEntryActivity with the intent the app started,
 * so WeChat's answer reaches the page as a status appended to its callback.
 */
package com.draravex.o2o.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.activity.PayWebViewActivity;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.utils.PrefUtils;
import com.draravex.o2o.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** The mall pages' native calls: the web login capture and WeChat pay, and the pay web view. */
public class WebLoginPayTest extends JobTest {

    @Test
    public void aLoginOnTheMallPageSavesTheMemberAndFetchesTheCommunityToken() {
        WebView page = mallPage();
        // The login parameters arrive as query values of a tonative URL that the app intercepts.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "tonative://loginsuccess?userid=1001&nickname=xm&mobile=13800000001&yd_total=300&yd_left=120&pshop_id=2001");
        // The community token is fetched asynchronously after the capture, so the test waits for
        // it.
        settleUntil(() -> !token().isEmpty());

        assertEquals("1001", Store.text(server.store.userOfToken(token()).get("userId")));
        UserInfo user = UserInfoStore.getInstance().loadUserInfo(app);
        assertEquals(1001, user.getUserid());
        assertEquals("13800000001", user.getMobile());
        // After the login the page is reloaded at the shop center.
        assertEquals(server.url() + "wap/shopcenter.html?devicetype=1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void weChatPayFromTheMallPageTellsThePageWhetherItWasPaid() {
        WebView page = mallPage();
        String callback = server.url() + "wap/paycenter.html?payment_id=88";
        // Without setup the WeChat answer is unpaid: the callback gets status=0 and the toast
        // carries errCode -2.
        pay(page, callback);
        assertEquals(callback + "&status=0", shadowOf(page).getLastLoadedUrl());
        assertEquals("支付失败,errCode=-2", ShadowToast.getTextOfLatestToast());

        // Only the next pay is answered as paid, so its callback gets status=1.
        WXPayStandIn.setNextPayPaid(true);
        pay(page, callback);
        assertEquals(callback + "&status=1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void weChatPayFromAMallScreenTellsItsPageToo() {
        String callback = server.url() + "wap/paycenter.html?payment_id=89";
        MallInterActivity mall = open(MallInterActivity.class, new Intent(app, MallInterActivity.class)
                .putExtra("url_wai", server.url() + "wap/cart.html?devicetype=1"));
        WebView page = mall.findViewById(R.id.web_view);
        // The same pay call from a mall screen answers that screen's own web view.
        pay(page, callback);
        assertEquals(callback + "&status=0", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePayWebViewEndsWithResultOneOnTheSuccessMark() {
        String payUrl = server.url() + "wap/payment.html?payment_id=88";
        PayWebViewActivity pay = open(PayWebViewActivity.class, new Intent(app, PayWebViewActivity.class).putExtra("payUrl", payUrl));
        WebView view = pay.findViewById(R.id.webview);
        assertEquals(payUrl, shadowOf(view).getLastLoadedUrl());
        // An ordinary URL loads in the same view rather than leaving the screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, payUrl + "&step=2");
        assertEquals(payUrl + "&step=2", shadowOf(view).getLastLoadedUrl());
        // The success mark sets result code 1 and finishes the screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tonative://purchase?status=success");
        assertEquals(1, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
    }

    /** The page asks for WeChat pay; WeChat's answer reaches the app's pay callback screen. */
    private void pay(WebView page, String callback) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tonative://wxpay?appid=wx01&partnerid=1900000109"
                + "&prepayid=wx2017&noncestr=5K8264ILTKCH&timestamp=1412000000&sign=C380BEC2&callback=" + callback);
        // The app starts WeChat pay; the intent it starts is the answer delivered to the pay
        // callback screen.
        Intent answer = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the callback screen with that intent delivers the answer; settling lets it
        // reach the page, after which the screen closes.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        settle();
        assertTrue(entry.isFinishing());
    }

    private WebView mallPage() {
        MainActivity main = open(MainActivity.class, null);
        // The first tab holds the mall page this helper returns.
        main.findViewById(R.id.rb_first_fragment).performClick();
        settle();
        return main.findViewById(R.id.web_view);
    }

    private String token() {
        // An absent community token reads as empty.
        return (String) PrefUtils.get(app, "token", "");
    }
}
