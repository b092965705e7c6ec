/*
 * Shows a list whose rows are added one at a time: addOne appends a TextView and refreshes the
 * adapter, and tapping a row removes that index from both the number list and the view list. The
 * adapter counts rows by textViews but reads each row's text from numbers, so the two lists must
 * change together for rows to show the right values.
 */
package com.draravex.o2o;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

public class TextListActivity extends BasePostActivity {

	private ListView listView;
	private int nextIndex = 0;

	/**
	 * Holds 0 to 999 at start; getView reads the text for row n from index n here.
	 */
	private List<Integer> numbers;
	private TextAdapter adapter;
	private List<TextView> textViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		initViews();
		initData();
		setupListeners();
	}
	
	private void setupListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Removing the same position from both lists keeps numbers aligned with the rows: with
			// rows showing 0,1,2,3, tapping row 2 leaves rows showing 0,1,3.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				numbers.remove(position);
				textViews.remove(position);
				adapter.notifyDataSetChanged();
				NBSEventTraceEngine.onItemClickExit();
			}
			
		});
	}

	/**
	 * textViews starts empty, so the list shows no rows until addOne runs, even though numbers
	 * already holds 1000 values.
	 */
	private void initData() {
		textViews = new ArrayList<TextView>();
		numbers = new ArrayList<Integer>();
		for (int i = 0; i < 1000; i++) {
			numbers.add(i);
		}
		adapter = new TextAdapter();
		listView.setAdapter(adapter);
	}
	private class TextAdapter extends BaseAdapter {
		public int getCount() {
			return textViews.size();
		}

		public Object getItem(int position) {
			return textViews.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is passed in, so scrolling does not build a new TextView for
		 * each row; the text is reset from numbers on every call.
		 */
		public View getView(int position, View convertView,
				ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				textView = new TextView(TextListActivity.this);
			} else {
				textView = (TextView) convertView;
			}
			textView.setText(numbers.get(position).toString());
			return textView;
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv);
	}

	public void addOne(View view) {
		TextView tView = new TextView(this);
		// numbers shrinks on each tap along with textViews, so nextIndex follows the row count
		// to read the value that getView shows at the new position.
		nextIndex = textViews.size();
		// The post-increment leaves nextIndex one past the slot it read, but the next call
		// overwrites it from textViews.size() before reading.
		tView.setText(numbers.get(nextIndex++) +"");
		textViews.add(tView);
		adapter.notifyDataSetChanged();
	}
}
