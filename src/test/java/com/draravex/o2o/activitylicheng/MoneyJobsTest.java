/*
 * Tests the merchant's money screens: revenue and its five tiles, the expired-login redirect,
 * pending settlement, verification records, withdrawals in progress, the withdraw flow, bank card
 * listing, picking and binding, withdrawal record search, and shop info with its QR code. Tests
 * read amounts shown on screen and compare store rows before and after an action. The setup's
 * token is kept so one test can revoke it.
 */
package com.draravex.o2o.activitylicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.utils.PrefUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.tongmenghui.o2o.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.LinkedHashMap;
import java.util.Map;

/** Shop info, revenue, settlement, verification records, bank cards and withdrawals. */
public class MoneyJobsTest extends MerchantTest {
    private String token;

    @Before
    public void login() {
        // Kept so the expired-login test can revoke this exact token.
        token = loginMerchant();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void revenueShowsTheAmountsAndEachTileOpensItsScreen() {
        ShopRevenueActivity revenue = open(ShopRevenueActivity.class, null);
        assertEquals("¥25680.50", text(revenue, R.id.tv_all_money));
        assertEquals("¥3560.00", text(revenue, R.id.tv_left_money));
        assertEquals("¥500.00", text(revenue, R.id.tv_tixianzhong_money));
        assertEquals("1435.00", text(revenue, R.id.tv_daijiesuan_money));
        // tiles and screens are matched by index: each click must start the screen at the same
        // position.
        int[] tiles = {R.id.ll_tixian, R.id.ll_mingxi, R.id.ll_tixianzhong, R.id.ll_daijiesuan, R.id.ll_hexiao};
        Class<?>[] screens = {WithdrawActivity.class, ShouzhiDetailActivity.class, TixianzhongActivity.class,
                DaijiesuanActivity.class, HeXiaoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(revenue, tiles[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        ShouzhiDetailActivity detail = open(ShouzhiDetailActivity.class, null);
        assertTrue(texts(detail).contains(app.getString(R.string.yingshou_detail)));
    }

    @Test
    public void anExpiredLoginClearsItAndOpensTheMerchantLogin() {
        PrefUtils.savePrefValue(app, "login_type", "b"); // what the shop home leaves
        server.store.revokeToken(token);
        // With the token revoked, opening any screen that calls the server must wipe the saved
        // token to "" and send the merchant back to the merchant login.
        open(ShopRevenueActivity.class, null);
        assertEquals("", PrefUtils2.getPrefValue(app, "Login", "access_token"));
        assertEquals(LoginActivityLicheng.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pendingSettlementListsTheUnsettledOrders() {
        String shown = texts(open(DaijiesuanActivity.class, null));
        assertTrue(shown, shown.contains("2501010007") && shown.contains("2501010005") && shown.contains("1309.00"));
        assertFalse(shown.contains("2501010012"));
    }

    @Test
    public void verificationRecordsListTheRedeemedCoupons() {
        HeXiaoActivity records = open(HeXiaoActivity.class, null);
        String shown = texts(records);
        assertTrue(shown, shown.contains("CP20250002") && shown.contains("儿童保温水杯") && shown.contains("奖品兑换"));
        assertFalse(shown.contains("CP20250001"));
        assertEquals(View.GONE, records.findViewById(R.id.ll_none).getVisibility());

        // record returns the live row, so blanking its redeem time takes the only redeemed coupon
        // out of the list and the empty view shows.
        record("coupons", "coupon_bn", "CP20250002").put("duihuan_time", "");
        records = open(HeXiaoActivity.class, null);
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_none).getVisibility());
    }

    @Test
    public void withdrawalsInProgressListOnlyTheOnesUnderReview() {
        String shown = texts(open(TixianzhongActivity.class, null));
        assertTrue(shown, shown.contains("500.00"));
        assertFalse(shown.contains("1200.00"));
    }

    @Test
    public void withdrawingLowersTheBalanceAndRecordsTheRequest() {
        WithdrawActivity withdraw = open(WithdrawActivity.class, null);
        assertEquals("3560.00", text(withdraw, R.id.tv_zuigao));
        assertEquals("中国工商银行", text(withdraw, R.id.tv_cardname));
        type(withdraw, R.id.edit_tixian, "3560.01");
        click(withdraw, R.id.btn_tixian);
        // 3560.01 is one cent above the 3560.00 balance, so it is refused.
        assertEquals("请输入正确的提现金额", toast());

        type(withdraw, R.id.edit_tixian, "560");
        click(withdraw, R.id.btn_tixian);
        assertEquals("提现申请成功", toast());
        // 3560.00 − 560 = 3000.00. The balance drops in the store and the on-screen maximum
        // follows it.
        assertEquals("3000.00", record("shop_accounts", "shop_id", "2001").get("left_expense"));
        assertEquals("3000.00", text(withdraw, R.id.tv_zuigao));
        Map<String, Object> request = record("withdrawals", "money", "560.00");
        assertEquals("process", request.get("status"));
        assertEquals("1", request.get("account_id"));
    }

    @Test
    public void withdrawingWithoutACardAsksForOne() {
        server.store.table("bank_cards").clear();
        WithdrawActivity withdraw = open(WithdrawActivity.class, null);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ll_add).getVisibility());
        type(withdraw, R.id.edit_tixian, "100");
        click(withdraw, R.id.btn_tixian);
        assertEquals("请添加银行卡信息", toast());
        // Refusing for lack of a card leaves the balance untouched.
        assertEquals("3560.00", record("shop_accounts", "shop_id", "2001").get("left_expense"));
        click(withdraw, R.id.ll_add);
        assertEquals(CardBangDingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theCardListShowsTheBoundCardsOrSaysThereAreNone() {
        CardBangListActivity list = open(CardBangListActivity.class, null);
        assertTrue(texts(list).contains("中国工商银行"));
        server.store.table("bank_cards").clear();
        open(CardBangListActivity.class, null);
        // With no cards the list screen shows a toast instead of an empty list.
        assertEquals("暂未绑定银行卡", toast());
    }

    @Test
    public void pickingACardForAWithdrawalReturnsIt() {
        WithdrawActivity withdraw = open(WithdrawActivity.class, null);
        click(withdraw, R.id.ll_card);
        Intent pick = Shadows.shadowOf(withdraw).getNextStartedActivityForResult().intent;
        CardBangListTwoActivity cards = open(CardBangListTwoActivity.class, pick);
        row(cards.findViewById(R.id.lv_card), 0);
        // The picked card comes back with result code 1 and its id and number as string extras.
        assertEquals(1, Shadows.shadowOf(cards).getResultCode());
        Intent result = Shadows.shadowOf(cards).getResultIntent();
        assertEquals("1", result.getStringExtra("card_id"));
        assertEquals("6222021001112223334", result.getStringExtra("card_no"));
    }

    @Test
    public void bindingACardAddsItToTheCardList() {
        CardBangDingActivity bind = open(CardBangDingActivity.class, null);
        click(bind, R.id.ll_yinhang);
        row(popup().findViewById(R.id.lv_wuliu), 1);
        assertEquals("中国建设银行", text(bind, R.id.tv_card));
        type(bind, R.id.edit_no, "6217000010002000300");
        type(bind, R.id.edit_name, "李店长");
        click(bind, R.id.btn_commit);
        assertEquals("提交成功", toast());
        assertTrue(bind.isFinishing());
        Map<String, Object> card = record("bank_cards", "account_no", "6217000010002000300");
        // Bank row 1 is saved as bank_id "2", one more than its position. The account type
        // defaults to personal.
        assertEquals("2", card.get("bank_id"));
        assertEquals("personal", card.get("account_type"));
        assertTrue(texts(open(CardBangListActivity.class, null)).contains("中国建设银行"));

        bind = open(CardBangDingActivity.class, null);
        click(bind, R.id.ll_yinhang);
        row(popup().findViewById(R.id.lv_wuliu), 1);
        // Switching the account type does not get around the duplicate check. The same number is
        // refused, and the table keeps the seeded card plus the one just added.
        click(bind, R.id.rl_2);
        type(bind, R.id.edit_no, "6217000010002000300");
        type(bind, R.id.edit_name, "李店长");
        click(bind, R.id.btn_commit);
        assertEquals("该银行卡已绑定", toast());
        assertEquals(2, server.store.table("bank_cards").size());
    }

    @Test
    public void withdrawalRecordsAreFilteredByDateAndStateAndPaged() {
        TixianDateActivity dates = open(TixianDateActivity.class, null);
        type(dates, R.id.tv_start_time, "2025/01/05");
        type(dates, R.id.tv_end_time, "2025/01/01");
        click(dates, R.id.btn_search);
        assertEquals("结束时间不能小于开始时间", toast());
        type(dates, R.id.tv_start_time, "2024/12/01");
        type(dates, R.id.tv_end_time, "2025/01/07");
        click(dates, R.id.tv_states);
        popup().findViewById(R.id.tv_tixian).performClick();
        click(dates, R.id.btn_search);
        // The search screen only validates and forwards. Its intent carries the filters, and the
        // chosen state becomes Check_states "3".
        Intent search = nextStarted();
        assertEquals("3", search.getStringExtra("Check_states"));

        for (int i = 0; i < 10; i++) {
            server.store.insert("withdrawals", "withdraw_id", new LinkedHashMap<>(Map.of("shop_id", "2001",
                    "money", (100 + i) + ".00", "bank_account", "6222021001112223334", "create_time", "17356" + (10000 + i),
                    "status", "accept", "status_name", "已提现")));
        }
        // The forwarded intent is reused to open the records screen, so it runs with exactly the
        // filters chosen above.
        TixianRecordActivity records = open(TixianRecordActivity.class, search);
        View list = records.findViewById(R.id.lv_jilu);
        assertEquals(10, count(list));
        pullUp(records, R.id.lv_jilu);
        assertEquals(12, count(list)); // 800.00 and 1200.00; the 500.00 under review and later ones are left out
    }

    @Test
    public void shopInfoShowsTheShopLinkAsAQrCodeToCopy() {
        ShopInfoActivity info = open(ShopInfoActivity.class, null);
        // The expected link is built from the test server's base URL, so it matches whatever
        // address the server runs on.
        String url = server.url() + "wap/shopcenter.html?shop_id=2001";
        assertEquals(url, text(info, R.id.tv_adress));
        assertNotNull(((ImageView) info.findViewById(R.id.iv_code)).getDrawable());
        click(info, R.id.tv_fuzhi);
        // The copied text must equal the shown link exactly.
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", toast());
    }
}
