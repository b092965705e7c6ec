/*
 * Loads recommended posts and recommended products. Each method sends the stored access token, and
 * the post request also sends a starting count. Each wraps the caller's list callback so the
 * Result's data string is parsed as a JSON array of the model type. Any failure along the way
 * results in a single null delivery to the caller.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.util.Log;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.BasicPost;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.ShopList;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐
 */
public class RecommendApi {

    /**
     * 获取推荐的相关帖子
     *
     * @param activity
     * @param count                起始条数
     * @param asyTaskListInterface
     */
    public static void loadRecommendPosts(Activity activity, int count, final ListCallback<BasicPost> asyTaskListInterface) {
        // count is sent as the starting count in decimal form, so 10 becomes "10".
        HashMap<String, String> params = ParamsBuilder.create()
                .put("currentCount", count + "")
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/post_v2_2/findRecommendPost", new Callback<Result>() {

            @Override
            public void onResult(Result result) {

                // Stays null if result is null (getData throws inside the try) or the array cannot
                // be parsed, and the finally block then delivers that null.
                List<BasicPost> datas = null;
                try {
                    // The data string is parsed directly as an array of BasicPost, with no wrapper
                    // object in between.
                    datas = FastJsonUtils.parseArray(result.getData(), BasicPost.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    asyTaskListInterface.onResult(datas);
                }
            }
        });
        // setNoProgress is not called before execute, so the task's default applies.
        getTask.execute(params);
    }

    /**
     * 推荐商品
     *
     * @param activity
     * @param asyTaskListInterface
     */
    public static void loadRecommendProducts(Activity activity, final ListCallback<ShopList> asyTaskListInterface) {
        HashMap<String, String> params = ParamsBuilder.create()
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/data/user_v2_2/getRecommendProduct", new Callback<Result>() {

            @Override
            public void onResult(Result result) {
                // A null result or parse failure still reaches the callback with null through the finally.
                List<ShopList> datas = null;
                // The null check keeps the log line itself from throwing before the try block is
                // reached.
                Log.i("TEST","推荐商品返回-=-=-==-=>"+(result != null ? result.getData() : null));
                try {
                    // The data string is parsed as a plain JSON array of ShopList entries.
                    datas = FastJsonUtils.parseArray(result.getData(), ShopList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    asyTaskListInterface.onResult(datas);
                }
            }
        });
        getTask.execute(params);
    }

}
