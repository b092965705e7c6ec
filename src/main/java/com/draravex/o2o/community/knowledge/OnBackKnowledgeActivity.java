/*
 * Lets the user write a reply to a comment on a post and submits it. onCreate copies the target
 * post, parent comment, top-level comment, replied-to user and position from intent extras. The
 * send button checks the text, disables itself and calls submitComment, which posts those fields
 * with the text and routes the response to replyHandler under message code 17. replyHandler
 * returns result code 2 and closes the screen on success, and re-enables sending otherwise. On
 * error code 4012 it registers a LoginManager callback that calls submitComment again.
 */
package com.draravex.o2o.community.knowledge;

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
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.HttpRequestUtils;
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
public class OnBackKnowledgeActivity extends BasePostActivity implements View.OnClickListener {

	private EditText contentEdit;
	private TextView cancelView, sendView;
	private String postId13;
	private String commPosition;//评论位置
	private String fatherId;//所回复评论的ID
	private String firstCommId;//顶级回复id
	private String replyUid;//回复人的id
	private String commentId;
	private String actId7;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// getStringExtra yields null for any extra the caller did not supply; of these fields only
		// commPosition is checked for null before it is sent.
		postId13 = getIntent().getStringExtra("postId");
		commPosition = getIntent().getStringExtra("commPosition");
		fatherId = getIntent().getStringExtra("fatherId");
		firstCommId = getIntent().getStringExtra("firstCommId");
		replyUid = getIntent().getStringExtra("replyUid");


		Log.i("TEST", "actId====" + actId7);
		Log.i("TEST", "replyUid====" + replyUid);
		Log.i("TEST", "commPosition====" + commPosition);
		Log.i("TEST", "fatherId====" + fatherId);
		Log.i("TEST", "firstCommId====" + firstCommId);
		// The layout must be inflated here, before initViews, or its findViewById calls return
		// null.
		setContentView(R.layout.activity_vip_onback);

		initViews();
	}

	public void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		sendView = (TextView) findViewById(R.id.tv_send);
		cancelView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.edit_content);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

			case R.id.tv_cancel:
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, 2);
				finish();
				break;
			case R.id.tv_send:
				// Text that ToastUtils2.isValid rejects ends the click with a prompt and leaves
				// the send button enabled.
				if (!ToastUtils2.isValid(contentEdit.getText().toString())) {
					ToastUtils2.showToast(OnBackKnowledgeActivity.this, "请填写评论内容");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Stays disabled until replyHandler handles the response, so a second tap cannot
				// post the same reply twice.
				sendView.setEnabled(false);
				submitComment();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	Handler replyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
				// 17 is the what value that submitComment passes to HttpRequestUtils.postRequest.
				case 17:
					Log.i("TEST", "帖子评论返回-=-=->" + result);
					JSONObject jsonObject = null;
					try {
						jsonObject = NBSJSONObjectInstrumentation.init(result);
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that is not JSON still re-enables sending and closes the dialog
						// before leaving the switch.
						sendView.setEnabled(true);
						progressDialog.dismiss();
						break;
					}
					String code = jsonObject.optString("result");
					String error_code = jsonObject.optString("code");
					String error = jsonObject.optString("error");
					// The outcome is read from the result field; code and error are only consulted
					// when it is not success.
					if (code.equals("success")) {
						ToastUtils2.showToast(OnBackKnowledgeActivity.this, "回复成功");
						Intent intent = new Intent();
						intent.putExtra("states", "1");
						// The caller receives result code 2 with the extra states set to 1.
						OnBackKnowledgeActivity.this.setResult(2, intent);
						sendView.setEnabled(true);
						progressDialog.dismiss();
						finish();
					} else {
						if (error_code.equals("4012")) {
							// token expired: refresh it, then resend the comment
							LoginManager loginManager = new LoginManager(OnBackKnowledgeActivity.this);
							// Resubmission reuses the current text and fields; the send button
							// below is re-enabled right away, not after the retry.
							loginManager.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() {
									Log.i("TEST", "触发回调重新获取token-=-=->");
									submitComment();
								}
							});
						} else {
							ToastUtils2.showToast(OnBackKnowledgeActivity.this, error);
						}
						sendView.setEnabled(true);
						progressDialog.dismiss();
					}
					break;
				default:
					break;
			}
		}
	};

	public void submitComment() {
		Date now = new Date(new Date().getTime());

		String timeStamp = Long.toString(now.getTime() / 1000);

		final String content = contentEdit.getText().toString();
		String ap = "";
		if(commPosition!=null){
			// The single-argument encode uses the platform default charset, so a position like "a
			// b" is sent as "a+b"; a null position is sent as an empty string.
			ap = URLEncoder.encode(commPosition);
		}
		String url = ApiEndpoints.baseUrl + ApiEndpoints.postCommentPath;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("postId", postId13);
		map.put("commText", "" + content);
		map.put("commPosition", ap);
		map.put("fatherId", fatherId);
		map.put("firstCommId", firstCommId);
		map.put("replyUid", replyUid);
		HttpRequestUtils.postRequest(OnBackKnowledgeActivity.this, map, url, replyHandler, 17);
	}

}
