/*
 * Shows a return-address form with name, phone, area, street and detail fields under a title
 * string. The back area and the commit button both go through onClick, and each one finishes the
 * activity. The fields are looked up in initViews but their contents are not read in this code.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

@NBSInstrumented
public class TuiHuoAdressActivity extends BasePostActivity implements OnClickListener{
	
	private TextView titleView;
	private RelativeLayout backLayout;
	private EditText nameEdit,phoneEdit,areaEdit,streetEdit,detailEdit;
	private Button commitButton;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tuihuoadress);
		initViews();
	}
	
	public void initViews(){
		titleView=(TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.mine_m9));
		backLayout=(RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		nameEdit=(EditText) findViewById(R.id.edit_name);
		phoneEdit=(EditText) findViewById(R.id.edit_phone);
		areaEdit=(EditText) findViewById(R.id.edit_diqu);
		streetEdit=(EditText) findViewById(R.id.edit_jiedao);
		detailEdit=(EditText) findViewById(R.id.edit_detail);
		commitButton=(Button) findViewById(R.id.btn_commit);
		
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// Commit finishes the activity exactly as back does.
		case R.id.btn_commit:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
