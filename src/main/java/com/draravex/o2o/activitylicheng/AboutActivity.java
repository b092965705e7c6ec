/*
 * Shows a fixed-title screen whose only interaction is the back area, which closes the activity.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

public class AboutActivity extends BasePostActivity {
	private TextView titleView;
	private RelativeLayout backLayout;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must be set before initView, because initView looks up its views by id.
		setContentView(R.layout.activity_aboutus);
		initView();
	}
	
	public void initView(){
		
		titleView =(TextView) findViewById(R.id.tv_title);
		titleView.setText("关于我们");
		
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tracing enter and exit calls bracket the handler, so finish runs inside the
				// traced click.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
}
