/*
 * Shows a grid of mall goods that can be paged, sorted and filtered, by posting a query to the
 * item-list endpoint and either replacing or extending the shown list. The sort tabs, pull
 * gestures and filter drawer each change shared fields (page index, sort type, filter values) and
 * then call loadGoods, which copies those fields into the request. goodsCallback uses the
 * refreshing flag to decide whether the response replaces the list or is appended to it. The
 * drawer shows one fragment at a time: the main filter fragment, swapped with category, property
 * and brand pickers through switchFragment, which tracks currentFragment. Choosing a category
 * fetches that category's brand and property data through parseQuery, and its callback binds the
 * result into the main filter fragment.
 */
package com.draravex.o2o.mallty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter2.MallGoodAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.mallty.filter.BrandFilterFragment;
import com.draravex.o2o.mallty.filter.CategoryFilterFragment;
import com.draravex.o2o.mallty.filter.GoodsFilterFragment;
import com.draravex.o2o.mallty.filter.PropFilterFragment;
import com.draravex.o2o.modelvip.MallGoodListBean;
import com.draravex.o2o.modelvip.MallGoodsShaiXuanBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.widget.MyGrideview;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * loadGoods and parseQuery show progressDialog, which comes from the base activity, and the
 * request callbacks dismiss it.
 */
@NBSInstrumented
public class MallGoodListActivity2 extends BasePostActivity implements View.OnClickListener{

    private LinearLayout recommendLayout;
    private LinearLayout topLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout fuTopLayout;
    private RelativeLayout backLayout;
    private RelativeLayout backTopLayout;
    private TextView titleView;
    private TextView noMoreView;
    private DrawerLayout drawerLayout;
    private FrameLayout frameLayout;
    private android.support.v4.app.FragmentTransaction fragmentTransaction;
    /**
     * These start as null and are set by the drawer; loadGoods turns null or empty values into ""
     * before sending them.
     */
    String deliveryType, minPrice, maxPrice;
    /**
     * This holds the last successful category brand/property response and is what the brand picker
     * receives; it stays null until parseQuery's callback succeeds.
     */
    MallGoodsShaiXuanBean filterBean;
    /**
     * propIndex and specIndex are comma-joined strings that onFilterConfirm builds from the two
     * index maps.
     */
    String catId, brandId, propIndex, specIndex;

    private MyGrideview goodGridView;
    private TextView searchEditView;
    private MallGoodAdapter goodAdapter;
    private LinearLayout searchLayout;
    private PullToRefreshScrollView refreshScrollView;
    private TextView tab1View, tab2View, tab3View, priceTextView;
    private ImageView priceIconView;
    private LinearLayout priceLayout;
    private LinearLayout filterLayout;
    /**
     * The adapter is built on this same list instance, so the callback changes it in place and
     * then notifies the adapter instead of replacing it.
     */
    private List<MallGoodListBean.MallGoodItemBean> goodList = new ArrayList<MallGoodListBean.MallGoodItemBean>();

    /**
     * When true, the next list response replaces goodList; when false, it is appended as a further
     * page and a failed request rolls pageIndex back.
     */
    private boolean refreshing = true;
    /**
     * Page numbering is 1-based; every action that restarts the list sets this back to 1.
     */
    private int pageIndex = 1;
    private int pageLimit = 20;
    /**
     * "" is the default order, "1" and "2" come from the second and third tabs, and "3"/"4" are
     * the two price directions.
     */
    private String sortType = "";
    private String keyword = "";
    private String promotionTag = "";
    private String itemType = "";
    private String listType = "";
    /**
     * This toggles between 1 and 2 on each price tap and is not reset by the other tabs, so the
     * price direction carries on from its last state.
     */
    private int priceSortState=1;

    /**
     * This is the fragment currently shown in the drawer and the one switchFragment hides next;
     * addFirstFragment sets it first.
     */
    private Fragment currentFragment = null;
    GoodsFilterFragment filterFragment = new GoodsFilterFragment();
    CategoryFilterFragment categoryFragment = new CategoryFilterFragment();

    /**
     * Keys are the row positions reported by the filter fragment, so picking again for the same
     * row overwrites that row's earlier index.
     */
    Map<Integer, String> propIndexMap = new HashMap<>();
    Map<Integer, String> specIndexMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_mall_goodlist2);
        // Any of these extras may be null; loadGoods normalises them to "" before building the
        // request.
        keyword = getIntent().getStringExtra("searchContent");
        listType = getIntent().getStringExtra("Type");
        promotionTag = getIntent().getStringExtra("promotion_tag");
        itemType = getIntent().getStringExtra("item_type");

        // Views must exist before loadGoods, because the response callback writes to the list
        // views and the refresh view.
        initViews();
        loadGoods();
    }

    public void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawlayout);
        filterLayout = (LinearLayout) findViewById(R.id.ll_shaixuan);
        filterLayout.setOnClickListener(this);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        //顶部
        backTopLayout = (RelativeLayout) findViewById(R.id.rl_back_top);
        backTopLayout.setOnClickListener(this);
        noMoreView = (TextView) findViewById(R.id.tv_no_more);

        titleView = (TextView) findViewById(R.id.tv_title);
        fuTopLayout = (RelativeLayout) findViewById(R.id.rl_fu_top);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        rightLayout.setOnClickListener(this);
        recommendLayout= (LinearLayout) findViewById(R.id.ll_no_num);

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroview_good);
        noMoreView = (TextView) findViewById(R.id.tv_no_more);

        searchEditView = (TextView) findViewById(R.id.tv_edit);
        // With no keyword the box shows a grey hint instead of the search text.
        if (!TextUtils.isEmpty(keyword)) {
            searchEditView.setText(keyword);
            searchEditView.setTextColor(getResources().getColor(R.color.black_total));
        } else {
            searchEditView.setText("请输入搜索关键词");
            searchEditView.setTextColor(getResources().getColor(R.color.txcolor_88));
        }

        goodGridView = (MyGrideview) findViewById(R.id.gv_good);
        goodAdapter = new MallGoodAdapter(this, goodList);
        goodGridView.setAdapter(goodAdapter);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);

        tab1View = (TextView) findViewById(R.id.tv_1);
        tab2View = (TextView) findViewById(R.id.tv_2);
        tab3View = (TextView) findViewById(R.id.tv_3);
        priceTextView = (TextView) findViewById(R.id.tv_4);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        priceIconView = (ImageView) findViewById(R.id.iv_4);

        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        // Type "1" or "2" swaps the search bar for a plain titled bar; any other value, including
        // null, keeps the search bar.
        if (listType != null && listType.equals("1")) {
            topLayout.setVisibility(View.GONE);
            fuTopLayout.setVisibility(View.VISIBLE);
            titleView.setText("爆款");
        } else if(listType != null && listType.equals("2")){
            topLayout.setVisibility(View.GONE);
            fuTopLayout.setVisibility(View.VISIBLE);
            titleView.setText("海外购");
        } else {
            topLayout.setVisibility(View.VISIBLE);
            fuTopLayout.setVisibility(View.GONE);
        }

        goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent it = new Intent(MallGoodListActivity2.this, MallInterActivity.class);
                // position indexes goodList directly, which works because the adapter shows that
                // same list in the same order.
                it.putExtra("item_id", goodList.get(position).getItem_id());
                it.putExtra("shop_id", goodList.get(position).getShop_id());
                startActivity(it);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down restarts at page 1 in replace mode.
                pageIndex = 1;
                refreshing = true;
                loadGoods();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-up asks for the next page in append mode; if that request fails, the
                // callback decrements pageIndex again.
                pageIndex += 1;
                refreshing = false;
                loadGoods();
            }
        });

        LoadingLayout endLabels = refreshScrollView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");// 刚下拉时显示的提示
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时显示的提示
        endLabels.setReleaseLabel("");// 释放时显示的提示
        endLabels.setLastUpdatedLabel("加载中...");

        // The main filter fragment is committed first so that currentFragment is set before any
        // switchFragment call needs something to hide.
        addFirstFragment(filterFragment);
        filterFragment.setListener(new GoodsFilterFragment.OnFilterChangeListener() {

            @Override
            public void onSpecSelected(int TYPE, final int Position, int Pos, MallGoodsShaiXuanBean.nature_spec bean, String pro) {
                if (TYPE == 0) {
                    switchFragment(currentFragment, filterFragment);
                } else if (TYPE == 1) {
                    switchFragment(currentFragment, categoryFragment);
                } else if (TYPE == 2) {
                    // A new picker is built on every call, so switchFragment always adds it rather
                    // than showing an existing one.
                    final PropFilterFragment filterColorFragment = new PropFilterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",  bean);
                    bundle.putString("pro", pro);
                    filterColorFragment.setArguments(bundle);
                    switchFragment(currentFragment, filterColorFragment);
                    filterColorFragment.setListener(new PropFilterFragment.OnPropSelectListener() {

                        @Override
                        public void onPropSelected(int Type, int index, String tag, String string_index, String name) {
                            if (Type == 0) {
                                switchFragment(currentFragment, filterFragment);
                            } else if (Type == 1) {
                                // Tag "1" files the choice as a property index and any other tag
                                // as a spec index, keyed by the row Position captured from the
                                // outer callback.
                                if (tag .equals("1")) {
                                    propIndexMap.put(Position, string_index);
                                } else {
                                    specIndexMap.put(Position, string_index);
                                }
                                filterFragment.updateSelectedName(Position, name);
                                switchFragment(currentFragment, filterFragment);
                                Log.i("TEST", "map_spe-=-=>" + propIndexMap + specIndexMap);
                            }
                        }
                    });
                } else if (TYPE == 3) {
                    // This only clears the stored filter fields and maps; no request is sent, and
                    // sortType is kept until the user confirms.
                    deliveryType = "";
                    maxPrice = "";
                    minPrice = "";
                    catId = "";
                    brandId = "";
                    propIndex = "";
                    specIndex = "";
                    specIndexMap.clear();
                    propIndexMap.clear();
                } else if (TYPE == 5) {
                    final BrandFilterFragment filterBrandFragment = new BrandFilterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",  filterBean);
                    filterBrandFragment.setArguments(bundle);
                    Log.i("TEST", "pro-=>" + pro );
                    switchFragment(currentFragment, filterBrandFragment);
                    filterBrandFragment.setListener(new BrandFilterFragment.OnBrandResultListener() {

                        @Override
                        public void onSelected(int Type, String string_index, String name) {
                            if (Type == 1) {
                                switchFragment(currentFragment, filterFragment);
                            } else if (Type == 2) {
                                // The chosen brand is sent with the next confirmed query.
                                brandId = string_index;
                                filterFragment.setBrandTitle(name);
                                switchFragment(currentFragment, filterFragment);
                            }

                        }
                    });

                }
            }

            @Override
            public void onFilterConfirm(String deliy_type,String min_pri,String max_pri) {
                deliveryType = deliy_type;
                minPrice = min_pri;
                maxPrice = max_pri;
                StringBuilder str_nature = new StringBuilder();
                for (int posi: propIndexMap.keySet()) {
                    str_nature.append(propIndexMap.get(posi) + ",");
                }
                propIndex = str_nature.toString();
                StringBuilder str_spec = new StringBuilder();
                for (int posi: specIndexMap.keySet()) {
                    str_spec.append(specIndexMap.get(posi) + ",");
                }
                specIndex = str_spec.toString();

                // A confirmed filter restarts the list from page 1 in replace mode.
                pageIndex = 1;
                refreshing = true;
                loadGoods();

                // The drawer closes after the request has been sent.
                drawerLayout.closeDrawer(5);
            }
        });

        categoryFragment.setListener(new CategoryFilterFragment.OnCategorySelectListener() {
            @Override
            public void onCategorySelected(int Type, String tag1, String tag2) {
                if (Type == 1) {
                    switchFragment(currentFragment, filterFragment);
                } else {
                    brandId = "";
                    propIndex = "";
                    specIndex = "";
                    specIndexMap.clear();
                    propIndexMap.clear();
                    catId = tag1;
                    filterFragment.setCategoryTitle(tag2);
                    parseQuery(catId);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The click handler is wrapped in trace-engine enter and exit calls.
        switch (view.getId()) {
            // Both back buttons close the screen.
            case R.id.rl_back:
            case R.id.rl_back_top:
                finish();
                break;
            case R.id.rl_right:
                // The cart page opens only when the stored "Login" preference equals "1";
                // otherwise a dialog is shown whose confirm opens the login screen.
                String Login = PrefUtils.getString(this, "Login", "IsOn");
                if (Login.equals("1")){
                    String url = ApiEndpoints.authToken+"/wap/cart.html?devicetype=1";
                    Intent intent = new Intent(this, MallInterActivity.class);
                    intent.putExtra("url_wai",url);
                    startActivity(intent);
                }else{
                    new PopupTotalDialog(MallGoodListActivity2.this).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(MallGoodListActivity2.this, CodeLoginVipActivity.class));
                        }
                    });
                }

                break;
            case R.id.ll_shaixuan:
                drawerLayout.openDrawer(5);
                break;
            case R.id.ll_search:
                Intent it = new Intent(this, MallSearchActivity.class);
                startActivity(it);
                break;
            // Each sort tab scrolls to the top, resets every tab colour, highlights itself and
            // reloads from page 1 in replace mode; colours are reset before the highlight so the
            // highlight is not overwritten.
            case R.id.tv_1:
                ((ScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
                refreshing = true;
                sortType = "";
                resetTabColors();
                tab1View.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;
            case R.id.tv_2:
                ((ScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
                refreshing = true;
                sortType = "1";
                resetTabColors();
                tab2View.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();

                break;
            case R.id.tv_3:
                ((ScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
                refreshing = true;
                sortType = "2";
                resetTabColors();
                tab3View.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();

                break;
            case R.id.ll_price:
                ((ScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
                refreshing = true;
                resetTabColors();
                // The first tap moves state 1 to 2 and sends "3"; the next tap moves back to 1 and
                // sends "4", so the taps alternate 3, 4, 3.
                if(priceSortState==1){
                    priceSortState=2;
                    sortType = "3";
                    // The icon is set after resetTabColors, which would otherwise put back the
                    // neutral price icon.
                    priceIconView.setBackgroundResource(R.drawable.price_2);
                }else{
                    priceSortState=1;
                    sortType = "4";
                    priceIconView.setBackgroundResource(R.drawable.price_3);
                }

                priceTextView.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * This restores every tab to the unselected colour and the price icon to its neutral image;
     * callers apply their highlight afterwards.
     */
    public void resetTabColors() {
        tab1View.setTextColor(getResources().getColor(R.color.black_total));
        tab2View.setTextColor(getResources().getColor(R.color.black_total));
        tab3View.setTextColor(getResources().getColor(R.color.black_total));
        priceTextView.setTextColor(getResources().getColor(R.color.black_total));
        priceIconView.setBackgroundResource(R.drawable.price_1e);
    }

    /**
     * This is built as a field initialiser and reused for every list request; page-mode decisions
     * read the refreshing flag as it stands when the response arrives.
     */
    public ApiCallback goodsCallback = new ApiCallback<MallGoodListBean>(this, MallGoodListBean.class, new ResultCallback() {

        @Override
        public void onSuccess(Object data, String code) {
            Log.i("TEST", "onSuccess");
            MallGoodListBean bean = (MallGoodListBean)data;
            if (bean != null) {
                // In replace mode the list is cleared first, so a null list in the response leaves
                // the grid empty; a recommend flag of "1" shows the recommendation block.
                if (refreshing) {
                    noMoreView.setVisibility(View.GONE);
                    goodList.clear();
                    if (bean.getList() != null) {
                        goodList.addAll(bean.getList());
                        if (bean.getRecommend().equals("1")){
                            recommendLayout.setVisibility(View.VISIBLE);
                        }else{
                            recommendLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (bean.getList() != null) {
                        // In append mode an empty page shows the no-more label, and a page whose
                        // recommend flag is "1" is not appended.
                        if (bean.getList().size() < 1)
                            noMoreView.setVisibility(View.VISIBLE);
                        else
                            noMoreView.setVisibility(View.GONE);
                        if (!bean.getRecommend().equals("1")){
                            goodList.addAll(bean.getList());
                        }
                    }
                }
                // Both paths change goodList in place, so one notify covers both.
                goodAdapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();

            // The pull indicator is ended in the success, error and unauthorized paths alike, so
            // the list can be pulled again.
            refreshScrollView.onRefreshComplete();
        }

        @Override
        public void onError(String code, String error) {
            Log.i("TEST", "onFailed");
            // Only a failed append rolls back the page; for example, if page 3 fails, pageIndex
            // returns to 2 and the next pull-up asks for page 3 again.
            if (!refreshing) {
                pageIndex -= 1;
            }
            progressDialog.dismiss();
            refreshScrollView.onRefreshComplete();
        }

        @Override
        public void onUnauthorized() {
            Log.i("TEST", "syntony");
            if (!refreshing) {
                pageIndex -= 1;
            }
            progressDialog.dismiss();
            refreshScrollView.onRefreshComplete();
        }
    });

    /**
     * This sends a query built from the current field values; goodsCallback receives the response,
     * and callers set pageIndex and refreshing before calling.
     */
    public void loadGoods() {
        progressDialog.show();
        String url = ApiEndpoints.authToken + "public/index.php/api/m/item/list";
        String token = PrefUtils.getToken(this);

        String shop_id = PrefUtils.getString(this, "Login", "shopId");

        // Normalising null to "" keeps the parameter map free of null values for these fields;
        // shop_id is passed as it is read.
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        if (TextUtils.isEmpty(promotionTag)) {
            promotionTag = "";
        }
        if (TextUtils.isEmpty(itemType)) {
            itemType = "";
        }
        if (TextUtils.isEmpty(deliveryType)) {
            deliveryType ="";
        }
        if (TextUtils.isEmpty(minPrice)) {
            minPrice = "";
        }
        if (TextUtils.isEmpty(maxPrice)) {
            maxPrice = "";
        }
        if (TextUtils.isEmpty(catId)) {
            catId = "";
        }
        if (TextUtils.isEmpty(brandId)) {
            brandId = "";
        }
        if (TextUtils.isEmpty(propIndex)) {
            propIndex = "";
        }
        if (TextUtils.isEmpty(specIndex)) {
            specIndex = "";
        }

        Map<String, String> map = new HashMap<>();
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_limit", String.valueOf(pageLimit));
        map.put("shop_id", shop_id);
        map.put("sort", sortType);
        map.put("keyword", keyword);
        map.put("promotion_tag", promotionTag);
        map.put("item_type", itemType);
        map.put("delivery_type", deliveryType);
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);
        map.put("cat_id", catId);
        map.put("brand_id", brandId);
        map.put("prop_index", propIndex);
        map.put("spec_index", specIndex);
        HttpClient2.getInstance().post(token, map, url, goodsCallback);
    }

    /**
     * On success the response is stored in filterBean, bound into the main filter fragment and
     * shown again, which ends the category step.
     */
    public ApiCallback filterCallback = new ApiCallback<MallGoodsShaiXuanBean>(this, MallGoodsShaiXuanBean.class, new ResultCallback() {

        @Override
        public void onSuccess(Object data, String code) {
            Log.i("TEST", "onSuccess");
            progressDialog.dismiss();
            filterBean = (MallGoodsShaiXuanBean)data;
            if (filterBean != null) {
                filterFragment.bindData(filterBean);
                switchFragment(currentFragment, filterFragment);
            }

        }

        @Override
        public void onError(String code, String error) {
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }
    });

    /**
     * This requests the brand and property options for one category; filterCallback handles the
     * response.
     */
    public void parseQuery(String cat_id) {
        progressDialog.show();
        String url = ApiEndpoints.authToken + ApiEndpoints.brandPropsPath;
        String token = PrefUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        map.put("cat_id", cat_id);

        HttpClient2.getInstance().post(token, map, url, filterCallback);
    }

    /**
     * If the two fragments are the same, nothing happens. Otherwise a fragment that is not yet
     * attached is added to frame_content, and one that is already attached is shown again. The old
     * fragment is hidden rather than removed, so it stays in the container. currentFragment is
     * updated in both cases.
     */
    public void switchFragment(Fragment hideFragment, Fragment showFragment) {

        if (hideFragment == showFragment) {
            Log.i("TEST", "33333333");
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if (!showFragment.isAdded()) { //先判断是否被add过
                fragmentTransaction.hide(hideFragment).add(R.id.frame_content, showFragment).commit();
            } else {
                fragmentTransaction.hide(hideFragment).show(showFragment).commit();
            }
            currentFragment = showFragment;

        }
    }

    /**
     * replace clears whatever frame_content held before; initViews calls this once to set the
     * starting fragment.
     */
    public void addFirstFragment(Fragment showFragment) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, showFragment).commit();

        currentFragment = showFragment;
    }


}
