/*
 * Fetches the latest activity information for the user's position and returns it parsed as
 * DiscoveryData. The position comes from the stored user info and falls back to "全国" when none is
 * loaded. A PostTask sends the position with the token, and an inner callback converts the Result
 * before passing it on.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.model.DiscoveryData;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
public class DiscoveryApi {
	
	public static void getLastActivityInfo(Activity activity, final Callback<DiscoveryData> asyTaskInterface) {
		UserInfo userInfo = UserInfoStore.getInstance().loadUserInfo(activity);
		String postPosition = "全国";
		if(userInfo != null) {
			// Once user info exists, its address is used as is, even if empty, so the "全国" default
			// only covers a missing user.
			postPosition = userInfo.getTop_shop_addr();
		}
		HashMap<String, String> params = ParamsBuilder.create().put("position", postPosition)
				.put("access_token", (String)PrefUtils.get(activity, "token", "")).getParams();
		PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/post_v2_2/lastActivityInfo", new Callback<Result>() {
			
			@Override
			public void onResult(Result result) {
				DiscoveryData discoveryData = null;
				// Any failure, including a null Result or bad JSON, is caught here. The finally
				// block still calls the caller, so the callback fires with null whenever parsing
				// did not succeed.
				try {
					discoveryData = FastJsonUtils.parseObject(result.getData(), DiscoveryData.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					asyTaskInterface.onResult(discoveryData);
				}
			}
			
		});
		HashMap[] maps = {params};
		if (!(postTask instanceof AsyncTask)) {
			postTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) postTask, maps);
		}
	}

}
