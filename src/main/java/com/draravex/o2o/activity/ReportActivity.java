/*
 * Lets the user report a post or comment with one of six reasons and up to 200 characters of text,
 * then submits it through `PostReportApi`. The six reason buttons sit in two `RadioGroup`s. Their
 * listeners make the groups behave as one and map the checked button to `reportType` 0–5. Ids and
 * the post type come from the intent, defaulting to -1. The send button checks the selection and
 * the text length before submitting. The server's reply decides which toast appears and whether
 * the screen closes.
 */
package com.draravex.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draravex.o2o.net.api.Callback;
import com.draravex.o2o.net.api.PostReportApi;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tongmenghui.o2o.R;

/**
 * 举报页
 * 
 * <ul type=disc>
 * <li>举报类型、举报内容由用户填写
 * <li>注意对每个group监听的动态添加删除
 * </ul>
 */
public class ReportActivity extends BasePostActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.btn_send_report)
	private Button sendButton;
	@ViewInject(R.id.tv_report_user_name)
	private TextView userNameView;
	@ViewInject(R.id.et_report_content)
	private EditText contentEdit;
	@ViewInject(R.id.rb_bawdry)
	private RadioButton bawdryRadio;
	@ViewInject(R.id.rb_spam)
	private RadioButton spamRadio;
	@ViewInject(R.id.rb_illegal)
	private RadioButton illegalRadio;
	@ViewInject(R.id.rb_false)
	private RadioButton falseRadio;
	@ViewInject(R.id.rb_person_attack)
	private RadioButton personAttackRadio;
	@ViewInject(R.id.rb_brush_screen)
	private RadioButton brushScreenRadio;
	@ViewInject(R.id.rg_type)
	private RadioGroup typeGroup;
	@ViewInject(R.id.rg_line1)
	private RadioGroup line1Group;
	@ViewInject(R.id.rg_line2)
	private RadioGroup line2Group;

	private long repObjectId;
	private long postId;
	private long commentId;
	private String content;
	private int postType;

	/**
	 * -1 means no reason is chosen; the send button refuses until one of the listeners sets 0–5.
	 */
	private int reportType = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		ViewUtils.inject(this);
		titleView.setText(R.string.report);
		Intent intent = getIntent();
		// Each id falls back to -1 when the extra is absent.
		repObjectId = intent.getIntExtra("repObjectId", -1);
		postId = intent.getLongExtra("postId",-1);
		commentId = intent.getIntExtra("commentId",-1);
		postType = intent.getIntExtra("postType",-1);
		String name = intent.getStringExtra("repObjectName");
		userNameView.setText(name);
		bindRadioListeners();
		// Logs this screen visit with the post id as a string.
		recordActivity("50010",postId+"");
	}

	private void bindRadioListeners() {
		line1Group.setOnCheckedChangeListener(firstGroupListener);
		line2Group.setOnCheckedChangeListener(secondGroupListener);
	}
	
	RadioGroup.OnCheckedChangeListener firstGroupListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// `clearCheck` would fire the other group's listener with id -1, and that listener
			// would then clear this group and undo the user's choice. Detaching first and
			// rebinding afterwards prevents that.
			line2Group.setOnCheckedChangeListener(null); // 先解除listener
			line2Group.clearCheck();
			line2Group.setOnCheckedChangeListener(secondGroupListener); // 再绑定
			// Ids outside these cases, such as -1, leave `reportType` unchanged.
			switch (checkedId) {
			case R.id.rb_bawdry:
				reportType = 0;
				break;
			case R.id.rb_spam:
				reportType = 1;
				break;
			case R.id.rb_illegal:
				reportType = 2;
				break;
			}
		}
	};

	RadioGroup.OnCheckedChangeListener secondGroupListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			line1Group.setOnCheckedChangeListener(null); // 先解除listener
			line1Group.clearCheck();
			line1Group.setOnCheckedChangeListener(firstGroupListener);
			// Same mapping as the first group, continuing at 3 so all six reasons get distinct
			// codes.
			switch (checkedId) {
			case R.id.rb_false:
				reportType = 3;
				break;
			case R.id.rb_person_attack:
				reportType = 4;
				break;
			case R.id.rb_brush_screen:
				reportType = 5;
				break;
			}
		}
	};

	/**
	 * Bound by `ViewUtils.inject` in `onCreate`, which must run before these clicks work.
	 */
	@OnClick({R.id.btn_send_report,R.id.bt_back})
	private void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.btn_send_report:
			if (reportType == -1) {
				ToastUtils.showShortRes(this, R.string.report_type);
			} else {
				// The text is trimmed before the check, so it may be empty. Example: 201
				// characters after trimming are rejected, and 200 are accepted.
				content = contentEdit.getText().toString().trim();
				if (content.length() > 200) { // 不能超过200字符
					ToastUtils.showShortRes(this, R.string.report_text);
				} else {
					submitReport();
				}
			}
			break;
		}
	}
	
	private void submitReport() {
		// Numeric ids are sent as strings, so an id missing from the intent is sent as "-1".
		PostReportApi.reportPost(this, repObjectId+"", postId+"",commentId+"",postType, reportType, content, new Callback<Result>() {
			@Override
			public void onResult(Result result) {
				if (result != null) {
					// A null reply does nothing. A "success" result with "success" data closes the
					// screen. "sepeatReport" data shows the already-reported toast and stays open.
					// Any other data stays silent, and a non-success result shows the failure
					// toast.
					if (result.getResult().equals("success")) {
						if (result.getData().equals("success")) {
							ToastUtils.showShortRes(ReportActivity.this, R.string.report_success);
							finish();
						} else if (result.getData().equals("sepeatReport")) {
							ToastUtils.showShortRes(ReportActivity.this, R.string.already_report);
						}
					} else {
						ToastUtils.showShortRes(ReportActivity.this, R.string.report_failed);
					}
				}
			}
		});
	}

}
