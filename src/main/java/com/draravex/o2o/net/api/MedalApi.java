/*
 * Loads three lists through GetTask: all medals, the LevelRule entries from the integrals
 * endpoint, and one user's medals. Each method builds either a token-only or a userId-plus-token
 * parameter map and wraps the caller's ListCallback in a Callback<Result> that parses the data
 * array into typed objects. It then applies the noProgress flag to the task and starts it. A null
 * callback is allowed and simply skipped, and the list handed over is null when no Result arrived.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.LevelRule;
import com.draravex.o2o.model.Medal;
import com.draravex.o2o.model.PersonalSpace;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MedalApi {

	public static void getMedals(Activity activity,boolean noProgress, final ListCallback<Medal> asyTaskListInterface) {
		HashMap<String, String> params = ParamsBuilder.create().
				put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		GetTask postTask = new GetTask(activity, AppConstants.currentHost + "app/data/common/medals", new Callback<Result>() {
			
			@Override
			public void onResult(Result result) {
				// Parsing runs whenever a Result exists, whatever its result field says; unlike
				// getIntegrals, there is no success check here.
				List<Medal> medals = null;
				if(result != null) {
					medals = FastJsonUtils.parseArray(result.getData(), Medal.class);
				}
				if(asyTaskListInterface != null) {
					asyTaskListInterface.onResult(medals);
				}
			}
			
		});
		// The flag is set before the task starts, so it applies to this request.
		postTask.setNoProgress(noProgress);
		HashMap[] maps = {params};
		if (!(postTask instanceof AsyncTask)) {
			postTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) postTask, maps);
		}
	}
	
	public static void getIntegrals(Activity activity,boolean noProgress, final ListCallback<LevelRule> asyTaskListInterface) {
		HashMap<String, String> params = ParamsBuilder.create().
				put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		GetTask postTask = new GetTask(activity, AppConstants.currentHost + "app/data/common/integrals", new Callback<Result>() {
			
			@Override
			public void onResult(Result result) {
				List<LevelRule> levelRules = null;
				// Only a result field equal to "success" leads to parsing. Any other result value
				// yields a null list, just as a missing Result does.
				if(result!= null && result.getResult().equals("success")) {
					levelRules = FastJsonUtils.parseArray(result.getData(), LevelRule.class);
				}
				if(asyTaskListInterface!= null)
					asyTaskListInterface.onResult(levelRules);
			}
			
		});
		postTask.setNoProgress(noProgress);
		HashMap[] maps = {params};
		if (!(postTask instanceof AsyncTask)) {
			postTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) postTask, maps);
		}
	}
	
	
	/**
	 * app/data/user/loadUserMedalList
	 * 获取用户的勋章
	 */
	public static void getUserMedals(Activity activity, boolean npProgress,String userId, final ListCallback<PersonalSpace.Medal> asyTaskListInterface) {
		// userId is put as given, without the + "" conversion used elsewhere.
		HashMap<String, String> params = ParamsBuilder.create().
				put("userId", userId).
				put("access_token", (String)PrefUtils.get(activity, "token", "")).
				getParams();
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "app/data/user/loadUserMedalList", new Callback<Result>() {
			
			@Override
			public void onResult(Result result) {
				List<PersonalSpace.Medal> medals = null;
				if(result != null) {
					medals = FastJsonUtils.parseArray(result.getData(), PersonalSpace.Medal.class);
				}
				if(asyTaskListInterface != null) {
					asyTaskListInterface.onResult(medals);
				}
			}
		});
		// npProgress plays the same role as noProgress in the other two methods.
		getTask.setNoProgress(npProgress);
		HashMap[] maps = {params};
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}

}
