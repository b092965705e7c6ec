/*
 * Shows the registration choice layout and wires only the back control, which finishes the
 * activity; no other view in the layout gets a listener here.
 */
package com.draravex.o2o.activityvip;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.draravex.o2o.activity.BasePostActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

/**
 * 注册选择界面
 * 
 *
 */
@NBSInstrumented
public class ZhuceChooseActivity extends BasePostActivity implements OnClickListener {
	
	RelativeLayout backLayout;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_zhucechoose);
		initViews();
	}
	/**
	 * 初始化页面控件
	 */
	public void initViews(){
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
	}
	
	/**
	 * 处理页面点击事件
	 */
	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket every click that reaches this method.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
			// backLayout is the only view registered with this listener, so this is the only case
			// that can match.
			case R.id.rl_back:
				finish();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
