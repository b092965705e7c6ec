/*
 * Shows the signed-in user's favourited posts as a paged pull-to-refresh list and lets them remove
 * one with a long press. Page loads go through loadPosts, whose shared requestCallback either
 * replaces the list (first page) or appends to it (later pages), based on the firstPage and
 * pageNum fields that each trigger sets first. A removal stores the chosen post in postId and
 * postType, sends it through setFavorite, and gets the reply in handler, which reloads page one on
 * success. If either request is refused, a LoginManager is given a callback that repeats the same
 * call.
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
import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelvip.StorePostBean;
import com.draravex.o2o.personalcenter.adapter.StorePostAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.utils.RequestUtils;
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
public class FavoritePostFragment extends BaseFragment {

	/**
	 * pageNum and firstPage are set by each caller just before loadPosts and read again when the
	 * reply arrives, so the callback knows whether to replace or append.
	 */
	private PullToRefreshListView listView;
	private int pageNum = 1;
	private int pageSize = 20;
	private StorePostAdapter adapter;
	private List<StorePostBean.StorePostItemBean> posts = new ArrayList<>();
	private boolean firstPage = true;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_mine_post, null);

		initViews(view);

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches the first page whenever the fragment becomes visible.
		if (isVisibleToUser) {
			firstPage = true;
			pageNum = 1;
			loadPosts();
		}
	}

	public void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
		adapter = new StorePostAdapter(context, posts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Intent intent = new Intent(context, PostVipDetailActivity.class);
				// The post id is parsed with Long.valueOf, so a non-numeric id throws
				// NumberFormatException here.
				intent.putExtra("postType", Integer.valueOf("0"));
				intent.putExtra("postId", Long.valueOf(posts.get(position).getPostId()));
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				firstPage = true;
				pageNum = 1;
				loadPosts();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number goes up before the request is sent; onError takes it back down
				// if the load fails.
				firstPage = false;
				pageNum++;
				loadPosts();
			}
		});
		listView.setOnLongItemClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog's button runs later, so the chosen post is kept in fields that
				// setFavorite reads when the user confirms.
				postId = posts.get(position).getPostId();
				postType = "0";
				android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
				dialog.setTitle("提示");
				dialog.setMessage("是否要删除此帖子收藏");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setFavorite(false);
					}
				});
				dialog.setNegativeButton("取消", null);
				dialog.show();
				// Returning true consumes the long press, so the normal item click does not also
				// open the detail screen.
				return true;
			}
		});
		LoadingLayout endLabels = listView.getLoadingLayoutProxy();
		endLabels.setPullLabel("");
		endLabels.setRefreshingLabel("正在刷新...");
		endLabels.setReleaseLabel("");
		endLabels.setLastUpdatedLabel("加载中...");
	}

	public void loadPosts() {
		loadingDialog.show();
		// Milliseconds divided by 1000 gives whole seconds, for example 12345678 ms becomes
		// "12345".
		String timestamp = Long.toString(new Date().getTime()/1000);
		// pageNum and pageSize go both into the query string and into the parameter map handed to
		// HttpClient2.
		String url = ApiEndpoints.baseUrl + ApiEndpoints.postCollectionsPath + "?" + "timestamp=" + timestamp + "&pageNum="+pageNum + "&pageSize=" + pageSize;
		String token = PrefUtils.getToken(context);
		Map<String, String> map = new HashMap<>();
		map.put("pageNum", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pageSize));
		HttpClient2.getInstance().get(token, map, url, requestCallback);

	}

	/**
	 * Every loadPosts call shares this callback. All of its branches dismiss the loading dialog
	 * shown by loadPosts, except onUnauthorized.
	 */
	ApiCallback requestCallback = new ApiCallback<StorePostBean>(context,StorePostBean.class, new ResultCallback() {
		@Override
		public void onSuccess(Object data, String code) {
			loadingDialog.dismiss();
			StorePostBean bean = (StorePostBean) data;
			if (bean != null) {
				// On the first page the list is cleared and refilled. On later pages rows are
				// added to the end, so with pageSize 20 a second page raises 20 rows to 40.
				if (firstPage) {
					posts.clear();
					posts.addAll(bean.getPosts());
				} else {
					posts.addAll(bean.getPosts());
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		}

		@Override
		public void onError(String code, String msg) {
			loadingDialog.dismiss();
			listView.onRefreshComplete();
			// Only a failed later-page load rolls back, so the next pull-up asks for the same page
			// again. A failed first page leaves pageNum at 1.
			if (!firstPage) {
				pageNum--;
			}
		}

		@Override
		public void onUnauthorized() {
			// The retry keeps the pageNum and firstPage that were current when the request was
			// refused.
			LoginManager refreshToken = new LoginManager(context);
			refreshToken.setCallback(new SuccessListener() {
				@Override
				public void onSuccess() {
					Log.i("TEST","触发回调重新获取token-=-=->");
					loadPosts();
				}
			});
		}
	});

	/**
	 * These are written by the long-press handler and read into the removal URL by setFavorite.
	 */
	String postId;
	String postType;

	/**
	 * The flag becomes "true" or "false" in the query, next to the token, postId and postType. The
	 * JSON body is empty. The value 21 matches the case that handler switches on.
	 */
	public void setFavorite(boolean ison) {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();

		String url = ApiEndpoints.baseUrl + ApiEndpoints.cancelPostFavoritePath + "?" + "access_token=" + PrefUtils.getToken(context)
				+ "&"
				+ "isFavorite=" + ison + "&"
				+ "postId=" + postId + "&"
				+ "postType=" + postType;
		RequestUtils.requestJsonWithLoginCheck(context, 1, url, jsonObject, requestQueue, handler, 21);
	}

	/**
	 * This parses the removal reply. If the JSON cannot be parsed, code and errorCode stay null,
	 * and the flow falls through to the busy-server toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String result = (String) msg.obj;
			String code = null;
			String errorCode = null;
			switch (msg.what) {
				case 21:
					Log.i("TEST", "收藏返回-=-=->" + result);
					JSONObject jsonObject;
					try {
						jsonObject = NBSJSONObjectInstrumentation.init(result);
						code = jsonObject.optString("result");
						errorCode = jsonObject.optString("code");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A successful removal reloads from page one, so the deleted post disappears.
					if ("success".equals(code)) {
						ToastUtils2.show(context, "删除成功");
						// Reloads starting again from the first page.
						firstPage = true;
						pageNum = 1;
						loadPosts();
					} else {
						/*
						* 重新获取token
						* */
						if ("4012".equals(errorCode)) {
							// For code 4012, the removal is sent again through the LoginManager
							// callback, using the postId and postType still held in the fields.
							LoginManager refreshToken = new LoginManager(context);
							refreshToken.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() {
									Log.i("TEST","触发回调重新获取token-=-=->");
									setFavorite(false);
								}
							});
						} else {
							ToastUtils2.show(context, "当前服务器繁忙，请稍后再试");
						}
					}
					// This is reached after every branch of case 21, so the dialog shown by
					// setFavorite is always closed.
					loadingDialog.dismiss();
					break;
			}

		}
	};
}
