/*
 * Fetches every tag and delivers them as BasicTag objects. getAllTags sends only the stored access
 * token through a GetTask. The inner Callback parses result.getData() into a list and forwards it
 * to the caller's ListCallback.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.BasicTag;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;

public class TagApi {
    public static void getAllTags(Activity activity, final ListCallback<BasicTag> asyTaskListInterface) {
        HashMap<String, String> params = ParamsBuilder.create()
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();

        GetTask getTask = new GetTask(activity,
                AppConstants.currentHost + "android/app/system_v2_2/getallTag",
                new Callback<Result>() {
                    @Override
                    public void onResult(Result result) {
                        List<BasicTag> datas = null;
                        // Parsing errors, or a null Result, leave datas null; the finally block
                        // still reports it, so a null list reaches the caller.
                        try {
                            datas = FastJsonUtils.parseArray(result.getData(), BasicTag.class);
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
