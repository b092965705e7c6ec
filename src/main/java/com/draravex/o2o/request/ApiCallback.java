/*
 * Adapts an OkHttp Callback into a ResultCallback. The network callbacks post the body or the
 * error text to an inner Handler, which parses the JSON into a ResultBean built with dataClass. It
 * then maps the result and code to onSuccess, onError or onUnauthorized. The Handler is created
 * with the object, so the object must be built on a thread with a Looper, and every ResultCallback
 * method then runs on that thread.
 */
package com.draravex.o2o.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.modelvip.ResultBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.IOException;
import java.lang.reflect.Type;

public class ApiCallback<T> implements Callback {

	String responseBody;
	ResultCallback callback;
	Class<T> dataClass;
	Context context;
	public ApiCallback(Context context,Class<T> dataClass, ResultCallback callback) {
		this.callback = callback;
		this.dataClass = dataClass;
		this.context=context;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		Message message = handler.obtainMessage();
		message.what = 2;
		// String.valueOf turns a null exception message into "null", which then reaches onError
		// with code 0001.
		message.obj = String.valueOf(e.getMessage());
		message.sendToTarget();
		
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {

		
		responseBody = response.body().string();
	
		Log.i("TEST", "result-=-==-=->" + responseBody);
		 if (responseBody != null) {
             Message message = handler.obtainMessage();
             message.what = 1;
             message.obj = responseBody;
             message.sendToTarget();

         }

	}

	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			String result = (String) message.obj;
			switch(message.what){
			
			case 1:
				Gson gs = new Gson();
				Type type = CameraManager.getParameterizedType(ResultBean.class, dataClass);
				 ResultBean dataBean = null;
				try {
					dataBean = (ResultBean) (!(gs instanceof Gson) ? gs.fromJson(result, type)
							: NBSGsonInstrumentation.fromJson((Gson) gs, result, type));
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("TEST", "1111-===-"+"Exception");
					// Unparseable JSON and a null bean both report code 0001, with the raw body as
					// the message.
					callback.onError("0001", result);
					return;
				}
				if (dataBean == null) {
					callback.onError("0001", result);
					return;
				}
				
				// A result of "success" wins over any code, and the raw JSON is passed as the
				// second argument.
				if (dataBean.getResult()!=null&&dataBean.getResult().equals("success")) {
					callback.onSuccess(dataBean.getData(), result);
				} else {
					if (dataBean.getCode()!=null&&dataBean.getCode().equals("17000000")) {
						// Code 17000000 also counts as success, but the second argument is the
						// code rather than the body.
						callback.onSuccess(dataBean.getData(), dataBean.getCode());
					}else if (dataBean.getCode()!=null&&dataBean.getCode().equals("17000006")) {
						callback.onUnauthorized();
					}else if (dataBean.getCode()!=null&&dataBean.getCode().equals("4012")) {
						callback.onUnauthorized();
					}else if (dataBean.getCode()!=null&&dataBean.getCode().equals("4011")) {
						// Code 4011 clears stored login data and opens the login screen in a fresh
						// task; the callback gets no call in this case.
						PrefUtils.clearLoginInfo(context);
						context.startActivity(new Intent(context,CodeLoginVipActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("tag", 1));
					}else if (dataBean.getCode()!=null&&dataBean.getCode().equals("170001006")) {
						callback.onError(dataBean.getCode(), dataBean.getError());
					}else if (dataBean.getCode()!=null&&dataBean.getCode().equals("17000005")) {
						// Code 17000005 reports the msg field; every other failing code, including
						// 170001006, reports the error field.
						callback.onError(dataBean.getCode(), dataBean.getMsg());
					}else{
						callback.onError(dataBean.getCode(), dataBean.getError());
					}
				}
				break;

			case 2:
				// Network failure forwarded from onFailure.
				callback.onError("0001", result);
				break;

			}
		}
		
	};
}
