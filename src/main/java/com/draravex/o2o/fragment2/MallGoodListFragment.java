/*
 * Shows a paged grid of mall goods with pull-to-refresh and four sort tabs. loadGoods posts the
 * page, page size, keyword, sort code and promotion tag, and the shared request callback either
 * replaces goodsList or appends to it. Which one it does depends on refreshing, which every caller
 * sets before loading. Pull-down and each sort tab restart at page 1 in replace mode, while
 * pull-up moves to the next page in append mode. A failed or unauthorized reply steps an append's
 * page number back, so the next pull-up asks for the same page again.
 */
package com.draravex.o2o.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter2.MallGoodAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.mallty.MallSearchActivity;
import com.draravex.o2o.modelvip.MallGoodListBean;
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

@NBSInstrumented

public class MallGoodListFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout cartLayout;
    private LinearLayout recommendLayout;
    private PullToRefreshScrollView refreshLayout;

    private TextView noMoreText;
    private TextView searchText;
    private MyGrideview goodsGrid;
    private MallGoodAdapter goodsAdapter;
    private LinearLayout searchLayout;
    private TextView defaultSortText;
    private TextView sortOneText;
    private TextView sortTwoText;
    private TextView priceText;
    private LinearLayout priceLayout;
    private ImageView priceIcon;
    private List<MallGoodListBean.MallGoodItemBean> goodsList = new ArrayList<>();
    /**
     * True means the next reply replaces goodsList; false means it is appended as a further page.
     */
    private boolean refreshing = true;
    /**
     * Page number sent as page_index, starting at 1. It rises on pull-up and drops back when that
     * load fails.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;
    /**
     * Sort code sent as "sort": "" for the default tab, "1" and "2" for the next two tabs, and "3"
     * or "4" from the price toggle.
     */
    private String sortType = "";
    private String keyword = "";
    private String promotionTag = "";
    /**
     * Price toggle state. A value of 1 means the next price tap sends "3", and 2 means it sends
     * "4".
     */
    private int priceOrder = 1;


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_mall_goodlist,null);

        initViews(view);
        loadGoods();
        return view;
    }

    /**
     * Description: get views from xml
     */
    public void initViews(View view){

        cartLayout = (RelativeLayout)view.findViewById(R.id.rl_right);
        cartLayout.setOnClickListener(this);
        recommendLayout = (LinearLayout)view.findViewById(R.id.ll_no_num);
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.scroview_good);
        noMoreText = (TextView)view.findViewById(R.id.tv_no_more);
        searchText = (TextView)view.findViewById(R.id.tv_edit);
        searchText.setText("请输入搜索关键词");
        goodsGrid = (MyGrideview) view.findViewById(R.id.gv_good);
        goodsAdapter = new MallGoodAdapter(context,goodsList);
        goodsGrid.setAdapter(goodsAdapter);

        searchLayout = (LinearLayout)view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);

        defaultSortText = (TextView)view.findViewById(R.id.tv_1);
        sortOneText = (TextView)view.findViewById(R.id.tv_2);
        sortTwoText = (TextView)view.findViewById(R.id.tv_3);
        priceText = (TextView)view.findViewById(R.id.tv_4);
        priceLayout = (LinearLayout)view.findViewById(R.id.ll_price);
        priceIcon = (ImageView) view.findViewById(R.id.iv_4);

        defaultSortText.setOnClickListener(this);
        sortOneText.setOnClickListener(this);
        sortTwoText.setOnClickListener(this);
        priceLayout.setOnClickListener(this);


        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(context,MallInterActivity.class);

                // Opens the detail screen with the tapped item's item_id and shop_id, indexing
                // goodsList by grid position.
                intent.putExtra("item_id",goodsList.get(position).getItem_id());
                intent.putExtra("shop_id",goodsList.get(position).getShop_id());
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1 and replaces the list. Pull-up asks for the next
                // page and appends it.
                pageIndex = 1;
                refreshing = true;
                loadGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex ++;
                refreshing = false;
                loadGoods();
            }
        });

        LoadingLayout endLabels = refreshLayout
                .getLoadingLayoutProxy();
        endLabels.setPullLabel("");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时
        endLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示
        endLabels.setLastUpdatedLabel("加载中...");
    }


    /**
     * Shared by every load. Because refreshing is read only when the reply arrives, it must be set
     * before loadGoods is called.
     */
    public ApiCallback request = new ApiCallback<>(context, MallGoodListBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String id) {
            Log.i("TEST", "onSuccess");
            MallGoodListBean bean = (MallGoodListBean) data;
            if (bean != null) {
                // In replace mode the list is cleared first. The recommend layout is shown only
                // when the reply's recommend value is "1".
                if (refreshing){
                    goodsList.clear();
                    if (bean.getList() !=null) {
                        goodsList.addAll(bean.getList());
                        if (bean.getRecommend().equals("1")){
                            recommendLayout.setVisibility(View.VISIBLE);
                        }else {
                            recommendLayout.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // In append mode a page is added only when recommend is not "1". For example,
                    // a pull-up reply with recommend "1" leaves goodsList unchanged.
                    if (bean.getList() != null) {
                        if (!bean.getRecommend().equals("1")){
                            goodsList.addAll(bean.getList());
                        }
                    }
                }

                goodsAdapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();
            // Ends the pull indicator whether or not the reply carried data.
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onError(String message, String id) {
            Log.i("TEST","onFailed");
            finishFailedLoad();
        }

        @Override
        public void onUnauthorized() {
            Log.i("TEST","syntony");
            finishFailedLoad();
            // After the shared failure cleanup, the login screen is opened.
            startActivity(new Intent(getActivity(), CodeLoginVipActivity.class));
        }


    });

    /** A failed load steps a pull-up's page back and closes the dialog and the pull indicator. */
    private void finishFailedLoad() {
        if (!refreshing){
            // Only an append load advanced the page, so only it is stepped back. For example, page
            // 2 becomes 3 on pull-up and returns to 2 if that request fails.
            pageIndex --;
        }
        progressDialog.dismiss();
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.ll_search:
                startActivity(new Intent(context,MallSearchActivity.class));
                break;

            case R.id.rl_right:
                // The login flag "1" opens the cart page. Otherwise a dialog is shown whose
                // confirm button opens the code login screen.
                if ((PrefUtils.getPref(getActivity(),"Login","IsOn")).equals("1")){
                    String url = ApiEndpoints.authToken + "/wap/cart.html?devicetype=1";

                    Intent intent = new Intent(context, MallInterActivity.class);
                    intent.putExtra("url_wai",url);
                    startActivity(intent);
                }else {
                    new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(getActivity(), CodeLoginVipActivity.class));
                        }
                    });
                }

                break;
            case R.id.tv_1:
                // Each sort tab reloads from page 1 in replace mode, so the grid never mixes pages
                // from different sort orders.
                refreshing = true;
                sortType = "";
                resetTabColors();
                defaultSortText.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;

            case R.id.tv_2:
                refreshing = true;
                sortType = "1";
                resetTabColors();
                sortOneText.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;

            case R.id.tv_3:
                refreshing = true;
                sortType = "2";
                resetTabColors();
                sortTwoText.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;

            case R.id.ll_price:
                refreshing = true;
                resetTabColors();
                // Alternates between "3" and "4" on each tap. Starting from priceOrder 1, the
                // first tap sends "3" with icon price_2 and the second sends "4" with icon
                // price_3. The icon set here overrides the one from resetTabColors.
                if(priceOrder == 1){
                    priceOrder = 2;
                    sortType = "3";
                    priceIcon.setBackgroundResource(R.drawable.price_2);
                }
                else {
                    priceOrder = 1;
                    sortType = "4";
                    priceIcon.setBackgroundResource(R.drawable.price_3);
                }
                priceText.setTextColor(getResources().getColor(R.color.txcolor_red));
                pageIndex = 1;
                loadGoods();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Description: reset tab colors
     */
    public void resetTabColors(){
        // Puts all four tabs back to the unselected color and the price icon back to price_1e
        // before the caller highlights one tab.
        defaultSortText.setTextColor(getResources().getColor(R.color.black_total));
        sortOneText.setTextColor(getResources().getColor(R.color.black_total));
        sortTwoText.setTextColor(getResources().getColor(R.color.black_total));
        priceText.setTextColor(getResources().getColor(R.color.black_total));
        priceIcon.setBackgroundResource(R.drawable.price_1e);
    }

    /**
     * Description: load goods
     */
    public void loadGoods(){
        // The dialog opened here is closed by onSuccess or by finishFailedLoad.
        progressDialog.show();
        String url = ApiEndpoints.authToken + "public/index.php/api/m/item/list";
        String accessToken = PrefUtils.getToken(context);
        // A null keyword or promotion tag becomes "", so the request map never holds a null value.
        if(TextUtils.isEmpty(keyword)){
            keyword = "";
        }
        if(TextUtils.isEmpty(promotionTag)){
            promotionTag = "";
        }
        Map<String,String> map = new HashMap<>();
        map.put("page_index",String.valueOf(pageIndex));
        map.put("page_limit",String.valueOf(pageLimit));
        map.put("keyword",keyword);
        map.put("sort",sortType);
        map.put("promotion_tag",promotionTag);

        HttpClient2.getInstance().post(accessToken,map,url,request);
    }
}
