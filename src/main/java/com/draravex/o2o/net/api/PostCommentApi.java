/*
 * Requests one page of replies for a post, identified by postId and postType, together with the
 * isHost flag, the starting count and the stored access token. The caller's Callback<Result> is
 * handed to GetTask unchanged, so the reply list inside the Result is parsed by the caller.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;

/**
 * 帖子 评论
 */
public class PostCommentApi {

    /**
     * 获取帖子回复列表
     *
     * @param activity
     * @param isHost
     * @param postId
     * @param postType
     * @param currentCount 起始条数
     * @param asyTaskInterface
     */
    public static void loadPostComments(Activity activity, boolean noProgress, String isHost, String postId, int postType, int currentCount, Callback<Result> asyTaskInterface) {
        HashMap<String, String> params = ParamsBuilder.create()
                .put("isHost", isHost)
                .put("postId", postId)
                .put("postType", postType + "")
                .put("currentCount", currentCount +"")
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();

        // setNoProgress is called before execute so that the flag applies to this request.
        GetTask task = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/get_post_comments", asyTaskInterface);
        task.setNoProgress(noProgress);
        task.execute(params);
    }
}
