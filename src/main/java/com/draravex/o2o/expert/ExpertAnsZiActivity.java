/*
 * Lets the user write a follow-up answer to an expert question and posts it to the server.
 * onCreate reads the question and parent ids from the launching intent, and the submit button
 * checks that the text is not blank before calling submitReply. submitReply sends the text and
 * those ids as form fields to question/reply through a signed multipart upload, and handler32
 * receives the response under message code 17. On success the handler deletes the cached
 * post-picture folder and closes the screen. On failure it re-enables the submit button so the
 * user can retry.
 */
package com.draravex.o2o.expert;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.community.HttpUploader;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 文件名：ExpertAnsZiActivity.java<br>
 * 描述: 子回答页面<br>
 */

@NBSInstrumented
public class ExpertAnsZiActivity extends BasePostActivity implements View.OnClickListener{

	private RelativeLayout backButton;
	private RelativeLayout submitButton;
	private TextView titleView;
	
	private EditText contentEdit;//回复内容
	
	private List<LocalImageLoader.ImageItem> pictureItems = new ArrayList<LocalImageLoader.ImageItem>();
	
	/**
	 * Each entry is sent by submitReply as a file field of the upload.
	 */
	private List<String> imagePaths = new ArrayList<String>();	//发布的图片的最终url集合
	
	/**
	 * These four intent extras are forwarded unchanged as form fields, so a missing extra is sent
	 * as a null value.
	 */
	private String firstAnswerId;
	private String askId;
	private String fatherPublicId;
	private String answerStatus;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_expert_anszi);
		askId = getIntent().getStringExtra("askId");
		firstAnswerId = getIntent().getStringExtra("firstAnswerId");
		fatherPublicId = getIntent().getStringExtra("fatherPublicId");
		answerStatus = getIntent().getStringExtra("answerStatus");
		initViews();
	}
	
	public void initViews(){
		//加载标题
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("回答");
		//返回
		backButton = (RelativeLayout) findViewById(R.id.rl_back);
		backButton.setOnClickListener(this);
		//发送
		submitButton = (RelativeLayout) findViewById(R.id.rl_right);
		submitButton.setOnClickListener(this);
		//内容
		contentEdit = (EditText) findViewById(R.id.edit_content);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// 返回
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_right:
			// Text that is empty stops the submission here, and the trace exit must be called
			// before the early return so it stays paired with the enter call above.
			if(!ToastUtils2.isNotEmpty(contentEdit.getText().toString())){
				ToastUtils2.showToast(this, "请填写回复内容");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			submitReply();
			
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	public void submitReply(){
		progressDialog.show();
		// Disabling submit blocks duplicate posts while the upload runs; only the failure branch
		// of handler32 turns it back on, because success finishes the activity.
		submitButton.setEnabled(false);
		
		Log.i("TEST", "list_url-=-=->" + imagePaths.size());

		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < imagePaths.size(); i++) {
			if (imagePaths.size() > 0) {
				map.put("file", imagePaths.get(i));
			}
		}

		String url = ApiEndpoints.baseUrl+"question/reply";
		Log.i("TEST", "url-=-=->" + url);
		// 用来封装表单数据
		Map<String, String> map_word = new HashMap<String, String>();
		map_word.put("firstAnswerId", firstAnswerId);
		map_word.put("askId", askId);
		map_word.put("content", contentEdit.getText().toString());
		map_word.put("fatherPublicId", fatherPublicId);
		map_word.put("answerStatus", answerStatus);
		// The code 17 passed here is the message what that handler32 switches on, so both must
		// change together.
		HttpUploader.uploadSignedFiles(ExpertAnsZiActivity.this, map,map_word, url, handler32, 17);// 带图片带表单上传

		Log.i("TEST", "map_word-=-=->" + map_word);
	}
	
	// 处理回复结果
	Handler handler32 = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST", "回复返回-=-=->" + result);
				
				// A body that fails to parse leaves jsonObject null, which the next check treats
				// the same as a reply whose result field is not "success".
				JSONObject jsonObject = null;  
		    	try {
					jsonObject = NBSJSONObjectInstrumentation.init(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}  
				if(jsonObject == null || !jsonObject.optString("result").equals("success")){
					ToastUtils2.showToast(ExpertAnsZiActivity.this, "发布失败，服务器繁忙");
					submitButton.setEnabled(true);
				}else{
					// The folder is built from the application cache directory plus /PostPicture/
					// and is cleared only after the server accepts the reply.
					String foloder = HaoMengApplication.getInstance().getCacheDirPath(ExpertAnsZiActivity.this)+"/PostPicture/";
					File savedir = new File(foloder);
					if(savedir.exists()){
						savedir.delete();
					}
					ToastUtils2.showToast(ExpertAnsZiActivity.this, "回复成功");
					finish();
				}
				// The progress dialog is dismissed on both outcomes.
				progressDialog.dismiss();
				
				break;
			}
		};
	};

}
