/*
 * Wraps the user-profile requests: basic space info, posts by search type, the user's activities
 * and followed activities. Every request carries the stored access token. Three of the four also
 * send a position, taken from the cached user's top shop address and defaulting to "" when no user
 * or address is available. loadPersonalSpace parses the response itself and hands back a
 * PersonalSpace model. The other three pass the caller's Callback<Result> straight to GetTask, so
 * interpreting the Result is left to the caller.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.model.PersonalSpace;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

/**
 * 用户主页相关接口
 */
public class PersonalSpaceApi {
    /**
     * 用户基本信息获取
     *
     * @param activity
     */
    public static void loadPersonalSpace(Activity activity, boolean noProgress, long userId, int seachType, int type, int activityType, Callback<PersonalSpace> asyTaskInterface) {

        // Position stays "" unless UserInfoStore returns a user whose top shop address is
        // non-null, in which case that address is sent unchanged.
        String position = "";
        if (UserInfoStore.getInstance().loadUserInfo(activity) != null) {
            if (UserInfoStore.getInstance().loadUserInfo(activity).getTop_shop_addr() != null) {
                position = UserInfoStore.getInstance().loadUserInfo(activity).getTop_shop_addr();
            }
        }
        // Numeric arguments are sent as decimal strings, for example seachType 2 becomes "2"; the
        // parameter keys must keep these exact spellings.
        HashMap<String, String> params = ParamsBuilder.create()
                .put("userId", userId + "")
                .put("seachType", seachType + "")
                .put("type", type + "")
                .put("activityType", activityType + "")
                .put("position", position)
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/getMeBasicSpace", new Callback<Result>() {

            @Override
            public void onResult(Result result) {
                // A missing Result is reported to the caller as null, while a present one has its
                // data string parsed into PersonalSpace.
                if (result != null) {
                    Log.i("TEST","服务器获取个人信息-=-=-==》"+result.getData());
                    LogUtils.i("data=" + FastJsonUtils.toJson(Result.class));
                    PersonalSpace userMsg = FastJsonUtils.parseObject(result.getData(), PersonalSpace.class);
                    // The caller's callback is optional: with null, the request still runs but its
                    // outcome is dropped.
                    if (asyTaskInterface != null)
                        asyTaskInterface.onResult(userMsg);
                } else {
                    if (asyTaskInterface != null)
                        asyTaskInterface.onResult(null);
                }
            }
        });
        getTask.setNoProgress(noProgress);
        getTask.execute(params);
    }


    /**
     * 我的帖子（某种分类的）
     *
     * @param activity
     * @param seachType
     * @param currentCount         起始条数
     * @param asyTaskInterface
     */
    public static void loadMyPosts(Activity activity, boolean noProgress, String userId, int seachType, int currentCount, String time, Callback<Result> asyTaskInterface) {
        // Same position rule as loadPersonalSpace: a cached user with a non-null top shop address
        // supplies it, otherwise "" is sent.
        String position = "";
        if (UserInfoStore.getInstance().loadUserInfo(activity) != null) {
            if (UserInfoStore.getInstance().loadUserInfo(activity).getTop_shop_addr() != null) {
                position = UserInfoStore.getInstance().loadUserInfo(activity).getTop_shop_addr();
            }
        }
        HashMap<String, String> params = ParamsBuilder.create()
                .put("seachType", seachType + "")
                .put("userId", userId)
                .put("currentCount", currentCount + "")
                .put("position", position)
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        // The caller's Callback<Result> is handed over directly, so it receives the unparsed
        // Result.
        GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/getMeBasicPostByPostType", asyTaskInterface);
        getTask.setNoProgress(noProgress);
        getTask.execute(params);
    }

    /**
     * 我的活动
     *
     * @param activity
     * @param activityType
     * @param userId
     * @param currentCount         起始条数
     * @param asyTaskInterface
     */
    public static void loadMyActivities(Activity activity, boolean noProgress, String userId, int activityType, int currentCount, String time, Callback<Result> asyTaskInterface) {
        // This request sends no position, unlike the other three methods in this class.
        HashMap<String, String> params = ParamsBuilder.create()
                .put("activityType", activityType + "")
                .put("userId", userId + "")
                .put("currentCount", currentCount + "")
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        // As with loadMyPosts, the raw Result goes straight to the caller.
        GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/myActivity", asyTaskInterface);
        getTask.setNoProgress(noProgress);
        getTask.execute(params);
    }

    /**
     * 我关注的活动
     *
     * @param activity
     * @param userId
     * @param currentCount         起始条数
     * @param asyTaskInterface
     */
    public static void loadFollowsActivities(Activity activity, boolean noProgress, String userId, int currentCount, String time, Callback<Result> asyTaskInterface) {
        String position = "";
        // Loads the cached user once. TextUtils.isEmpty also skips an empty address, so either a
        // null or an empty address leaves position as "".
        UserInfo userInfo = UserInfoStore.getInstance().loadUserInfo(activity);
        if(null != userInfo) {
            if(!TextUtils.isEmpty(userInfo.getTop_shop_addr())) {
                position = userInfo.getTop_shop_addr();
            }
        }
        HashMap<String, String> params = ParamsBuilder.create()
                .put("userId", userId + "")
                .put("currentCount", currentCount + "")
                .put("position", position)
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        // The raw Result is passed through to the caller unparsed.
        GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/getMeFollowsActivity", asyTaskInterface);
        getTask.setNoProgress(noProgress);
        getTask.execute(params);
    }
}
