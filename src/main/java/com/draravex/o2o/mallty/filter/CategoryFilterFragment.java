/*
 * Fetches the category tree from the server and shows it in an expandable list, reporting picks
 * through OnCategorySelectListener. onCreateView builds the views and adapter first, then
 * loadCategories shows the progress dialog and posts the request. The requester callback fills
 * groupList, which the adapter displays, and refreshes the list. The progress dialog is dismissed
 * in the success and error callbacks. A category pick from the adapter is forwarded as type 2 with
 * the adapter's two tag strings, and the back button as type 1 with empty strings.
 */
package com.draravex.o2o.mallty.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.adapter.MallFilterExpandAdapter;
import com.draravex.o2o.mallty.callback.StatusMessageDataListener;
import com.draravex.o2o.modelvip.MallFilterBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class CategoryFilterFragment extends BaseFragment implements View.OnClickListener{
    private LinearLayout layout;
    private TextView backView;

    private ExpandableListView expandList;
    private MallFilterExpandAdapter adapter;
    /**
     * Group rows shared with the adapter; each successful response replaces its whole contents.
     */
    List<MallFilterBean.MallFilterZiBean> groupList = new ArrayList<>();
    private  MallFilterBean filterBean;
    public OnCategorySelectListener listener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_filter_fenlei,null);
        initView(view);
        // Runs after initView so the adapter already exists when the response callback calls
        // notifyDataSetChanged.
        loadCategories();
        return view;
    }
    public void initView(View view){
        backView = (TextView)view.findViewById(R.id.tv_back);
        backView.setOnClickListener(this);
        expandList = (ExpandableListView) view.findViewById(R.id.ev_fenlei);
        //隐藏最左侧箭头
        expandList.setGroupIndicator(null);
        adapter = new MallFilterExpandAdapter(context,groupList);
        expandList.setAdapter(adapter);
        adapter.setListener(new StatusMessageDataListener() {
            @Override
            public void onResult(int Type, String tag1, String tag2) {
                // tag1 and tag2 from the adapter arrive as category_id and name, with type 2
                // marking a real selection.
                listener.onCategorySelected(2,tag1,tag2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_back:
                // Type 1 with empty strings tells the receiver to go back without choosing.
                listener.onCategorySelected(1,"","");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    public interface OnCategorySelectListener{
        void onCategorySelected(int Type,String category_id,String name);
    }
    public void setListener(OnCategorySelectListener onBackListener){
        this.listener = onBackListener;
    }
    public void  loadCategories(){
        progressDialog.show();
        // The endpoint is the two constants joined directly, so the path constant must carry any
        // separator it needs.
        String url = ApiEndpoints.authToken + ApiEndpoints.categoryListPath;
        String token = PrefUtils.getToken(context);
        // No body parameters are sent; the request depends only on the token passed beside the
        // map.
        Map<String, String> map = new HashMap<>();
        HttpClient2.getInstance().post(token,map,url,requester);
    }
    /**
     * Parses the response into MallFilterBean and hands it to onSuccess as data.
     */
    public ApiCallback requester = new ApiCallback<>(context, MallFilterBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String msg) {
            progressDialog.dismiss();
            filterBean = (MallFilterBean) data;
            // A null result leaves the previously shown groups unchanged; only the dialog is
            // closed.
            if (filterBean != null){
                groupList.clear();
                groupList.addAll(filterBean.getList());
                adapter.notifyDataSetChanged();
            }

        }
        @Override
        public void onError(String errorCode, String msg) {
            progressDialog.dismiss();
        }
        @Override
        public void onUnauthorized() {
        }
    });
}
