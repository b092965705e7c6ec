/*
 * Requests the follow list for one user and passes the server's raw Result straight to the caller
 * without parsing. userType, userId and count are turned into strings with + "", so a null userId
 * is sent as the text "null". count goes out as currentCount together with the stored access
 * token, and a GetTask sends the request.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;

public class FollowApi {
    public static void getFollowList(Activity activity, int userType, String userId, int count, String time,
                                     Callback<Result> asyTaskInterface) {
        HashMap<String, String> params = ParamsBuilder.create()
                .put("userType", userType + "")
                .put("userId", userId + "")
                .put("currentCount", count + "")
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();

        GetTask getTask = new GetTask(activity,
                AppConstants.currentHost + "android/memberfollow_v2_2/getFollowMesOrMeFollows",
                asyTaskInterface);
        getTask.execute(params);
    }

}
