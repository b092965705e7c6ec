/*
 * Fetches the content of a single post by id and type. It parses the returned data string into a
 * PostDetail model and passes that to an optional callback. When no Result arrives, the callback
 * gets null instead.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.util.Log;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.PostDetail;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

/**
 * 获取帖子内容
 */
public class PostDetailApi {
    /**
     * 根据帖子id,type帖子内容
     *
     * @param activity
     * @param postId
     * @param postType
     * @param isHost
     * @param asyTaskInterface
     */
    public static void loadPostDetail(Activity activity, boolean noProgress, String postId, int postType, int isHost, Callback<PostDetail> asyTaskInterface) {

        // postType 5 is sent as "0" and every other value is sent as is, so 5 becomes "0" while 3
        // stays "3"; isHost is stringified the same way.
        HashMap<String, String> params = ParamsBuilder.create()
                .put("postId", postId)
                .put("isHost", isHost + "")
                .put("postType", ((postType == 5 ? 0 : postType)) + "")
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/getPostDetail", new Callback<Result>() {

            @Override
            public void onResult(Result result) {
                // A null Result reaches the caller as null; otherwise the data string is parsed
                // into PostDetail before delivery.
                if (result != null) {
                    Log.i("TEST","帖子详情返回的信息-=-==》"+result.getData());
                    LogUtils.i("data=" + FastJsonUtils.toJson(Result.class));
                    PostDetail postDetail = FastJsonUtils.parseObject(result.getData(), PostDetail.class);
                    // The callback may be null, in which case the parsed detail is discarded.
                    if (asyTaskInterface != null)
                        asyTaskInterface.onResult(postDetail);
                } else {
                    if (asyTaskInterface != null)
                        asyTaskInterface.onResult(null);
                }
            }
        });
        getTask.setNoProgress(noProgress);
        getTask.execute(params);
    }
}
