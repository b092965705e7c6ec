/*
 * An Android search screen with three categories: goods, posts and Q&A. The user picks a category,
 * types a query and is sent to the matching result screen, and this screen then finishes. Each
 * category keeps its own search history in a separate SQLite table, reached through its own
 * helper. searchType chooses the result screen and historyType chooses the table. Every code path
 * that sets one also sets the other to the same value. Every save, single delete or clear is
 * followed by loadHistory, which refills the shared list that the history adapter shows.
 */
package com.draravex.o2o.mallty;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.MallSearchHistoryAdapter;
import com.draravex.o2o.community.ComPostListActivity;
import com.draravex.o2o.expert.ExpertPostSearchActivity;
import com.draravex.o2o.expert.RecordsDbHelper;
import com.draravex.o2o.auth.ErrorWithCodeListener;
import com.draravex.o2o.utils.DateUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MallSearchActivity extends BasePostActivity implements View.OnClickListener {

    private EditText searchEdit;
    private TextView cancelButton;
    private RelativeLayout clearLayout, deleteLayout;
    private TextView typeText;
    private ListView historyList;
    private LinearLayout historyLayout;
    private MallSearchHistoryAdapter historyAdapter;
    /**
     * Each helper is built with this activity as its context and owns one table: expertDbHelper
     * uses records (type 3), postDbHelper uses records2 (type 2) and goodDbHelper uses records3
     * (type 1).
     */
    private RecordsDbHelper expertDbHelper = new RecordsDbHelper(this);
    private Records2DbHelper postDbHelper = new Records2DbHelper(this);
    private Records3DbHelper goodDbHelper = new Records3DbHelper(this);
    /**
     * The adapter is given this same list object, so loadHistory clears and refills it in place
     * rather than replacing it, and the adapter row positions match list indexes.
     */
    private List<String> searchHistory = new ArrayList<String>();
    /**
     * Holds the writable handle opened by saveRecord, clearHistory or deleteRecord, and each of
     * them closes it before returning.
     */
    private SQLiteDatabase database;
    /**
     * searchType picks which result activity is started, while historyType picks which history
     * table is read or written.
     */
    private int searchType = 1;//1.mall 2.post 3.expert
    private int historyType = 1;//1 mall 2 post
    private String entryState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews runs, because initViews uses this value to preselect the category.
        entryState=getIntent().getStringExtra("states");
        setContentView(R.layout.activity_mall_search);
        initViews();
        // Runs after initViews because it needs historyLayout and historyAdapter to be set up.
        loadHistory(historyType);
    }


    public void initViews() {
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        deleteLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.tv_type);
        typeText.setOnClickListener(this);
        historyList = (ListView) findViewById(R.id.lv_his);
        historyAdapter = new MallSearchHistoryAdapter(this, searchHistory);
        historyList.setAdapter(historyAdapter);
        searchEdit = (EditText) findViewById(R.id.edit_edit);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        clearLayout = (RelativeLayout) findViewById(R.id.rl_clear);
        clearLayout.setOnClickListener(this);
        // "2" selects posts and "3" selects Q&A. A null, empty or any other value keeps the goods
        // default of 1 for both fields.
        if(!TextUtils.isEmpty(entryState)){
            if(entryState.equals("2")){
                typeText.setText("帖子");
                searchType=2;
                historyType = 2;
            }
            if(entryState.equals("3")){
                typeText.setText("问答");
                searchType=3;
                historyType = 3;
            }
        }
        // The adapter's delete callback passes the record text in msg, and the code argument is
        // ignored. The row is removed first and then the list is reloaded so the removed entry
        // disappears.
        historyAdapter.setOnDeleteListener(new ErrorWithCodeListener() {
            @Override
            public void onError(String msg, int code) {
                deleteRecord(msg, historyType);
                loadHistory(historyType);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // A non-blank trimmed input labels the button "搜索" (search), otherwise "取消"
                // (cancel). onClick applies the same emptiness test to choose between searching
                // and simply finishing.
                if (ToastUtils2.isNotEmpty(searchEdit.getText().toString().toString().trim())) {
                    cancelButton.setText("搜索");
                } else {
                    cancelButton.setText("取消");
                }
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // arg2 is the clicked row's index into searchHistory. Goods and post results take
                // the query under the extra "searchContent", while Q&A results take it under
                // "word".
                if (searchType == 1) {
                    Intent intent = new Intent(MallSearchActivity.this, MallGoodListActivity2.class);
                    intent.putExtra("searchContent", searchHistory.get(arg2));
                    startActivity(intent);
                    finish();
                } else if (searchType == 2) {
                    Intent intent = new Intent(MallSearchActivity.this, ComPostListActivity.class);
                    intent.putExtra("searchContent", searchHistory.get(arg2));
                    startActivity(intent);
                    finish();
                } else if (searchType == 3) {
                    Intent intent = new Intent(MallSearchActivity.this, ExpertPostSearchActivity.class);
                    intent.putExtra("word", searchHistory.get(arg2));
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_type:
                showTypePopup();
                break;
            case R.id.rl_delete:
                // Only empties the input; the TextWatcher then switches the button label back to
                // cancel.
                searchEdit.setText("");
                break;
            case R.id.tv_cancel:
                String editstr = searchEdit.getText().toString().trim();
                if(ToastUtils2.isNotEmpty(editstr)){
                    // A one-character query is rejected when DateUtils.isSpecialChar returns true.
                    // The input is cleared and nothing is saved or opened. Queries longer than one
                    // character skip this check.
                    if (editstr.length()==1){
                        if (DateUtils.isSpecialChar(editstr)){
                            ToastUtils2.showToast(this,"请输入正确的搜索内容");
                            searchEdit.setText("");
                            return;
                        }
                    }
                    // The untrimmed text is stored in history, while the result screen receives
                    // the trimmed text.
                    saveRecord(searchEdit.getText().toString(), historyType);
                    loadHistory(historyType);
                    if (searchType == 1) {
                        Intent intent = new Intent(this, MallGoodListActivity2.class);
                        intent.putExtra("searchContent", searchEdit.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    } else if (searchType == 2) {

                        Intent intent = new Intent(this, ComPostListActivity.class);
                        intent.putExtra("searchContent", searchEdit.getText().toString().trim());
                        startActivity(intent);
                        finish();

                    } else if (searchType == 3) {
                        Intent intent = new Intent(this, ExpertPostSearchActivity.class);
                        intent.putExtra("word", searchEdit.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    }
                }else {
                    // With blank input the button acts as cancel and just closes the screen.
                    finish();
                }
                break;
            case R.id.rl_clear:
                // After the table is emptied, the reload finds no rows and hides the history
                // section.
                clearHistory(historyType);
                loadHistory(historyType);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dropdown under the category label that offers the three categories.
     */
    public void showTypePopup() {  //显示弹窗
        WindowManager windowManager = this.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);// 获取手机屏幕的大小
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popwin_mall_search, null);
        // The final true argument makes the popup focusable. Together with the background drawable
        // and outside-touchable flag, this lets a tap outside dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  //点击弹窗外部弹窗消失
        popupWindow.showAsDropDown(typeText);   //PopupWindow显示的位置
        // The window alpha is set to 1 both here and on dismiss, so the activity stays fully
        // opaque while the popup is open.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1f;
        this.getWindow().setAttributes(lp);

        //添加PopupWindow的关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = MallSearchActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                MallSearchActivity.this.getWindow().setAttributes(lp);
            }
        });

        // Each option sets historyType and searchType to the same value, updates the label,
        // dismisses the popup and shows that category's history.
        TextView tv_type1 = (TextView) contentView.findViewById(R.id.tv_type1);
        TextView tv_type2 = (TextView) contentView.findViewById(R.id.tv_type2);
        TextView tv_type3 = (TextView) contentView.findViewById(R.id.tv_type3);

        tv_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyType = 1;
                typeText.setText("商品");
                searchType = 1;
                popupWindow.dismiss();
                loadHistory(historyType);
            }
        });
        tv_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyType = 2;
                typeText.setText("帖子");
                searchType = 2;
                popupWindow.dismiss();
                loadHistory(historyType);
            }
        });
        tv_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyType = 3;
                typeText.setText("问答");
                searchType = 3;
                popupWindow.dismiss();
                loadHistory(historyType);
            }
        });
    }

    /**
     * type 1, 2 or 3 picks the helper and table. The query is bound as a parameter, and each call
     * inserts a new row even if the same name already exists, because duplicates are merged only
     * when loading.
     */
    private void saveRecord(String record, int type) {
        if (type == 1) {
            database = goodDbHelper.getWritableDatabase();
            database.execSQL("insert into records3(name) values(?)",
                    new Object[]{record});
        } else if (type == 2) {
            database = postDbHelper.getWritableDatabase();
            database.execSQL("insert into records2(name) values(?)",
                    new Object[]{record});
        } else if (type == 3) {
            database = expertDbHelper.getWritableDatabase();
            database.execSQL("insert into records(name) values(?)",
                    new Object[]{record});
        }
        database.close();
    }

    /**
     * 加载搜索记录
     */
    private void loadHistory(int type) {
        // Reads up to 10 distinct names from the selected table, ordered by descending id, so the
        // most recently inserted entries come first.
        Cursor cursor = null;
        if (type == 1) {
            SQLiteDatabase readableDatabase = goodDbHelper.getReadableDatabase();
            cursor = readableDatabase
                    .rawQuery(
                            "select distinct  name from records3 order by id desc limit 10",
                            null);
        } else if (type == 2) {
            SQLiteDatabase readableDatabase = postDbHelper.getReadableDatabase();
            cursor = readableDatabase
                    .rawQuery(
                            "select distinct  name from records2 order by id desc limit 10",
                            null);
        } else if (type == 3) {
            SQLiteDatabase readableDatabase = expertDbHelper.getReadableDatabase();
            cursor = readableDatabase
                    .rawQuery(
                            "select distinct  name from records order by id desc limit 10",
                            null);
        }

        // Cleared and refilled in place so the adapter, which holds this same list, shows the new
        // rows.
        searchHistory.clear();
        while (cursor.moveToNext()) {
            // Only the name column is read; the id is used just for ordering in the query.
            searchHistory.add(cursor.getString(cursor
                    .getColumnIndex("name")));
        }
        cursor.close();

        Log.i("TEST", "size-==->" + searchHistory.size());
        // The whole history section is hidden when the selected table has no rows, and shown
        // otherwise.
        if (searchHistory.size() < 1) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }
        // Needed after the in-place refill, or the ListView would keep drawing the old rows.
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when the Q&A table (records) has at least one row whose name equals tempName
     * exactly; it checks only the first row. id is aliased to _id in the selected columns.
     */
    private boolean parseQuery(String tempName) {
        SQLiteDatabase readableDatabase = expertDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase
                .rawQuery(
                        "select id as _id,name from records where name =?",
                        new String[]{tempName});
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * Deletes every row of the table chosen by type, without any condition.
     */
    private void clearHistory(int type) {
        if (type == 1) {
            database = goodDbHelper.getWritableDatabase();
            database.execSQL("delete from records3");
        } else if (type == 2) {
            database = postDbHelper.getWritableDatabase();
            database.execSQL("delete from records2");
        } else if (type == 3) {
            database = expertDbHelper.getWritableDatabase();
            database.execSQL("delete from records");
        }
        database.close();
    }

    /**
     * Removes every row whose name matches exactly. Because the list shows each name only once
     * while the table may hold repeated rows, all repeats must go for the entry to disappear after
     * the reload.
     */
    private void deleteRecord(String record, int type) {
        if (type == 1) {
            database = goodDbHelper.getWritableDatabase();
            database.execSQL("delete from records3 where name=?",
                    new Object[]{record});
        } else if (type == 2) {
            database = postDbHelper.getWritableDatabase();
            database.execSQL("delete from records2 where name=?",
                    new Object[]{record});
        } else if (type == 3) {
            database = expertDbHelper.getWritableDatabase();
            database.execSQL("delete from records where name=?",
                    new Object[]{record});
        }
        database.close();
    }

}
