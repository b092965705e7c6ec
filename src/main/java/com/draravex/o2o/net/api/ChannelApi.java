/*
 * Fetches the full channel list and delivers it as parsed ChannelTag objects. getAllChannels reads
 * the stored access token (an empty string if none) and hands it to a PostTask aimed at the
 * getAllChannel endpoint. The inner Callback turns the raw Result into a list before forwarding it
 * to the caller's ListCallback.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.ChannelTag;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;

public class ChannelApi {
    public static void getAllChannels(Activity activity, final ListCallback<ChannelTag> asyTaskListInterface) {
        HashMap<String, String> params = ParamsBuilder.create()
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();

        PostTask getTask = new PostTask(activity,
                AppConstants.currentHost + "android/data/post_v2_2/getAllChannel",
                new Callback<Result>() {
                    @Override
                    public void onResult(Result result) {
                        List<ChannelTag> datas = null;
                        // Any parsing failure, including a null Result, is caught and leaves datas
                        // null; the finally block still reports it, so callers must handle a null
                        // list.
                        try {
                            datas = FastJsonUtils.parseArray(result.getData(), ChannelTag.class);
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
