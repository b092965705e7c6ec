/*
 * Submits two forms for a post detail, a trial application and an activity signup, each through a
 * PostTask that hands the Result to the caller unchanged. Both send detId, isPay, score and the
 * stored token. They differ only in the id and value pair (trailId and trailValue for trials,
 * regId and regValue for signups) and in the endpoint path.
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
public class TrialApi {

	/**
	 * 添加试用申请
	 * 
	 * android/data/post_v2_2/addTrialReceive
	 */
	public static void addTrialReceive(Activity activity, String detId, String isPay, String trailId, String trailValue, String score, Callback<Result> asyTaskInterface) {
		// Every value is joined with "", so any null argument is sent as the text "null" rather
		// than left out.
		HashMap<String, String> params = ParamsBuilder.create().
				put("detId", detId + "").
				put("isPay", isPay + "").
				put("trailValue", trailValue + "").
				put("trailId", trailId + "").
				put("score", score + "").
				put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/data/post_v2_2/addTrialReceive", asyTaskInterface);
		HashMap[] maps = {params};
		if (!(postTask instanceof AsyncTask)) {
			postTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) postTask, maps);
		}
	}

	
	/**
	 * 添加活动报名
	 * 
	 * android/data/post_v2_2/addActivitySignup
	 */
	public static void addActivitySignup(Activity activity, String detId, String isPay, String regId, String regValue, String score, Callback<Result> asyTaskInterface) {
		// This mirrors addTrialReceive key for key, with regId and regValue in place of the trial
		// pair.
		HashMap<String, String> params = ParamsBuilder.create().
				put("detId", detId + "").
				put("isPay", isPay + "").
				put("regValue", regValue + "").
				put("regId", regId + "").
				put("score", score + "").
				put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/data/post_v2_2/addActivitySignup", asyTaskInterface);
		HashMap[] maps = {params};
		if (!(postTask instanceof AsyncTask)) {
			postTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) postTask, maps);
		}
	}
}
