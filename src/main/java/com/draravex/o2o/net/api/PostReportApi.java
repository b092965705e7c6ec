/*
 * Submits a report about a post or comment through PostTask. The request carries the target ids,
 * post type, report category and free text alongside the stored access token. The caller's
 * Callback<Result> receives the raw Result unparsed.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;

/**
 * 举报
 */
public class PostReportApi {
    /**
     * 举报
     *
     * @param activity
     * @param repObjectId
     * @param postId
     * @param commentId
     * @param postType
     * @param reportType
     * @param reportText
     * @param asyTaskInterface
     */
    public static void reportPost(Activity activity, String repObjectId, String postId, String commentId, int postType, int reportType, String reportText, Callback<Result> asyTaskInterface) {
        // String fields are put exactly as given, while postType and reportType are sent as
        // decimal strings, for example 1 becomes "1".
        HashMap<String, String> params = ParamsBuilder.create()
                .put("repObjectId", repObjectId)
                .put("postId", postId)
                .put("commentId", commentId)
                .put("postType", postType + "")
                .put("reportType", reportType + "")
                .put("reportText", reportText)
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        PostTask taskPost = new PostTask(activity, AppConstants.currentHost + "android/post_v2_2/reportPost", asyTaskInterface);
        // setNoProgress is not called here, so the task runs with its own default for that flag.
        taskPost.execute(params);
    }
}
