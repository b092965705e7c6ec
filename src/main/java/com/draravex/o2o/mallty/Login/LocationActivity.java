/*
 * Walks the region tree one level per request. Each tap appends the tapped name to chosenNames,
 * shows the path so far and loads the children of the tapped region into the one ListView. Three
 * names, or an empty reply after a tap, end the walk in openShops, which hands the joined names on
 * and finishes. A failed load takes back the last tap, so the same list can be tapped again.
 */
package com.draravex.o2o.mallty.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.RegionBean;
import com.draravex.o2o.prefs.PrefUtils;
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
 * 手动选择位置, for sign-up when locating fails. The regions of getRegion are listed one level at
 * a time (province, city, district). Once a district is chosen, or a region has no regions under
 * it, ZhuceShopActivity reopens with the "mobile" and "tag" extras and the chosen
 * "province,city,district" as "region_name".
 */
@NBSInstrumented
public class LocationActivity extends BasePostActivity implements View.OnClickListener {

    private TextView locationTextView;
    private ArrayAdapter<String> regionAdapter;
    /**
     * regionList and regionNames match by index: the adapter shows regionNames, and a tap reads
     * the Region at the same position.
     */
    private final List<RegionBean.Region> regionList = new ArrayList<RegionBean.Region>();
    private final List<String> regionNames = new ArrayList<String>();
    /** The names chosen so far, from the province down. */
    private final List<String> chosenNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ((TextView) findViewById(R.id.tv_title)).setText("选择所在地区");
        findViewById(R.id.rl_back).setOnClickListener(this);
        locationTextView = (TextView) findViewById(R.id.tv_location);
        ListView regionListView = (ListView) findViewById(R.id.lv_region);
        // The adapter reads regionNames itself, so the list is refilled in place and
        // notifyDataSetChanged is enough.
        regionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, regionNames);
        regionListView.setAdapter(regionAdapter);
        regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                RegionBean.Region region = regionList.get(position);
                chosenNames.add(region.getRegion_name());
                locationTextView.setText(TextUtils.join(",", chosenNames));
                // For example, province A, city B and district C give chosenNames [A, B, C] and
                // end here with "A,B,C". A tap at level one or two loads that region's children
                // instead.
                if (chosenNames.size() == 3) {
                    openShops();
                } else {
                    loadRegions(region.getRegion_id());
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // Parent id "0" asks for the top level, the provinces.
        loadRegions("0");
    }

    public void loadRegions(String parentId) {
        progressDialog.show();
        // Seconds since the epoch, sent as the timestamp query parameter; parent_id goes both in
        // the query and in params.
        String timeStamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.authToken + ApiEndpoints.regionPath + "?timestamp=" + timeStamp
                + "&parent_id=" + parentId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("parent_id", parentId);
        HttpClient2.getInstance().get(PrefUtils.getAccessToken(this), params, url, regionRequest);
    }

    ApiCallback regionRequest = new ApiCallback<RegionBean>(this, RegionBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String msg) {
            progressDialog.dismiss();
            RegionBean bean = (RegionBean) data;
            if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                // Nothing below the last choice: that choice is the region.
                if (!chosenNames.isEmpty()) {
                    openShops();
                }
                // With nothing chosen yet, an empty top level leaves the screen as it is.
                return;
            }
            // Replaces the whole level, so the list only ever shows the children of the last tap.
            regionList.clear();
            regionList.addAll(bean.getList());
            regionNames.clear();
            for (RegionBean.Region region : regionList) {
                regionNames.add(region.getRegion_name());
            }
            regionAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String code, String msg) {
            progressDialog.dismiss();
            if (!chosenNames.isEmpty()) {
                // Drops the name whose children failed to load. The previous level is still
                // listed, so tapping again retries.
                chosenNames.remove(chosenNames.size() - 1);
                locationTextView.setText(TextUtils.join(",", chosenNames));
            }
            ToastUtils2.showToast(LocationActivity.this, "地区加载失败");
        }

        @Override
        public void onUnauthorized() {
        }
    });

    private void openShops() {
        Intent intent = new Intent(this, ZhuceShopActivity.class);
        intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
        // tag is passed on as an int, -1 when the caller set none.
        intent.putExtra("tag", getIntent().getIntExtra("tag", -1));
        intent.putExtra("region_name", TextUtils.join(",", chosenNames));
        startActivity(intent);
        // Finishing removes this screen, so back from ZhuceShopActivity skips it.
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.rl_back) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
