/*
 * Shows the technical knowledge index in a plain ListView and fetches it again each time the
 * fragment becomes visible to the user. loadData sends a GET through HttpClient2 with the stored
 * token. The shared request callback replaces resultList in place, and TecHomeAdapter draws that
 * list.
 */
package com.draravex.o2o.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draravex.o2o.community.adapter.TecHomeAdapter;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.CommutecTotalBean;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 技术栏目首页Frgment
 */

public class TechHomeFragment extends BaseFragment{
    private ListView listView;
    private TecHomeAdapter adapter;
    private List<CommutecTotalBean.CommutecResultMapBean> resultList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the fragment machinery attaches the returned view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_com_techome,null);
        initListView(view);
        // The first fetch happens here only if the fragment is already visible; later fetches come
        // from setUserVisibleHint.
        if (getUserVisibleHint()){
            loadData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null adapter means initListView has already run, so a visibility change that
        // arrives before onCreateView leaves the first fetch to onCreateView.
        if (isVisibleToUser && adapter != null){
            loadData();
        }
    }

    public void initListView(View view){
        listView = (ListView) view.findViewById(R.id.lv_tec);
        adapter = new TecHomeAdapter(context,resultList);
        listView.setAdapter(adapter);

    }

    /**
     * 获取技术知识列表数据
     */

    private void loadData() {
        // The dialog stays up until onSuccess or onError dismisses it.
        progressDialog.show();
        // Seconds since the epoch, for example 12345678 ms becomes "12345"; this timestamp is the
        // only query parameter.
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.knowledgeIndexPath
                + "?timestamp=" + timestamp;
        String token = PrefUtils.getToken(context);
        // The params map is empty, so the token and the URL carry everything this request sends.
        Map<String, String> params = new HashMap<>();
        HttpClient2.getInstance().get(token,params, url, request);
    }


    /**
     * This single callback serves every loadData call and asks for each reply to be parsed as
     * CommutecTotalBean.
     */
    public ApiCallback request = new ApiCallback<>(context, CommutecTotalBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String code) {
            progressDialog.dismiss();
            CommutecTotalBean totalBean = (CommutecTotalBean) data;
            // Each load replaces the whole list; a null resultMap leaves it empty.
            resultList.clear();
            if (totalBean.getResultMap()!=null){
                resultList.addAll(totalBean.getResultMap());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String code, String error) {
            // On error only the dialog is closed, and the rows already shown stay on screen.
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }
    });
}
