/*
 * Offers the same reply screen as the activity above, on the same layout and endpoint: onCreate
 * reads post and comment identifiers from the Intent, send validates the text, disables the button
 * and calls submitReply, and the handler acts on message code 17. Its parse failure path differs:
 * the exception is only printed, and a following null check on obj resets the button and dialog
 * and leaves the branch. On "success" it sets result 2 with "states" "1" and finishes; on code
 * "4012" a LoginManager callback resubmits; other failures show the server's error.
 */
package com.draravex.o2o.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RePlayActivity extends BasePostActivity implements View.OnClickListener {
	private TextView cancelView;
	private TextView sendView;
	private EditText commentEdit;
	private String postId;
	private String postType;
	private String commPosition;
	private String fatherId;
	private String firstCommId;
	private String replyUid;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// A missing extra stays null and goes into the request map as null, except commPosition,
		// which is sent as "".
		postId = getIntent().getStringExtra("postId");
		postType = getIntent().getStringExtra("postType");
		commPosition = getIntent().getStringExtra("commPosition");
		fatherId = getIntent().getStringExtra("fatherId");
		firstCommId = getIntent().getStringExtra("firstCommId");
		//回复的uid
		replyUid = getIntent().getStringExtra("replyUid");
		Log.i("TEST", "replyUid====" + replyUid);
		Log.i("TEST", "commPosition====" + commPosition);
		setContentView(R.layout.activity_vip_onback);
		initViews();
	}

	public void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		sendView = (TextView) findViewById(R.id.tv_send);
		cancelView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.edit_content);

	}

	@Override
	public void onClick(View v) {
		// Paired with onClickEventExit on both the early return and the normal end of the method.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.tv_cancel://取消
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				finish();
				break;
			case R.id.tv_send://发送
				if (!ToastUtils2.isNotEmpty(commentEdit.getText().toString())) {
					ToastUtils2.showToast(RePlayActivity.this, "请填写评论内容");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Disabling before the request blocks duplicate sends; each handled response turns
				// the button back on.
				sendView.setEnabled(false);
				submitReply();
				break;
			default:
				break;
		}

		NBSEventTraceEngine.onClickEventExit();
	}


	public void submitReply() {
		String timestamp = Long.toString(new Date().getTime() / 1000);
		String content = commentEdit.getText().toString();
		String commPosition2 = "";
		if (commPosition != null) {
			// Only the position is URL-encoded before being placed in the form map; the other
			// fields are sent as read.
			commPosition2 = URLEncoder.encode(commPosition);
		}
		String url = ApiEndpoints.baseUrl + ApiEndpoints.topicCommentPath;
		HashMap<String, String> pamaMap = new HashMap<>();
		pamaMap.put("postId", (postId));
		pamaMap.put("commText", ("" + content));
		pamaMap.put("commPosition", (commPosition2));
		pamaMap.put("fatherId", (fatherId));
		pamaMap.put("firstCommId", (firstCommId));
		pamaMap.put("replyUid", (replyUid));
		HttpRequestUtils.postRequest(RePlayActivity.this, pamaMap, url, handler, 17);
	}


	/**
	 * Built on the thread that constructs the activity, so handleMessage runs on that looper and
	 * may touch sendView and the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
				case 17://专题评论回复返回
					Log.i("TEST", "专题评论返回-=-=->" + json);
					JSONObject obj = null;
					try {
						obj = NBSJSONObjectInstrumentation.init(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// obj is null here only when parsing threw; the button and inherited dialog
					// are reset and break skips the result handling.
					if (obj == null) {
						sendView.setEnabled(true);//控制可点击
						progressDialog.dismiss();
						break;
					}
					// optString returns "" for absent keys, so a reply lacking "result" counts as
					// a failure rather than throwing.
					String code = obj.optString("result");
					String cerror = obj.optString("code");
					String error = obj.optString("error");
					if (code.equals("success")) {
						ToastUtils2.showToast(RePlayActivity.this, "回复成功");
						Intent resultIntent = new Intent();
						resultIntent.putExtra("states", "1");
						RePlayActivity.this.setResult(2, resultIntent);
					} else {
						if (cerror.equals("4012")) {
							final LoginManager loginManager = new LoginManager(RePlayActivity.this);
							// Resubmission happens later from the LoginManager callback, using the
							// text still held in commentEdit.
							loginManager.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() {
									Log.i("TEST", "触发回调重新获取token-=-=->");
									submitReply();
								}
							});
						} else {
							ToastUtils2.showToast(RePlayActivity.this, error);
						}
					}
					sendView.setEnabled(true);//控制可点击
					progressDialog.dismiss();
					// finish runs only on success, after the button and dialog have been reset.
					if (code.equals("success")) {
						finish();
					}
					break;
			}
		}
	};


}
