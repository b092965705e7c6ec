/*
 * Shows a paged grid of mall goods filtered by the promotion tag, category ID and item type from
 * the "type" argument, with four sort tabs and pull-to-refresh. Every load goes through loadGoods,
 * which posts the page index, the page size, the shop ID, the filters and the sort to the item
 * list API. The shared request callback then either replaces the list or appends to it, depending
 * on isRefresh. pageIndex and isRefresh are shared by the triggers (becoming visible, pulling
 * down, pulling up, tapping a tab) and by the callback, so each trigger sets both before it calls
 * loadGoods. Loading starts only once the view exists and the page is visible.
 */
package com.draravex.o2o.mallty.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.adapter2.MallGoodAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.modelvip.MallGoodFenleiZiBean;
import com.draravex.o2o.modelvip.MallGoodListBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.widget.MyGrideview;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城所有商品Fragment
 *
 */
@NBSInstrumented
public class GoodListFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshScrollView pullRefreshView;
    private MyGrideview goodsGrid;
    private MallGoodAdapter goodsAdapter;
    private List<MallGoodListBean.MallGoodItemBean> goods = new ArrayList<>();
    private boolean isRefresh = true;   //下拉刷新为true，上拉加载更多为false
    /**
     * Pages count from 1. Pulling up raises this before the request, and a failed load-more lowers
     * it again.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size, sent as page_limit.
     */
    private int pageLimit = 10;
    private TextView tabDefault, tabSales, tabNew, tabPrice, noMoreView;    //默认、销量、新品、价格、无更多
    private LinearLayout priceLayout, recommendLayout;
    /**
     * Empty means the default order. The sales and new tabs set "1" and "2", and the price tab
     * alternates between "3" and "4".
     */
    private String sortType = "";//排序方式 默认 销量 新品 价格
    private ImageView priceArrow;

    private String promotionTag = "";    //促销标签
    private String catId = "";  //分类ID
    private String itemType = "";   //商品类型
    /**
     * 1 means the next price tap sends "3" and switches to 2; 2 means it sends "4" and switches
     * back to 1.
     */
    private int priceSort = 1;      //价格排序切换状态

    private MallGoodFenleiZiBean category;
    /**
     * setUserVisibleHint can arrive before onCreateView; the hint is kept in userVisible and
     * replayed once the views exist, so the first load waits for both flags.
     */
    private boolean viewReady = false;
    private boolean userVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filters are read once here; loadGoods later turns null or empty values into "".
        category = (MallGoodFenleiZiBean) getArguments().get("type");
        promotionTag = category.getPromotion_tag();
        catId = category.getCat_id();
        itemType = category.getItem_type();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_mall_goolist_content, null);
        initViews(view);
        viewReady = true;
        // Replays the stored hint, so a page that was already visible loads as soon as its views
        // are ready.
        setUserVisibleHint(userVisible);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        // Runs every time the page becomes visible, reloading from the first page in refresh mode.
        if (isVisibleToUser && viewReady) {
            pageIndex = 1;
            isRefresh = true;
            loadGoods();
        }
    }

    public void initViews(View view) {
        recommendLayout = (LinearLayout) view.findViewById(R.id.ll_no_num);
        pullRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.scroview_good);
        goodsGrid = (MyGrideview) view.findViewById(R.id.gv_good);
        goodsAdapter = new MallGoodAdapter(context, goods);
        goodsGrid.setAdapter(goodsAdapter);
        noMoreView = (TextView) view.findViewById(R.id.tv_no_more);
        tabDefault = (TextView) view.findViewById(R.id.tv_1);
        tabSales = (TextView) view.findViewById(R.id.tv_2);
        tabNew = (TextView) view.findViewById(R.id.tv_3);
        tabPrice = (TextView) view.findViewById(R.id.tv_4);
        priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
        priceArrow = (ImageView) view.findViewById(R.id.iv_4);
        tabDefault.setOnClickListener(this);
        tabSales.setOnClickListener(this);
        tabNew.setOnClickListener(this);
        priceLayout.setOnClickListener(this);

        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                Intent intent = new Intent(context, MallInterActivity.class);
                // Position i indexes the same goods list the adapter displays.
                intent.putExtra("item_id", goods.get(i).getItem_id());
                intent.putExtra("shop_id", goods.get(i).getShop_id());
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        //上拉下拉监听事件
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //每次下拉重置页面
                pageIndex = 1;
                isRefresh = true;
                loadGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: page 2 is showing, so this requests page 3; if that fails,
                // finishFailedLoad sets the index back to 2 and the next pull asks for page 3
                // again.
                pageIndex++;
                isRefresh = false;
                loadGoods();
            }
        });

        LoadingLayout endLabels = pullRefreshView
                .getLoadingLayoutProxy();
        // Empty pull and release labels leave only the refreshing and loading texts visible.
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_1:      //默认
                ((ScrollView) pullRefreshView.getRefreshableView()).smoothScrollTo(0, 0);
                isRefresh = true;
                sortType = "";
                resetTabColors();
                tabDefault.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;
            case R.id.tv_2:      //销量
                ((ScrollView) pullRefreshView.getRefreshableView()).smoothScrollTo(0, 0);
                isRefresh = true;
                sortType = "1";
                resetTabColors();
                tabSales.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;
            case R.id.tv_3:      //新品
                ((ScrollView) pullRefreshView.getRefreshableView()).smoothScrollTo(0, 0);
                isRefresh = true;
                sortType = "2";
                resetTabColors();
                tabNew.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;
            case R.id.ll_price:     //价格
                ((ScrollView) pullRefreshView.getRefreshableView()).smoothScrollTo(0, 0);
                isRefresh = true;
                // The reset puts the neutral arrow back, so it has to run before the price branch
                // sets its own arrow, or the new arrow would be overwritten.
                resetTabColors();
                // Example: the first tap sees priceSort 1, sends sort "3" and shows price_2; the
                // second tap sees 2, sends "4" and shows price_3.
                if (priceSort == 1) {
                    priceSort = 2;
                    sortType = "3";
                    priceArrow.setBackgroundResource(R.drawable.price_2);
                } else {
                    priceSort = 1;
                    sortType = "4";
                    priceArrow.setBackgroundResource(R.drawable.price_3);
                }
                tabPrice.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //重置tab按钮文字颜色及价格箭头
    public void resetTabColors() {
        tabDefault.setTextColor(getResources().getColor(R.color.black_total));
        tabSales.setTextColor(getResources().getColor(R.color.black_total));
        tabNew.setTextColor(getResources().getColor(R.color.black_total));
        tabPrice.setTextColor(getResources().getColor(R.color.black_total));
        // Only the price tab has an arrow, so the default, sales and new tabs leave it neutral.
        priceArrow.setBackgroundResource(R.drawable.price_1e);
    }

    //获取商品数据
    public void loadGoods() {
        // Shown for every request; every callback result dismisses it.
        loadingDialog.show();
        // The shop ID is read from the login preferences on every request, so each request uses
        // the current stored value.
        String shopId = PrefUtils.getPref(context, "Login", "shopId"); //商铺ID
        String url = ApiEndpoints.authToken + "public/index.php/api/m/item/list";
        String token = PrefUtils.getToken(context);
        //判断是否为空，若为空，则传空串
        if (TextUtils.isEmpty(itemType)) {
            itemType = "";
        }
        if (TextUtils.isEmpty(catId)) {
            catId = "";
        }
        if (TextUtils.isEmpty(promotionTag)) {
            promotionTag = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_limit", String.valueOf(pageLimit));
        map.put("shop_id", shopId);
        map.put("cat_id", catId);
        map.put("item_type", itemType);
        map.put("sort", sortType);
        map.put("promotion_tag", promotionTag);
        // The call returns before the response arrives; the result comes back through the request
        // callback below.
        HttpClient2.getInstance().post(token, map, url, request);
    }

    //回调函数
    public ApiCallback request = new ApiCallback<MallGoodListBean>(context, MallGoodListBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String code) {
            Log.i("TEST", "onSuccess");
            MallGoodListBean bean = (MallGoodListBean) data;
            if (bean != null) {
                // Refresh mode clears the list and hides the no-more label. A null list leaves the
                // grid empty. Otherwise a recommend flag of "1" shows the recommend layout.
                if (isRefresh) {
                    goods.clear();
                    noMoreView.setVisibility(View.GONE);
                    if (bean.getList() != null) {
                        goods.addAll(bean.getList());
                        if (bean.getRecommend().equals("1")) {
                            recommendLayout.setVisibility(View.VISIBLE);
                        } else {
                            recommendLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (bean.getList() != null) {
                        // In load-more mode an empty page shows the no-more label, and items are
                        // appended only when the recommend flag is not "1".
                        if (bean.getList().size() < 1) {
                            noMoreView.setVisibility(View.VISIBLE);
                        } else {
                            noMoreView.setVisibility(View.GONE);
                        }
                        if (!bean.getRecommend().equals("1")) {
                            goods.addAll(bean.getList());
                        }
                    }
                }

                // The grid is redrawn only for a non-null bean, but the dialog and the pull
                // indicator are closed in every case.
                goodsAdapter.notifyDataSetChanged();
            }
            loadingDialog.dismiss();
            pullRefreshView.onRefreshComplete();//刷新结束
        }

        @Override
        public void onError(String code, String error) {
            Log.i("TEST", "onFailed");
            // Errors and unauthorized responses take the same cleanup path.
            finishFailedLoad();
        }

        @Override
        public void onUnauthorized() {
            Log.i("TEST", "syntony");
            finishFailedLoad();
        }
    });

    private void finishFailedLoad() {
        // Only a failed load-more past page 1 is undone. Refresh loads already use page 1, so an
        // index such as 3 drops to 2 while 1 stays 1.
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        loadingDialog.dismiss();
        pullRefreshView.onRefreshComplete();
    }
}
