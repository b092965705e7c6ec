/*
 * Shows the chapter catalog of one classroom video and reports which entry the user picks.
 * onCreateView reads the video bean from the fragment arguments, sets up the list, then requests
 * the first catalog page. The response refills the shared catalogItems list and marks the first
 * entry as selected. A tap passes the entry's H5 URL, with its title or view id, to the two
 * listeners set from outside, then moves the selection mark. The callback notifies the adapter, so
 * setupListView has to run before loadCatalog.
 */
package com.draravex.o2o.community.classroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.classroom.adapter.VideoCatalogAdapter;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelvip.Comu_VideoDetailBean;
import com.draravex.o2o.modelvip.Comu_videocatalogBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录Fragment
 */
public class CatalogFragment extends BaseFragment {
    /**
     * Nothing in this class changes pageNum, so only page 1 (20 entries) is ever requested.
     */
    private int pageNum = 1;
    private String postId;

    private ListView listView;
    VideoCatalogAdapter adapter;
    private Comu_VideoDetailBean videoDetail;

    /**
     * The adapter, the response callback and the click handler all use this one list. It is
     * cleared and refilled in place rather than replaced, so the adapter keeps showing it.
     */
    private List<Comu_videocatalogBean.classroomViewPageLBean> catalogItems = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_comuvideo_catalog, null);
        // The arguments must hold a Comu_VideoDetailBean under "bean", because its postId picks
        // the catalog to load.
        videoDetail = (Comu_VideoDetailBean) getArguments().getSerializable("bean");
        postId = videoDetail.getPostId();

        setupListView(view);
        loadCatalog();
        return view;
    }

    public void setupListView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_catalog);
        adapter = new VideoCatalogAdapter(context, catalogItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Log.i("TEST", "getIsClick-=-=->" + catalogItems.get(position).getIsClick());
                // Both listeners are called without a null check, so the host must set them before
                // the first tap. Each gets the H5 URL, followed by the title for the video
                // listener or the view id for the rate listener.
                videoListener.onVideoSelected(catalogItems.get(position).getViewUrlH5(), catalogItems.get(position).getViewTitle());
                rateListener.onRate(catalogItems.get(position).getViewUrlH5(),catalogItems.get(position).getViewId());

                // 取消之前选中的条目，再选中当前条目
                for (Comu_videocatalogBean.classroomViewPageLBean item : catalogItems){
                    // isClick uses "1" for never chosen, "2" for the current entry and "3" for an
                    // entry chosen earlier. For example, with the first entry at "2", tapping the
                    // third turns the first into "3" and the third into "2", while the second
                    // stays "1".
                    if (item.getIsClick().equals("2")){
                        item.setIsClick("3");
                    }
                }
                catalogItems.get(position).setIsClick("2");
                adapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }


    public void loadCatalog() {
        // The timestamp is in whole seconds because integer division drops the milliseconds:
        // 12,345 ms becomes "12".
        String timestamp = Long.toString(new Date().getTime()/ 1000);
        String api = ApiEndpoints.baseUrl + ApiEndpoints.classroomViewPath;
        // postId and pageNum go in both the query string and the params map, but pageSize goes
        // only in the map.
        String url = api + "?timestamp=" + timestamp + "&postId=" + postId + "&pageNum=" + pageNum;
        String token = PrefUtils.getToken(context);

        Map<String, String> params = new HashMap<>();
        params.put("postId", postId);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "20");

        HttpClient2.getInstance().get(token, params,
                url, callback);
    }

    /**
     * The callback is created once per fragment and reused for every request, and it parses each
     * response into a Comu_videocatalogBean.
     */
    ApiCallback callback = new ApiCallback<Comu_videocatalogBean>(context, Comu_videocatalogBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object object, String msglog) {
            progressDialog.dismiss();
            Comu_videocatalogBean bean = (Comu_videocatalogBean) object;
            // Each response replaces the catalog rather than appending to it.
            catalogItems.clear();
            catalogItems.addAll(bean.getClassroomViewPageList());
                for(Comu_videocatalogBean.classroomViewPageLBean item : catalogItems){
                    // Every entry is reset to "1" first, so a reload drops any earlier "3" marks
                    // before the first entry becomes "2".
                    item.setIsClick("1");
                }
            // 默认选中第一条
            if (!catalogItems.isEmpty() && catalogItems.get(0)!=null){
                catalogItems.get(0).setIsClick("2");
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String code, String msglog) {
            // On failure the list and its selection stay as they were, and the message is only
            // logged.
            progressDialog.dismiss();
            Log.i("TEST", "error-=>" + msglog);
        }

        @Override
        public void onUnauthorized() {
            progressDialog.dismiss();
        }
    });


    VideoClickListener videoListener;

    public interface VideoClickListener {
        void onVideoSelected(String path, String title);
    }

    public void setVideoListener(VideoClickListener onclickVideoListen) {
        videoListener = onclickVideoListen;

    }

    RateListener rateListener;

    public interface RateListener {
        void onRate(String path, String id);
    }

    public void setRateListener(RateListener onclickrateListen) {
        rateListener = onclickrateListen;

    }

}
