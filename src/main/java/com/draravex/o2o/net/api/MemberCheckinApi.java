/*
 * Loads a member's check-in data for one month. monthDate is sent unchanged with the stored access
 * token (empty if none) through a GetTask, and the unparsed Result goes directly to the caller's
 * callback.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;

public class MemberCheckinApi {
    public static void getMemberCheckin(Activity activity, String monthDate, final Callback<Result> asyTaskInterface) {
        HashMap<String, String> params = ParamsBuilder.create()
                .put("monthDate", monthDate)
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();

        GetTask getTask = new GetTask(activity,
                AppConstants.currentHost + "android/data/post_v2_2/getMemberCheckin",
                asyTaskInterface);
        getTask.execute(params);
    }
}
