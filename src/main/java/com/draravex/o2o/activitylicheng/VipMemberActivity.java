/*
 * Shows a paged list of members loaded from the server, optionally filtered by a mobile number
 * typed into the search box. Each query posts the stored access token, the filter, the page number
 * and a page size of 10 through RequestUtils, and the reply comes back to messageHandler with what
 * code 17. The shared fields pageNo and isRefresh decide what that reply does: a search resets
 * both and replaces the list, while a pull-up moves to the next page and appends to it. Tapping a
 * row opens VipDetailActivityT with that member's user_id.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter.VipMemberAdapter;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.VipMemberTotalBean;
import com.draravex.o2o.modellicheng.VipMenberBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 会员管理界面
 *
 */
@NBSInstrumented
public class VipMemberActivity extends BasePostActivity implements
        View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleView;
    private EditText phoneEdit;
    private TextView searchView;
    private PullToRefreshListView memberListView;
    private VipMemberAdapter memberAdapter;
    /**
     * Holds the most recent parsed list reply; it is overwritten on every code-17 message.
     */
    VipMemberTotalBean memberTotal;
    /**
     * The same list object is handed to the adapter in initViews, and every update clears or
     * appends to it in place and then calls notifyDataSetChanged.
     */
    private List<VipMenberBean> members = new ArrayList<VipMenberBean>();
    /**
     * One-based page index sent as page_no; a search sets it back to 1 and each pull-up adds one.
     */
    int pageNo = 1;

    /**
     * True means the next reply replaces the rows, false means it is appended; it starts true so
     * the first load in onCreate replaces the empty list.
     */
    boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_vipmember);
        initViews();
        // First load: page 1 with an empty mobile filter.
        parseQuery("");

    }

    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.vip_m15));
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        memberListView = (PullToRefreshListView) findViewById(R.id.lv_vip);
        memberAdapter = new VipMemberAdapter(this, members);
        memberListView.setAdapter(memberAdapter);
        memberListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {// 打开会员详情
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        // The tapped position indexes straight into members to read that row's
                        // user_id for the detail screen.
                        startActivity(new Intent(VipMemberActivity.this,
                                VipDetailActivityT.class).putExtra("user_id",
                                members.get(position).getUser_id()));
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });
        // 设置刷新监听器
        memberListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    // Pull-down sends no request.
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up appends the next page, with the same mobile filter as the search.
                        isRefresh = false;
                        // For example, after page 1 is shown, one pull-up makes pageNo 2 and asks
                        // for rows 11 to 20.
                        pageNo++;
                        parseQuery(phoneEdit.getText().toString());
                    }

                });
        searchView = (TextView) findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                // A new search restarts at page 1 in replace mode and empties the list at once, so
                // old rows are gone while the request is pending.
                pageNo = 1;
                isRefresh = true;
                members.clear();
                memberAdapter.notifyDataSetChanged();
                parseQuery(phoneEdit.getText().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard after the search is sent.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void parseQuery(String mobile) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject
                    .put("access_token",
                            PrefUtils2.getPrefValue(this, "Login", "access_token"));
            jsonObject.put("mobile", mobile);
            jsonObject.put("page_no", pageNo);
            // page_size goes out as the string "10", while page_no goes out as an int.
            jsonObject.put("page_size", "10");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Log.i("TEST", "vip列表url-=-=>" + UrlConfig.currentAppUrl
                + UrlConfig.PATH_MEMBER_LIST);
        // The reply is delivered to messageHandler with what code 17.
        RequestUtils.requestJsonWithLoginCheck(this, 1,
                UrlConfig.currentAppUrl + UrlConfig.PATH_MEMBER_LIST, jsonObject,
                requestQueue, messageHandler, 17);
    }

    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            Log.i("TEST", "会员列表-=-=->" + result);
            switch (msg.what) {
                case 17:
                    memberTotal = GsonUtils.fromJson(result,
                            VipMemberTotalBean.class);
                    // "0000" is the success code; any other code takes the else branch below.
                    if (memberTotal.getCode().equals("0000")) {
                        if (isRefresh) {
                            // No list on a replace load: the rows are cleared and a toast says
                            // there are no members; break leaves the switch here, skipping the
                            // onRefreshComplete call below.
                            if (memberTotal.getData().getList() == null) {// 没有数据
                                members.clear();
                                memberAdapter.notifyDataSetChanged();
                                ToastUtils2.show(VipMemberActivity.this, "无会员信息");
                                break;
                            } else {
                                members.clear();
                                members.addAll(memberTotal.getData()
                                        .getList());
                                memberAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Append mode with no list keeps the existing rows unchanged, while
                            // pageNo stays at the value already advanced.
                            if (memberTotal.getData().getList() != null) {
                                members.addAll(memberTotal
                                        .getData().getList());
                                memberAdapter.notifyDataSetChanged();
                            }
                        }

                        // Ends the pull-to-refresh indicator once the rows are updated.
                        memberListView.onRefreshComplete();
                    } else {
                        // Every non-"0000" code shows the same no-permission toast and ends the
                        // refresh indicator.
                        ToastUtils2.show(VipMemberActivity.this, "请求失败,暂无操作权限");
                        memberListView.onRefreshComplete();
                    }
                    break;

                default:
                    break;
            }
        }

    };
}
