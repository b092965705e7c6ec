/*
 * Sends a single follow request for a member with the follow id, an integer type and the stored
 * token, and hands the Result to the caller unchanged.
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
public class FollowApi2 {

	/**
	 * 会员关注
	 * @param followId 被关注会员编号
	 * 
	 * saveMeFollows
	 */
	public static void saveFollow(Activity activity, String followId, int type, Callback<Result> asyTaskInterface) {
		// The type is sent as its decimal text, so 2 becomes "2". A null followId becomes "null"
		// through concatenation, and the token key is always included.
		HashMap<String, String> params = ParamsBuilder.create().
				put("followId", followId + "").
				put("type", type + "").
				put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/memberfollow_v2_2/saveMeFollows", asyTaskInterface);
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
	
}
