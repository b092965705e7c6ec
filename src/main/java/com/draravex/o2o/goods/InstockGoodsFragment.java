/*
 * Lists a shop's goods whose status is "instock", sorted by modified time, favourite count, sold
 * quantity or price, or found by a title search, with pull-up loading further pages. Tab taps and
 * pull-ups build a JSON request through RequestUtils, and the reply comes back to the Handler
 * under a message code that names the mode; the Handler then replaces or extends the one shared
 * goodsList behind GoodsAdapter. Each sort keeps its own page number, refresh flag, last parsed
 * reply and copy of the items loaded so far, so a tab whose last reply succeeded is redrawn from
 * that copy without a request. Tapping a row opens an action sheet to preview the item, put it on
 * sale or edit it. Editing first fetches the item's SKUs, then a dialog picks one and takes prices
 * and store, then the change is submitted. A successful status change or edit reloads the current
 * mode from page 1.
 */
package com.draravex.o2o.goods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activitylicheng.InternetActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.GoodsEditInfoBean;
import com.draravex.o2o.modellicheng.GoodsEditInfoTotalBean;
import com.draravex.o2o.modellicheng.GoodsEditInfoZiBean;
import com.draravex.o2o.modellicheng.GoodsItemBean;
import com.draravex.o2o.modellicheng.GoodsTotalBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstockGoodsFragment extends BaseFragment implements
    OnClickListener {
  private TextView timeView;
  private TextView popularityView;
  private TextView salesView;
  private TextView priceView;
  private TextView searchButton;
  private EditText searchEdit;
  private PullToRefreshListView goodsListView;
  private GoodsAdapter goodsAdapter;

  /**
   * Sort keys sent as the r_sort field; each load method receives one of these, and it is the only
   * value that differs between the four sorted requests.
   */
  private String sortModifiedTime = "modified_time";
  private String sortFavCount = "fav_count";
  private String sortSoldQuantity = "sold_quantity";
  private String sortPrice = "price";

  /**
   * The one list the screen shows. GoodsAdapter holds this same object, so the Handler changes it
   * in place with clear and addAll; assigning a new list here would leave the adapter drawing the
   * old one.
   */
  private List<GoodsItemBean> goodsList = new ArrayList<GoodsItemBean>();

  /**
   * Last parsed reply for each mode. A tab reuses its cached items only when its reply is non-null
   * and carries code "0000", so setting these to null forces the next tab tap to fetch again.
   */
  private GoodsTotalBean timeResult;
  private GoodsTotalBean favResult;
  private GoodsTotalBean soldResult;
  private GoodsTotalBean priceResult;
  private GoodsTotalBean searchResult;

  /**
   * Page numbers are kept per sort and start at 1. Each is reset to 1 whenever its tab is fetched
   * afresh or the list is reloaded after a change.
   */
  private int timePage = 1;
  private int favPage = 1;
  private int soldPage = 1;
  private int pricePage = 1;
  private int searchPage = 1;

  private List<GoodsItemBean> searchGoodsList = new ArrayList<GoodsItemBean>();
  private List<GoodsItemBean> onSaleGoodsList = new ArrayList<GoodsItemBean>();
  private List<GoodsItemBean> soldOutGoodsList = new ArrayList<GoodsItemBean>();
  private List<GoodsItemBean> otherGoodsList = new ArrayList<GoodsItemBean>();
  // Per-sort copies of the pages loaded so far, shown again without a request when their tab is
  // tapped after a successful reply.
  private List<GoodsItemBean> timeSortItems = new ArrayList<GoodsItemBean>();
  private List<GoodsItemBean> favSortItems = new ArrayList<GoodsItemBean>();
  private List<GoodsItemBean> soldSortItems = new ArrayList<GoodsItemBean>();
  private List<GoodsItemBean> priceSortItems = new ArrayList<GoodsItemBean>();

  /**
   * Current mode: 1 time, 2 favourite count, 3 sold quantity, 4 price, 5 search. Pull-up and the
   * reload after an edit pick their request from this value, and any value outside 1 to 4 goes to
   * search.
   */
  private int sortType = 1;

  /**
   * When true, the next response for that sort replaces goodsList as page 1. When false, it is
   * appended as a further page. Tab fetches and reloads set it true; pull-up sets it false.
   */
  private boolean timeRefresh = true;
  private boolean favRefresh = true;
  private boolean soldRefresh = true;
  private boolean priceRefresh = true;
  private boolean searchRefresh = true;
  /**
   * Last reply for the item being edited; only read when its code is "0000".
   */
  private GoodsEditInfoTotalBean editInfoTotal;
  private List<GoodsEditInfoBean> skuList = new ArrayList<GoodsEditInfoBean>();
  /**
   * Item taken from that reply alongside its SKU list.
   */
  GoodsEditInfoZiBean.GoodsEditInfoZiTBean editItem;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with no parent, so the returned view is attached by the fragment machinery. The
    // first fetch uses the default state: sortType 1, timePage 1 and timeRefresh true, so page 1
    // of the time sort replaces the empty list.
    View view = inflater.inflate(R.layout.fragment_xiajia, null);
    initView(view);
    loadGoodsByTime(sortModifiedTime);
    return view;
  }

  public void initView(View view) {
    searchEdit = (EditText) view.findViewById(R.id.edit_goods);
    searchButton = (TextView) view.findViewById(R.id.tv_search);
    searchButton.setOnClickListener(this);

    timeView = (TextView) view.findViewById(R.id.tv_time);
    popularityView = (TextView) view.findViewById(R.id.tv_renqi);
    salesView = (TextView) view.findViewById(R.id.tv_xiaoliang);
    priceView = (TextView) view.findViewById(R.id.tv_price);
    timeView.setOnClickListener(this);
    popularityView.setOnClickListener(this);
    salesView.setOnClickListener(this);
    priceView.setOnClickListener(this);

    goodsListView = (PullToRefreshListView) view.findViewById(R.id.lv_goods);
    // The adapter gets the goodsList reference itself, not a copy, which is why every later change
    // to goodsList only needs notifyDataSetChanged.
    goodsAdapter = new GoodsAdapter(goodsList);
    goodsListView.setAdapter(goodsAdapter);
    goodsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

      }

      // Loads the next page for the current sort order
      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh flag is set false before the request goes out, so the reply is appended
        // rather than replacing the list. For example, favPage at 1 with sortType 2 becomes
        // favPage 2, page_no 2 is requested, and case 19 adds those items after the first ten.
        if (sortType == 1) {
          timeRefresh = false;
          timePage += 1;
          loadGoodsByTime(sortModifiedTime);
        } else if (sortType == 2) {
          favRefresh = false;
          favPage += 1;
          loadGoodsByFav(sortFavCount);
        } else if (sortType == 3) {
          soldRefresh = false;
          soldPage += 1;
          loadGoodsBySold(sortSoldQuantity);
        } else if (sortType == 4) {
          priceRefresh = false;
          pricePage += 1;
          loadGoodsByPrice(sortPrice);
        } else {
          searchRefresh = false;
          searchPage += 1;
          loadSearchGoods();
        }
      }
    });
  }

  @Override public void onClick(View view) {
    switch (view.getId()){
      case R.id.tv_search:
        // Search becomes the mode a pull-up pages, starting again from its first page.
        sortType = 5;
        searchRefresh = true;
        searchPage = 1;
        resetTabColors();
        loadSearchGoods();
        // Hides the keyboard through the tapped button's window token, after the request has
        // already read the search box.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        break;
      case R.id.tv_time:
        // When the cached copy is shown the method leaves page number and refresh flag as they
        // were, so a later pull-up goes on from the last loaded page. Otherwise the tab starts
        // over at page 1 with the replace flag set.
        if (showCachedSort(timeView, 1, timeResult, timeSortItems)) break;
        timeRefresh = true;
        sortType = 1;
        timePage = 1;
        resetTabColors();
        timeView.setTextColor(context.getResources().getColor(R.color.blue_tootal));
        loadGoodsByTime(sortModifiedTime);
        break;
      case R.id.tv_xiaoliang:
        // Tab 3 is sold quantity even though the view is named for sales; the numbers here must
        // match the branches in the pull-up listener and the reloads in cases 22 and 24.
        if (showCachedSort(salesView, 3, soldResult, soldSortItems)) break;
        soldRefresh = true;
        sortType = 3;
        soldPage = 1;
        resetTabColors();
        salesView.setTextColor(context.getResources().getColor(R.color.blue_tootal));
        loadGoodsBySold(sortSoldQuantity);
        break;
      case R.id.tv_renqi:
        if (showCachedSort(popularityView, 2, favResult, favSortItems)) break;
        favRefresh = true;
        sortType = 2;
        favPage = 1;
        resetTabColors();
        popularityView.setTextColor(context.getResources().getColor(R.color.blue_tootal));
        loadGoodsByFav(sortFavCount);
        break;
      case R.id.tv_price:
        if (showCachedSort(priceView, 4, priceResult, priceSortItems)) break;
        priceRefresh = true;
        sortType = 4;
        pricePage = 1;
        resetTabColors();
        priceView.setTextColor(context.getResources().getColor(R.color.blue_tootal));
        loadGoodsByPrice(sortPrice);
        break;
    }
  }

  /**
   * Receives the reply text of every request in msg.obj and routes it by the message code passed
   * to RequestUtils: 17 search, 18 to 21 the four sorts, 22 status change, 23 edit info, 24 edit
   * submit. Every case ends by dismissing the progress dialog shown by the request method.
   */
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      String result = (String) msg.obj;
      switch (msg.what) {
        case 17: // search results
          Log.i("TEST", "搜索结果-=-=->" + result);
          // A code other than "0000" only shows a toast and leaves goodsList unchanged. Search
          // replies are never copied into a cache, so switching back from a tab always means
          // searching again.
          searchResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
          if (!searchResult.getCode().equals("0000")) {
            ToastUtils2.showToast(context, "请求失败");
          } else {
            // On a fresh search a null result list still clears the screen, so an empty search
            // shows an empty list instead of the previous mode's items.
            if (searchRefresh) {
              if (searchResult.getData().getList() != null) {
                goodsList.clear();
                if (searchResult.getData().getList() != null){
                  goodsList.addAll(searchResult.getData().getList());
                }
                goodsAdapter.notifyDataSetChanged();
              } else {
                goodsList.clear();
                goodsAdapter.notifyDataSetChanged();
              }
            } else {
              if (searchResult.getData().getList() != null) {
                goodsList.addAll(searchResult.getData().getList());
                goodsAdapter.notifyDataSetChanged();
              } else {
                goodsAdapter.notifyDataSetChanged();
              }
            }
          }
          // Ends the pull-up spinner whether the reply succeeded or not.
          goodsListView.onRefreshComplete();
          progressDialog.dismiss();
          break;
        case 18: // sorted by modified time
          Log.i("TEST", "出售中的商品列表-=-=->" + result);
          timeResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
          if (!timeResult.getCode().equals("0000")) {
            ToastUtils2.showToast(context, "请求失败");
          } else {
            // A refresh clears first so page 1 replaces whatever another mode left on screen. An
            // append with a null list adds nothing.
            if (timeRefresh) {
              goodsList.clear();
              if (timeResult.getData().getList() != null){
              goodsList.addAll(timeResult.getData().getList());
              }
              goodsAdapter.notifyDataSetChanged();
            } else {
              if (timeResult.getData().getList() != null) {
                goodsList.addAll(timeResult.getData().getList());
                goodsAdapter.notifyDataSetChanged();
              }
            }
            // Copies the list so later clear and addAll calls on goodsList for another mode do not
            // empty this cache. After two successful pages the copy holds all twenty items.
            timeSortItems = new ArrayList<GoodsItemBean>(goodsList);
          }
          goodsListView.onRefreshComplete();
          progressDialog.dismiss();
          break;
        case 19: // sorted by favourite count
          Log.i("TEST", "出售中的商品列表-=-=->" + result);
          favResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
          if (!favResult.getCode().equals("0000")) {
            ToastUtils2.showToast(context, "请求失败");
          } else {
            if (favRefresh) {
              goodsList.clear();
              if(favResult.getData().getList() != null){
              goodsList.addAll(favResult.getData().getList());
              }
              goodsAdapter.notifyDataSetChanged();
            } else {
              if(favResult.getData().getList() != null){
              goodsList.addAll(favResult.getData().getList());
              goodsAdapter.notifyDataSetChanged();
              }
            }
            // Same replace, append and copy steps as case 18, for the favourite-count sort and its
            // own flag and cache.
            favSortItems = new ArrayList<GoodsItemBean>(goodsList);
          }
          goodsListView.onRefreshComplete();
          progressDialog.dismiss();
          break;

        case 20: // sorted by sold quantity
          Log.i("TEST", "出售中的商品列表-=-=->" + result);
          soldResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
          if (!soldResult.getCode().equals("0000")) {
            ToastUtils2.showToast(context, "请求失败");
          } else {
            if (soldRefresh) {
              goodsList.clear();
              if (soldResult.getData().getList() != null){
                goodsList.addAll(soldResult.getData().getList());
              }
              goodsAdapter.notifyDataSetChanged();
            } else {
              if (soldResult.getData().getList() != null){
                goodsList.addAll(soldResult.getData().getList());
                goodsAdapter.notifyDataSetChanged();
              }
            }
            // The copy is taken only on a "0000" reply, so a failed page leaves the earlier cache
            // in place.
            soldSortItems = new ArrayList<GoodsItemBean>(goodsList);
          }
          goodsListView.onRefreshComplete();
          progressDialog.dismiss();
          break;

        case 21: // sorted by price
          Log.i("TEST", "出售中的商品列表-=-=->" + result);
          priceResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
          if (!priceResult.getCode().equals("0000")) {
            ToastUtils2.showToast(context, "请求失败");
          } else {
            if (priceRefresh) {
              goodsList.clear();
              if (priceResult.getData().getList() != null){
                goodsList.addAll(priceResult.getData().getList());
              }
              goodsAdapter.notifyDataSetChanged();
            } else {
              if (priceResult.getData().getList() != null){
                goodsList.addAll(priceResult.getData().getList());
                goodsAdapter.notifyDataSetChanged();
              }
            }
            // Holds every price-sort page loaded so far, for redrawing when the price tab is
            // tapped again.
            priceSortItems = new ArrayList<GoodsItemBean>(goodsList);
          }
          goodsListView.onRefreshComplete();
          progressDialog.dismiss();
          break;
        case 22: // put on sale
          Log.i("TEST", "出售中的商品列表-=-=->" + result);
          try {
            JSONObject jsonObject = new JSONObject(result);
            // Only code "0000" counts as success; any other code shows a fixed rejection toast and
            // nothing is reloaded.
            if (jsonObject.optString("code").equals("0000")) {
              ToastUtils2.showToast(context, "上架成功");
              // The other sorts' cached pages are stale now, so their tabs fetch again.
              timeResult = favResult = soldResult = priceResult = null;
              // The current mode is reloaded from page 1 with its replace flag set, so the changed
              // item's new state replaces the stale list.
              if (sortType == 1) {
                timeRefresh = true;
                timePage = 1;
                loadGoodsByTime(sortModifiedTime);
              } else if (sortType == 2) {
                favRefresh = true;
                favPage = 1;
                loadGoodsByFav(sortFavCount);
              } else if (sortType == 3) {
                soldRefresh = true;
                soldPage = 1;
                loadGoodsBySold(sortSoldQuantity);
              } else if (sortType == 4) {
                priceRefresh = true;
                pricePage = 1;
                loadGoodsByPrice(sortPrice);
              } else {
                searchRefresh = true;
                searchPage = 1;
                loadSearchGoods();
              }
            } else {
              // A JSON parse failure below is only printed, and the list is not reloaded.
              ToastUtils2.showToast(context, "商品未通过审核，不能发布");
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          progressDialog.dismiss();
          break;
        case 23: // edit info loaded
          Log.i("TEST", "获取编辑商品的信息-=-=->" + result);
          editInfoTotal = GsonUtils.fromJson(result, GoodsEditInfoTotalBean.class);
          // On success the SKU list and item are kept in fields and the SKU dialog opens with that
          // list; the dialog changes the beans' flags in place.
          if (editInfoTotal.getCode().equals("0000")) {
            skuList = editInfoTotal.getData().getItem().getSku();
            editItem = editInfoTotal.getData().getItem();
            showSkuDialog(skuList);
          } else {
            ToastUtils2.showToast(context, "请求失败");
          }
          progressDialog.dismiss();
          break;
        case 24: // edit info submitted
          Log.i("TEST", "提交编辑商品的信息结果-=-=->" + result);
          try {
            JSONObject jsonObject = new JSONObject(result);
            // The server's msg text is shown on success and on failure. On success the four sort
            // caches are dropped and the current mode reloads from page 1, as after a status
            // change.
            if (jsonObject.optString("code").equals("0000")) {
              ToastUtils2.showToast(context, jsonObject.optString("msg"));
              timeResult = favResult = soldResult = priceResult = null;
              if (sortType == 1) {
                timeRefresh = true;
                timePage = 1;
                loadGoodsByTime(sortModifiedTime);
              } else if (sortType == 2) {
                favRefresh = true;
                favPage = 1;
                loadGoodsByFav(sortFavCount);
              } else if (sortType == 3) {
                soldRefresh = true;
                soldPage = 1;
                loadGoodsBySold(sortSoldQuantity);
              } else if (sortType == 4) {
                priceRefresh = true;
                pricePage = 1;
                loadGoodsByPrice(sortPrice);
              } else {
                searchRefresh = true;
                searchPage = 1;
                loadSearchGoods();
              }
            } else {
              ToastUtils2.showToast(context, jsonObject.optString("msg"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          progressDialog.dismiss();
          break;
      }
    }
  };

  /**
   * Sends a search for the current text of the search box, so each pull-up page also uses whatever
   * the box holds at that moment. page_no is searchPage, page_size is ten, and the status filter
   * is "instock". The reply comes back as code 17.
   */
  public void loadSearchGoods() {
    progressDialog.show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("access_token",
          PrefUtils2.getPrefValue(context, "Login", "access_token"));
      jsonObject.put("item_title", searchEdit.getText().toString());
      jsonObject.put("page_no", searchPage);
      jsonObject.put("page_size", "10");
      jsonObject.put("status", "instock");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.requestJsonWithLoginCheck(context, 1,
        UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler,
        17);
  }

  /**
   * Requests page timePage of the instock goods sorted by the given key; the reply is handled as
   * code 18. The other three sort loaders differ only in their page field and reply code.
   */
  public void loadGoodsByTime(String r_sort) {
    progressDialog.show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("access_token",
          PrefUtils2.getPrefValue(context, "Login", "access_token"));
      jsonObject.put("r_sort", r_sort);
      jsonObject.put("page_no", timePage);
      jsonObject.put("page_size", "10");
      jsonObject.put("status", "instock");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.requestJsonWithLoginCheck(context, 1,
        UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler,
        18);
  }

  /**
   * Requests page favPage of the favourite-count sort; the reply is handled as code 19.
   */
  public void loadGoodsByFav(String r_sort) {
    progressDialog.show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("access_token",
          PrefUtils2.getPrefValue(context, "Login", "access_token"));
      jsonObject.put("r_sort", r_sort);
      jsonObject.put("page_no", favPage);
      jsonObject.put("page_size", "10");
      jsonObject.put("status", "instock");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.requestJsonWithLoginCheck(context, 1,
        UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler,
        19);
  }

  /**
   * Requests page soldPage of the sold-quantity sort; the reply is handled as code 20.
   */
  public void loadGoodsBySold(String r_sort) {
    progressDialog.show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("access_token",
          PrefUtils2.getPrefValue(context, "Login", "access_token"));
      jsonObject.put("r_sort", r_sort);
      jsonObject.put("page_no", soldPage);
      jsonObject.put("page_size", "10");
      jsonObject.put("status", "instock");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.requestJsonWithLoginCheck(context, 1,
        UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler,
        20);
  }

  /**
   * Requests page pricePage of the price sort; the reply is handled as code 21.
   */
  public void loadGoodsByPrice(String r_sort) {
    progressDialog.show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("access_token",
          PrefUtils2.getPrefValue(context, "Login", "access_token"));
      jsonObject.put("r_sort", r_sort);
      jsonObject.put("page_no", pricePage);
      jsonObject.put("page_size", "10");
      jsonObject.put("status", "instock");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.requestJsonWithLoginCheck(context, 1,
        UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler,
        21);
  }

  /**
   * Asks the item-status endpoint to change one item with type "tosale"; the reply is handled as
   * code 22, which reloads the current mode on success.
   */
  public void putOnSale(String item_id) {
    progressDialog.show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("access_token",
          PrefUtils2.getPrefValue(context, "Login", "access_token"));
      jsonObject.put("type", "tosale");
      jsonObject.put("item_id", item_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.requestJsonWithLoginCheck(context, 1,
        UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_STATUS, jsonObject, requestQueue, handler,
        22);
  }

  /**
   * Fetches one item's details, including its SKUs, from the item-info endpoint; code 23 then
   * opens the SKU dialog.
   */
  public void getEditInfo(String item_id) {
    progressDialog.show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("access_token",
          PrefUtils2.getPrefValue(context, "Login", "access_token"));
      jsonObject.put("item_id", item_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.requestJsonWithLoginCheck(context, 1,
        UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_INFO, jsonObject, requestQueue, handler,
        23);
  }

  /**
   * Builds a body with access_token and item_id, plus an "item" object holding outprice as its
   * price and an "sku" array with exactly one entry for the chosen SKU: its sku_id, item_id, store
   * and price. Values stay strings as typed. The reply is handled as code 24.
   */
  public void submitEditInfo(GoodsEditInfoBean bean, String price, String store, String outprice) {
    // Clears the selection before sending, so a reopened dialog starts with no SKU chosen.
    selectedSpec = -1;
    progressDialog.show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("access_token",
          PrefUtils2.getPrefValue(context, "Login", "access_token"));
      jsonObject.put("item_id", bean.getItem_id());
      JSONArray jsonarray = new JSONArray();
      JSONObject jsonsku = new JSONObject();
      JSONObject jsonitem = new JSONObject();
      jsonsku.put("sku_id", bean.getSku_id());
      jsonsku.put("item_id", bean.getItem_id());
      jsonsku.put("store", store);
      jsonsku.put("price", price);
      jsonarray.put(jsonsku);

      jsonitem.put("price", outprice);
      jsonitem.put("sku", jsonarray);

      jsonObject.put("item", jsonitem);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.requestJsonWithLoginCheck(context, 1,
        UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_EDIT, jsonObject, requestQueue, handler,
        24);
  }

  /**
   * Paints all four tabs in the plain colour; callers then paint the active tab blue, and search
   * leaves them all plain.
   */
  public void resetTabColors() {
    timeView.setTextColor(context.getResources().getColor(R.color.black_total));
    popularityView.setTextColor(context.getResources().getColor(R.color.black_total));
    salesView.setTextColor(context.getResources().getColor(R.color.black_total));
    priceView.setTextColor(context.getResources().getColor(R.color.black_total));
  }

  /**
   * Shows a sort tab's cached pages when its last reply succeeded; false means it must be fetched.
   */
  private boolean showCachedSort(TextView tab, int type, GoodsTotalBean result, List<GoodsItemBean> cache) {
    // A reply that failed counts as no cache, so that tab fetches again. On success the mode
    // switches and the cached copy replaces the shown list; page number and refresh flag are not
    // touched.
    if (result == null || !result.getCode().equals("0000")) {
      return false;
    }
    sortType = type;
    resetTabColors();
    tab.setTextColor(context.getResources().getColor(R.color.blue_tootal));
    goodsList.clear();
    goodsList.addAll(cache);
    goodsAdapter.notifyDataSetChanged();
    return true;
  }

  /**
   * Adapter over the shared goodsList; row positions are list indexes, so getItemId returns the
   * position.
   */
  class GoodsAdapter extends BaseAdapter {

    List<GoodsItemBean> goods;

    public GoodsAdapter(List<GoodsItemBean> list) {
      goods = list;
    }

    @Override public int getCount() {
      return goods.size();
    }

    @Override public Object getItem(int i) {
      return goods.get(i);
    }

    @Override public long getItemId(int i) {
      return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
      // A recycled row is reused, and every field below is set again, except the time text, which
      // is left as it was when the item has no list time.
      if (view == null) {
        view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_goods, null);
      }
      RelativeLayout rl_oppo = (RelativeLayout) view.findViewById(R.id.rl_oppo);
      TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
      TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
      TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
      TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
      TextView tv_shoucang = (TextView) view.findViewById(R.id.tv_shoucang);
      TextView tv_xiaoliang = (TextView) view.findViewById(R.id.tv_xiaoliang);
      ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
      ImageView iv_xiajia = (ImageView) view.findViewById(R.id.iv_xiajia);
      if (goods.get(i).getList_time() != null) {
        // The list time is parsed as a long, so it must be a plain integer string; anything else
        // throws NumberFormatException here.
        tv_time.setText(ToastUtils2.formatTime(Long.parseLong(goods.get(i).getList_time())));
      }
      tv_name.setText(goods.get(i).getTitle());
      tv_money.setText("¥" + goods.get(i).getPrice());
      tv_kucun.setText(goods.get(i).getStore());
      tv_shoucang.setText(goods.get(i).getFav_count());
      tv_xiaoliang.setText(goods.get(i).getSold_quantity());
      // Glide loads the default image into the row and falls back to the default drawable on
      // error.
      com.bumptech.glide.Glide.with(context)
          .load(goods.get(i).getImage_default_id())
          .error(R.drawable.moren_fang)
          .into(iv_goods);
      // The listener reads goods at position i when it is clicked, not when it is set, and opens
      // the action sheet for that item's id.
      rl_oppo.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View view) {
          showGoodsDialog(goods.get(i).getItem_id());
        }
      });
      return view;
    }
  }

  /**
   * Builds a full-width action sheet at the bottom of the screen from the inflated layout. Its
   * four actions are: preview the item in InternetActivity with the id as "itemid", put it on
   * sale, edit it, or close. The dialog is shown before its window is changed, and its content is
   * replaced by the layout.
   */
  public void showGoodsDialog(final String itemid) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_goodsxiajia, null);
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    alertDialog.show();
    Window win = alertDialog.getWindow();
    WindowManager.LayoutParams lp = win.getAttributes();
    win.setGravity(Gravity.BOTTOM);
    lp.width = WindowManager.LayoutParams.FILL_PARENT;
    win.setAttributes(lp);
    win.setContentView(view);

    TextView tv_yulan = (TextView) view.findViewById(R.id.tv_yulan);
    TextView tv_shangjia = (TextView) view.findViewById(R.id.tv_shangjia);
    TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
    TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
    tv_yulan.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        startActivity(
            new Intent(context, InternetActivity.class).putExtra("itemid", itemid));
        alertDialog.dismiss();
      }
    });

    tv_shangjia.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        // Each action closes the sheet before starting its request, so the progress dialog is not
        // stacked behind it.
        alertDialog.dismiss();
        putOnSale(itemid);
      }
    });
    tv_cancel.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        alertDialog.dismiss();
      }
    });
    tv_edit.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        alertDialog.dismiss();
        getEditInfo(itemid);
      }
    });
  }

  /**
   * Index of the chosen SKU in the open dialog's list, -1 while none is chosen. It is reset when
   * the dialog opens and again when an edit is submitted.
   */
  int selectedSpec = -1;

  /**
   * Lets the user pick one SKU and enter price, store and outer price. The row tapped sets its
   * bean's flag and selectedSpec, and the confirm button submits only that SKU.
   */
  public void showSkuDialog(final List<GoodsEditInfoBean> list_sku) {
    selectedSpec = -1;
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_goodseditinfo, null);

    final EditText edit_price = (EditText) view.findViewById(R.id.edit_price);
    final EditText edit_size = (EditText) view.findViewById(R.id.edit_size);
    final EditText edit_out_price = (EditText) view.findViewById(R.id.edit_out_price);
    ListView lv_guige = (ListView) view.findViewById(R.id.lv_guige);
    final SkuAdapter adapter = new SkuAdapter(list_sku);
    lv_guige.setAdapter(adapter);

    lv_guige.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // All flags are cleared first so only one row draws as selected; the flags live on the
        // beans, which SkuAdapter reads on each redraw.
        for (GoodsEditInfoBean bean : list_sku) {
          bean.setFla(false);
        }
        list_sku.get(i).setFla(true);
        adapter.notifyDataSetChanged();
        selectedSpec = i;
      }
    });

    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    dialog.setTitle("提示");
    dialog.setView(view);
    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        // All three fields must be non-empty and a SKU chosen. The builder's buttons close the
        // dialog after this runs, so a refused entry only shows a toast and the user opens edit
        // again.
        if (ToastUtils2.isNotEmpty(edit_price.getText().toString())
            && ToastUtils2.isNotEmpty(edit_size.getText().toString())
            && ToastUtils2.isNotEmpty(edit_out_price.getText().toString())) {
          if (selectedSpec == -1) {
            ToastUtils2.showToast(context, "请设置商品规格");
          } else {
            submitEditInfo(list_sku.get(selectedSpec), edit_price.getText().toString(),
                edit_size.getText().toString(), edit_out_price.getText().toString());
          }
        } else {
          ToastUtils2.showToast(context, "请填写完整价格库存");
        }
      }
    });
    dialog.setNegativeButton("取消", null);
    dialog.create().show();
  }

  /**
   * Adapter over the SKU list from the edit-info reply; a fresh row is inflated on every call and
   * its check image follows the bean's flag.
   */
  class SkuAdapter extends BaseAdapter {
    List<GoodsEditInfoBean> skus;

    public SkuAdapter(List<GoodsEditInfoBean> list) {
      skus = list;
    }

    @Override public int getCount() {
      return skus.size();
    }

    @Override public Object getItem(int i) {
      return skus.get(i);
    }

    @Override public long getItemId(int i) {
      return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
      view = LayoutInflater.from(context).inflate(R.layout.adapter_goodseditinfo, null);

      TextView tv_guige = (TextView) view.findViewById(R.id.tv_guige);
      ImageView iv_xuanzhong = (ImageView) view.findViewById(R.id.iv_xuanzhong);
      RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_xuanzhong);

      if (skus.get(i).isFla()) {
        iv_xuanzhong.setBackgroundResource(R.drawable.card_xuanzhong);
      } else {
        iv_xuanzhong.setBackgroundResource(R.drawable.card_weixuanzhong);
      }

      tv_guige.setText(skus.get(i).getSpec_info());
      return view;
    }
  }
}
