/*
 * Loads post content: the home page, filtered post lists and adverts. The home page and list calls
 * share one parameter scheme built from a BasicPost filter, the user's stored position, a city
 * flag and a count. They send it with a PostTask and parse the Result's data as CircleData before
 * calling back. getAdvertList instead carries the token in the URL and parses an Advert array.
 * Parsing sits in try blocks whose finally calls the caller, so a parse failure still ends in a
 * callback with null.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.model.Advert;
import com.draravex.o2o.model.BasicPost;
import com.draravex.o2o.model.CircleData;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class PostApi {

	/**
	 * 首页数据
	 * @param cityFlag 作为 cityFlag 参数提交
	 * @param currentCount 作为 currentCount 参数提交
	 */
	public static void getHomePage(Activity activity, BasicPost post, int cityFlag, int currentCount, boolean noProgress, final Callback<CircleData> asyTaskInterface) {
		UserInfo userInfo = UserInfoStore.getInstance().loadUserInfo(activity);
		// The position falls back to "全国" only when no user info is stored. A stored user with an
		// empty address ends up sending "" through the isEmpty check below.
		String xnk_position = "全国";
		if(userInfo != null) {
			xnk_position = userInfo.getTop_shop_addr();
		}
		// Empty or null filter fields get defaults: tagsId and postPosition become "", and the
		// three flags become "0". For example, a BasicPost with only isHot set to "1" sends
		// isHighlight "0", isHot "1" and isTrialReport "0".
		HashMap<String, String> params = ParamsBuilder.create().put("tagsId", TextUtils.isEmpty(post.getTagsId())?"":post.getTagsId())
				.put("isHighlight", TextUtils.isEmpty(post.getIsHighlight())?"0":post.getIsHighlight())
				.put("isHot", TextUtils.isEmpty(post.getIsHot())?"0":post.getIsHot()).put("isTrialReport", TextUtils.isEmpty(post.getIsTrialReport())?"0":post.getIsTrialReport())
				.put("postPosition", TextUtils.isEmpty(xnk_position)?"":xnk_position).put("cityFlag", cityFlag + "")
				.put("currentCount", currentCount + "")
				.put("access_token", (String)PrefUtils.get(activity, "token", "")).getParams();
		
		PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/post_v2_2/getHomePage", new Callback<Result>() {
			
			@Override
			public void onResult(Result result) {
				CircleData data = null;
				// result.getData() is read inside the try, so a null Result lands in the catch and
				// the caller gets null.
				try {
					data = FastJsonUtils.parseObject(result.getData(), CircleData.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					asyTaskInterface.onResult(data);
				}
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
	 * 根据查询条件获取帖子列表
	 * @param cityFlag 作为 cityFlag 参数提交
	 * @param currentCount 作为 currentCount 参数提交
	 */
	public static void getPostList(Activity activity, BasicPost post, int cityFlag, int currentCount, boolean noProgress, final ListWithKeyCallback<BasicPost> asyTaskListInterface) {
		UserInfo userInfo = UserInfoStore.getInstance().loadUserInfo(activity);
		String xnk_position = "全国";
		if(userInfo != null) {
			xnk_position = userInfo.getTop_shop_addr();
		}

		// The same defaults as getHomePage apply here, plus lastLoadingTime, which is sent as ""
		// when empty.
		HashMap<String, String> params = ParamsBuilder.create().put("tagsId", TextUtils.isEmpty(post.getTagsId())?"":post.getTagsId())
				.put("isHighlight", TextUtils.isEmpty(post.getIsHighlight())?"0":post.getIsHighlight())
				.put("isHot", TextUtils.isEmpty(post.getIsHot())?"0":post.getIsHot()).put("isTrialReport", TextUtils.isEmpty(post.getIsTrialReport())?"0":post.getIsTrialReport())
				.put("postPosition", TextUtils.isEmpty(xnk_position)?"":xnk_position).put("cityFlag", cityFlag + "")
				.put("currentCount", currentCount +"")
				.put("lastLoadingTime", TextUtils.isEmpty(post.getLastLoadingTime())?"":post.getLastLoadingTime())
				.put("access_token", (String)PrefUtils.get(activity, "token", "")).getParams();
		
		PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/post_v2_2/getList", new Callback<Result>() {
			
			@Override
			public void onResult(Result result) {
				Log.i("TEST", "帖子result-=--=-》"+result.getData());
				CircleData data = null;
				List<BasicPost> postList = null;
				try {
					// postList is taken from the parsed data. If parsing throws, both values stay
					// null and the caller gets a null list with "" as the loading time.
					data = FastJsonUtils.parseObject(result.getData(), CircleData.class);
					postList = data.getPostList();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					asyTaskListInterface.onResult(postList, data == null ? "" : data.getLastLoadingTime());
				}
			}
			
		});
		// 日志中不输出 access_token
		HashMap<String, String> loggedParams = new HashMap<String, String>(params);
		// The copy is logged without the token, while the original map, token included, is what
		// the task sends.
		loggedParams.remove("access_token");
		Log.i("TEST", "帖子列表请求参数：===>"+loggedParams);
		postTask.setNoProgress(noProgress);
		HashMap[] maps = {params};
		if (!(postTask instanceof AsyncTask)) {
			postTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) postTask, maps);
		}
	}
	
	/**
	 * 获取广告列表
	 * 
	 * getAdvertList?access_token
	 */
	public static void getAdvertList(Activity activity, final ListCallback<Advert> asyTaskListInterface) {
		String accessToken = (String)PrefUtils.get(activity, "token", "");
		// Here the token goes into the query string instead of a parameter map, so an empty array
		// is passed to execute.
		GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/getAdvertList?access_token="+accessToken, new Callback<Result>() {
			
			@Override
			public void onResult(Result result) {
				List<Advert> adverts = null;
				try {
					adverts = FastJsonUtils.parseArray(result.getData(), Advert.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					asyTaskListInterface.onResult(adverts);
				}
			}
			
		});
		HashMap[] maps = new HashMap[0];
		if (!(getTask instanceof AsyncTask)) {
			getTask.execute(maps);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) getTask, maps);
		}
	}
	
}
