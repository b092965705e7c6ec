/*
 * Shows the user's favourited special topics as a paged pull-to-refresh list, and lets them remove
 * one with a long press. loadTopics sends each page request. The shared requestCallback then
 * clears the list or appends to it, depending on the firstPage and pageNum values that the
 * visibility hint or the pull gesture set just before. A long press stores the topic id in
 * zhuantiId, and removeFavorite posts it. The handler receives that reply and reloads page one on
 * success. A refused request hands a retry of the same call to a LoginManager callback.
 */
package com.draravex.o2o.personalcenter.favorites;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelspecial.ZhuantiBean;
import com.draravex.o2o.personalcenter.adapter.SpecialTopicAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.special.SpecialDetailActivity;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavoriteZhuantiFragment extends BaseFragment {

	private PullToRefreshListView listView;
	private int pageNum = 1;
	private int pageSize = 20;
	private SpecialTopicAdapter adapter;
	/**
	 * This keeps the most recent reply from the topic list request.
	 */
	private ZhuantiBean zhuantiBean;
	private List<ZhuantiBean.ZhuantiBeanItemBean> items = new ArrayList<>();
	private boolean firstPage = true;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_mine_zhaunti, null);

		initViews(view);

		return view;
	}

	public void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_zhuanti);
		adapter = new SpecialTopicAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Intent intent = new Intent(context, SpecialDetailActivity.class);
				intent.putExtra("postId", items.get(position).getPostId());
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				firstPage = true;
				loadTopics();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is sent. onError undoes this if the load
				// fails.
				pageNum += 1 ;
				firstPage = false;
				loadTopics();
			}
		});
		listView.setOnLongItemClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Holds the chosen topic id until the dialog is confirmed, because removeFavorite
				// reads this field rather than taking a parameter.
				zhuantiId = items.get(position).getPostId();
				android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
				dialog.setTitle("提示");
				dialog.setMessage("是否要删除此专题收藏");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeFavorite();
					}
				});
				dialog.setNegativeButton("取消", null);
				dialog.show();
				// Consuming the long press stops the item click from also opening the topic detail
				// screen.
				return true;
			}
		});
		LoadingLayout endLabels = listView.getLoadingLayoutProxy();
		endLabels.setPullLabel("");
		endLabels.setRefreshingLabel("正在刷新...");
		endLabels.setReleaseLabel("");
		endLabels.setLastUpdatedLabel("加载中...");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Fetches the first page whenever the fragment becomes visible.
		if (isVisibleToUser) {
			// Resetting to page one makes the reply replace the list instead of adding to it.
			pageNum = 1;
			firstPage = true;
			loadTopics();
		}
	}

	public void loadTopics() {
		// The timestamp is the current time in whole seconds, for example 12345678 ms becomes
		// "12345".
		String timestamp = Long.toString(new Date().getTime()/1000);
		String url = ApiEndpoints.baseUrl + ApiEndpoints.topicCollectionsPath + "?" + "timestamp=" + timestamp + "&pageNum="+pageNum + "&pageSize=" + pageSize;
		String token = PrefUtils.getToken(context);
		Map<String, String> map = new HashMap<>();
		map.put("pageNum", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pageSize));
		HttpClient2.getInstance().get(token, map, url, requestCallback);
	}

	/**
	 * One callback serves every loadTopics call. firstPage, read when the reply arrives, decides
	 * between clearing and appending.
	 */
	ApiCallback requestCallback = new ApiCallback<ZhuantiBean>(context,ZhuantiBean.class, new ResultCallback() {
		@Override
		public void onSuccess(Object data, String code) {
			loadingDialog.dismiss();
			zhuantiBean = (ZhuantiBean) data;
			if (zhuantiBean != null) {
				// With pageSize 20, a first page leaves 20 rows, and each later page adds up to 20
				// more on top of what is already listed.
				if (firstPage) {
					items.clear();
					items.addAll(zhuantiBean.getTopics());
				} else {
					items.addAll(zhuantiBean.getTopics());
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		}

		@Override
		public void onError(String code, String msg) {
			loadingDialog.dismiss();
			// Only a failed later-page load rolls back, so the next pull-up asks for the same page
			// again. The first page stays at 1.
			if (!firstPage) {
				pageNum -= 1;
			}
			listView.onRefreshComplete();
		}

		@Override
		public void onUnauthorized() {
			// The retry uses whatever pageNum and firstPage hold at the moment the callback runs.
			LoginManager refreshToken = new LoginManager(context);
			refreshToken.setCallback(new SuccessListener() {
				@Override
				public void onSuccess() {
					Log.i("TEST", "触发回调重新获取token-=-=->");
					loadTopics();
				}
			});
		}
	});

	private String zhuantiId;

	Handler handler = new Handler() {
		// This field belongs to the handler and starts empty. It lives across messages, so if
		// parsing fails it still holds the previous reply's code.
		public String errorCode = "";

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			String code = null;
			switch (msg.what) {
				case 21:
					Log.i("TEST", "收藏返回-=-=->" + result);
					JSONObject jsonObject;
					try {
						jsonObject = NBSJSONObjectInstrumentation.init(result);
						code = jsonObject.optString("result");
						errorCode = jsonObject.optString("code");

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// On success the list is reset to page one and reloaded before the toast is
					// shown.
					if ("success".equals(code)) {
						pageNum = 1;
						firstPage = true;
						loadTopics();
						ToastUtils2.show(context, "删除成功");
					} else {
						// For code 4012, removeFavorite runs again from the LoginManager callback,
						// with the same zhuantiId. Any other code shows the busy toast.
						if (errorCode.equals("4012")) {
							LoginManager refreshToken = new LoginManager(context);
							refreshToken.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() {
									Log.i("TEST", "触发回调重新获取token-=-=->");
									removeFavorite();
								}
							});
						} else {
							ToastUtils2.show(context, "网络请求繁忙，请稍后再试");
						}
					}
					// This runs for every outcome of case 21 and closes the loading dialog.
					loadingDialog.dismiss();
					break;
			}

		}
	};

	/**
	 * The topic id is sent in both the query string and the form map. 21 is the message code the
	 * handler matches to process the reply.
	 */
	public void removeFavorite() {
		String timestamp = Long.toString(new Date().getTime()/1000);
		String url = ApiEndpoints.baseUrl + ApiEndpoints.topicFavoritePath + "?" + "postId=" + zhuantiId+ "&" + "timestamp=" + timestamp;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("postId", zhuantiId);
		HttpRequestUtils.postRequest(context, map, url, handler, 21);
	}

}
