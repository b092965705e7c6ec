/*
 * Signs the current user up for a voting entry. detId and votId are turned into strings with + "",
 * so null becomes "null", and sent with the stored access token through a GetTask. The raw Result
 * is handed back unparsed.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;

public class VotingApi {


    public static void signupVoting(Activity activity, String detId, String votId , final Callback<Result> asyTaskInterface) {
        HashMap<String, String> params = ParamsBuilder.create()
                .put("detId", detId + "")
                .put("votId", votId + "")
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();

        GetTask getTask = new GetTask(activity,
                AppConstants.currentHost + "android/data/post_v2_2/votingSignup",
                asyTaskInterface);
        getTask.execute(params);
    }
}
