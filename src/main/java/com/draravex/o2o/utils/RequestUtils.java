/*
 * Every public method funnels into build, which makes a Volley JsonRequest whose reply is decoded
 * as UTF-8 text, and then either adds it to the caller's queue or passes it to send, which uses
 * one shared queue. The Context given to build decides the login check: the LoginCheck variants
 * pass it, the others pass null. Success replies and error replies with a body share one listener,
 * so both dismiss the dialog, both pass the check and both reach the handler.
 */
package com.draravex.o2o.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.draravex.o2o.activitylicheng.LoginActivityLicheng;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Volley requests with a JSON body (method 0 GET, 1 POST). The reply text reaches the handler as
 * msg.obj with msg.what; an error reply with a body is passed on the same way. The LoginCheck
 * variants first check the reply for an expired login: then the "Login" prefs are cleared, the
 * login screen opens in a new task and the handler gets nothing.
 */
public class RequestUtils {
	/** The merchant login's OAuth client id and secret. */
	public static final String hashKeyPrimary = "o2o_merchant_android";
	public static final String hashKeySecondary = "o2o_merchant_secret";

	/**
	 * Created on the first send from the application context and reused by every later
	 * dialog-based call.
	 */
	private static RequestQueue queue;

	public static void requestJsonWithLoginCheck(Context context, int method, String url, JSONObject body,
			RequestQueue requestQueue, Handler handler, int what) {
		// Checks the login but shows no dialog, since build gets null for it.
		requestQueue.add(build(context, method, url, body, null, handler, what));
	}

	public static void requestJsonWithLoginCheck(Context context, int method, String url, JSONObject body,
			Dialog dialog, Handler handler, int what) {
		send(context, build(context, method, url, body, dialog, handler, what), dialog);
	}

	public static void request(Context context, int method, String url, JSONObject body, Dialog dialog,
			Handler handler, int what) {
		// context here only creates the queue; build gets null, so no login check is made.
		send(context, build(null, method, url, body, dialog, handler, what), dialog);
	}

	public static void sendRequest(Context context, int method, String url, JSONObject body,
			RequestQueue requestQueue, Handler handler, int what) {
		requestQueue.add(build(null, method, url, body, null, handler, what));
	}

	public static void requestString(int method, String url, RequestQueue requestQueue, Handler handler, int what) {
		requestQueue.add(build(null, method, url, null, null, handler, what));
	}

	private static void send(Context context, Request<String> request, Dialog dialog) {
		if (dialog != null) dialog.show();
		// The application context keeps this long-lived queue from holding an Activity.
		if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
		queue.add(request);
	}

	/** loginCheck: the context to check the reply with, or null for no check. */
	private static Request<String> build(final Context loginCheck, int method, final String url, JSONObject body,
			final Dialog dialog, final Handler handler, final int what) {
		final Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String reply) {
				if (dialog != null) dialog.dismiss();
				// The dialog is dismissed before the check, so it closes even when the login
				// screen takes over.
				if (loginCheck != null && loginExpired(loginCheck, reply)) return;
				handler.obtainMessage(what, reply).sendToTarget();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("RequestUtils", url, error);
				if (dialog != null) dialog.dismiss();
				// A timeout or lost connection has no networkResponse, so the handler gets
				// nothing; an HTTP 4xx or 5xx with a body is treated like a success reply.
				if (error.networkResponse != null && error.networkResponse.data != null) {
					listener.onResponse(new String(error.networkResponse.data, StandardCharsets.UTF_8));
				}
			}
		};
		return new JsonRequest<String>(method, url, body == null ? null : body.toString(), listener, errorListener) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// The body is decoded as UTF-8 whatever charset the headers name.
				return Response.success(new String(response.data, StandardCharsets.UTF_8),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
	}

	/** The server answers an expired token with msg AppConstants.TOKEN_EXPIRED_MESSAGE. */
	static boolean loginExpired(Context context, String reply) {
		try {
			// A reply that is not a JSON object, or that has no msg, returns false and goes on to
			// the handler.
			if (!AppConstants.TOKEN_EXPIRED_MESSAGE.equals(new JSONObject(reply).optString("msg"))) return false;
		} catch (JSONException e) {
			return false;
		}
		PrefUtils2.clearLoginInfo(context);
		// login_type "b" picks LoginActivityLicheng, anything else CodeLoginVipActivity.
		boolean merchant = "b".equals(PrefUtils.get(context, "login_type", ""));
		context.startActivity(new Intent(context, merchant ? LoginActivityLicheng.class : CodeLoginVipActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("tag", 1));
		return true;
	}
}
