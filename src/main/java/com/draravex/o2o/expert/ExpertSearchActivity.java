/*
 * Search input screen that keeps past keywords in a local SQLite records table and loads hot tags
 * from the server. Submitting a non-empty keyword stores it, opens ExpertPostActivity with states
 * "1" and the word, then closes; an empty box just closes. Tapping a history row opens the same
 * screen without storing anything, while tapping a hot tag passes states "2" with the tag id and
 * name and keeps this screen open. Deleting one keyword or clearing all is each followed by
 * loadHistory, so the list mirrors the table.
 */
package com.draravex.o2o.expert;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.ExpertTagAdapter;
import com.draravex.o2o.adapter2.SearchRecordAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.ErrorWithCodeListener;
import com.draravex.o2o.modelvip.ExpertSearchTagTotalBean;
import com.draravex.o2o.modelvip.ExpertTagBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ExpertSearchActivity extends BasePostActivity implements View.OnClickListener{

	private ListView historyListView;
	/**
	 * Shared with historyAdapter; loadHistory clears and refills this same list rather than
	 * replacing it.
	 */
	private List<String> history = new ArrayList<String>();
	private SearchRecordAdapter historyAdapter;
	private ImageView clearButton;
	private EditText  searchEdit;
	private TextView  searchButton;
	private LinearLayout historyLayout;
	private RecordsDbHelper dbHelper = new RecordsDbHelper(this);
	/**
	 * Used only by the write methods, which close it right after their statement; the read methods
	 * open their own local handles.
	 */
	private SQLiteDatabase database;


	/**
	 *  热搜关键字
	 */
	private RecyclerView hotTagsView;				// 热搜标签
	private ExpertTagAdapter hotTagsAdapter;
	private List<ExpertTagBean> hotTags = new ArrayList<>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_expert_search);
		// initViews must run first, since loadHistory uses historyAdapter and historyLayout and
		// the hot-word handler uses hotTagsAdapter.
		initViews();loadHistory();requestHotWords();
		recordActivity("53002","");
	}

	/**
	 * @Description:初始化控件
	 */
	public void initViews(){

		clearButton = (ImageView) findViewById(R.id.iv_clear);
		clearButton.setOnClickListener(this);
		historyLayout = (LinearLayout) findViewById(R.id.ll_his);
		historyListView = (ListView) findViewById(R.id.lv_his);
		historyAdapter = new SearchRecordAdapter(this, history);
		historyListView.setAdapter(historyAdapter);
		// The delete callback reuses this listener type: msg carries the keyword to remove and
		// code is ignored, then the list is reloaded from the table.
		historyAdapter.setOnDeleteListener(new ErrorWithCodeListener() {
			public void onError(String msg, int code) {
				deleteHistory(msg);
				loadHistory();
			}
		});
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				NBSEventTraceEngine.onItemClickEnter(view, i, this);
				Log.i("Tets","i-=-=>"+i);
				Intent in = new Intent(ExpertSearchActivity.this, ExpertPostActivity.class);
				in.putExtra("states", "1");
				// The position indexes history, which loadHistory fills in the same order as the
				// rows it shows.
				in.putExtra("word", history.get(i));
				startActivity(in);
				finish();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		hotTagsView = (RecyclerView) findViewById(R.id.rcview_sign);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hotTagsView.setLayoutManager(mLayoutManager);
		hotTagsView.setHasFixedSize(true);
		int spacingInPixels = 8;
		hotTagsView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
		hotTagsAdapter = new ExpertTagAdapter(this, hotTags);
		hotTagsView.setAdapter(hotTagsAdapter);
		// Unlike history and typed searches, this does not finish, so Back from the results
		// returns here.
		hotTagsAdapter.setOnItemClickListener(new ExpertTagAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent in = new Intent(ExpertSearchActivity.this, ExpertPostActivity.class);
				in.putExtra("states", "2");
				in.putExtra("tagId", hotTags.get(position).getTagId());
				in.putExtra("tagIdname",hotTags.get(position).getTagName());
				startActivity(in);

			}
		});
		searchButton = (TextView) findViewById(R.id.tv_back_seach);
		searchButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.edit_search);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The label switches on untrimmed text, so "  " shows 搜索 while onClick trims it to
				// empty and just closes, as for 取消.
				if(ToastUtils2.isNotEmpty(searchEdit.getText().toString().toString())){
					searchButton.setText("搜索");
				}else{
					searchButton.setText("取消");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);
		switch (v.getId()) {
			case R.id.tv_back_seach:
				if(ToastUtils2.isNotEmpty(searchEdit.getText().toString().trim())){
					// The raw text is stored, while the intent gets the trimmed text; "  abc " is
					// saved with its spaces but searched as "abc".
					parseQuery(searchEdit.getText().toString());
					loadHistory();
					Intent in = new Intent(this, ExpertPostActivity.class);
					in.putExtra("states", "1");
					in.putExtra("word", searchEdit.getText().toString().trim());
					startActivity(in);
					finish();
				}else{
					finish();
				}

				break;
			case R.id.iv_clear:
				clearHistory();
				loadHistory();
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 将搜索内容添加到历史搜索记录中
	 * @param tempname
	 */
	private void parseQuery(String tempname){
		database = dbHelper.getWritableDatabase();
		// Every submission adds a row, even for a keyword already stored; repeats are merged only
		// when loadHistory reads with distinct.
		database.execSQL("insert into records(name) values(?)", new Object[]{tempname});
		database.close();
	}

	/**
	 * 每次搜索时加载历史搜索记录
	 */
	private void loadHistory(){
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Reads up to ten distinct names, taking the highest ids, which are the latest inserts,
		// first.
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database, "select distinct  name from records order by id desc limit 10",null);
		history.clear();
		while (cursor.moveToNext()) {
			history.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		Log.i("TEST","size-==->"+history.size());
		historyAdapter.notifyDataSetChanged();
		// The whole history section, header included, is hidden when the table has no rows.
		if(history.size() == 0){
			historyLayout.setVisibility(View.GONE);
		}else{
			historyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true as soon as one row with exactly this name exists, and false when none match.
	 */
	private boolean hasHistory(String tempname){
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database,"select id as _id,name from records where name =?",new String[]{tempname} );
		while (cursor.moveToNext()) {
			return true;
		}
		return false;
	}
	/**
	 * 清空数据
	 */
	private void clearHistory(){
		database=dbHelper.getWritableDatabase();
		database.execSQL("delete from records");
		database.close();
	}

	/**
	 * 删除数据
	 * @param name
	 */
	private void deleteHistory(String name){
		database=dbHelper.getWritableDatabase();
		// Removes every row with this name, so all repeats of a keyword shown once in the list go
		// together.
		database.execSQL("delete from records where name=?", new Object[]{name});
		database.close();
	}



	/**
	 * Receives the hot-word response on what 17, the tag requestHotWords passes to
	 * HttpRequestUtils.
	 */
	Handler hotWordsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String jsonString = (String) msg.obj;
			switch (msg.what) {
				case 17:
					Log.i("TEST","热搜关键字返回-=-=->"+jsonString);
					ExpertSearchTagTotalBean expertSearchTagTotalBean = GsonUtils.fromJson(jsonString,
							ExpertSearchTagTotalBean.class);

					hotTags.clear();
					// Replaces the shown tags with the data.hotTag list from the parsed response.
					hotTags.addAll(expertSearchTagTotalBean.getData().getHotTag());
					hotTagsAdapter.notifyDataSetChanged();

					// Closes the dialog opened in requestHotWords; only the 17 case does this.
					progressDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 获取热搜关键字
	 */
	public void requestHotWords(){
		// Whole seconds since the epoch, sent as the timestamp query value; for example 12,345 ms
		// gives "12".
		String nonce = Long.toString(new Date().getTime()/1000);
		progressDialog.show();
		String url = ApiEndpoints.baseUrl + "question/hotwords?timestamp=" + nonce;
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends no parameters, and the 17 here selects the matching case in hotWordsHandler.
		HttpRequestUtils.getRequest(ExpertSearchActivity.this, params, url, hotWordsHandler, 17);

	}

}
