/*
 * Robolectric tests for the member app's mall screens. Each test logs a member in, opens
 * MainActivity, and reaches a tab by clicking its button or by calling switchFragment directly.
 * The tests then wait on the in-process server's replies and check two things: the views that get
 * filled in, and the intents that taps and web links start. Some tests re-route a server API so
 * that it fails, then check how the screens recover, such as going back to the login screen or
 * asking for the same page again.
 */
package com.draravex.o2o.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.draravex.o2o.mallty.MallJobsTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.mallty.MallGoodListActivity;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.tongmenghui.o2o.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/** The member app's mall tabs: mall home (a web page), goods categories, mine, and the person centre. */
public class MallTabsTest extends JobTest {

    /**
     * Clicks the tab's button and then settles, so the tab's fragment and its first requests are
     * done before the caller looks at any views.
     */
    private MainActivity main(int tab) {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(tab).performClick();
        settle();
        return main;
    }

    private static String started(Intent intent) {
        // Joins the target class and the "url_wai" extra into one string, so a single assertEquals
        // checks both; a missing extra shows up as the text "null".
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("url_wai");
    }

    @Test
    public void mallHomeLoadsTheShopPageAndRoutesItsLinks() {
        loginMember("1001");
        MainActivity main = main(R.id.rb_first_fragment);
        assertTrue(main.getCurrentFragment() instanceof MallHomeFragment);
        WebView web = main.findViewById(R.id.web_view);
        // The expected page is the API base plus a shop path that carries shop_id 2001 and an
        // empty pshop_id.
        String page = ApiEndpoints.authToken + "shopn/#/shopTop?devicetype=1&shop_id=2001&pshop_id=";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient renderer = shadowOf(web).getWebViewClient();
        // The WebView here only records the URL and runs nothing, so the test calls the client's
        // page-finished callback itself to make the top bar appear.
        renderer.onPageFinished(web, page);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_top).getVisibility());

        renderer.shouldOverrideUrlLoading(web, "tonative://topage?page=explosionsSale");
        Intent list = nextStarted();
        assertEquals(MallGoodListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("explosion", list.getStringExtra("promotion_tag"));
        // An item page link is split into its item_id and shop_id extras, so the item opens
        // natively with 6001 and 2001.
        renderer.shouldOverrideUrlLoading(web, ApiEndpoints.authToken + "wap/item.html?shop_id=2001&devicetype=1&item_id=6001");
        Intent item = nextStarted();
        assertEquals("6001", item.getStringExtra("item_id"));
        assertEquals("2001", item.getStringExtra("shop_id"));
        main.findViewById(R.id.rl_shopcar).performClick();
        // The match is exact, including the slash after the base for the cart page.
        assertEquals(MallInterActivity.class.getName() + " " + ApiEndpoints.authToken + "/wap/cart.html?devicetype=1", started(nextStarted()));
    }

    @Test
    public void categoriesTabBuildsTabsFromTheServerAndListsEachTabsGoods() {
        loginMember("1001");
        MainActivity main = main(R.id.rb_searchgoods_fragment);
        View tabs = main.findViewById(R.id.recycle_view);
        // The wait is on the last tab label, so all nine tabs have been built from the server
        // reply; the expected string shows each text followed by a newline.
        settleUntil(() -> texts(tabs).contains("童鞋"));
        assertEquals("全部\n爆款清仓\n海外购\n秒杀\n拼团购\n纸尿裤\n奶粉\n连体衣\n童鞋\n", texts(tabs));
        ViewPager pager = main.findViewById(R.id.vp_fragment);
        settleUntil(() -> texts(pager).contains("巴拉巴拉宝宝爬服两件装"));
        // Only the first page of the first tab is loaded so far, so a goods item from a later page
        // must be absent.
        assertTrue(!texts(pager).contains("基诺浦婴儿软底鞋"));
        ((PullToRefreshScrollView) pager.getChildAt(0).findViewById(R.id.scroview_good)).setRefreshing(false);
        // The pull on the first tab's scroll view asks for the next page, after which the missing
        // item appears.
        settleUntil(() -> texts(pager).contains("基诺浦婴儿软底鞋"));

        tap(tabs, "秒杀");
        // The seckill tab opens a web page instead of a pager page, so the pager stays on item 0.
        assertEquals(MallInterActivity.class.getName() + " " + ApiEndpoints.authToken + "shopn/#/yx/miaosha?devicetype=1", started(nextStarted()));
        assertEquals(0, pager.getCurrentItem());
        tap(tabs, "童鞋");
        // The ninth tab maps to pager item 8, so tab position and pager index line up.
        assertEquals(8, pager.getCurrentItem());
        settleUntil(() -> texts(pager).contains("基诺浦机能学步鞋"));

        // The category panel offers the same tabs as a second way in; choosing the seventh label
        // moves the pager to item 6 and shows it again.
        main.findViewById(R.id.rl_fenlei).performClick();
        settle();
        tap(main.findViewById(R.id.container_1), "奶粉");
        assertEquals(6, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.getVisibility());
        settleUntil(() -> texts(pager).contains("美赞臣安婴儿A+奶粉2段"));
    }

    @Test
    public void mineTabShowsTheMembersCentreAndLogsOut() {
        loginMember("1001");
        MainActivity main = main(R.id.rb_personcenter_fragment);
        View mine = main.getCurrentFragment().getView();
        // Waits for the member's nickname, which shows the summary reply has been bound.
        settleUntil(() -> texts(mine).contains("小萌妈妈"));
        assertEquals("同盟汇旗舰店", ((TextView) mine.findViewById(R.id.txt_shop)).getText().toString());
        assertEquals("怀孕中", ((TextView) mine.findViewById(R.id.txt_state)).getText().toString());
        assertEquals("2", ((TextView) mine.findViewById(R.id.waitePayNum)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.waiteSendNum)).getText().toString());
        // The awaiting-receipt badge is hidden for this member, while the other two counters show
        // 2 and 1.
        assertEquals(View.GONE, mine.findViewById(R.id.waiteRevieveNum).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_message_nums).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_mine_money).getVisibility());

        mine.findViewById(R.id.txt_shop).performClick();
        assertEquals(MallInterActivity.class.getName() + " " + ApiEndpoints.authToken + "shopn/#/member/store?devicetype=1", started(nextStarted()));
        // Logging out starts the login screen, clears the stored token to an empty string, and
        // finishes MainActivity.
        mine.findViewById(R.id.txt_quit).performClick();
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", PrefUtils.getToken(app));
        assertTrue(main.isFinishing());
    }

    /** The login screen a lapsed login (4011) opens, with the login cleared. */
    private void loginOpened() {
        // The token check is repeated after the wait, so the test fails here if the wait ends
        // without the token being cleared.
        settleUntil(() -> PrefUtils.getToken(app).isEmpty());
        assertEquals("", PrefUtils.getToken(app));
        Intent login = nextStarted();
        assertEquals(CodeLoginVipActivity.class.getName(), login.getComponent().getClassName());
        // The default of 0 makes this check prove that the extra was set to 1.
        assertEquals(1, login.getIntExtra("tag", 0));
    }

    @Test
    public void aLapsedLoginOnTheMembersSummaryOpensTheLogin() {
        // Every ask for the member summary fails from here on with code 4011.
        server.open(StandInServer.Api.MEMBER, "public/api/m/personal/index", r -> {
            throw new StandInServer.Failure("4011", "登录已过期");
        });
        loginMember("1001");
        MainActivity main = open(MainActivity.class, null);
        // The summary is asked for even while the community home tab is showing, so the login
        // opens without any tab click.
        assertTrue(main.getCurrentFragment() instanceof CommunityHomeFragment);
        loginOpened();

        // Each entry point logs in again, because the previous one cleared the token.
        loginMember("1001");
        main.findViewById(R.id.rb_personcenter_fragment).performClick();
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
        loginOpened();

        loginMember("1001");
        main.switchFragment(main.getCurrentFragment(), new PersonCenterFragment());
        loginOpened();
    }

    @Test
    public void personCentreShowsTheSummaryAndOpensTheAccountPage() {
        loginMember("1001");
        MainActivity main = open(MainActivity.class, null);
        // The person centre is reached only through switchFragment, not through a tab button.
        main.switchFragment(main.getCurrentFragment(), new PersonCenterFragment());
        View mine = main.getCurrentFragment().getView();
        settleUntil(() -> texts(mine).contains("小萌妈妈"));
        assertEquals("1", ((TextView) mine.findViewById(R.id.afterSaleNum)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rlay_mine_money).getVisibility());
        mine.findViewById(R.id.img_settings).performClick();
        assertEquals(MallInterActivity.class.getName() + " " + ApiEndpoints.authToken + "wap/member/info.html", started(nextStarted()));
    }

    /** The mall's goods grid hosted in the main screen, its first page (10 of the 12 seeded goods) shown. */
    private MallGoodListFragment goodsList() {
        loginMember("1001");
        MainActivity main = open(MainActivity.class, null);
        MallGoodListFragment list = new MallGoodListFragment();
        main.switchFragment(main.getCurrentFragment(), list);
        settleUntil(() -> list.getView() != null && ((AdapterView<?>) list.getView().findViewById(R.id.gv_good)).getCount() == 10);
        assertEquals(10, ((AdapterView<?>) list.getView().findViewById(R.id.gv_good)).getCount());
        return list;
    }

    /** The goods list route from now on: each page asked is noted, the first ask fails with failure, later ones page the seeded goods. */
    private List<String> failFirstPage(StandInServer.Failure failure) {
        List<String> pages = new ArrayList<>();
        server.open(StandInServer.Api.MEMBER, "public/index.php/api/m/item/list", r -> {
            // The page is recorded before any throw, so the failed ask is counted too.
            pages.add(r.param("page_index"));
            if (pages.size() == 1) throw failure;
            // Pages the seeded goods ten at a time; page 2 of 12 items returns 2, so the grid
            // reaches 12.
            return Map.of("list", Store.page(server.store.table("mall_items"), r.number("page_index", 1), 10), "recommend", "0");
        });
        return pages;
    }

    @Test
    public void goodsListClosesTheLoadOnAFailedPageAndAsksForThatPageAgain() {
        MallGoodListFragment list = goodsList();
        PullToRefreshScrollView pull = list.getView().findViewById(R.id.scroview_good);
        List<String> pages = failFirstPage(new StandInServer.Failure("5000", "服务繁忙"));
        pull.setRefreshing(false);
        // After the failure, the progress dialog and the footer loading layout must both be
        // closed.
        settleUntil(() -> pages.size() == 1 && !list.progressDialog.isShowing());
        assertTrue(!list.progressDialog.isShowing());
        assertEquals(View.GONE, pull.getLoadingLayout(false, true).getVisibility());
        pull.setRefreshing(false);
        settleUntil(() -> ((AdapterView<?>) list.getView().findViewById(R.id.gv_good)).getCount() == 12);
        // The second pull asks for page 2 again, so the failed page was not counted as loaded: 10
        // + 2 = 12 items.
        assertEquals(List.of("2", "2"), pages);
        assertEquals(12, ((AdapterView<?>) list.getView().findViewById(R.id.gv_good)).getCount());
    }

    @Test
    public void goodsListSendsARefusedSessionToTheLoginScreen() {
        MallGoodListFragment list = goodsList();
        PullToRefreshScrollView pull = list.getView().findViewById(R.id.scroview_good);
        while (nextStarted() != null) ;
        List<String> pages = failFirstPage(new StandInServer.Failure("17000006", "token invalid"));
        pull.setRefreshing(false);
        settleUntil(() -> pages.size() == 1 && !list.progressDialog.isShowing());
        assertTrue(!list.progressDialog.isShowing());
        assertEquals(View.GONE, pull.getLoadingLayout(false, true).getVisibility());
        // Expects the refusal with code 17000006 to have opened the login screen.
        started(CodeLoginVipActivity.class);
        pull.setRefreshing(false);
        settleUntil(() -> ((AdapterView<?>) list.getView().findViewById(R.id.gv_good)).getCount() == 12);
        // Even after the refusal, the next pull asks for page 2 again, not page 3.
        assertEquals(List.of("2", "2"), pages);
    }
}
