/*
 * Five public entry points share two paths: get and request go through getRequest, post through
 * postRequest, and each wraps the Handler in an OkHttp Callback. The token is read through
 * PrefUtils.getToken on every call.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.HttpClient2;

import java.io.IOException;
import java.util.Map;

/**
 * Signed requests (HttpClient2, with the member token) to the community API. As with HttpClient2,
 * a GET's url already carries its query and the map is only signed. The reply body reaches the
 * handler as msg.obj with msg.what; a failed connection is only logged.
 */
public class HttpRequestUtils {

	public static void getRequest(Context context, Map<String, String> params, String url, Handler handler, int what) {
		HttpClient2.getInstance().get(PrefUtils.getToken(context), params, url, toHandler(handler, what));
	}

	public static void postRequest(Context context, Map<String, String> params, String url, Handler handler, int what) {
		HttpClient2.getInstance().post(PrefUtils.getToken(context), params, url, toHandler(handler, what));
	}

	public static void get(Context context, Map<String, String> params, String url, Handler handler, int what) {
		getRequest(context, params, url, handler, what);
	}

	public static void post(Context context, Map<String, String> params, String url, Handler handler, int what) {
		postRequest(context, params, url, handler, what);
	}

	public static void request(Context context, Map<String, String> params, String url, Handler handler, int what) {
		getRequest(context, params, url, handler, what);
	}

	/**
	 * OkHttp calls back on its own thread; sending a Message moves the reply to the Handler's
	 * thread, where views can be touched.
	 */
	private static Callback toHandler(final Handler handler, final int what) {
		return new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// No message is sent here; callers see a failed connection only as an absent
				// reply.
				Log.e("HttpRequestUtils", "request failed", e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// onResponse runs for any HTTP status, so error bodies also arrive as msg.obj;
				// string() reads and closes the body, so it can be read only once.
				handler.obtainMessage(what, response.body().string()).sendToTarget();
			}
		};
	}
}
