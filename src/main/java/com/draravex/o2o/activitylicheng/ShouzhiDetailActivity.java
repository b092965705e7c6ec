/*
 * Shows a receivables detail page with only a title and a back button. No data is requested or
 * displayed here, and the back button just closes the page.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.tongmenghui.o2o.R;

/**
 * 应收
 * 
 */
public class ShouzhiDetailActivity extends BasePostActivity implements OnClickListener {
	private TextView titleView;
	private RelativeLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouzhidetail);
		initViews();
	}
	
	public void initViews(){
		titleView= (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.yingshou_detail));
		backLayout= (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);

		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back layout is the only view with a listener, so this is the only click this screen
		// handles.
		case R.id.rl_back:
			finish();
			break;	
		default:
			break;
		}
	}

}
