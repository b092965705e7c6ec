/*
 * Self-pickup verification screen with an order number field, a pickup code field and a verify
 * button. The back row closes the screen, and the verify button checks the inputs. loadRecords
 * posts a first-page request of ten records, with the access token taken from the "Login"
 * preferences. Its reply goes to handler22 under code 17, where the response is logged.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

//自提核销
@NBSInstrumented
public class ZitiHexiaoActivity extends BasePostActivity implements OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleView;
	private EditText zitiCodeInput;
	private EditText orderNoInput;
	private Button verifyButton;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_zitihexiao);
		initViews();
	}

	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		// The title comes from a string resource rather than a literal.
		titleView.setText(getResources().getString(R.string.ziti_m1));

		verifyButton = (Button) findViewById(R.id.btn_yanzheng);
		verifyButton.setOnClickListener(this);
		zitiCodeInput = (EditText) findViewById(R.id.edit_zitima);
		orderNoInput = (EditText) findViewById(R.id.edit_no);
	}

	public void loadRecords() {
		JSONObject params = new JSONObject();
		try {
			params.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			// Page number and size are sent as strings, asking for the first page of ten records.
			params.put("page_no", "1");
			params.put("page_size", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is delivered to handler22 with what set to 17.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_SALES_NUM_LIST, params,
				requestQueue, handler22, 17);
	}

	Handler handler22 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			// Every reply is logged before the switch, whatever its code.
			Log.i("TEST", "自提核销-=-=->" + result);
			switch (msg.what) {
			case 17: // 核销返回
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_yanzheng:
			// The toast appears only when both fields are empty, and with either one filled the
			// click goes past this check to break.
			if (!ToastUtils2.isNotEmpty(orderNoInput.getText().toString())
					&& !ToastUtils2.isNotEmpty(zitiCodeInput.getText().toString())) {
				ToastUtils2.showToast(this, "请输入完整的信息");
				return;
			}
			break;
		default:
			break;
		}
	}

}
