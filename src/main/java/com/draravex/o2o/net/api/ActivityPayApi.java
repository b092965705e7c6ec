/*
 * Sends two payment requests for an activity: one obtains a payment validation key for an activity
 * price, the other pays for an application with an amount and a random key. Both parse the money
 * string into a double before building the parameters with the stored token. Each hands the Result
 * straight to the caller's callback through a GetTask.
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
public class ActivityPayApi {

	/**
	 * @param postId 作为 actId 提交
	 * @param getPayMoney 解析为数值后作为 actPrice 提交
	 * 
	 * android/app/system_v2_2/generateActPayValidateKey
	 */
	public static void generatePayValidateKey(Activity activity, String postId, String getPayMoney, Callback<Result> asyTaskListInterface) {
		
		// Parsing happens before any task is created, so a null or non-numeric price throws here
		// on the caller's thread and no request starts. For example, "12" becomes 12.0 and is sent
		// as "12.0".
		double actPrice = Double.parseDouble(getPayMoney);
		
		HashMap<String, String> params = ParamsBuilder.create().put("actId", postId + "").
				put("actPrice", actPrice + "").
				put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/app/system_v2_2/generateActPayValidateKey", asyTaskListInterface);
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
	
	
	/**
	 * @param amount 解析为数值后提交
	 * 
	 * android/app/system_v2_2/payByActivity
	 */
	public static void payByActivity(Activity activity, String applyId, String amount, String randomKey, Callback<Result> asyTaskListInterface) {
		
		// This is the same conversion as for the price: "9.90" is sent as "9.9", so the server
		// sees the double's text form, not the caller's string.
		double actPrice = Double.parseDouble(amount);
		
		HashMap<String, String> params = ParamsBuilder.create().put("applyId", applyId + "")
				.put("amount", actPrice + "")
				.put("randomKey", randomKey + "")
				.put("access_token", (String)PrefUtils.get(activity, "token", ""))
				.getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/app/system_v2_2/payByActivity", asyTaskListInterface);
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
}
