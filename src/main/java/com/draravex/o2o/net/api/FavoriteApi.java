/*
 * Toggles a post's favorite state with one GetTask request. The caller's flags are mapped to the
 * values the endpoint expects, and the Result is returned unchanged.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
public class FavoriteApi {

	/**
	 * 收藏或取消收藏帖子
	 * @param isFavorite 为 1 时提交 "false"，否则提交 "true"
	 * @param postType 为 5 时按 0 提交
	 * 
	 * cancelPostFavorite
	 */
	public static void cancelFavorite(Activity activity, int isFavorite, String postId, int postType, final Callback<Result> asyTaskInterface) {
		// The flag is inverted: a current value of 1 sends "false", and any other value, such as
		// 0, sends "true". postType 3 is sent as "3"; only 5 is rewritten, to "0".
		HashMap<String, String> params = ParamsBuilder.create().
				put("isFavorite", isFavorite == 1?"false": "true").
				put("postId", postId + "").
				put("postType", (postType==5?0:postType) + "").
				put("access_token", (String)PrefUtils.get(activity, "token", "")).getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/cancelPostFavorite", asyTaskInterface);
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
	
}
