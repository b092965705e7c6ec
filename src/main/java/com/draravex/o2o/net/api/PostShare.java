/*
 * Posts a share record for a post to the sharePost endpoint. sharePost builds postId, postType,
 * sharePlatformType and the stored access token into one map and hands it to a GetTask that
 * reports through the callback.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.SharedPrefsUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
public class PostShare {
	public static void sharePost(Activity context, String postId, int postType,
			String sharePlatformType, Callback<Result> callback) {
		HashMap<String, String> params = ParamsBuilder.create()
				.put("postId", postId).put("postType", postType + "")
				.put("sharePlatformType", sharePlatformType + "")
				.put("access_token", (String) SharedPrefsUtils.get(context, "token", ""))
				.getParams();
		GetTask get = new GetTask(context, AppConstants.currentHost
				+ "app/data/post/sharePost", callback);
		HashMap[] paramsArray = {params};
		// When GetTask is an AsyncTask, it is started through the monitoring agent's
		// instrumentation; otherwise execute is called directly.
		if (!(get instanceof AsyncTask)) {
			get.execute(paramsArray);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) get, paramsArray);
		}
	}
}
