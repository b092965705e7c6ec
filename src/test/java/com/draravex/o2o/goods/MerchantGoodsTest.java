/*
 * These tests cover the merchant goods cell: the on-sale list, the in-stock list, per-row action
 * sheets, SKU editing and barcode scanning. openGoods must run first, because it starts the app,
 * stores the cell's root view in goods and waits for the first page, and every other helper reads
 * that view. titles() reads GoodsItemBean titles from the list adapter, so rows that are off
 * screen still count. Row actions go through sheet(), which builds a row view from the adapter,
 * clicks its opener and returns the newest AlertDialog. Changes made on the server side are
 * checked with record() against the items' approve_status, price and store fields.
 */
package com.draravex.o2o.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.draravex.o2o.activitylicheng.InternetActivity;
import com.draravex.o2o.modellicheng.GoodsItemBean;
import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.draravex.o2o.qrcodeT.camera.CameraPreview;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The goods cell: the on-sale and in-stock lists (OnSaleFragment, InstockGoodsFragment) and the barcode scan. */
public class MerchantGoodsTest extends MerchantTest {
    /**
     * Set only by openGoods; it is null until then.
     */
    private View goods;

    private void openGoods(boolean inStock) {
        startMerchantApp();
        goods = cell(R.id.rl_shop).getView();
        // Clicking ll_xiajia switches the cell from the on-sale list to the in-stock list before
        // the first wait.
        if (inStock) click(goods, R.id.ll_xiajia);
        // Waiting for a non-empty list means every test starts after the first page has arrived.
        settleUntil(() -> !titles().isEmpty());
    }

    private PullToRefreshListView pull() {
        return (PullToRefreshListView) shown(goods, R.id.lv_goods);
    }

    private List<String> titles() {
        ListView list = pull().getRefreshableView();
        List<String> titles = new ArrayList<>();
        // Every adapter item is cast to GoodsItemBean, so any other item type would throw here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((GoodsItemBean) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    private void pullUp(int expected) {
        // Starts a refresh on the pull view and waits until the adapter holds exactly the expected
        // count, for example 10 + 2 = 12 in the first test.
        pull().setRefreshing(false);
        settleUntil(() -> titles().size() == expected);
    }

    private void search(String text) {
        ((EditText) shown(goods, R.id.edit_goods)).setText(text);
        shown(goods, R.id.tv_search).performClick();
        // allMatch is also true on an empty list, so an empty search result ends this wait as
        // well.
        settleUntil(() -> titles().stream().allMatch(t -> t.contains(text)));
    }

    /** Taps the row's sheet opener (view id) and returns the sheet. */
    private AlertDialog sheet(int row, int id) {
        ListView list = pull().getRefreshableView();
        // getView with a null convertView builds a fresh row that is not attached to the list, and
        // clicking its opener must still show the sheet.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void onSaleGoodsShowTheNewestTenSortAndPageOnPullUp() {
        openGoods(false);
        // The first page holds ten items, with 宝宝口水巾5条装 first.
        assertEquals(10, titles().size());
        assertEquals("宝宝口水巾5条装", titles().get(0));
        drag(pull(), 100, 400);
        assertEquals(View.GONE, pull().getLoadingLayout(true, false).getVisibility());
        pullUp(12);
        assertEquals(12, titles().size());
        click(goods, R.id.tv_price);
        // Tapping tv_price re-sorts so that 婴儿推车 comes first, and its price is shown as ¥1299.00.
        settleUntil(() -> titles().get(0).equals("婴儿推车"));
        assertTrue(texts(pull()).contains("¥1299.00"));
    }

    @Test
    public void searchingOnSaleGoodsStaysInTheSearchWhenPulledUp() {
        openGoods(false);
        search("宝宝");
        assertEquals(List.of("宝宝口水巾5条装", "宝宝洗发沐浴露", "宝宝辅食米粉", "宝宝防胀气奶瓶"), titles());
        // A refresh after searching must keep the four matches and add no unfiltered rows.
        pull().setRefreshing(false);
        settle();
        assertEquals(4, titles().size());
    }

    @Test
    public void takingAnItemOffSaleMovesItToTheStock() {
        openGoods(false);
        // Row 0 is item 5012, as the record check below confirms.
        sheet(0, R.id.iv_xiajia).findViewById(R.id.tv_shangjia).performClick();
        settleUntil(() -> !titles().contains("宝宝口水巾5条装"));
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("instock", record("items", "item_id", "5012").get("approve_status"));
        // Once 5012 has left the list, 儿童防晒霜 moves to the top.
        assertEquals("儿童防晒霜", titles().get(0));
    }

    @Test
    public void theRowSheetPreviewsTheItem() {
        openGoods(false);
        sheet(0, R.id.iv_xiajia).findViewById(R.id.tv_yulan).performClick();
        Intent preview = nextStarted();
        assertEquals(InternetActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("5012", preview.getStringExtra("itemid"));
    }

    @Test
    public void inStockGoodsListTheStockAndSearchStaysInTheSearch() {
        openGoods(true);
        assertEquals(List.of("婴儿指甲剪", "儿童牙刷套装", "孕妇枕"), titles().subList(0, 3));
        assertEquals(10, titles().size());
        search("牙刷");
        pull().setRefreshing(false);
        settle();
        assertEquals(List.of("儿童牙刷套装"), titles());
    }

    @Test
    public void puttingAnItemOnSaleNeedsItsApproval() {
        openGoods(true);
        // Row 0 (item 5015) is refused with a toast and stays instock, while row 1 (item 5014)
        // goes on sale and leaves the in-stock list.
        sheet(0, R.id.rl_oppo).findViewById(R.id.tv_shangjia).performClick();
        settle();
        assertEquals("商品未通过审核，不能发布", ShadowToast.getTextOfLatestToast());
        assertEquals("instock", record("items", "item_id", "5015").get("approve_status"));

        sheet(1, R.id.rl_oppo).findViewById(R.id.tv_shangjia).performClick();
        settleUntil(() -> !titles().contains("儿童牙刷套装"));
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("onsale", record("items", "item_id", "5014").get("approve_status"));
    }

    @Test
    public void editingASkuSetsItsPriceAndStock() {
        openGoods(true);
        AlertDialog sheet = sheet(1, R.id.rl_oppo);
        sheet.findViewById(R.id.tv_edit).performClick();
        // The SKU editor opens after a load, so the test waits until the newest dialog contains
        // lv_guige.
        settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_guige) != null);
        AlertDialog skus = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView specs = skus.findViewById(R.id.lv_guige);
        assertTrue(texts(specs).contains("加大装"));
        // Selects the second spec (position 1), which is the SKU whose fields are checked below.
        specs.performItemClick(specs.getChildAt(1), 1, 1);
        ((EditText) skus.findViewById(R.id.edit_price)).setText("150.00");
        ((EditText) skus.findViewById(R.id.edit_size)).setText("8");
        ((EditText) skus.findViewById(R.id.edit_out_price)).setText("169.00");
        skus.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> item = record("items", "item_id", "5014");
        Map<?, ?> sku = (Map<?, ?>) ((List<?>) item.get("sku")).get(1);
        // The chosen SKU takes the price 150.00 and store 8, the item takes the out price 169.00,
        // and the item-level store is expected to be 28.
        assertEquals(List.of("150.00", "8", "169.00", "28"), List.of(sku.get("price"), sku.get("store"), item.get("price"), item.get("store")));
    }

    @Test
    public void goodsTabScansABarcodeAndOpensItsItem() {
        openGoods(false);
        click(goods, R.id.iv_shangjia);
        Intent scan = nextStarted();
        // The scan screen receives "goods" in the "states" extra.
        assertEquals("goods", scan.getStringExtra("states"));
        // The first code matches no item and gives the 商品不存在 toast; the second code maps to item
        // 5003.
        CameraPreview.setPicture(qr("6901234500099"));
        MipcaActivityCapture capture = open(MipcaActivityCapture.class, scan);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        CameraPreview.setPicture(qr("6901234500003"));
        // Moves the main looper on by 500 ms so that tasks posted with a delay run before the wait
        // for the capture screen to finish.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        settleUntil(capture::isFinishing);
        Intent item = nextStarted();
        assertEquals(InternetActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("5003", item.getStringExtra("itemid"));
    }
}
