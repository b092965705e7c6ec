/*
 * Shows a paged, pull-to-refresh list of the logged-in shop's activities with state 3, and each
 * row can open a detail screen chosen by activity type. onCreateView builds the views and sends
 * the first request. Before each later request, the refresh listener sets pageNum and refreshing.
 * When the reply arrives, the Handler reads those same two fields to decide whether to replace or
 * extend the shared activities list. EndedActivityAdapter draws that list, labels every row as
 * ended, and starts VoteVipActivity2 or SignUpVipActivity when a row is tapped.
 */
package com.draravex.o2o.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.ActivityBean;
import com.draravex.o2o.modelvip.ActivityTotalBean;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 活动列表(已结束)
 */

@NBSInstrumented
public class ActivityEndedFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private PullToRefreshListView listView;
    private ActivityTotalBean activityTotal;
    private EndedActivityAdapter adapter;
    private TextView emptyView;
    // 是否为下拉刷新，否则为上拉加载
    private boolean refreshing = true;
    /**
     * pageNum counts from 1, and the refreshing flag above it is read by the handler, so both must
     * be set before loadActivities runs. Pull-down resets pageNum to 1. Pull-up raises it before
     * the request. A failed pull-up lowers it again so that the same page is asked for next time.
     */
    private int pageNum = 1;// 当前请求页数
    private int pageSize = 10;// 分页大小
    /**
     * This is the very list the adapter keeps as items, so the handler's clear and addAll reach
     * the screen through notifyDataSetChanged; it is changed in place and never reassigned.
     */
    List<ActivityBean> activities = new ArrayList<ActivityBean>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.acitivity_list, container,false);
        // initViews has to run before the request, because the handler uses listView, emptyView
        // and adapter, which it sets up.
        initViews();
        loadActivities();
        return rootView;
    }

    private void loadActivities() {
        String shopId = PrefUtils.getString(getActivity(), "Login", "shopId");
        // Milliseconds divided by 1000 give whole seconds; for example, 12345678 ms becomes
        // "12345".
        String timestamp = Long.toString(new Date().getTime() / 1000);
        // The state, shop, page and size values go into this query string and also into the map
        // below; with pageNum 2 and pageSize 10, the query asks for the second block of ten.
        String url = ApiEndpoints.baseUrl+ApiEndpoints.activityCenterPath+"?timestamp="+timestamp +"&state=3&shopId="+shopId+"&pageNum="+pageNum+"&pageSize="+pageSize;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("state",3+"");
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("shopId",shopId);
        // 17 is the only code the handler's switch matches, so a reply sent with any other code
        // would never be read.
        HttpRequestUtils.getRequest(getActivity(),map,url,handler,17);
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_activity);
        emptyView = (TextView) rootView.findViewById(R.id.no_content);
        adapter = new EndedActivityAdapter(getActivity(),activities);
        listView.setAdapter(adapter);

        LoadingLayout endLabels = listView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时
        endLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示
        endLabels.setLastUpdatedLabel("加载中...");
        // 刷新事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                pageNum = 1;
                // Pull-down starts over at page 1 and marks the reply as a replacement for the
                // whole list.
                refreshing = true;
                loadActivities();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新
                pageNum++;
                // If pages 1 and 2 are already shown, this asks for page 3 and marks the reply to
                // be appended.
                refreshing = false;
                loadActivities();
            }
        });
    }

    /**
     * The Handler is built on the thread that creates the fragment, so handleMessage runs on that
     * thread's Looper and can update the views directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what){
                case 17:
                    Log.i("TEST","活动列表返回-=-=->"+result);
                    // The raw reply string from msg.obj is parsed, and a result of "success"
                    // decides between updating the list and showing the error text in a Toast.
                    activityTotal = GsonUtils.fromJson(result, ActivityTotalBean.class);
                    if (activityTotal.getResult().equals("success")){
                        // 更新列表
                        if (refreshing){
                            // A refresh replaces the list; if the first page comes back null or
                            // empty, the list is hidden and emptyView is shown instead.
                            activities.clear();
                            if (activityTotal.getData() == null || activityTotal.getData().size() == 0) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                activities.addAll(activityTotal.getData());
                            }
                        } else {
                            // A load-more reply with no rows leaves the current rows untouched.
                            if (activityTotal.getData() != null && activityTotal.getData().size() > 0) {

                                activities.addAll(activityTotal.getData());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // onRefreshComplete is called on both the success and failure paths so
                        // that the pull header or footer stops its loading state.
                        listView.onRefreshComplete();

                    }else {
                        Toast.makeText(getActivity(),activityTotal.getError(),Toast.LENGTH_SHORT).show();
                        // Only a failed load-more rolls pageNum back, for example from 3 to 2, so
                        // the next pull-up asks for page 3 again; a failed refresh stays at page
                        // 1.
                        if (!refreshing) {
                            pageNum--;
                        }
                        listView.onRefreshComplete();
                    }
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click for the NBS tracing agent; nothing else
        // happens between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * 活动列表数据适配器
     */

    public class EndedActivityAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ActivityBean> items;
        public Context context;
        /**
         * Keeps a reference to the caller's list rather than a copy, so getCount and getView
         * always see the fragment's latest changes to activities.
         */
        public EndedActivityAdapter(Context context,List<ActivityBean>list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable when the list is refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity,null);
                holder = new ViewHolder();
                holder.activityImage = (ImageView) convertView.findViewById(R.id.img_activity);
                holder.typeImage = (ImageView) convertView.findViewById(R.id.img_type);
                holder.titleView = (TextView) convertView.findViewById(R.id.txt_activity_title);
                holder.abstractView = (TextView) convertView.findViewById(R.id.txt_actAbstract);
                holder.timeView = (TextView) convertView.findViewById(R.id.txt_activity_time);
                holder.numsView = (TextView) convertView.findViewById(R.id.txt_activity_nums);
                holder.layoutView = (RelativeLayout) convertView.findViewById(R.id.lay_activity);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String photo = items.get(position).getPhotoPath();
            // Glide loads the photo path into the row image and falls back to moren_fang if the
            // load fails.
            Glide.with(context)
                    .load(photo)
                    .error(R.drawable.moren_fang).into(holder.activityImage);
            final int type = items.get(position).getActType();
            // The badge depends on type: 1 uses mark_vote, 2 uses mark_apply and 3 uses mark_try.
            if (type == 1){
                holder.typeImage.setBackgroundResource(R.drawable.mark_vote);
            }else if (type == 2){
                holder.typeImage.setBackgroundResource(R.drawable.mark_apply);
            }else if (type == 3){
                holder.typeImage.setBackgroundResource(R.drawable.mark_try);
            }

            holder.titleView.setText(items.get(position).getActTitle());
            holder.abstractView.setText(items.get(position).getActAbstract());
            items.get(position).getBeginDate();
            items.get(position).getEndDate();
            // Every row in this list reads 已结束, whatever the begin and end dates are.
            holder.timeView.setText("已结束");
            holder.numsView.setText(items.get(position).getClickRate());

            // A new listener is attached on every bind, so the position and type it captures
            // always match the row currently shown.
            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Log.i("TEST","活动类型======"+type);
                    // Type 1 opens VoteVipActivity2 and type 2 opens SignUpVipActivity, both with
                    // postType and postId passed as strings; for example, type 2 with actId 57
                    // sends "2" and "57". Type 3 and any other value start nothing.
                    if (type == 1){
                        Intent intent = new Intent(context,VoteVipActivity2.class);
                        intent.putExtra("postType",String.valueOf(type));
                        intent.putExtra("postId",String.valueOf(items.get(position).getActId()));
                        context.startActivity(intent);
                    }else if (type == 2){
                        Intent intent = new Intent(context,SignUpVipActivity.class);
                        intent.putExtra("postType",String.valueOf(type));
                        intent.putExtra("postId",String.valueOf(items.get(position).getActId()));
                        context.startActivity(intent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            return convertView;
        }
        /**
         * Holds the row's child views once they have been looked up, so binding a recycled row
         * skips the view lookups.
         */
        class ViewHolder {
            ImageView activityImage;
            ImageView typeImage;
            TextView titleView;
            TextView abstractView;
            TextView timeView;
            TextView numsView;
            RelativeLayout layoutView;
        }
    }
}
