/*
 * Runs the member-side mall screens against the test server: search with its history, the goods
 * result list with sorting and the filter drawer, promotion lists, the category picker, the in-app
 * web pages and the feedback form. Tests open activities directly or from a started intent, then
 * wait for adapter counts with settleUntil. Results are read from views, toasts, result intents or
 * rows in server.store. memberGoodsList is the common start for the filter tests.
 */
package com.draravex.o2o.mallty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.MallGoodFenleiBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.google.gson.Gson;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The mall screens of mallty: search, result lists with sorts and the filter drawer, promotion lists, web pages, feedback. */
public class MallJobsTest extends JobTest {

    /**
     * Counts adapter items rather than laid-out children, so items off screen are included.
     */
    private static int rows(View root, int grid) {
        return ((AdapterView<?>) root.findViewById(grid)).getAdapter().getCount();
    }

    /** Clicks the shown view whose trimmed text is the given one. */
    public static void tap(View root, String text) {
        View found = find(root, text);
        assertTrue(text, found != null);
        found.performClick();
        settle();
    }

    private static View find(View view, String text) {
        // A hidden view ends the search for its whole subtree, so only visible text can be tapped.
        // Matching is on trimmed text, depth first, and the first hit wins.
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void searchKeepsItsHistoryAndOpensTheResults() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_first_fragment).performClick();
        settle();
        main.getCurrentFragment().getView().findViewById(R.id.ll_search).performClick();
        Intent searchIntent = nextStarted();
        MallSearchActivity search = open(MallSearchActivity.class, searchIntent);
        ((TextView) search.findViewById(R.id.edit_edit)).setText("奶粉 ");
        assertEquals("搜索", ((TextView) search.findViewById(R.id.tv_cancel)).getText().toString());
        search.findViewById(R.id.tv_cancel).performClick();
        Intent results = nextStarted();
        assertEquals("奶粉", results.getStringExtra("searchContent"));
        assertTrue(search.isFinishing());

        MallGoodListActivity2 list = open(MallGoodListActivity2.class, results);
        settleUntil(() -> rows(list.getWindow().getDecorView(), R.id.gv_good) == 3);
        assertTrue(texts(list).contains("美赞臣蓝臻婴儿配方奶粉1段"));

        MallSearchActivity again = open(MallSearchActivity.class, searchIntent);
        ListView history = again.findViewById(R.id.lv_his);
        // History keeps the entry as typed, trailing space included, and tapping it passes that
        // untrimmed text on.
        assertEquals("奶粉 ", history.getAdapter().getItem(0));
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("奶粉 ", nextStarted().getStringExtra("searchContent"));
        again = open(MallSearchActivity.class, searchIntent);
        history = again.findViewById(R.id.lv_his);
        settle();
        // The row's delete view removes the only entry, leaving the history adapter empty.
        history.getChildAt(0).findViewById(R.id.rl_dele).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    /** The whole goods list (all 12 seeded goods) as member 1001 sees it. */
    private MallGoodListActivity2 memberGoodsList() {
        loginMember("1001");
        MallGoodListActivity2 list = open(MallGoodListActivity2.class, new Intent(app, MallGoodListActivity2.class));
        // With no query extra the list loads all 12 seeded goods.
        settleUntil(() -> rows(list.getWindow().getDecorView(), R.id.gv_good) == 12);
        return list;
    }

    @Test
    public void resultsSortAndTheFilterDrawerNarrowsByCategoryPropAndDelivery() {
        MallGoodListActivity2 list = memberGoodsList();
        View root = list.getWindow().getDecorView();
        // The tv_2 sort puts item 6001 first in the adapter.
        list.findViewById(R.id.tv_2).performClick();
        settle();
        assertEquals("6001", ((com.draravex.o2o.modelvip.MallGoodListBean.MallGoodItemBean)
                ((AdapterView<?>) list.findViewById(R.id.gv_good)).getAdapter().getItem(0)).getItem_id());

        list.findViewById(R.id.ll_shaixuan).performClick();
        list.findViewById(R.id.ll_goods).performClick();
        // The category tab lists 2 groups. Tapping a category inside the first group loads 2
        // properties and puts the category name in the drawer title.
        ExpandableListView categories = list.findViewById(R.id.ev_fenlei);
        settleUntil(() -> categories.getExpandableListAdapter().getGroupCount() == 2);
        categories.expandGroup(0);
        settle();
        tap(categories, "纸尿裤");
        settleUntil(() -> rows(root, R.id.lv_shuxing) == 2);
        assertEquals("纸尿裤", ((TextView) list.findViewById(R.id.tv_fenlei_title)).getText().toString());
        ListView props = list.findViewById(R.id.lv_shuxing);
        props.performItemClick(props.getChildAt(0), 0, 0);
        settle();
        AdapterView<?> values = list.findViewById(R.id.gv_pro);
        values.performItemClick(values.getChildAt(0), 0, 0);
        settle();
        AdapterView<?> delivery = list.findViewById(R.id.gv_wuliu);
        // The first property, its first value and the delivery option at position 4 are chosen.
        // Confirming narrows 12 goods to 1 and keeps the empty notice hidden.
        delivery.performItemClick(delivery.getChildAt(4), 4, 4);
        list.findViewById(R.id.tv_compete).performClick();
        settleUntil(() -> rows(root, R.id.gv_good) == 1);
        assertTrue(texts(list).contains("花王妙而舒纸尿裤L码"));
        assertEquals(View.GONE, list.findViewById(R.id.ll_no_num).getVisibility());
    }

    @Test
    public void theDrawersPriceFieldsTakeWholeNumbers() {
        MallGoodListActivity2 list = memberGoodsList();
        View root = list.getWindow().getDecorView();
        list.findViewById(R.id.ll_shaixuan).performClick();
        EditText min = list.findViewById(R.id.edit_min_price);
        // The period key is dropped, so typing 2, 0, period, 5 yields 205. That minimum price
        // leaves 4 of the 12 goods.
        for (int key : new int[] {KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            min.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            min.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("205", min.getText().toString());
        list.findViewById(R.id.tv_compete).performClick();
        settleUntil(() -> rows(root, R.id.gv_good) == 4);
        assertEquals(4, rows(root, R.id.gv_good));
    }

    @Test
    public void anOverlongPriceIsRefusedWithAToast() {
        MallGoodListActivity2 list = memberGoodsList();
        View root = list.getWindow().getDecorView();
        list.findViewById(R.id.ll_shaixuan).performClick();
        ((EditText) list.findViewById(R.id.edit_min_price)).setText("99999999999");
        list.findViewById(R.id.tv_compete).performClick();
        assertEquals("价格区间输入有误", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(root, R.id.gv_good));
    }

    @Test
    public void promotionListShowsThePromotionsGoodsUnderItsTitle() {
        Intent intent = new Intent(app, MallGoodListActivity.class).putExtra("promotion_tag", "explosion").putExtra("Type", "1");
        MallGoodListActivity list = open(MallGoodListActivity.class, intent);
        settleUntil(() -> rows(list.getWindow().getDecorView(), R.id.gv_good) == 2);
        String shown = texts(list);
        assertTrue(shown, shown.contains("爆款"));
        assertTrue(shown, shown.contains("花王妙而舒纸尿裤L码"));
        assertTrue(shown, shown.contains("巴拉巴拉宝宝爬服两件装"));
        ((AdapterView<?>) list.findViewById(R.id.gv_good)).performItemClick(null, 0, 0);
        assertEquals("6002", nextStarted().getStringExtra("item_id"));
    }

    @Test
    public void categoryPickerReturnsThePickedTitleOrOpensTheSeckillPage() {
        // Builds the picker's bean by writing the store's promotion and category tables to JSON
        // and reading them back as MallGoodFenleiBean, so the extra holds the seeded data in the
        // bean's own type.
        MallGoodFenleiBean bean = new Gson().fromJson(new Gson().toJson(Map.of("is_promotion", server.store.table("mall_promotions"),
                "category", server.store.table("mall_categories"))), MallGoodFenleiBean.class);
        MallGoodsFenleiActivity picker = open(MallGoodsFenleiActivity.class, new Intent(app, MallGoodsFenleiActivity.class).putExtra("bean", bean));
        tap(picker.findViewById(R.id.lv_feneli), "连体衣");
        // Tapping a category returns its title in the result intent and finishes the picker.
        assertEquals("连体衣", shadowOf(picker).getResultIntent().getStringExtra("title"));
        assertTrue(picker.isFinishing());

        picker = open(MallGoodsFenleiActivity.class, new Intent(app, MallGoodsFenleiActivity.class).putExtra("bean", bean));
        AdapterView<?> promotions = picker.findViewById(R.id.gv_fenlei);
        // The promotion at grid position 2 opens the seckill web page under
        // ApiEndpoints.authToken. It also sets the result title to -1 instead of a category.
        promotions.performItemClick(promotions.getChildAt(2), 2, 2);
        assertEquals(ApiEndpoints.authToken + "shopn/#/yx/miaosha", nextStarted().getStringExtra("url_wai"));
        assertEquals("-1", shadowOf(picker).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void itemPageLoadsTheShopsItemAndItsLogoutLinkLogsOut() {
        loginMember("1001");
        Intent intent = new Intent(app, MallInterActivity.class).putExtra("item_id", "6001").putExtra("shop_id", "2001");
        MallInterActivity page = open(MallInterActivity.class, intent);
        WebView web = page.findViewById(R.id.web_view);
        // The item URL joins item_id, shop_id, devicetype=1 and an empty pshop_id; a link on the
        // same site loads in place.
        assertEquals(ApiEndpoints.authToken + "wap/item.html?item_id=6001&shop_id=2001&devicetype=1&pshop_id=", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiEndpoints.authToken + "wap/trade-list.html");
        assertEquals(ApiEndpoints.authToken + "wap/trade-list.html", shadowOf(web).getLastLoadedUrl());

        // The logout link is intercepted. It clears the member token to an empty string, starts
        // the code login screen and finishes the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiEndpoints.authToken + "wap/passport-logout.html");
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", PrefUtils.getToken(app));
        assertTrue(page.isFinishing());

        MallInterActivity cart = open(MallInterActivity.class, new Intent(app, MallInterActivity.class).putExtra("url_wai", ApiEndpoints.authToken + "wap/cart.html"));
        WebView cartWeb = cart.findViewById(R.id.web_view);
        // A url_wai page gets pshop_id= appended, and its sign-in link also leads to the code
        // login screen.
        assertEquals(ApiEndpoints.authToken + "wap/cart.html?pshop_id=", shadowOf(cartWeb).getLastLoadedUrl());
        shadowOf(cartWeb).getWebViewClient().shouldOverrideUrlLoading(cartWeb, ApiEndpoints.authToken + "wap/passport-signin.html");
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void feedbackFromTheMineTabIsSavedWithItsType() {
        loginMember("1001");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_personcenter_fragment).performClick();
        settle();
        main.findViewById(R.id.txt_advice).performClick();
        SuggestActivity suggest = open(SuggestActivity.class, nextStarted());
        View root = suggest.getWindow().getDecorView();
        settleUntil(() -> rows(root, R.id.gv_type) == 4);
        TextView content = suggest.findViewById(R.id.edit_content);
        // Three characters fall short of the 10 to 100 character limit. The 17-character text
        // passes that check but still needs a type.
        content.setText("太短了");
        suggest.findViewById(R.id.tv_right).performClick();
        assertEquals("字数应在10～100之间哦", ShadowToast.getTextOfLatestToast());
        content.setText("配送很快，希望增加更多进口奶粉品牌");
        suggest.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        AdapterView<?> types = suggest.findViewById(R.id.gv_type);
        // Position 1 of the 4 types is stored by its label in feedback_type, with the text as
        // question, under user 1001.
        types.performItemClick(types.getChildAt(1), 1, 1);
        suggest.findViewById(R.id.tv_right).performClick();
        settleUntil(suggest::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = server.store.first("feedbacks", "user_id", "1001");
        assertEquals("物流配送", saved.get("feedback_type"));
        assertEquals("配送很快，希望增加更多进口奶粉品牌", saved.get("question"));
    }
}
