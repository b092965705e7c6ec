/*
 * Loads the knowledge category index once when the screen opens and shows it in a single list.
 * loadTechs shows the progress dialog and requests the index with only a timestamp. dataLoader
 * then replaces techList with the returned result map and refreshes the adapter, and the back bar
 * closes the screen.
 */
package com.draravex.o2o.community.knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.adapter.TecHomeAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.CommutecTotalBean;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class TechHomeActivity extends BasePostActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private ListView techListView;
    private TextView titleView;
    private TecHomeAdapter adapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.fragment_com_techome);
        initViews();
        loadTechs();
    }

    public void initViews() {
        techListView = (ListView) findViewById(R.id.lv_tec);
        // techList is declared further down, but as a field initializer it is already set when
        // onCreate runs, so the adapter receives a non-null list.
        adapter = new TecHomeAdapter(this,techList);
        techListView.setAdapter(adapter);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("知识百科");
    }

    /**
     * Cleared and refilled by dataLoader; it is the list the adapter was constructed with.
     */
    private List<CommutecTotalBean.CommutecResultMapBean> techList = new ArrayList<>();
    public ApiCallback dataLoader = new ApiCallback(this, CommutecTotalBean.class, new ResultCallback() {

        @Override
        public void onSuccess(Object data, String url) {
            progressDialog.dismiss();
            CommutecTotalBean commutecTotalBean = (CommutecTotalBean) data;
            // Each success replaces the whole list; a null result map leaves it empty.
            techList.clear();
            if(commutecTotalBean.getResultMap()!=null) {
                techList.addAll(commutecTotalBean.getResultMap());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String code, String errorMsg) {
            // On failure only the dialog closes; the list keeps what it held, which on the first
            // load is nothing.
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }

    });

    private void loadTechs() {
        progressDialog.show();
        String timeStamp = Long.toString((new Date().getTime()) / 1000);
        // The index takes no filters: the URL carries just the timestamp and the map is empty.
        String url = ApiEndpoints.baseUrl + ApiEndpoints.knowledgeIndexPath + "?timestamp=" + timeStamp;
        String loginKey = PrefUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        HttpClient2.getInstance().get(loginKey, map, url, dataLoader);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Every click path ends with the exit trace call after the switch.
            case R.id.rl_back:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
