/*
 * Drives the member login screens end to end under Robolectric against a local server whose store
 * keeps users, tokens and SMS codes. Each test checks both the "Login" preferences the app writes
 * and the rows the server holds. Tests move from screen to screen by taking the next started
 * intent and opening the activity it names, so each step depends on the previous click having
 * started exactly that screen. The helpers do what a person or a page renderer would do: read the
 * drawn captcha by reflection, read the SMS code out of the store, and report finished loads for
 * WebViews that LoadedPages recorded. Actions are followed by settle or settleUntil, so asserts
 * run only after the background replies have been handled.
 */
package com.draravex.o2o.account;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.LoadedPages;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.activityvip.InterVipActivity;
import com.draravex.o2o.activityvip.LoginActivityVip;
import com.draravex.o2o.activityvip.PswdForgetActivity;
import com.draravex.o2o.activityvip.PswordChangeActivity;
import com.draravex.o2o.activityvip.ZhuceChooseActivity;
import com.draravex.o2o.activityvip.ZhuceVipActivity;
import com.draravex.o2o.mallty.Login.LocationActivity;
import com.draravex.o2o.mallty.Login.XieyiActivity;
import com.draravex.o2o.mallty.Login.ZhuceShopActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;
import standin.Store;

/** Member login and account: SMS and password login, sign-up, forgotten password, login refresh. */
@Config(shadows = LoadedPages.class)
public class MemberLoginTest extends JobTest {

    @Before
    public void forgetPages() {
        // LoadedPages.views is static, so it is cleared before each test. Otherwise finishPage
        // could match an entrance page left over from an earlier test and finish the wrong screen.
        LoadedPages.views.clear();
    }

    @Test
    public void smsLoginKeepsTheTokensTheServerIssuedAndClosesAfterTheEntrancePage() throws Exception {
        // smsLogin returns once some activity start is queued, so that first start is already
        // waiting here.
        CodeLoginVipActivity login = smsLogin("13800000001");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        String token = PrefUtils.getToken(app);
        assertEquals("1001", userOf(token));
        // The refresh token kept in the preferences has to be a row of kind "refresh" in the
        // server's token table. That shows the app stored the token the server issued.
        assertEquals("refresh", server.store.first("tokens", "token", pref("refreshtoken")).get("kind"));
        assertEquals("1", pref("IsOn"));
        assertEquals("1001", pref("user_id"));
        assertEquals("2001", pref("shopId"));
        // A successful login uses up the code, so the server no longer has a row for this phone.
        assertNull(server.store.first("sms_codes", "mobile", "13800000001"));
        // the community token LoginTokenManager fetches for the member
        settleUntil(() -> !communityToken().isEmpty());
        assertEquals("1001", userOf(communityToken()));
        // The login screen does not close on the login reply itself. It closes only after the
        // entrance page, loaded with devicetype=1 and the new token, reports it has finished.
        assertFalse(login.isFinishing());
        assertTrue(finishPage("api/member/entrance.html?devicetype=1&token=" + token).contains("会员中心"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsLoginChecksTheCaptchaHereAndTheCodeOnTheServer() throws Exception {
        CodeLoginVipActivity login = open(CodeLoginVipActivity.class, null);
        type(login, R.id.edit_phone, "13800000001");
        // Adding "x" always makes the captcha wrong, so the screen refuses locally and no code row
        // reaches the server (checked on the next lines).
        type(login, R.id.edit_randowcode, captcha(login) + "x");
        click(login, R.id.btn_send_code);
        assertEquals("请填写正确图形验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("sms_codes").isEmpty());

        type(login, R.id.edit_randowcode, captcha(login));
        click(login, R.id.btn_send_code);
        String code = smsCode("13800000001", "login");
        // This picks a code that always differs from the one sent. If the server sent 000000 the
        // test types 111111, and otherwise it types 000000.
        type(login, R.id.edit_sercode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        assertEquals("短信验证码错误", toast("短信验证码错误"));
        // A refused code leaves IsOn unset. The pref helper reads an unset key as the empty
        // string.
        assertEquals("", pref("IsOn"));
        // The failed attempt does not use up the code; the same code is still stored for the
        // phone.
        assertEquals(code, smsCode("13800000001", "login"));
    }

    @Test
    public void smsLoginStaysOpenForTheCodeWhenTheReplyCarriesTheCodeSent() throws Exception {
        // This replaces the send-code handler with one that stores 246810 for the phone and
        // returns the bare code as the reply body. The login must still go through with that code.
        server.open(StandInServer.Api.MEMBER, "public/api/m/passport/smsVcode", r -> {
            Map<String, Object> sent = new HashMap<>();
            sent.put("mobile", r.param("mobile"));
            sent.put("type", "login");
            sent.put("code", "246810");
            server.store.insert("sms_codes", null, sent);
            return "246810";
        });
        CodeLoginVipActivity login = smsLogin("13800000001");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1001", userOf(PrefUtils.getToken(app)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSecondCodeWithinAMinuteShowsTheServersRefusal() throws Exception {
        CodeLoginVipActivity login = open(CodeLoginVipActivity.class, null);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_randowcode, captcha(login));
        click(login, R.id.btn_send_code);
        // Waiting for the first code makes sure the first request reached the server before the
        // second screen asks for the same phone.
        smsCode("13800000001", "login");

        CodeLoginVipActivity again = open(CodeLoginVipActivity.class, null);
        type(again, R.id.edit_phone, "13800000001");
        type(again, R.id.edit_randowcode, captcha(again));
        click(again, R.id.btn_send_code);
        assertEquals("1分钟后可再次发送", toast("1分钟后可再次发送"));
    }

    @Test
    public void anUnknownPhoneSignsUpWithAShopOfTheRegionChosen() throws Exception {
        // No user has this phone, so the login does not go to the main screen. It goes to the
        // agreement screen with tag "2".
        smsLogin("13700000007");
        Intent agreement = nextStarted();
        assertEquals(XieyiActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("2", agreement.getStringExtra("tag"));
        // Tapping tv_right on the agreement screen accepts it and moves on to shop choice.
        click(open(XieyiActivity.class, agreement), R.id.tv_right);

        // no location fix here: the region is chosen by hand
        ZhuceShopActivity shops = open(ZhuceShopActivity.class, nextStarted());
        // There is no location fix in the test, so the hand-pick region row must be shown.
        assertEquals(View.VISIBLE, shops.findViewById(R.id.ll_hand).getVisibility());
        click(shops, R.id.ll_hand);
        LocationActivity location = open(LocationActivity.class, nextStarted());
        ListView regions = location.findViewById(R.id.lv_region);
        // Province, city and district are tapped in that order. clickRow settles after each tap so
        // the next level's rows are loaded before they are searched.
        for (String region : new String[] {"上海", "上海市", "浦东新区"}) clickRow(regions, region);
        Intent chosen = nextStarted();
        // The three names chosen come back joined by commas, in the order they were tapped.
        assertEquals("上海,上海市,浦东新区", chosen.getStringExtra("region_name"));

        // Reopened with the chosen region, the shop list holds exactly the one shop of that
        // region.
        shops = open(ZhuceShopActivity.class, chosen);
        ListView list = ((PullToRefreshListView) shops.findViewById(R.id.lv_shop)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount());
        clickRow(list, "同盟汇旗舰店");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button of the confirm dialog sends the registration. The reply is
        // handled in the background, so the test waits for IsOn to turn "1".
        settleUntil(() -> "1".equals(pref("IsOn")));

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = server.store.first("users", "phone", "13700000007");
        assertEquals("2001", user.get("shop_id"));
        assertEquals("上海,上海市,浦东新区", user.get("area"));
        // Store.text turns the stored id into a string so it can be compared with the preference
        // and the token's owner.
        assertEquals(Store.text(user.get("userId")), pref("user_id"));
        assertEquals(Store.text(user.get("userId")), userOf(PrefUtils.getToken(app)));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void passwordLoginShowsThePasswordRefusesAWrongOneAndIsSkippedOnceLoggedIn() throws Exception {
        LoginActivityVip login = open(LoginActivityVip.class, null);
        EditText password = login.findViewById(R.id.edit_pass);
        // Each tap on pwdLook switches the field between shown text and masked dots, checked once
        // in each direction.
        click(login, R.id.pwdLook);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.pwdLook);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pass, "654321");
        click(login, R.id.tv_login);
        assertEquals("用户名或密码错误", toast("用户名或密码错误"));
        type(login, R.id.edit_pass, "123456");
        click(login, R.id.tv_login);
        settleUntil(() -> "1".equals(pref("IsOn")));
        assertEquals("1001", userOf(PrefUtils.getToken(app)));
        assertEquals("1001", pref("user_id"));
        // With no token in the match text, any loaded entrance page counts; finishing it closes
        // the password login screen.
        finishPage("api/member/entrance.html");
        assertTrue(login.isFinishing());

        // Once IsOn is set, opening the login screen at once starts the main screen and finishes
        // itself.
        LoginActivityVip again = open(LoginActivityVip.class, null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
        click(open(LoginActivityVip.class, null), R.id.tv_psforget);
        PswdForgetActivity forget = open(PswdForgetActivity.class, nextStarted());
        type(forget, R.id.edit_phone, "13800000001");
        click(forget, R.id.btn_yanzheng);
        assertEquals("验证码发送成功", toast("验证码发送成功"));
        // A second screen asking for the same phone within the minute is refused. The first
        // screen, `forget`, is the one used for the rest of the test.
        PswdForgetActivity reopened = open(PswdForgetActivity.class, null);
        type(reopened, R.id.edit_phone, "13800000001");
        click(reopened, R.id.btn_yanzheng);
        assertEquals("1分钟后可再次发送", toast("1分钟后可再次发送"));

        String code = smsCode("13800000001", "forgot");
        // The same trick as in the SMS test: a code that cannot equal the one sent for "forgot".
        type(forget, R.id.edit_yanzheng, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.tv_next);
        assertEquals("验证码输入错误", toast("验证码输入错误"));
        type(forget, R.id.edit_yanzheng, code);
        click(forget, R.id.tv_next);
        Intent change = nextStarted();
        // After a correct code, the password-change screen is started with the member's user_id in
        // its intent.
        assertEquals("1001", change.getStringExtra("user_id"));

        PswordChangeActivity reset = open(PswordChangeActivity.class, change);
        type(reset, R.id.edit_pass1, "abc123");
        type(reset, R.id.edit_pass2, "abc123");
        click(reset, R.id.tv_commit);
        assertEquals("修改成功", toast("修改成功"));
        assertTrue(reset.isFinishing());
        // The new password is stored on the server exactly as typed.
        assertEquals("abc123", server.store.first("users", "userId", "1001").get("password"));
    }

    @Test
    public void theWebSignUpPageRegistersTheMemberAndTheScreenCloses() throws Exception {
        click(open(LoginActivityVip.class, null), R.id.tv_zhuce);
        InterVipActivity web = open(InterVipActivity.class, nextStarted());
        WebView view = web.findViewById(R.id.webview);
        String page = shadowOf(view).getLastLoadedUrl();
        // The sign-up button opens a WebView on the server's signup page, built from server.url().
        assertEquals(server.url() + "wap/passport-signup.html", page);
        assertTrue(fetch(page, null).contains("同盟汇徐汇店"));

        // The form is posted directly, and the next address is read from the first "url=" in the
        // reply, up to the next double quote.
        Matcher next = Pattern.compile("url=([^\"]+)").matcher(fetch(page, "mobile=13700000008&password=abc123&shop_id=2002"));
        assertTrue(next.find());
        // The test hands that address to the screen's WebViewClient as a navigation. The screen
        // answers with the success toast and closes.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next.group(1));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        assertEquals("2002", server.store.first("users", "phone", "13700000008").get("shop_id"));
        // Posting the same phone a second time gets the already-registered refusal.
        assertTrue(fetch(page, "mobile=13700000008&password=abc123&shop_id=2002").contains("手机号已注册"));
    }

    @Test
    public void nativeSignUpCreatesTheAccountWithTheCodeSent() throws Exception {
        ZhuceVipActivity signUp = open(ZhuceVipActivity.class, null);
        type(signUp, R.id.tv_phone, "13700000009");
        click(signUp, R.id.btn_send);
        assertEquals("验证码发送成功", toast("验证码发送成功"));
        // The code typed here is the one the server stored under type "signup" for this phone.
        type(signUp, R.id.tv_yanzheng, smsCode("13700000009", "signup"));
        type(signUp, R.id.tv_pass, "abc123");
        click(signUp, R.id.tv_next);
        // Registration finishes in the background, so the test waits for the user row to appear.
        settleUntil(() -> server.store.first("users", "phone", "13700000009") != null);
        assertEquals("abc123", server.store.first("users", "phone", "13700000009").get("password"));

        ZhuceChooseActivity choose = open(ZhuceChooseActivity.class, null);
        click(choose, R.id.rl_back);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void anExpiredLoginIsRefreshedAndTheCallRepeated() throws Exception {
        smsLogin("13800000001");
        String oldRefresh = pref("refreshtoken");
        // Revoking the access token leaves the refresh token usable. The views list is cleared so
        // the entrance page found later belongs to the main screen.
        server.store.revokeToken(PrefUtils.getToken(app));
        LoadedPages.views.clear();

        MainActivity main = open(MainActivity.class, null);
        // The app answers the refused call by refreshing the login, which changes the stored
        // refresh token.
        settleUntil(() -> !oldRefresh.equals(pref("refreshtoken")));
        // The server drops the old refresh token row once it has been used.
        assertNull(server.store.first("tokens", "token", oldRefresh));
        assertEquals("1001", userOf(PrefUtils.getToken(app)));
        View badge = main.findViewById(R.id.img_message_nums);
        // The message badge stays hidden until the entrance page finishes. Then the repeated call,
        // made with the new token, shows it.
        assertEquals(View.GONE, badge.getVisibility());
        finishPage("api/member/entrance.html?devicetype=1&token=" + PrefUtils.getToken(app));
        settleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** Logs in (or goes on to sign up) on the SMS login screen with the code the server sent. */
    private CodeLoginVipActivity smsLogin(String mobile) throws Exception {
        // The screen is opened with tag 1 in its intent, unlike the tests that open it with no
        // intent.
        CodeLoginVipActivity login = open(CodeLoginVipActivity.class, new Intent(app, CodeLoginVipActivity.class).putExtra("tag", 1));
        type(login, R.id.edit_phone, mobile);
        type(login, R.id.edit_randowcode, captcha(login));
        click(login, R.id.btn_send_code);
        type(login, R.id.edit_sercode, smsCode(mobile, "login"));
        // performClick is called without settle. The wait below covers both the login reply and
        // the start of the next screen.
        login.findViewById(R.id.tv_login).performClick();
        // peekNextStartedActivity leaves the intent queued, so callers can still take it with
        // nextStarted.
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return login;
    }

    /** The captcha the screen draws (the person reads it off the image). */
    private static String captcha(CodeLoginVipActivity login) throws Exception {
        // captchaCode is a private field of the screen, read by reflection. This throws
        // NoSuchFieldException if the field is not declared there.
        Field code = CodeLoginVipActivity.class.getDeclaredField("captchaCode");
        code.setAccessible(true);
        return (String) code.get(login);
    }

    /** The code the server sent to the phone (the person reads it off the SMS). */
    private String smsCode(String mobile, String type) {
        // The code row is written by the server in the background. The test waits for a row
        // matching both phone and type, then reads the first such row.
        settleUntil(() -> server.store.first("sms_codes", "mobile", mobile, "type", type) != null);
        return (String) server.store.first("sms_codes", "mobile", mobile, "type", type).get("code");
    }

    private String userOf(String token) {
        Map<String, Object> user = server.store.userOfToken(token);
        // The test fails with the token in its message when the server knows no user for it.
        assertNotNull("no user for token " + token, user);
        return Store.text(user.get("userId"));
    }

    private String pref(String key) {
        return PrefUtils.getString(app, "Login", key);
    }

    private String communityToken() {
        // The community token is kept by a different PrefUtils class, under key "token" with an
        // empty-string default, so an unset token reads as "".
        return (String) com.draravex.o2o.utils.PrefUtils.get(app, "token", "");
    }

    static String toast(String expected) {
        // The helper waits until the expected text is the latest toast, then returns the text
        // actually shown. The caller's assertEquals then reports any mismatch.
        settleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // Settling after the click lets synchronous follow-ups, such as toasts and started
        // intents, run before the caller asserts.
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Each row view is built fresh from the adapter with no reused view, so rows that are off
     * screen can be matched too. The first row whose text contains the given text is clicked, with
     * its position also passed as the id.
     */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (rowText(row).contains(text)) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        // Reaching here means no row contained the text.
        throw new AssertionError("no row " + text);
    }

    /**
     * Text is gathered depth-first with no separators. For example, children "上海" and "市" read as
     * "上海市", so a match can span two child views.
     */
    private static String rowText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(rowText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The renderer's part for an off-screen WebView: fetches the page it was asked for and reports it finished. */
    private static String finishPage(String part) throws IOException {
        // The loop runs over a copy, so it is not disturbed if finishing a page adds WebViews to
        // the shared list.
        for (WebView view : new ArrayList<>(LoadedPages.views)) {
            String url = shadowOf(view).getLastLoadedUrl();
            // Views with no loaded address, another page, or no client are skipped. The first view
            // that passes is the one finished.
            if (url == null || !url.contains(part) || shadowOf(view).getWebViewClient() == null) continue;
            // The page is fetched before onPageFinished, as a renderer would. Its body is returned
            // so callers can check what was shown.
            String page = fetch(url, null);
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
            settle();
            return page;
        }
        throw new AssertionError("no page " + part);
    }

    /** A GET (form null) or a form POST as the renderer sends it; the body, error bodies too. */
    static String fetch(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Setting doOutput makes the connection send a POST with the form as its body.
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(UTF_8));
        }
        // For status 400 and above the body comes from the error stream, so refusal pages can be
        // read as text too.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
