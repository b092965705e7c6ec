/*
 * Runs three kinds of search: users, posts, and posts within a channel. Each one sends the search
 * text and the stored access token through PostTask. Each wraps the caller's list callback in a
 * Callback<Result> that converts the Result's data string into a typed list. User and post
 * searches read the list out of a wrapper object (UserList or BasicPostsData), while the channel
 * search parses the data as a bare array. In every case, exceptions during conversion are
 * swallowed and the caller's callback is still called once, with null on failure.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.BasicPost;
import com.draravex.o2o.model.BasicPostsData;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.User;
import com.draravex.o2o.model.UserList;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;

public class SearchApi {

    /**
     * 搜索用户
     *
     * @param activity
     * @param searchText
     * @param userAsyTaskListInterface
     */
    public static void searchUsers(Activity activity, String searchText, final ListCallback<User> userAsyTaskListInterface) {
        // searchText is put exactly as passed; the token comes from the "token" preference with ""
        // as the default.
        HashMap<String, String> params = ParamsBuilder.create()
                .put("searchText", searchText)
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/data/user_v2_2/searchUser", new Callback<Result>() {

            @Override
            public void onResult(Result result) {

                // Null until parsing fully succeeds, so a null result or a malformed payload ends
                // with null being delivered by the finally block.
                List<User> datas = null;
                try {
                    // The data string is parsed into the UserList wrapper, and the list is then
                    // taken from its users field via getUsers.
                    UserList data = FastJsonUtils.parseObject(result.getData(), UserList.class);
                    datas = data.getUsers();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, the caller hears back exactly once per response,
                    // whether the parse succeeded or threw.
                    userAsyTaskListInterface.onResult(datas);
                }
            }
        });
        postTask.execute(params);
    }

    /**
     * 搜索帖子
     *
     * @param activity
     * @param searchText
     * @param asyTaskListInterface
     */
    public static void searchPosts(Activity activity, String searchText, final ListCallback<BasicPost> asyTaskListInterface) {
        HashMap<String, String> params = ParamsBuilder.create()
                .put("searchText", searchText)
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/post_v2_2/search", new Callback<Result>() {

            @Override
            public void onResult(Result result) {

                List<BasicPost> datas = null;
                try {

                    // Posts come wrapped in BasicPostsData; an exception from parsing or from
                    // reading the list leaves datas as null.
                    BasicPostsData data = FastJsonUtils.parseObject(result.getData(), BasicPostsData.class);
                    datas = data.getBasicPosts();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Delivers the parsed list or null once per response, as in searchUsers.
                    asyTaskListInterface.onResult(datas);
                }
            }
        });
        postTask.execute(params);
    }

    /**
     * 频道内搜索
     *
     * @param activity
     * @param searchText
     * @param asyTaskListInterface
     */
    public static void loadChannelPosts(Activity activity, String channelId, String searchText, final ListCallback<BasicPost> asyTaskListInterface) {
        // channelId is concatenated with "" before being put into the map, while searchText is
        // passed through as is.
        HashMap<String, String> params = ParamsBuilder.create()
                .put("channelId", channelId + "")
                .put("searchText", searchText)
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/data/post_v2_2/getChannelPostList", new Callback<Result>() {

            @Override
            public void onResult(Result result) {

                List<BasicPost> datas = null;
                try {

                    // Unlike searchPosts, the channel payload is a bare array of BasicPost, so it
                    // is parsed without a wrapper class.
                    datas = FastJsonUtils.parseArray(result.getData(), BasicPost.class);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The caller receives either the parsed list or null, exactly once per
                    // response.
                    asyTaskListInterface.onResult(datas);
                }
            }
        });
        postTask.execute(params);
    }
}
