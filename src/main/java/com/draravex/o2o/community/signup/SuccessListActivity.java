/*
 * Shows the people who registered successfully for one registration, as a pull-to-refresh grid
 * filled from the server page by page. onCreate reads the regId extra, builds the views and
 * requests page 1. Pulling down goes back to page 1, and pulling up asks for the next page. The
 * pull listener, loadData and the response callback share pageNum and isRefresh, and the callback
 * uses isRefresh to decide whether to replace personList or append to it. The adapter holds the
 * same personList instance, so changes appear after notifyDataSetChanged.
 */
package com.draravex.o2o.community.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.community.signup.adapter.SignPersonListAdapter;
import com.draravex.o2o.modelvip.SignUpSucceslistBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshGridView;
import com.draravex.o2o.api.ApiEndpoints;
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
public class SuccessListActivity extends BasePostActivity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleView;

	private PullToRefreshGridView gridView;
	private SignPersonListAdapter adapter;

	/**
	 * Registration id taken from the launching intent; if it is null or empty, an empty string is
	 * sent in each request.
	 */
	private String regId;
	/**
	 * 1-based index of the page last requested; it is stepped back when a load-more request fails.
	 */
	private int pageNum = 1;
	/**
	 * True when the pending response should replace the list (first load or pull-down), false when
	 * it should be appended (pull-up).
	 */
	private boolean isRefresh = true;

	/**
	 * Backing list shared by reference with the adapter; within this class only the callback
	 * changes it.
	 */
	List<SignUpSucceslistBean.SignUpSuccesBean> personList = new ArrayList<SignUpSucceslistBean.SignUpSuccesBean>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Read before initViews and loadData because loadData puts it into the request.
		regId = getIntent().getStringExtra("regId");
		Log.i("TEST", "regId-=-=-=->" + regId);
		setContentView(R.layout.activity_commu_baoming_successlist);
		initViews();
		loadData();
	}

	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("报名成功名单");

		gridView = (PullToRefreshGridView) findViewById(R.id.gv_list);
		adapter = new SignPersonListAdapter(SuccessListActivity.this,
				personList);
		gridView.setAdapter(adapter);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Back to the first page so the response replaces the list rather than extending
				// it.
				pageNum = 1;
				isRefresh = true;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Advanced before the request is sent; onError steps it back if the page fails, so
				// the next pull-up retries the same page.
				pageNum++;
				isRefresh = false;
				loadData();
			}
		});
		LoadingLayout endLabelss = gridView.getLoadingLayoutProxy();
		endLabelss.setPullLabel("");// 刚下拉时，显示的提示
		endLabelss.setRefreshingLabel("正在刷新...");// 刷新时
		endLabelss.setReleaseLabel("");// 下来达到一定距离时，显示的提示
		endLabelss.setLastUpdatedLabel("加载中...");// 最后更新时间
	}

	public void loadData() {
		if (TextUtils.isEmpty(regId)) {
			regId = "";
		}
		// Each of the three callback paths dismisses this dialog.
		progressDialog.show();
		// Seconds since the epoch, e.g. 12345678 ms becomes "12345".
		String timestamp = Long.toString(new Date().getTime() / 1000);
		// regId, pageNum and pageSize go both in the query string and in the post body params; the
		// page size is fixed at 20.
		String url = ApiEndpoints.baseUrl + ApiEndpoints.registrationPersonsPath
				+ "?" + "timestamp" + "=" + timestamp + "&" + "regId" + "="
				+ regId + "&" + "pageNum" + "=" + pageNum + "&" + "pageSize"
				+ "=" + "20";
		String token = PrefUtils.getToken(SuccessListActivity.this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNum", pageNum + "");
		params.put("pageSize", "20");
		params.put("regId", regId);
		// The response reaches the callback field below, which updates the list and the pull
		// indicator.
		HttpClient2.getInstance().post(token, params, url, callback);
	}

	/**
	 * Field initialiser that runs when the activity object is constructed, so it passes the
	 * activity itself as context.
	 */
	ApiCallback<SignUpSucceslistBean> callback = new ApiCallback<SignUpSucceslistBean>(
			SuccessListActivity.this, SignUpSucceslistBean.class,
			new ResultCallback() {

				@Override
				public void onSuccess(Object data, String token) {
					progressDialog.dismiss();
					SignUpSucceslistBean bean = (SignUpSucceslistBean) data;
					if (bean != null) {
						// On refresh the list is cleared before the null check on the persons, so
						// a pull-down that returns no persons empties the grid.
						if (isRefresh) {
							personList.clear();
							if (bean.getPersonsInfo() != null) {
								personList.addAll(bean.getPersonsInfo());
							}
						} else {
							if (bean.getPersonsInfo() != null) {
								personList.addAll(bean.getPersonsInfo());
							}
						}
						adapter.notifyDataSetChanged();
					}
					// Called whether or not bean was null, so the pull indicator always stops.
					gridView.onRefreshComplete();
				}

				@Override
				public void onError(String code, String error) {
					progressDialog.dismiss();
					Log.i("TEST", "error-=>" + error);
					// Undoes the increment from a failed pull-up, e.g. a failed page 3 leaves
					// pageNum at 2; refresh requests stay on page 1.
					if (!isRefresh && pageNum > 1) {
						pageNum--;
					}
					gridView.onRefreshComplete();
				}

				@Override
				public void onUnauthorized() {
					// Only hides the progress and stops the indicator; the list and pageNum stay
					// unchanged.
					progressDialog.dismiss();
					gridView.onRefreshComplete();
				}

			});

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
