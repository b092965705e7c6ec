/*
 * Fetches the two message lists from the same getMessage path. The methods differ only in the
 * messageType value ("0" or "1"), the task class used and the model the payload is parsed into.
 * Each method builds a parameter map with the starting count and the stored access token. It then
 * wraps the caller's list callback in a Callback<Result> that turns the raw Result into a typed
 * list. Any failure during that conversion is swallowed, so the caller still gets one call, with
 * null.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.util.Log;

import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.model.PersonMessage;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.SysMessage;
import com.draravex.o2o.model.SysMsgList;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.ParamsBuilder;
import com.draravex.o2o.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;

public class MessageApi {


    /**
     * 获取消息
     *
     * @param activity
     * @param currentCount         起始条数
     * @param asyTaskListInterface
     */
    public static void loadSystemMessages(Activity activity, int currentCount, boolean noProgress, final ListCallback<SysMessage> asyTaskListInterface) {

        // currentCount is sent as a decimal string, so 20 becomes "20"; the token comes from the
        // "token" preference with "" as the default.
        HashMap<String, String> params = ParamsBuilder.create()
                .put("messageType", "0")
                .put("currentCount", currentCount + "")
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        PostTask postTask = new PostTask(activity, AppConstants.currentHost + "android/data/post_v2_2/getMessage", new Callback<Result>() {

            @Override
            public void onResult(Result result) {

                // Starts as null so that a null result (getData throws inside the try) or an
                // unparseable payload still leaves a defined value for the finally block.
                List<SysMessage> datas = null;
                try {
                    SysMsgList data = FastJsonUtils.parseObject(result.getData(), SysMsgList.class);
                    datas = data.getMessages();
                    Log.i("TEST","社区系统消息-=-=>"+result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because this sits in finally, the list callback fires once per response
                    // whether or not parsing succeeded, and callers must treat null as a failed
                    // load.
                    asyTaskListInterface.onResult(datas);
                }
            }
        });
        postTask.setNoProgress(noProgress);
        postTask.execute(params);
    }


    /**
     * 获取消息
     *
     * @param activity
     * @param count                起始条数
     * @param asyTaskListInterface
     */
    public static void loadPersonMessages(Activity activity, int count, boolean noProgress, final ListCallback<PersonMessage.Message> asyTaskListInterface) {

        HashMap<String, String> params = ParamsBuilder.create()
                .put("messageType", "1")
                .put("currentCount", count + "")
                .put("access_token", (String) PrefUtils.get(activity, "token", ""))
                .getParams();
        // Uses GetTask rather than PostTask even though the path matches the system-message
        // request.
        GetTask getTask = new GetTask(activity, AppConstants.currentHost + "android/data/post_v2_2/getMessage", new Callback<Result>() {

            @Override
            public void onResult(Result result) {

                List<PersonMessage.Message> datas = null;
                try {
                    PersonMessage data = FastJsonUtils.parseObject(result.getData(), PersonMessage.class);
                    datas = data.getMessages();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Same guarantee as the system variant: null reaches the caller after any
                    // exception in the try.
                    asyTaskListInterface.onResult(datas);
                }
            }
        });
        getTask.setNoProgress(noProgress);
        getTask.execute(params);
    }

}
