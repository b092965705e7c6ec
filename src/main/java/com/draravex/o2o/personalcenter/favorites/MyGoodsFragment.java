/*
 * Shows favourited goods in a paged pull-to-refresh list. Items can be deleted one at a time with
 * a long press, or several at once through an edit mode. loadGoods posts page_index and page_limit
 * with the stored token to the collect-list endpoint, and goodsRequest replaces or extends goods
 * depending on refreshing. deleteGoods posts an item_ids string, and deleteRequest then reloads
 * from page 1. The mode field and each item's states_edit and states_choose flags decide whether a
 * tap opens the goods screen or toggles selection. On an unauthorized reply, either callback
 * creates a LoginManager whose success callback calls loadGoods again.
 */
package com.draravex.o2o.personalcenter.favorites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.modelvip.StoreGoodsBean;
import com.draravex.o2o.personalcenter.adapter.StoreGoodsAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的商品
 */

@NBSInstrumented
public class MyGoodsFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView goodsList;
    private StoreGoodsAdapter goodsAdapter;
    private TextView deleteButton;
    private TextView editButton;
    private TextView countText;
    /**
     * 1-based page index. Pull-down and a successful delete reset it to 1; pull-up increments it.
     */
    private int pageIndex = 1;
    /**
     * Sent as page_limit, so each request asks for at most 20 items.
     */
    private int pageSize = 20;
    /**
     * The adapter receives this same instance, so the callbacks change it in place and never
     * reassign it.
     */
    private List<StoreGoodsBean.StoreGoodsItemBean> goods = new ArrayList<>();
    /**
     * "1" means browse mode with pulling in both directions; "2" means edit mode with pulling
     * disabled. The adapter receives the value at construction, and later switches reach the items
     * through their states_edit flag.
     */
    private String mode = "1";
    /**
     * true makes the next list reply replace goods; false makes it append.
     */
    private boolean refreshing = true;
    /**
     * Becomes true only after the first view is built and its first page has been requested.
     */
    private boolean viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context from BaseFragment and no parent, so the framework attaches the
        // returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_mine_goods,null);
        initViews(view);
        // The first page is requested as soon as the views are wired, using the initial pageIndex
        // 1 and refreshing true.
        loadGoods();
        viewCreated = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser && viewCreated)
        {

        }
    }

    /**
     * 初始化控件
     */
    public void initViews(View view)
    {
        deleteButton = (TextView) view.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        countText = (TextView) view.findViewById(R.id.tv_num);
        editButton = (TextView) view.findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        goodsList = (PullToRefreshListView) view.findViewById(R.id.lv_goods);
        // The adapter gets the goods list and the current mode string.
        goodsAdapter = new StoreGoodsAdapter(context,goods,mode);
        goodsList.setAdapter(goodsAdapter);

        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // states_edit 0 means browse, so the tap opens the goods screen with item_id and
                // shop_id. Otherwise the tap flips states_choose between 0 and 1, e.g. 0 becomes
                // 1, and redraws the list.
                if(goods.get(position).getStates_edit() == 0)
                {
                    Intent intent = new Intent(context, MallInterActivity.class);
                    intent.putExtra("item_id",goods.get(position).getItem_id());
                    intent.putExtra("shop_id",goods.get(position).getShop_id());
                    startActivity(intent);
                }
                else
                {
                    if(goods.get(position).getStates_choose() == 0)
                    {
                        goods.get(position).setStates_choose(1);
                    }
                    else
                    {
                        goods.get(position).setStates_choose(0);
                    }
                    goodsAdapter.notifyDataSetChanged();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // Returning true consumes the long press, so the normal item click does not also run.
        goodsList.setOnLongItemClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("是否要删除此商品收藏");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A single delete sends one bare item_id, with no trailing comma.
                        deleteGoods(goods.get(position).getItem_id());
                    }
                });
                builder.setNegativeButton("取消",null);
                builder.show();
                return true;
            }
        });
        goodsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 and replaces the list.
                refreshing = true;
                pageIndex = 1;
                loadGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches the next page and appends it.
                refreshing = false;
                pageIndex = pageIndex + 1;
                loadGoods();
            }
        });
        LoadingLayout endLabels = goodsList.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch(v.getId())
        {
            case R.id.tv_edit:
                Log.i("TEST","-=-=11111-=-");
                // Entering edit mode disables pulling so pages cannot change while items are being
                // selected, and marks every item editable.
                if(mode.equals("1"))
                {
                    goodsList.setMode(PullToRefreshBase.Mode.DISABLED);
                    mode = "2";
                    editButton.setText("完成");
                    deleteButton.setVisibility(View.VISIBLE);
                    for(StoreGoodsBean.StoreGoodsItemBean itemBean : goods)
                    {
                        itemBean.setStates_edit(1);
                    }
                }
                else
                {
                    // Leaving edit mode also clears states_choose, so no selection carries over to
                    // the next edit session.
                    goodsList.setMode(PullToRefreshBase.Mode.BOTH);
                    mode = "1";
                    editButton.setText("编辑");
                    deleteButton.setVisibility(View.GONE);
                    for(StoreGoodsBean.StoreGoodsItemBean itemBean : goods)
                    {
                        itemBean.setStates_edit(0);
                        itemBean.setStates_choose(0);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // Chosen ids are joined with a trailing comma, e.g. chosen items 11 and 42 give
                // "11,42,".
                String ite_id = "";
                // Browse mode is restored and every flag is cleared before the selection is
                // checked, so even an empty selection leaves edit mode.
                goodsList.setMode(PullToRefreshBase.Mode.BOTH);
                mode = "1";
                editButton.setText("编辑");
                deleteButton.setVisibility(View.GONE);
                for(StoreGoodsBean.StoreGoodsItemBean itemBean : goods)
                {
                    if(itemBean.getStates_choose() == 1)
                        ite_id = ite_id + itemBean.getItem_id() + ",";
                    itemBean.setStates_edit(0);
                    itemBean.setStates_choose(0);
                }
                Log.i("TEST","ite_id-=-==-->" + ite_id);
                // With nothing chosen, a toast appears and the trace exit call runs before the
                // early return, keeping the enter and exit calls paired.
                if(TextUtils.isEmpty(ite_id))
                {
                    ToastUtils2.show(context,"请选择要删除的商品");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                deleteGoods(ite_id);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Parses each list reply into StoreGoodsBean and passes it to the ResultCallback below.
     */
    ApiCallback goodsRequest = new ApiCallback<StoreGoodsBean>(context, StoreGoodsBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String extra) {
            progressDialog.dismiss();
            StoreGoodsBean result = (StoreGoodsBean) data;
            if(result != null)
            {
                // Shows the total from the server, e.g. count 5 gives "共5件商品".
                countText.setText("共" + result.getCount() + "件商品");
                // Whether the page replaces or extends the list depends on refreshing as set by
                // whichever call last started a load.
                if(refreshing)
                {
                    goods.clear();
                    goods.addAll(result.getItems());
                }
                else
                {
                    goods.addAll(result.getItems());
                }
                goodsAdapter.notifyDataSetChanged();
                // Ends the pull indicator once the adapter has the new data.
                goodsList.onRefreshComplete();
            }

        }

        @Override
        public void onError(String errCode, String extra) {
            // On error the list stays as it was, and only the dialog and the pull indicator are
            // ended.
            progressDialog.dismiss();
            goodsList.onRefreshComplete();
        }

        @Override
        public void onUnauthorized() {
            LoginManager refreshToken = new LoginManager(context);
            // Retries the same page after the login callback succeeds. loadGoods() reads the
            // token from PrefUtils again on every call.
            refreshToken.setCallback(new SuccessListener() {
                @Override
                public void onSuccess()
                {
                    loadGoods();
                }
            });
        }
    });

    /**
     * Reads pageIndex and pageSize but changes neither, so callers set pageIndex and refreshing
     * before calling it.
     */
    public void loadGoods()
    {
        String timestamp = Long.toString(new Date().getTime() / 1000);
        // The request URL is the authToken base joined with the collect-list path.
        String url = ApiEndpoints.authToken + ApiEndpoints.collectListPath;
        String token = PrefUtils.getToken(context);
        Map<String, String> fields = new HashMap<>();
        fields.put("page_index",String.valueOf(pageIndex));
        fields.put("page_limit",String.valueOf(pageSize));
        // Both requests in this class post through the shared HttpClient2 instance, each with its
        // own callback.
        HttpClient2.getInstance().post(token, fields, url, goodsRequest);
    }

    /**
     * Handles the reply to deleteGoods, parsing it with StoreGoodsBean like the list callback.
     */
    ApiCallback deleteRequest = new ApiCallback<StoreGoodsBean>(context, StoreGoodsBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object result, String extra) {
            progressDialog.dismiss();
            ToastUtils2.show(context,"删除成功");
            // The reload starts again from the first page and replaces the list.
            refreshing = true;
            pageIndex = 1;
            loadGoods();
        }

        @Override
        public void onError(String errCode, String extra) {
            // By this point onClick has already reset mode and the item flags, so an error leaves
            // browse mode with the old list still shown.
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {
            // After the login callback succeeds, the list is reloaded with the current pageIndex
            // and refreshing values.
            LoginManager refreshToken = new LoginManager(context);
            refreshToken.setCallback(new SuccessListener() {
                @Override
                public void onSuccess()
                {
                    Log.i("TEST","触发回调重新获取token-=-=->");
                    loadGoods();
                }
            });
        }
    });

    /**
     * item_ids is either a single id from a long press or a comma-joined list from edit mode.
     */
    public void deleteGoods(String item_ids)
    {
        Log.i("TEST","item_ids-=-=-=>" + item_ids);
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.authToken + ApiEndpoints.collectDelPath;
        // The token is read from PrefUtils on every call, so a token renewed by LoginManager is
        // picked up by the next request.
        String token = PrefUtils.getToken(context);
        Map<String, String> fields = new HashMap<>();
        fields.put("item_ids",item_ids);
        HttpClient2.getInstance().post(token, fields, url, deleteRequest);
    }

}
