/*
 * Deletes a post with one GetTask request carrying the post id, a normalized post type and the
 * stored token, and returns the Result unchanged.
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
public class PostDeleteApi {

	/**
	 * 删除帖子
	 * @param postType 为 5 时按 0 提交
	 * 
	 * android/post_v2_2/deletePost
	 * 
	 */
	public static void deletePost(Activity activity,String postId, int postType, final Callback<Result> asyTaskInterface) {
		// Only type 5 is rewritten: 5 is sent as "0", while 2 stays "2". A null postId becomes
		// "null" through concatenation.
		HashMap<String, String> params = ParamsBuilder.create() 
				.put("postId", postId + "")
				.put("postType", (postType==5?0:postType) + "")
				.put("access_token", (String)PrefUtils.get(activity, "token", "")).getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/deletePost", asyTaskInterface);
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
	
}
