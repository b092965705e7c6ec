/*
 * Shows a paged grid of goods. The goods come either from a category-and-keyword lookup or from a
 * filter JSON body handed over by the filter screen. listMode picks the source, and sort clicks,
 * pull-up paging and filter results all branch on it before calling loadGoodsList or
 * loadFilteredGoods. Each request goes out through RequestUtils with a code that messageHandler
 * switches on. The handler then replaces or appends to goodsList, the same list the adapter draws
 * from. Each mode has its own page counter and reset flag, which decide whether a reply starts the
 * list over or adds a page.
 */
package com.draravex.o2o.activityvip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.GoodsListItemBean;
import com.draravex.o2o.modelvip.GoodsListTotalBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshGridView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class GoodsTableActivity extends BasePostActivity implements View.OnClickListener {


    private RelativeLayout backLayout;//返回按钮
    private EditText searchEdit;
    private TextView searchButton;
    private LinearLayout favLayout;//人气Layout
    private LinearLayout soldLayout;//销量Layout
    private LinearLayout priceLayout;//价格Layout
    private LinearLayout filterLayout;//筛选Layout
    private TextView favLabel;//人气Label
    private TextView soldLabel;//销量Label
    private TextView priceLabel;//价格Label
    private TextView filterLabel;//筛选Label
    private ImageView favArrow;//人气箭头
    private ImageView soldArrow;//销量箭头
    private ImageView priceArrow;//价格箭头
    private ImageView filterIcon;
    private PullToRefreshGridView goodsGrid;//商品Grid
    private GoodsListAdapter goodsAdapter;//商品适配器

    private String categoryId;//商品分类ID

    private String tag5;//tag,不为null时，则说明是筛选过来的
    /**
     * Request body string from the filter screen, or from the "json" extra when the screen is
     * opened with "tag". Each filtered request parses it again and overwrites only orderBy and
     * page_no, so its other keys carry through every page and every sort.
     */
    String filterJson;

    private int favOrder = 1;//人气排序状态，2为当前升序，1为降序或未排序
    private int soldOrder = 1;//销量排序状态，2为当前升序，1为降序或未排序
    private int priceOrder = 1;//价格排序状态，2为当前升序，1为降序或未排序

    /**
     * Shared with GoodsListAdapter, which keeps this same reference. Clearing or adding here
     * changes what the grid shows once notifyDataSetChanged runs, and the item click also indexes
     * into it.
     */
    private List<GoodsListItemBean> goodsList = new ArrayList<>();
    /**
     * Set to the row index whenever that row's star is tapped.
     */
    private int selectedPosition;//选中的商品

    /**
     * Page of the keyword/category list. loadGoodsList reads this field rather than taking a page
     * argument, so callers set it before the call. It starts at 1 and rises by one on each
     * pull-up.
     */
    int pageNo = 1;//页码
    /**
     * Page of the filtered list, counted apart from pageNo. loadFilteredGoods writes it into
     * page_no.
     */
    int filterPageNo = 1;//筛选后的页码

    /**
     * 1 means keyword/category requests answered as code 17, and 2 means filter-body requests
     * answered as code 19. It becomes 2 through the "tag" extra or a filter result, and goes back
     * to 1 only through search.
     */
    private int listMode = 1;//数据源模式，默认为普通的数据源模式

    /**
     * When true, the next code 17 reply replaces goodsList; when false, it appends. Pull-up clears
     * it, and every search or sort click sets it again.
     */
    private boolean resetGoodsList = true;//是否重置数据源
    /**
     * The same replace-or-append switch for code 19 replies. A new filter result also sets it.
     */
    private boolean resetFilterList = true;//是否重置筛选数据源

    /**
     * Last sort string chosen, kept so pull-up pages and new filter results reuse it. The empty
     * start value sends no sort preference.
     */
    private String orderBy = "";// 排序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_goodstable);
        initViews();

        // The category id comes from the caller and is also forwarded to the filter screen.
        categoryId = this.getIntent().getStringExtra("cat_id");

        tag5 = this.getIntent().getStringExtra("tag");
        Log.i("TEST", "tag-=--=>" + tag5);
        Log.i("TEST", "cat_id-=--=>" + categoryId);

        // A non-null "tag" extra means the caller already holds filter data, so the first load
        // uses the "json" extra instead of the category list. orderBy is still empty at this
        // point.
        if (tag5 != null) {
            listMode = 2;
            filterJson = this.getIntent().getStringExtra("json");
            loadFilteredGoods(filterJson, orderBy);
        } else {
            loadGoodsList(categoryId, "");
        }


    }


    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        favLayout = (LinearLayout) findViewById(R.id.ll_1);
        soldLayout = (LinearLayout) findViewById(R.id.ll_2);
        priceLayout = (LinearLayout) findViewById(R.id.ll_3);
        filterLayout = (LinearLayout) findViewById(R.id.ll_4);
        favLayout.setOnClickListener(this);
        soldLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);

        favArrow = (ImageView) findViewById(R.id.iv_1);
        soldArrow = (ImageView) findViewById(R.id.iv_2);
        priceArrow = (ImageView) findViewById(R.id.iv_3);

        favLabel = (TextView) findViewById(R.id.tv_1);
        soldLabel = (TextView) findViewById(R.id.tv_2);
        priceLabel = (TextView) findViewById(R.id.tv_3);

        // The adapter wraps goodsList itself, so the handler never swaps adapters; it only changes
        // the list and notifies.
        goodsGrid = (PullToRefreshGridView) findViewById(R.id.gv_goods);
        goodsAdapter = new GoodsListAdapter(goodsList);
        goodsGrid.setAdapter(goodsAdapter);
        // Opens the detail screen with the item_id of the goodsList entry at the tapped position.
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入商品详情
                startActivity(new Intent(GoodsTableActivity.this, GoodsDetailActivity.class)
                        .putExtra("item_id", goodsList.get(position).getItem_id()));
            }
        });
        // Pull-down does nothing; only pull-up loads more.
        goodsGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            /**
             * onPullDownToRefresh will be called only when the user has Pulled from
             * the start, and released.
             *
             * @param refreshView
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {


            }

            /**
             * onPullUpToRefresh will be called only when the user has Pulled from
             * the end, and released.
             *
             * @param refreshView
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Asks for the next page of whichever source is active and turns off its reset
                // flag, so the reply is appended. For example, with pageNo at 1 the request
                // carries page_no 2.
                if (listMode == 1) {
                    resetGoodsList = false;
                    pageNo = pageNo + 1;
                    loadGoodsList(categoryId, orderBy);
                } else if (listMode == 2) {
                    resetFilterList = false;
                    filterPageNo = filterPageNo + 1;
                    loadFilteredGoods(filterJson, orderBy);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        //重置排序按钮的显示
        resetSortViews();
        // resetSortViews runs first on every click, so each case starts with all labels black and
        // all arrows default; the sort cases then recolour only their own.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Search always goes back to the keyword/category source from page 1. It keeps the
            // current orderBy, and loadGoodsList reads the keyword from searchEdit.
            case R.id.tv_search:
                resetGoodsList = true;
                resetFilterList = true;
                pageNo = 1;
                filterPageNo = 1;
                listMode = 1;
                loadGoodsList(categoryId, orderBy);
                break;
            // Both sources restart at page 1 and replace the list. The other two states return to
            // 1, so the first tap here sends "fav_count" with the up arrow and the next tap sends
            // "fav_count desc" with the down arrow. orderBy is stored so later pages keep the same
            // sort.
            case R.id.ll_1:
                resetGoodsList = true;
                resetFilterList = true;
                pageNo = 1;
                filterPageNo = 1;
                soldOrder = 1;
                priceOrder = 1;
                favLabel.setTextColor(getResources().getColor(R.color.orange_total));
                if (favOrder == 1) {
                    favOrder = 2;
                    favArrow.setBackgroundResource(R.drawable.vip_goods_up);
                    orderBy = "fav_count";
                    if (listMode == 1) {
                        loadGoodsList(categoryId, "fav_count");
                    } else {
                        loadFilteredGoods(filterJson, "fav_count");
                    }
                } else {
                    favOrder = 1;
                    favArrow.setBackgroundResource(R.drawable.vip_goods_dowm);
                    orderBy = "fav_count desc";
                    if (listMode == 1) {
                        loadGoodsList(categoryId, "fav_count desc");
                    } else {
                        loadFilteredGoods(filterJson, "fav_count desc");
                    }
                }

                break;
            // Same toggle for sales, using "sold_quantity" and "sold_quantity desc"; tapping
            // another column first always restarts at the form without desc.
            case R.id.ll_2:
                resetGoodsList = true;
                resetFilterList = true;
                pageNo = 1;
                filterPageNo = 1;
                soldLabel.setTextColor(getResources().getColor(R.color.orange_total));
                favOrder = 1;
                priceOrder = 1;
                if (soldOrder == 1) {
                    soldOrder = 2;
                    soldArrow.setBackgroundResource(R.drawable.vip_goods_up);
                    orderBy = "sold_quantity";
                    if (listMode == 1) {
                        loadGoodsList(categoryId, "sold_quantity");
                    } else {
                        loadFilteredGoods(filterJson, "sold_quantity");
                    }
                } else {
                    soldOrder = 1;
                    soldArrow.setBackgroundResource(R.drawable.vip_goods_dowm);
                    orderBy = "sold_quantity desc";
                    if (listMode == 1) {
                        loadGoodsList(categoryId, "sold_quantity desc");
                    } else {
                        loadFilteredGoods(filterJson, "sold_quantity desc");
                    }
                }
                break;
            // Same toggle for price, using "price" and "price desc".
            case R.id.ll_3:
                resetGoodsList = true;
                resetFilterList = true;
                pageNo = 1;
                filterPageNo = 1;
                priceLabel.setTextColor(getResources().getColor(R.color.orange_total));
                favOrder = 1;
                soldOrder = 1;
                if (priceOrder == 1) {
                    priceOrder = 2;
                    priceArrow.setBackgroundResource(R.drawable.vip_goods_up);
                    orderBy = "price";
                    if (listMode == 1) {
                        loadGoodsList(categoryId, "price");
                    } else {
                        loadFilteredGoods(filterJson, "price");
                    }
                } else {
                    priceOrder = 1;
                    priceArrow.setBackgroundResource(R.drawable.vip_goods_dowm);
                    orderBy = "price desc";
                    if (listMode == 1) {
                        loadGoodsList(categoryId, "price desc");
                    } else {
                        loadFilteredGoods(filterJson, "price desc");
                    }
                }
                break;
            // listMode is left as it is while the filter screen is open. If that screen returns no
            // data, paging and sorting stay on the list shown. Request code 2 must match
            // onActivityResult.
            case R.id.ll_4:
                startActivityForResult(new Intent(this, ShaixuanActivity.class).putExtra("cat_id", categoryId), 2);
                break;
        }
    }

    /**
     * Only requestCode 2 with non-null data acts; resultCode is not read. The filter body comes
     * back in the "aa" extra and replaces filterJson. The list then switches to mode 2 from page 1
     * and keeps the current orderBy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            //筛选过来的数据，要覆盖原数据，然后刷新
            if (data != null) {
                listMode = 2;
                resetFilterList = true;
                filterPageNo = 1;
                filterJson = data.getStringExtra("aa");
                Log.i("TEST", "aa-=-=-=-" + data.getStringExtra("aa"));
                loadFilteredGoods(filterJson, orderBy);
            }

        }
    }

    /**
     * Sets all three labels to black and all three arrows to the default image. onClick calls it
     * before handling any click.
     */
    public void resetSortViews() {
        favLabel.setTextColor(Color.parseColor("#000000"));
        soldLabel.setTextColor(Color.parseColor("#000000"));
        priceLabel.setTextColor(Color.parseColor("#000000"));

        favArrow.setBackgroundResource(R.drawable.vip_goods_default);
        soldArrow.setBackgroundResource(R.drawable.vip_goods_default);
        priceArrow.setBackgroundResource(R.drawable.vip_goods_default);

    }


    /**
     * Sends item.Collect for one item: the first argument goes out as item_id, and is_collect is 1
     * to add or 0 to remove, as the star click decides. The reply is handled by case 18, which
     * only shows the server's msg, so goodsList and each row's fav_status stay unchanged.
     */
    public void toggleFavorite(String cat_id, int is_collect, String objectType) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", "item.Collect");
            jsonObject.put("item_id", cat_id);
            jsonObject.put("token", PrefUtils.getString(this, "Login", "token"));
            jsonObject.put("is_collect", is_collect);
            jsonObject.put("objectType", objectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(this, 1, ApiEndpoints.authToken + ApiEndpoints
                .memberItemPath6, jsonObject, requestQueue, messageHandler, 18);
    }

    /**
     * Builds an item.List body from the cat_id argument, the pageNo field, a fixed page size of
     * 10, the given orderBy and the current search text, then posts it with reply code 17. The
     * progress dialog shown here is dismissed by the handler.
     */
    public void loadGoodsList(String cat_id, String orderBy) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", "item.List");
            jsonObject.put("cat_id", cat_id);
            jsonObject.put("token", PrefUtils.getString(this, "Login", "token"));
            jsonObject.put("page_no", pageNo);
            jsonObject.put("page_size", 10);
            jsonObject.put("orderBy", orderBy);
            jsonObject.put("keyword", searchEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(this, 1, ApiEndpoints.authToken + ApiEndpoints
                .memberItemPath3, jsonObject, requestQueue, messageHandler, 17);
    }


    /**
     * Uses the filter body as the base and sets orderBy, plus page_no from filterPageNo, on top of
     * it, so one body serves every page and sort. The reply code is 19.
     */
    public void loadFilteredGoods(String json, String orderBy) {
        progressDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            jsonObject.put("orderBy", orderBy);
            jsonObject.put("page_no", filterPageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(this, 1, ApiEndpoints.authToken + ApiEndpoints
                .memberItemPath3, jsonObject, requestQueue, messageHandler, 19);
    }

    /**
     * Receives replies as raw strings in msg.obj. msg.what is the code passed to RequestUtils: 17
     * for the keyword list, 18 for the favourite toggle, 19 for the filtered list.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "商品列表-=-=->" + result);
                    GoodsListTotalBean goodsListTotalBean = GsonUtils.fromJson(result, GoodsListTotalBean.class);
                    // Any code other than "0000" shows a network toast and leaves goodsList as it
                    // was. onRefreshComplete and dismiss still run below, so the pull-up spinner
                    // and the dialog both close.
                    if (!goodsListTotalBean.getCode().equals("0000")) {
                        ToastUtils2.showToast(GoodsTableActivity.this, "请求失败，请检查网络连接");
                    } else {
                        // A reset clears the list before adding; an append keeps earlier pages.
                        // Null items count as an empty page, so a page past the end adds nothing.
                        if (resetGoodsList) {
                            goodsList.clear();
                            if (goodsListTotalBean.getData().getItems() != null) {
                                goodsList.addAll(goodsListTotalBean.getData().getItems());
                            }
                        } else {
                            if (goodsListTotalBean.getData().getItems() != null) {
                                goodsList.addAll(goodsListTotalBean.getData().getItems());
                            }
                        }
                        goodsAdapter.notifyDataSetChanged();
                    }
                    goodsGrid.onRefreshComplete();
                    progressDialog.dismiss();
                    break;
                case 18:
                    Log.i("TEST", "收藏或取消收藏结果-=-=->" + result);
                    // The reply is parsed as JSON, and its msg field is shown as the toast;
                    // optString gives an empty string when msg is absent.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        ToastUtils2.showToast(GoodsTableActivity.this, jsonObject.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                    break;
                case 19:

                    Log.i("TEST", "从筛选页面返回的商品列表-=-=->" + result);
                    GoodsListTotalBean goodsListTotalBean2 = GsonUtils.fromJson(result, GoodsListTotalBean.class);
                    if (!goodsListTotalBean2.getCode().equals("0000")) {
                        ToastUtils2.showToast(GoodsTableActivity.this, "请求失败，请检查网络连接");
                    } else {
                        // Same replace-or-append rule as case 17, keyed on resetFilterList. Unlike
                        // case 17, notifyDataSetChanged here runs even after a non-"0000" code.
                        if (resetFilterList) {
                            goodsList.clear();
                            if (goodsListTotalBean2.getData().getItems() != null) {
                                goodsList.addAll(goodsListTotalBean2.getData().getItems());
                            }
                        } else {
                            if (goodsListTotalBean2.getData().getItems() != null) {
                                goodsList.addAll(goodsListTotalBean2.getData().getItems());
                            }
                        }
                    }
                    goodsGrid.onRefreshComplete();
                    goodsAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                    break;


            }
        }
    };

    /**
     * Binds rows from the list passed in, which here is goodsList itself. getItemId is just the
     * position.
     */
    class GoodsListAdapter extends BaseAdapter {
        List<GoodsListItemBean> items;

        public GoodsListAdapter(List<GoodsListItemBean> list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            // Both branches give items.size().
            return items.size() == 0 ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered, and its child views are
            // looked up on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(GoodsTableActivity.this).inflate(R.layout
                        .adapter_vip_tablegoods, null);
            }
            ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
            TextView tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            RelativeLayout rl_star = (RelativeLayout) convertView.findViewById(R.id.rl_star);

            // Glide loads the default image id into the picture and falls back to moren_fang on
            // error.
            Glide.with(GoodsTableActivity.this).load(items.get(i).getImage_default_id()).error(R.drawable
                    .moren_fang).into(iv_pic);

            tv_title.setText(items.get(i).getTitle());
            tv_now_price.setText(items.get(i).getPrice());
            tv_old_price.setText(items.get(i).getMkt_price());
            // Every branch sets visibility, since recycled rows would otherwise keep the previous
            // item's badge. INVISIBLE keeps the badge's space, and getItem_type must not be null
            // here.
            if (items.get(i).getItem_type().equals("custom")) {
                iv_type.setVisibility(View.VISIBLE);
                iv_type.setBackgroundResource(R.drawable.goods_vip_type3);
            } else if (items.get(i).getItem_type().equals("overseas")) {
                iv_type.setVisibility(View.VISIBLE);
                iv_type.setBackgroundResource(R.drawable.goods_vip_type2);
            } else if (items.get(i).getItem_type().equals("remote")) {
                iv_type.setVisibility(View.VISIBLE);
                iv_type.setBackgroundResource(R.drawable.goods_vip_type1);
            } else {
                iv_type.setVisibility(View.INVISIBLE);
            }
            // The listener captures the final row index i, and each bind installs a fresh one, so
            // a recycled view acts on its new item. fav_status true sends 0 to remove; false sends
            // 1 to add.
            rl_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = i;
                    if (items.get(i).isFav_status()) {
                        toggleFavorite(items.get(i).getItem_id(), 0, items.get(i).getItem_type());
                    } else {
                        toggleFavorite(items.get(i).getItem_id(), 1, items.get(i).getItem_type());
                    }
                }
            });
            return convertView;
        }
    }


}
