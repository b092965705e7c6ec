/*
 * Gives every fragment a context, two loading dialogs and a Volley queue, all set up in onAttach.
 * Subclasses call trackEvent to log a page view through that queue.
 */
package com.draravex.o2o.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.utils.ActivityLogUtils;

/**
 * Base of the app's fragments. context is the application until the fragment is attached (the
 * subclasses' ApiCallback fields read it while being built), then the host activity; the two
 * loading dialogs are made on attach, and the Volley queue, shared by all fragments, is taken then.
 */
public class BaseFragment extends Fragment {
	public Context context = HaoMengApplication.getInstance();
	public ProgressDialog progressDialog;
	public ProgressDialog loadingDialog;
	public com.android.volley.RequestQueue requestQueue;
	/**
	 * Static, so one Volley queue serves every fragment in the process once the first fragment
	 * attaches.
	 */
	private static com.android.volley.RequestQueue sharedQueue;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// A fragment that attaches again keeps the queue it already holds.
		if (requestQueue == null) {
			if (sharedQueue == null) {
				// Built on the application context, so the shared queue keeps no activity alive.
				sharedQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
			}
			requestQueue = sharedQueue;
		}
		// Both dialogs are built anew on every attach, bound to the current host activity.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("加载中");
		progressDialog.setCancelable(true);
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage("加载中...");
	}

	/** Reports a page view (page code, record) as a browse record. */
	public void trackEvent(String code, String record) {
		ActivityLogUtils.sendActivityRecord(code, record, requestQueue, context, new Handler());
	}
}
