/*
 * Shows the shop's in-stock goods in a pull-to-refresh list that can be ordered by time,
 * popularity, sales or price, or filtered by a title search. Each mode has its own request method,
 * page counter and replace-or-append flag, and every request goes to the same item-list endpoint
 * tagged with its own message number. The shared handler parses each reply into a GoodsTotalBean
 * and either replaces or extends displayItems, the one list the adapter draws. The four sort modes
 * also keep every page loaded so far in a cache list, so tapping a tab can redisplay it without a
 * request. The row dialog sends a status change, and on success the handler reloads the current
 * mode from page 1.
 */
package com.draravex.o2o.goods;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.GoodsItemBean;
import com.draravex.o2o.modellicheng.GoodsTotalBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class InStockGoodsFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView goodsList;
    private GoodsAdapter goodsAdapter;
    private EditText searchEdit;
    private TextView tvTime;
    private TextView tvPopularity;
    private TextView tvSold;
    private TextView tvPrice;
    private TextView tvSearch;
    /**
     * Sent unchanged as r_sort by the matching loader; each tab always passes its own key, so a
     * loader never receives another mode's key.
     */
    private String timeSortKey = "modified_time";
    private String favSortKey = "fav_count";
    private String soldSortKey = "sold_quantity";
    private String priceSortKey = "price";
    /**
     * Last parsed reply for each mode. It stays null until that mode's first reply arrives, and
     * onClick reads its code to choose between showing the cache and requesting again.
     */
    private GoodsTotalBean timeSortBean;
    private GoodsTotalBean favSortBean;
    private GoodsTotalBean soldSortBean;
    private GoodsTotalBean priceSortBean;
    private GoodsTotalBean searchBean;
    /**
     * The adapter holds this exact list object, so it must only be changed in place with clear and
     * addAll and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<GoodsItemBean> displayItems = new ArrayList<GoodsItemBean>();
    /**
     * Copies of every page loaded so far in each sort mode, filled by the handler in step with
     * displayItems so a tab tap can restore the same rows. Search results have no such copy.
     */
    private List<GoodsItemBean> timeSortItems = new ArrayList<GoodsItemBean>();
    private List<GoodsItemBean> favSortItems = new ArrayList<GoodsItemBean>();
    private List<GoodsItemBean> soldSortItems = new ArrayList<GoodsItemBean>();
    private List<GoodsItemBean> priceSortItems = new ArrayList<GoodsItemBean>();
    /**
     * Next page_no to request per mode, starting at 1. Pull-up raises it before the request, and
     * only a successful status change (or a new search) puts it back to 1. Tab switches leave it
     * alone: after two pull-ups on time, timePage is 3, and coming back to the time tab later asks
     * for page 4 on the next pull-up. The rise is not undone when the reply fails or is empty.
     */
    private int timePage = 1;
    private int favPage = 1;
    private int soldPage = 1;
    private int pricePage = 1;
    private int searchPage = 1;
    // 1 = time, 2 = popularity, 3 = sales, 4 = price, anything else = search
    private int sortType = 1;
    /**
     * True means the next response for that sort replaces the list; false means it is appended as
     * a further page. Pull-up sets the flag to false, and only a successful shelf change (or, for
     * search, a new search) sets it back to true.
     */
    private boolean timeRefresh = true;
    private boolean favRefresh = true;
    private boolean soldRefresh = true;
    private boolean priceRefresh = true;
    private boolean searchRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiajia, null);
        initViews(view);
        // Time order is the starting mode, since sortType begins at 1. initViews must run first
        // because the reply handler uses goodsList and goodsAdapter.
        loadTimeSortedGoods(timeSortKey);
        return view;
    }

    /**
     * Wires the search button and the four sort tabs to this fragment's onClick. It also gives the
     * list an adapter over displayItems and a pull-up listener that fetches the next page of the
     * current mode.
     */
    public void initViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.edit_goods);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvPopularity = (TextView) view.findViewById(R.id.tv_renqi);
        tvSold = (TextView) view.findViewById(R.id.tv_xiaoliang);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvTime.setOnClickListener(this);
        tvPopularity.setOnClickListener(this);
        tvSold.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        goodsList = (PullToRefreshListView) view.findViewById(R.id.lv_goods);
        // The adapter shares displayItems by reference, so changes to it reach the screen only
        // after notifyDataSetChanged.
        goodsAdapter = new GoodsAdapter(displayItems);
        goodsList.setAdapter(goodsAdapter);
        goodsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Picks the mode by sortType, marks its next reply as an append, and moves its
                // page forward before requesting. Any sortType outside 1 to 4 counts as search,
                // for example the 5 set by a search tap.
                if (sortType == 1) {
                    timeRefresh = false;
                    timePage++;
                    loadTimeSortedGoods(timeSortKey);
                } else if (sortType == 2) {
                    favRefresh = false;
                    favPage++;
                    loadFavSortedGoods(favSortKey);
                } else if (sortType == 3) {
                    soldRefresh = false;
                    soldPage++;
                    loadSoldSortedGoods(soldSortKey);
                } else if (sortType == 4) {
                    priceRefresh = false;
                    pricePage++;
                    loadPriceSortedGoods(priceSortKey);
                } else {
                    searchRefresh = false;
                    searchPage++;
                    searchGoods();
                }
            }
        });
    }

    /**
     * A tab tap makes that mode current, highlights only its tab, and shows the cached pages if
     * the mode's last reply had code "0000". If no reply has come yet, or the last one failed, it
     * requests again using the mode's current page counter and flag. After a failed pull-up that
     * flag is still false, so the repeat request appends.
     */
    @Override
    public void onClick(View v) {
        // Every click handler brackets its work with the event trace engine's enter and exit
        // calls, so the exit after the switch must stay reachable from every case.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_search:
                // Search becomes the mode a pull-up pages, starting again from its first page.
                sortType = 5;
                searchRefresh = true;
                searchPage = 1;
                // No tab stays highlighted while search is the current mode.
                resetSortColors();
                searchGoods();
                break;
            case R.id.tv_time:
                sortType = 1;
                resetSortColors();
                tvTime.setTextColor(context.getResources().getColor(R.color.blue_tootal));
                // Null means this mode has not received any reply since the fragment was created.
                if (timeSortBean == null) {
                    loadTimeSortedGoods(timeSortKey);
                } else if (timeSortBean.getCode().equals("0000")) {
                    // The cache is copied into displayItems instead of being given to the adapter,
                    // so displayItems stays the only list the adapter holds.
                    displayItems.clear();
                    displayItems.addAll(timeSortItems);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    loadTimeSortedGoods(timeSortKey);
                }
                break;
            case R.id.tv_xiaoliang:
                sortType = 3;
                resetSortColors();
                tvSold.setTextColor(context.getResources().getColor(R.color.blue_tootal));
                if (soldSortBean == null) {
                    loadSoldSortedGoods(soldSortKey);
                } else if (soldSortBean.getCode().equals("0000")) {
                    displayItems.clear();
                    displayItems.addAll(soldSortItems);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    loadSoldSortedGoods(soldSortKey);
                }
                break;
            case R.id.tv_renqi:
                sortType = 2;
                resetSortColors();
                tvPopularity.setTextColor(context.getResources().getColor(R.color.blue_tootal));
                if (favSortBean == null) {
                    loadFavSortedGoods(favSortKey);
                } else if (favSortBean.getCode().equals("0000")) {
                    displayItems.clear();
                    displayItems.addAll(favSortItems);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    loadFavSortedGoods(favSortKey);
                }
                break;
            case R.id.tv_price:
                sortType = 4;
                resetSortColors();
                tvPrice.setTextColor(context.getResources().getColor(R.color.blue_tootal));
                if (priceSortBean == null) {
                    loadPriceSortedGoods(priceSortKey);
                } else if (priceSortBean.getCode().equals("0000")) {
                    displayItems.clear();
                    displayItems.addAll(priceSortItems);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    loadPriceSortedGoods(priceSortKey);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Requests one page of in-stock goods whose title matches the search box. The text is read on
     * every call, so a pull-up after the box was edited, without tapping search, asks for the next
     * page of the new text. page_size goes as the string "10" while page_no goes as a number.
     */
    public void searchGoods() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from put is only printed, and the request is still sent with the fields
        // added before it.
        try {
            jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
            jsonObject.put("item_title", searchEdit.getText().toString());
            jsonObject.put("page_no", searchPage);
            jsonObject.put("page_size", "10");
            jsonObject.put("status", "instock");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The final 17 must match the handler's search case, which is where this reply is parsed.
        RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler, 17);
    }

    /**
     * Requests page timePage of in-stock goods ordered by r_sort, and the reply reaches the
     * handler as message 18. The three loaders below differ from this one only in their page
     * counter and message number.
     */
    public void loadTimeSortedGoods(String r_sort) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
            jsonObject.put("r_sort", r_sort);
            jsonObject.put("page_no", timePage);
            jsonObject.put("page_size", "10");
            jsonObject.put("status", "instock");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler, 18);
    }

    /**
     * Same request with favPage, answered as message 19.
     */
    public void loadFavSortedGoods(String r_sort) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
            jsonObject.put("r_sort", r_sort);
            jsonObject.put("page_no", favPage);
            jsonObject.put("page_size", "10");
            jsonObject.put("status", "instock");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler, 19);
    }

    /**
     * Same request with soldPage, answered as message 20.
     */
    public void loadSoldSortedGoods(String r_sort) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
            jsonObject.put("r_sort", r_sort);
            jsonObject.put("page_no", soldPage);
            jsonObject.put("page_size", "10");
            jsonObject.put("status", "instock");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler, 20);
    }

    /**
     * Same request with pricePage, answered as message 21.
     */
    public void loadPriceSortedGoods(String r_sort) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
            jsonObject.put("r_sort", r_sort);
            jsonObject.put("page_no", pricePage);
            jsonObject.put("page_size", "10");
            jsonObject.put("status", "instock");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, requestQueue, handler, 21);
    }

    /**
     * Sends type "tosale" for one item to the status endpoint. The reply arrives as message 22,
     * whose success branch reloads the current list from page 1.
     */
    public void putGoodsOnShelf(String item_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
            jsonObject.put("type", "tosale");
            jsonObject.put("item_id", item_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_STATUS, jsonObject, requestQueue, handler, 22);
    }

    /**
     * Receives every reply as a String in msg.obj and routes on msg.what. Each what value is the
     * number the sending method passed, from 17 for search to 22 for the status change.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.i("TEST", "出售中的商品列表-=-=->" + result);
            switch (msg.what) {
                // On a replace, a search reply sets the list to this page, or to nothing when the
                // page has no list. On an append, a missing list only ends the loading indicator.
                // The sort caches are not touched here.
                case 17:
                    searchBean = GsonUtils.fromJson(result, GoodsTotalBean.class);
                    if (searchBean.getCode().equals("0000")) {
                        if (searchRefresh) {
                            if (searchBean.getData().getList() != null) {
                                displayItems.clear();
                                displayItems.addAll(searchBean.getData().getList());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                displayItems.clear();
                                goodsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (searchBean.getData().getList() != null) {
                                displayItems.addAll(searchBean.getData().getList());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                goodsList.onRefreshComplete();
                                goodsAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        // Each path out of a reply ends with onRefreshComplete, including the
                        // failure branch, so the pull-up indicator is always released.
                        goodsList.onRefreshComplete();
                    } else {
                        ToastUtils2.show(context, "请求失败");
                        goodsList.onRefreshComplete();
                    }
                    break;
                // A time reply keeps displayItems and timeSortItems identical: a replace clears
                // both before adding, and an append adds the same page to both. For example, page
                // 1 with 10 rows and then an appended page 2 with 4 rows leave both lists at 14.
                case 18:
                    timeSortBean = GsonUtils.fromJson(result, GoodsTotalBean.class);
                    if (timeSortBean.getCode().equals("0000")) {
                        if (timeRefresh) {
                            // Both lists are cleared even when the page has no list, so an empty
                            // first page shows an empty screen.
                            displayItems.clear();
                            timeSortItems.clear();
                            if (timeSortBean.getData().getList() != null) {
                                displayItems.addAll(timeSortBean.getData().getList());
                                timeSortItems.addAll(timeSortBean.getData().getList());
                            }
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            if (timeSortBean.getData().getList() != null) {
                                displayItems.addAll(timeSortBean.getData().getList());
                                timeSortItems.addAll(timeSortBean.getData().getList());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                // An append with no list leaves both lists unchanged. It ends the
                                // indicator here and breaks out before the onRefreshComplete
                                // below.
                                goodsList.onRefreshComplete();
                                break;
                            }
                        }
                        goodsList.onRefreshComplete();
                    } else {
                        // A failed code only shows a toast. timeSortBean now holds this failed
                        // reply, so the next time-tab tap requests again instead of showing the
                        // cache.
                        ToastUtils2.show(context, "请求失败");
                        goodsList.onRefreshComplete();
                    }
                    break;
                // Same flow as the time case, using favSortBean, favRefresh and favSortItems.
                case 19:
                    favSortBean = GsonUtils.fromJson(result, GoodsTotalBean.class);
                    if (favSortBean.getCode().equals("0000")) {
                        if (favRefresh) {
                            displayItems.clear();
                            favSortItems.clear();
                            if (favSortBean.getData().getList() != null) {
                                displayItems.addAll(favSortBean.getData().getList());
                                favSortItems.addAll(favSortBean.getData().getList());
                            }
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            if (favSortBean.getData().getList() != null) {
                                displayItems.addAll(favSortBean.getData().getList());
                                favSortItems.addAll(favSortBean.getData().getList());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                goodsList.onRefreshComplete();
                                break;
                            }
                        }
                        goodsList.onRefreshComplete();
                    } else {
                        ToastUtils2.show(context, "请求失败");
                        goodsList.onRefreshComplete();
                    }
                    break;
                // Same flow as the time case, using soldSortBean, soldRefresh and soldSortItems.
                case 20:
                    soldSortBean = GsonUtils.fromJson(result, GoodsTotalBean.class);
                    if (soldSortBean.getCode().equals("0000")) {
                        if (soldRefresh) {
                            displayItems.clear();
                            soldSortItems.clear();
                            if (soldSortBean.getData().getList() != null) {
                                displayItems.addAll(soldSortBean.getData().getList());
                                soldSortItems.addAll(soldSortBean.getData().getList());
                            }
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            if (soldSortBean.getData().getList() != null) {
                                displayItems.addAll(soldSortBean.getData().getList());
                                soldSortItems.addAll(soldSortBean.getData().getList());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                goodsList.onRefreshComplete();
                                break;
                            }
                        }
                        goodsList.onRefreshComplete();
                    } else {
                        ToastUtils2.show(context, "请求失败");
                        goodsList.onRefreshComplete();
                    }
                    break;
                // Same flow as the time case, using priceSortBean, priceRefresh and
                // priceSortItems.
                case 21:
                    priceSortBean = GsonUtils.fromJson(result, GoodsTotalBean.class);
                    if (priceSortBean.getCode().equals("0000")) {
                        if (priceRefresh) {
                            displayItems.clear();
                            priceSortItems.clear();
                            if (priceSortBean.getData().getList() != null) {
                                displayItems.addAll(priceSortBean.getData().getList());
                                priceSortItems.addAll(priceSortBean.getData().getList());
                            }
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            if (priceSortBean.getData().getList() != null) {
                                displayItems.addAll(priceSortBean.getData().getList());
                                priceSortItems.addAll(priceSortBean.getData().getList());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                goodsList.onRefreshComplete();
                                break;
                            }
                        }
                        goodsList.onRefreshComplete();
                    } else {
                        ToastUtils2.show(context, "请求失败");
                        goodsList.onRefreshComplete();
                    }
                    break;
                // A status reply is read as a plain JSONObject, and only its code is checked. On
                // "0000" the current mode is reloaded from page 1 as a replace: after three
                // pull-ups on price, pricePage drops from 4 to 1 and the list is rebuilt from the
                // first page. Any other code shows a toast and leaves the list as it was.
                case 22:
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                        if (jsonObject.optString("code").equals("0000")) {
                            // reload the current list from its first page
                            if (sortType == 1) {
                                timeRefresh = true;
                                timePage = 1;
                                loadTimeSortedGoods(timeSortKey);
                            } else if (sortType == 2) {
                                favRefresh = true;
                                favPage = 1;
                                loadFavSortedGoods(favSortKey);
                            } else if (sortType == 3) {
                                soldRefresh = true;
                                soldPage = 1;
                                loadSoldSortedGoods(soldSortKey);
                            } else if (sortType == 4) {
                                priceRefresh = true;
                                pricePage = 1;
                                loadPriceSortedGoods(priceSortKey);
                            } else {
                                // The search reload reuses whatever text is in the search box now.
                                searchRefresh = true;
                                searchPage = 1;
                                searchGoods();
                            }
                        } else {
                            ToastUtils2.show(context, "商品未通过审核，不能发布");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Sets all four sort tabs to the plain color. Callers color the chosen tab afterwards, so this
     * call must come before that step or it would undo the highlight.
     */
    public void resetSortColors() {
        tvTime.setTextColor(context.getResources().getColor(R.color.black_total));
        tvPopularity.setTextColor(context.getResources().getColor(R.color.black_total));
        tvSold.setTextColor(context.getResources().getColor(R.color.black_total));
        tvPrice.setTextColor(context.getResources().getColor(R.color.black_total));
    }

    /**
     * Draws rows from the list it was given, which is displayItems, so its count and rows follow
     * each change the handler makes once notifyDataSetChanged runs.
     */
    class GoodsAdapter extends BaseAdapter {

        List<GoodsItemBean> items;

        public GoodsAdapter(List<GoodsItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, so ids are not stable across replaces or appends.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every field below is set again so nothing
            // stays from the row's previous item.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_goods, null);
            }
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            TextView tv_kucun = (TextView) convertView.findViewById(R.id.tv_kucun);
            TextView tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucang);
            TextView tv_xiaoliang = (TextView) convertView.findViewById(R.id.tv_xiaoliang);
            ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            ImageView iv_xiajia = (ImageView) convertView.findViewById(R.id.iv_xiajia);
            tv_time.setText(items.get(position).getList_time());
            tv_name.setText(items.get(position).getTitle());
            tv_money.setText("¥" + items.get(position).getPrice());
            tv_kucun.setText(items.get(position).getStore());
            tv_shoucang.setText(items.get(position).getFav_count());
            tv_xiaoliang.setText(items.get(position).getSold_quantity());
            // Glide loads the item's image into the row and shows the default drawable if loading
            // fails.
            com.bumptech.glide.Glide.with(context).load(items.get(position).getImage_default_id()).error(R.drawable.moren_fang).into(iv_goods);
            // The listener is replaced at every bind so it captures the current position. The item
            // id is read from items at click time, so it belongs to whatever item then sits at
            // that position.
            iv_xiajia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    showOffShelfDialog(items.get(position).getItem_id());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }
    }

    /**
     * Opens a full-width dialog at the bottom of the screen for one item. Two of its buttons only
     * dismiss it; the third dismisses it and sends the status change for itemid.
     */
    public void showOffShelfDialog(final String itemid) {
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_goodsxiajia, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // show() comes before the window setup so that the content view set afterwards replaces
        // the layout AlertDialog installs when it is first shown.
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        // The width change takes effect only because the attributes are written back with
        // setAttributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setContentView(dialog_view);
        TextView tv_yulan = (TextView) dialog_view.findViewById(R.id.tv_yulan);
        TextView tv_shangjia = (TextView) dialog_view.findViewById(R.id.tv_shangjia);
        TextView tv_cancel = (TextView) dialog_view.findViewById(R.id.tv_cancel);
        tv_yulan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                alertDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_shangjia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                alertDialog.dismiss();
                // The dialog is closed before sending, and the result then appears through the
                // handler's message 22 case as either a reload or a toast.
                putGoodsOnShelf(itemid);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                alertDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
