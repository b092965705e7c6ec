/*
 * Shows one channel's classroom list as a paged, pull-to-refresh RecyclerView. newInstance stores
 * the position and channel id in the arguments, and onViewCreated reads them, starts loading page
 * 1 and wires the view. Pull-to-refresh and load-more share one request method and one callback.
 * They coordinate through the shared fields pageNum and replaceOnLoad, which are set before each
 * request and read when its response arrives. On success the callback either replaces or extends
 * the classrooms list, which the adapter displays. On failure it rolls back a load-more page
 * increment so the same page is requested again next time.
 */
package com.draravex.o2o.community.classroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.classroom.VideClassDetailActivity;
import com.draravex.o2o.community.classroom.adapter.ClassroomAdapter;
import com.draravex.o2o.community.classroom.adapter.ClassroomHomeAdapter;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelvip.ClassRoomListBean;
import com.draravex.o2o.modelvip.ClassVideoListTotalBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.widget.LoadMoreHelper;
import com.draravex.o2o.widget.LoadMoreRecyclerView;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按频道分页显示的课堂列表
 */
public class ClassroomListFragment extends BaseFragment {
    private ClassroomHomeAdapter homeAdapter;
    private int position;
    private String catId;
    private ClassroomAdapter classroomAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * When true, the next successful response replaces the list; when false, it is appended.
     * Refresh sets it to true and load-more sets it to false before calling loadClassrooms.
     */
    private boolean replaceOnLoad = true;
    private int offset;
    int refreshState = -1;
    private int startPage = 1;
    private List<ClassRoomListBean> classrooms = new ArrayList<>();
    /**
     * pageNum is the page the next request asks for. pageSize is sent with every request as 20.
     */
    private int pageNum = 1, pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.itemlay_class, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle mBundle = getArguments();
        position = mBundle.getInt("position");
        // newInstance stores catId as a String through putCharSequence, so this cast holds for
        // fragments built that way.
        catId = (String) mBundle.getCharSequence("catId");
        // The request starts before classroomAdapter is created below, so onSuccess relies on the
        // adapter already being assigned when the response is handled.
        loadClassrooms();

        Log.i("TEST", "channelId=====" + catId);

        final LoadMoreRecyclerView mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);

        //LinearLayoutManager with vertical orientation
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setHasFixedSize(true);

        int spacingInPixels = 8;
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        classroomAdapter = new ClassroomAdapter(getActivity(), classrooms);
        mRecyclerView.setAdapter(classroomAdapter);
        classroomAdapter.setItemClickListener(new ClassroomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes classrooms directly, which matches the rows because the adapter
                // was built on this same list. The tapped item's viewId, viewUrl and postId are
                // passed as extras to the detail screen.
                ClassRoomListBean item = classrooms.get(postion);
                startActivity(new Intent(getActivity(), VideClassDetailActivity.class).putExtra("viewId", item.getViewId())
                        .putExtra("viewUrl", item.getViewUrl()).putExtra("postId", item.getPostId()));
            }
        });

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        mRecyclerView.setAutoLoadMoreEnable(true);
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading of the next page, appended, starts 1000 ms after the load-more trigger.
                // finishLoadMore runs right after the request is sent, before its response arrives,
                // and judges whether more pages exist from the current pageNum.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the pull-to-refresh spinner so it does not show alongside the
                        // load-more indicator.
                        refreshLayout.setRefreshing(false);
                        pageNum++;
                        // Both fields must be set before loadClassrooms: the URL reads pageNum,
                        // and the callback reads replaceOnLoad. For example, with page 1 shown,
                        // this requests pageNum=2 and appends the results. If that request fails,
                        // onError sets pageNum back to 1, so the next load-more asks for page 2
                        // again.
                        replaceOnLoad = false;
                        loadClassrooms();
                        mRecyclerView.finishLoadMore(LoadMoreHelper.hasMore(pageNum));
                    }
                }, 1000);
                // This runs straight away when load-more fires, before the delayed request, so it
                // only redraws the current items.
                classroomAdapter.notifyDataSetChanged();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once instead of waiting for the response.
                refreshLayout.setRefreshing(false);
                // Refresh goes back to page 1 in replace mode, so the response swaps out every
                // page loaded so far.
                pageNum = 1;
                replaceOnLoad = true;
                refreshState = 0;
                loadClassrooms();
            }
        });


    }

    /**
     * Built when the field is initialised, before the fragment is attached, so it takes
     * BaseFragment's context as it is then: the application.
     */
    ApiCallback callback = new ApiCallback<ClassVideoListTotalBean>(context, ClassVideoListTotalBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object object, String msg) {
            ClassVideoListTotalBean bean = (ClassVideoListTotalBean) object;
            // In replace mode the old items are cleared before the new page is added. In append
            // mode a missing list in the response leaves the current items untouched.
            if (replaceOnLoad) {
                classrooms.clear();
                classrooms.addAll(bean.getClassroomList());
            } else {
                if (bean.getClassroomList() != null) {
                    classrooms.addAll(bean.getClassroomList());
                }
            }
            classroomAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String code, String msg) {
            progressDialog.dismiss();
            Log.i("TEST", "error-=>" + msg);
            // The rollback applies only in append mode and above page 1, so a failed refresh
            // leaves pageNum at 1.
            if (!replaceOnLoad && pageNum > 1) {
                pageNum--;
            }
        }

        @Override
        public void onUnauthorized() {
            progressDialog.dismiss();
            if (!replaceOnLoad && pageNum > 1) {
                pageNum--;
            }
        }
    });

    public void loadClassrooms() {
        String url = ApiEndpoints.baseUrl + ApiEndpoints.classroomListPath;
        String timestamp = Long.toString(new Date().getTime() / 1000);
        // The timestamp is in whole seconds, from integer division of the milliseconds. The
        // channel id, page and page size also go into the params map below.
        url += "?pageNum=" + pageNum + "&pageSize=" + pageSize + "&channelId=" + catId + "&timestamp=" + timestamp;
        String token = PrefUtils.getToken(getActivity());

        Map<String, String> params = new HashMap<>();
        params.put("channelId", catId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        HttpClient2.getInstance().get(token, params, url, callback);

    }


    public static ClassroomListFragment newInstance(int position, String catId) {
        ClassroomListFragment customFragment = new ClassroomListFragment();

        // The Bundle is sized for its two entries, position and catId, which onViewCreated reads
        // back under the same keys.
        Bundle args = new Bundle(2);
        args.putInt("position", position);
        args.putCharSequence("catId", catId);
        customFragment.setArguments(args);

        return customFragment;
    }
}
