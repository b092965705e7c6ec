/*
 * Screen that lists the level rules below a fixed header. The adapter starts with no items, and
 * loadLevelRules fills it once MedalApi returns the list. The back button only closes the screen.
 */
package com.draravex.o2o.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.adapter.LevelRuleAdapter;
import com.draravex.o2o.model.LevelRule;
import com.draravex.o2o.net.api.ListCallback;
import com.draravex.o2o.net.api.MedalApi;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 萌豆与等级界面
 */
public class LevelActivity extends BasePostActivity{
	private TextView titleView;
	private ListView listView;
	private LayoutInflater inflater2;
	private View headerView;
	private LevelRuleAdapter levelAdapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_level_rule);
		inflater2 = LayoutInflater.from(this);
		// The header is inflated with a null parent, so its root layout params come only from the
		// row it is placed in.
		headerView = inflater2.inflate(R.layout.level_listview_header, null);
		listView=(ListView) findViewById(R.id.level_listView);
		titleView=(TextView) findViewById(R.id.title);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		// A null list means the adapter starts empty until onResult supplies items.
		levelAdapter=new LevelRuleAdapter(null, LevelActivity.this);
		listView.setAdapter(levelAdapter);
		titleView.setText("萌豆与等级");
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// Runs once per creation; a recreated activity requests the rules again.
		loadLevelRules();
	}
	private void loadLevelRules() {
		MedalApi.getIntegrals(LevelActivity.this, false, new ListCallback<LevelRule>() {

			@Override
			public void onResult(List<LevelRule> t) {
				// Each result replaces the adapter's items rather than appending to them, and
				// notifyDataSetChanged then redraws the list.
				levelAdapter.setItems(t);
				levelAdapter.notifyDataSetChanged();
			}
		});
	}
}
