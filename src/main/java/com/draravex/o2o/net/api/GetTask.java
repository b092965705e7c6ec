/*
 * Splits one request into three steps on AsyncTask's threads: onPreExecute may show a dialog on
 * the UI thread, doInBackground calls send and parses the reply, and onPostExecute dismisses the
 * dialog and hands the result on. send is the only hook a subclass overrides, so the HTTP method
 * can change while dialog, parsing and delivery stay shared. The progress flag must be set before
 * execute(), because onPreExecute reads it once.
 */
package com.draravex.o2o.net.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.HttpHelper;
import com.tongmenghui.o2o.R;

import java.util.HashMap;

/**
 * GETs url with the first map as its query and hands the reply, parsed as a Result, to the
 * callback on the main thread (null when there is no parsable reply). A progress dialog shows
 * meanwhile unless setNoProgress(true) or setShowProgress(false).
 */
public class GetTask extends AsyncTask<HashMap<String, String>, Void, Result> {
	protected final String url;
	private final Activity activity;
	private final Callback<Result> callback;
	/**
	 * False by default, so a dialog shows unless it is turned off before execute().
	 */
	private boolean noProgress;
	private ProgressDialog dialog;

	public GetTask(Activity activity, String url, Callback<Result> callback) {
		this.activity = activity;
		this.url = url;
		this.callback = callback;
	}

	public void setNoProgress(boolean noProgress) {
		this.noProgress = noProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.noProgress = !showProgress;
	}

	/**
	 * Runs on the background thread; a null params map is passed through to the helper unchanged.
	 */
	protected String send(HashMap<String, String> params) {
		return HttpHelper.getWithParams(url, params, null);
	}

	@Override
	protected void onPreExecute() {
		// Skips the dialog when there is no activity or it is finishing, since a dialog cannot be
		// shown on a closing window.
		if (!noProgress && activity != null && !activity.isFinishing()) {
			dialog = ProgressDialog.show(activity, null, activity.getString(R.string.data_loading));
		}
	}

	@Override
	protected Result doInBackground(HashMap<String, String>... params) {
		// Only the first map is used; when execute() gets no argument, send receives null.
		return FastJsonUtils.parseObject(send(params.length > 0 ? params[0] : null), Result.class);
	}

	@Override
	protected void onPostExecute(Result result) {
		// dialog stays null when onPreExecute skipped it, so this check covers the no-progress
		// case.
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		if (callback != null) callback.onResult(result);
	}
}
