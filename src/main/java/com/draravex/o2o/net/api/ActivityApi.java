/*
 * Starts three requests about one activity, each identified by postId: fetching its report detail,
 * registering for it and applying for its trial. Each method builds the same parameter map of
 * postId and the stored access token. It appends its own path to AppConstants.currentHost and
 * hands the map to a GetTask together with the caller's callback, which receives the Result
 * unchanged. The methods return at once, and the outcome arrives only through the callback.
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
public class ActivityApi {

	/**
	 * @param postId 活动编号
	 * 
	 * /android/post_v2_2/activityReportDetail
	 */
	public static void getReportDetail(Activity activity, String postId, Callback<Result> asyTaskListInterface) {
		
		// postId + "" turns a null id into the text "null" rather than failing. The token is read
		// from preferences under "token" with "" as the default argument, and the access_token key
		// is put on every call.
		HashMap<String, String> params = ParamsBuilder.create().put("postId", postId + "")
				.put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/activityReportDetail", asyTaskListInterface);
		// The map is wrapped in a one-element array for execute. When the task is an AsyncTask it
		// is started through NBSAsyncTaskInstrumentation.execute with that array; otherwise its
		// own execute is called.
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
	
	
	/**
	 * @param postId 活动编号
	 * 
	 * /android/post_v2_2/registerActivity
	 */
	public static void registerActivity(Activity activity, String postId, Callback<Result> asyTaskListInterface) {
		
		HashMap<String, String> params = ParamsBuilder.create().put("postId", postId + "")
				.put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/registerActivity", asyTaskListInterface);
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
	
	
	/**
	 * @param postId 活动编号
	 * 
	 * /android/post_v2_2/trialActivity
	 */
	public static void trialActivity(Activity activity, String postId, Callback<Result> asyTaskListInterface) {
		
		HashMap<String, String> params = ParamsBuilder.create().put("postId", postId + "")
				.put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/trialActivity", asyTaskListInterface);
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
}
