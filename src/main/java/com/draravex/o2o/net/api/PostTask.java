/*
 * Reuses GetTask's dialog, parsing and callback flow and overrides only send, so the same params
 * map goes out as a POST body.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;

import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.HttpHelper;

import java.util.HashMap;

/**
 * Like GetTask, but POSTs the map as a form body.
 */
public class PostTask extends GetTask {

	public PostTask(Activity activity, String url, Callback<Result> callback) {
		super(activity, url, callback);
	}

	@Override
	protected String send(HashMap<String, String> params) {
		// Runs on the background thread that GetTask.doInBackground uses.
		return HttpHelper.post(url, params, null);
	}
}
