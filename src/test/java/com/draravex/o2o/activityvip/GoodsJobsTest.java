/*
 * Exercises the member goods screens against the server's mall tables: listing, search, sort and
 * paging, favourites, the filter screen, item detail with ratings, the add-to-cart sheet, and the
 * requests the order and favourites screens send. Lists are read through adapter counts reached
 * with settleUntil. Rows are read as grid or list children after a settle, so values are checked
 * only after data has arrived and views are laid out. The filter's answer is given back to the
 * list by hand with receiveResult under request code 2. loginMember returns the member's token,
 * which some tests compare with what the server was asked with.
 */
package com.draravex.o2o.activityvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.personalcenter.StoreActivity;
import com.draravex.o2o.refreshview.PullToRefreshGridView;
import com.tongmenghui.o2o.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer;

/** The member goods screens of activityvip: list, favourite, filter, detail, ratings, add to cart, orders. */
public class GoodsJobsTest extends JobTest {

    /**
     * The helper waits until the adapter holds exactly rows items, then asserts again so a timeout
     * still fails with the expected and actual counts.
     */
    private GridView grid(GoodsTableActivity list, int rows) {
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gv_goods)).getRefreshableView();
        settleUntil(() -> grid.getAdapter().getCount() == rows);
        assertEquals(rows, grid.getAdapter().getCount());
        return grid;
    }

    private static String title(GridView grid, int row) {
        settle();
        // Only laid-out children exist in the grid, so row is a visible position. The settle
        // before this makes sure layout has run.
        return ((TextView) grid.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void goodsListSearchesSortsPagesAndOpensTheDetail() {
        GoodsTableActivity list = open(GoodsTableActivity.class, null);
        // The first load gives 10 items. Ending the pull-to-refresh gesture loads the next page,
        // which brings the total to 12.
        grid(list, 10);
        ((PullToRefreshGridView) list.findViewById(R.id.gv_goods)).setRefreshing(false);
        grid(list, 12);

        ((TextView) list.findViewById(R.id.edit_search)).setText("纸尿裤");
        list.findViewById(R.id.tv_search).performClick();
        // The search text narrows the list to 3 items.
        GridView grid = grid(list, 3);
        // The first tap on ll_3 sorts one way, with the NB size first. A second tap reverses the
        // order, and the M size comes first.
        list.findViewById(R.id.ll_3).performClick();
        settle();
        assertEquals("花王婴儿纸尿裤NB码", title(grid, 0));
        list.findViewById(R.id.ll_3).performClick();
        settle();
        assertEquals("帮宝适一级帮纸尿裤M码", title(grid, 0));

        // The first row after the second sort is item 6001, and the detail screen is started with
        // that item_id.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6001", detail.getStringExtra("item_id"));
    }

    @Test
    public void favouriteIsStoredForTheMemberAndNeedsALogin() {
        // Category 101 holds 4 items. Several tests below start from this same list.
        Intent intent = new Intent(app, GoodsTableActivity.class).putExtra("cat_id", "101");
        GoodsTableActivity list = open(GoodsTableActivity.class, intent);
        GridView grid = grid(list, 4);
        settle();
        // With no member logged in, the star sends the user to SMS login and nothing is saved.
        grid.getChildAt(0).findViewById(R.id.rl_star).performClick();
        settle();
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(server.store.first("mall_favourites", "item_id", "6001"));

        loginMember("1001");
        grid.getChildAt(0).findViewById(R.id.rl_star).performClick();
        settleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store.first("mall_favourites", "user_id", "1001", "item_id", "6001"));
        // Saving raises the item's favourite count, which the store keeps as the string "13".
        assertEquals("13", server.store.first("mall_items", "item_id", "6001").get("fav_count"));
        StoreActivity favourites = open(StoreActivity.class, null);
        settleUntil(() -> texts(favourites).contains("帮宝适一级帮纸尿裤M码"));
        // The favourites screen, opened after the save, shows the item and a total of two goods.
        assertTrue(texts(favourites).contains("共2件商品"));
    }

    /** Member 1004's saved nappy (6003) is the list's third item; its star takes it out of the favourites. */
    private void starRemovesTheSavedNappy(GoodsTableActivity list) {
        // This relies on the store's seeded order, in which item 6003 is third in category 101.
        // Member 1004 already has it saved, so the star removes it.
        GridView grid = grid(list, 4);
        assertEquals("帮宝适清新帮拉拉裤S码", title(grid, 2));
        grid.getChildAt(2).findViewById(R.id.rl_star).performClick();
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.first("mall_favourites", "user_id", "1004", "item_id", "6003"));
    }

    @Test
    public void aMembersFavouriteInTheListIsRemovedByItsStar() {
        loginMember("1004");
        Intent intent = new Intent(app, GoodsTableActivity.class).putExtra("cat_id", "101");
        GoodsTableActivity list = open(GoodsTableActivity.class, intent);
        starRemovesTheSavedNappy(list);
    }

    @Test
    public void aMembersFavouriteInTheFilteredListIsRemovedByItsStar() {
        loginMember("1004");
        Intent intent = new Intent(app, GoodsTableActivity.class).putExtra("cat_id", "101");
        GoodsTableActivity list = open(GoodsTableActivity.class, intent);
        grid(list, 4);
        // The filter is committed with no choices and its result handed back. The star must still
        // work on the list rebuilt from that result.
        list.findViewById(R.id.ll_4).performClick();
        Intent filterIntent = nextStarted();
        ShaixuanActivity filter = open(ShaixuanActivity.class, filterIntent);
        // The filter screen loads its groups from the server, so the test waits until a group
        // label is shown before committing.
        settleUntil(() -> texts(filter).contains("产地"));
        filter.findViewById(R.id.btn_commit).performClick();
        shadowOf(list).receiveResult(filterIntent, 2, shadowOf(filter).getResultIntent());
        settle();
        starRemovesTheSavedNappy(list);
    }

    @Test
    public void filterPicksBrandAndSpecAndTheListShowsOnlyThose() throws Exception {
        Intent intent = new Intent(app, GoodsTableActivity.class).putExtra("cat_id", "101");
        GoodsTableActivity list = open(GoodsTableActivity.class, intent);
        grid(list, 4);
        list.findViewById(R.id.ll_4).performClick();
        Intent filterIntent = nextStarted();
        assertEquals("101", filterIntent.getStringExtra("cat_id"));
        ShaixuanActivity filter = open(ShaixuanActivity.class, filterIntent);
        settleUntil(() -> texts(filter).contains("产地"));
        assertTrue(texts(filter).contains("尺码"));

        filter.findViewById(R.id.ll_choose_brand).performClick();
        // Row 1 of the brand dialog is expected to read 花王, and the chosen brand then shows in
        // tv_brand.
        pick(1, "花王");
        assertEquals("花王", ((TextView) filter.findViewById(R.id.tv_brand)).getText().toString());
        // The first group in ll_little holds its value control as child 1. Tapping it opens a
        // dialog, and row 2 there is size L.
        ViewGroup size = (ViewGroup) ((ViewGroup) ((ViewGroup) filter.findViewById(R.id.ll_little)).getChildAt(0)).getChildAt(1);
        size.performClick();
        pick(2, "L");
        ((TextView) filter.findViewById(R.id.edit_up)).setText("200");
        // The price limit of 200 was typed just before the commit, so it is part of the filter
        // result.
        filter.findViewById(R.id.btn_commit).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        // The result carries the list request as JSON in extra "aa". For these choices its "b"
        // field is "32".
        assertEquals("32", new JSONObject(result.getStringExtra("aa")).getString("b"));

        shadowOf(list).receiveResult(filterIntent, 2, result);
        // Given back to the list, that request leaves exactly one item.
        GridView grid = grid(list, 1);
        assertEquals("花王妙而舒纸尿裤L码", title(grid, 0));
    }

    @Test
    public void backingOutOfTheFilterKeepsTheFilteredListForSorting() {
        Intent intent = new Intent(app, GoodsTableActivity.class).putExtra("cat_id", "101");
        GoodsTableActivity list = open(GoodsTableActivity.class, intent);
        grid(list, 4);
        list.findViewById(R.id.ll_4).performClick();
        // A hand-written request with "b" set to "32" gives the list 2 rows without going through
        // the filter screen.
        shadowOf(list).receiveResult(nextStarted(), 2, new Intent().putExtra("aa",
                "{\"service\":\"item.List\",\"cat_id\":\"101\",\"token\":\"\",\"page_no\":1,\"page_size\":10,\"b\":\"32\"}"));
        grid(list, 2);

        list.findViewById(R.id.ll_4).performClick();
        // A cancelled filter returns no intent. The list must keep its two filtered rows, and
        // sorting then works on those rows.
        shadowOf(list).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        list.findViewById(R.id.ll_3).performClick();
        settle();
        GridView grid = grid(list, 2);
        assertEquals("花王婴儿纸尿裤NB码", title(grid, 0));
    }

    /** Picks a row of the list in the dialog the screen just opened. */
    private static void pick(int row, String expected) {
        // The dialog is taken as the most recently shown one, so it must be opened just before
        // this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.lv_type);
        settle();
        // The row's text is checked before the click, so a shifted list fails here and not later.
        assertEquals(expected, ((TextView) rows.getChildAt(row).findViewById(R.id.tv_name)).getText().toString());
        rows.performItemClick(rows.getChildAt(row), row, row);
        settle();
    }

    private GoodsDetailActivity detail(String itemId) {
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("item_id", itemId));
        // The ratings header appears once the detail has loaded, so waiting for it covers both the
        // item and its ratings.
        settleUntil(() -> texts(detail).contains("商品评价（"));
        return detail;
    }

    @Test
    public void detailShowsTheItemAndItsNewestRating() {
        GoodsDetailActivity detail = detail("6001");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("帮宝适一级帮纸尿裤M码"));
        assertTrue(shown, shown.contains("139.00"));
        assertTrue(shown, shown.contains("商品评价（6）"));
        assertTrue(shown, shown.contains("第二次买了，质量稳定"));

        // An id the store does not have produces a toast instead of a detail.
        open(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("item_id", "9999"));
        settleUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartNeedsAValueInEveryGroup() {
        GoodsDetailActivity detail = detail("6001");
        detail.findViewById(R.id.tv_add_cart).performClick();
        // Only group 0 has a value, so commit is refused with a toast and no cart line is written.
        choose(0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择完整的信息", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.store.table("mall_carts").isEmpty());

        // The buy button opens a sheet with the same group controls. ll_add raises the count from
        // 1 to 2 before committing.
        detail.findViewById(R.id.tv_buy).performClick();
        choose(0, 1);
        choose(1, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_add).performClick();
        assertEquals("2", ((TextView) sheet.findViewById(R.id.tv_num)).getText().toString());
        sheet.findViewById(R.id.btn_commit).performClick();
        settleUntil(() -> !server.store.table("mall_carts").isEmpty());
        Map<String, Object> line = server.store.first("mall_carts", "sku_id", "6001");
        // The cart line keeps the quantity as the string "2".
        assertEquals("2", line.get("quantity"));
    }

    @Test
    public void addToCartGoesToTheLoggedInMembersCart() {
        loginMember("1001");
        GoodsDetailActivity detail = detail("6001");
        detail.findViewById(R.id.tv_add_cart).performClick();
        choose(0, 1);
        choose(1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        settleUntil(() -> !server.store.table("mall_carts").isEmpty());
        // With a member logged in, the cart line carries that member's user_id.
        assertEquals("1001", server.store.first("mall_carts", "sku_id", "6001").get("user_id"));
    }

    /** Taps value index of spec group in the open add-to-cart sheet. */
    private static void choose(int group, int index) {
        settle();
        LinearLayout groups = ShadowDialog.getLatestDialog().findViewById(R.id.ll_type);
        // Each spec group is a child of ll_type, and its child 1 holds the value views. index
        // picks one of those views.
        ViewGroup values = (ViewGroup) ((ViewGroup) groups.getChildAt(group)).getChildAt(1);
        values.getChildAt(index).performClick();
    }

    @Test
    public void allRatingsOpenForTheItemAndListItsRatings() {
        GoodsDetailActivity detail = detail("6001");
        detail.findViewById(R.id.tv_look_all).performClick();
        Intent all = nextStarted();
        assertEquals("6001", all.getStringExtra("item_id"));
        CommentVipActivity comments = open(CommentVipActivity.class, all);
        ListView rows = comments.findViewById(R.id.lv_comment);
        // The ratings screen is opened with the item_id from the detail, and its list shows 5
        // rows.
        settleUntil(() -> rows.getAdapter().getCount() == 5);
        assertEquals(5, rows.getAdapter().getCount());
        settle();
        assertTrue(texts(comments).contains("第二次买了，质量稳定"));
    }

    @Test
    public void orderScreenAsksForTheLoggedInMembersOrders() {
        String token = loginMember("1001");
        Map<String, String> asked = new ConcurrentHashMap<>();
        // This replaces the order handler with one that only records the token and user_id it was
        // asked with. It returns a success code with no orders.
        server.open(StandInServer.Api.RAW, "api/member/order", r -> {
            asked.put("token", r.param("token", ""));
            asked.put("user_id", r.param("user_id", ""));
            return Map.of("code", "0000", "msg", "成功");
        });
        open(OrderVipActivity.class, null);
        // A ConcurrentHashMap is used because the handler writes from the server's thread while
        // the test thread reads.
        settleUntil(() -> !asked.isEmpty());
        assertEquals(token, asked.get("token"));
        assertEquals("1001", asked.get("user_id"));
    }

    @Test
    public void favouritesScreenAsksForTheLoggedInMembersFavourites() {
        String token = loginMember("1001");
        Map<String, String> asked = new ConcurrentHashMap<>();
        server.open(StandInServer.Api.RAW, "api/member/mine", r -> {
            asked.put("token", r.param("token", ""));
            return Map.of("code", "0000", "msg", "成功");
        });
        open(CollectionVipActivity.class, null);
        settleUntil(() -> !asked.isEmpty());
        assertEquals(token, asked.get("token"));
    }

    @Test
    public void storePickerListsRowsAndTakesTheirClick() {
        SelectedStoreActivity stores = open(SelectedStoreActivity.class, null);
        ListView rows = stores.findViewById(R.id.storeList);
        // The count is read straight after open with no settle, so the 20 rows are there as soon
        // as the screen is created.
        assertEquals(20, rows.getAdapter().getCount());
        // performItemClick returns true only when the list has an item click listener.
        assertTrue(rows.performItemClick(rows.getChildAt(0), 0, 0));
    }
}
