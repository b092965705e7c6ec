/*
 * Toggles a like on a post by sending the opposite of the caller's current like state to a single
 * endpoint, and drops taps that arrive too quickly.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ClickThrottle;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;

/**
 * 帖子点赞
 */
public class PostLikeApi {
    /**
     * 给帖子点赞
     *
     * @param activity
     * @param isLike   当前的喜欢状态
     * @param postId
     * @param postType
     * @param asyTaskInterface
     */
    public static void likePost(Activity activity, final int isLike, String postId, int postType, Callback<Result> asyTaskInterface) {

         //判断重复点击
        if(!ClickThrottle.isFastClick(1500L)) {
            // Reached only when ClickThrottle.isFastClick(1500L) returns false; otherwise nothing
            // is sent and the callback is never invoked. isLike 1 (currently liked) sends
            // isLikeRate "false", and any other value, such as 0, sends "true".
            HashMap<String, String> params = ParamsBuilder.create()
                    .put("isLikeRate", isLike==1?"false":"true")
                    .put("postId", postId + "")
                    .put("postType", postType + "")
                    .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                    .getParams();

            // Liking and unliking both go to cancelPostLike; only the isLikeRate flag tells them
            // apart.
            GetTask taskGet = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/cancelPostLike", asyTaskInterface);

            // The progress flag is forced to true regardless of caller, unlike the other request
            // methods that take noProgress as a parameter.
            taskGet.setNoProgress(true);
            taskGet.execute(params);
        }
    }
}
