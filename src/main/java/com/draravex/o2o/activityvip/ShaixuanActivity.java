/*
 * Builds a product filter screen for one category and hands the chosen filter back to the activity
 * that opened it. onCreate sends item.AdvancedFilter for the cat_id extra. resultHandler fills
 * brandItems, specItems and propItems from the reply and calls buildFilterRows to add a tappable
 * row for each spec or prop item. Tapping a row or the brand line opens a list dialog; the choice
 * is shown in that row's text view and recorded in specIndexes, propIndexes or brandId, all of
 * which reset clears. submitFilter packs these and the price range into an item.List request,
 * returns it as text with result code 2, and finishes without sending it.
 */
package com.draravex.o2o.activityvip;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.BrandFilterAdapter;
import com.draravex.o2o.adapter2.PropFilterAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.ShaiXuanItemBean;
import com.draravex.o2o.modelvip.ShaiXuanTotalBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选商品界面
 * 
 */
@NBSInstrumented
public class ShaixuanActivity extends BasePostActivity implements OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleView;
    /**
     * buildFilterRows appends rows here in call order: spec rows first, then prop rows.
     */
    private LinearLayout filterContainer;// 筛选条目容器

    private LinearLayout chooseBrandLayout;// 选择品牌布局
    private LinearLayout brandLayout;
    private TextView brandView;

    private Button resetButton;
    private Button commitButton;// 重置和提交按钮

    private EditText minPriceEdit;
    private EditText maxPriceEdit;// 最低和最高价格

    private String catId;

    /**
     * The three lists are refilled from each successful filter reply, and the dialogs index into
     * them by the tapped position.
     */
    private List<ShaiXuanItemBean> brandItems = new ArrayList<>();
    private List<ShaiXuanItemBean> specItems = new ArrayList<>();
    private List<ShaiXuanItemBean> propItems = new ArrayList<>();

    /**
     * Holds one value text view per built row, in build order, so reset can blank every shown
     * selection.
     */
    private List<TextView> valueViews = new ArrayList<>();// 控件列表，用于选择后的设置值

    /**
     * The key is the row's index within its own list (spec or prop); the value is the prop_index
     * of the chosen value. Picking again for the same row overwrites the entry.
     */
    Map<Integer, String> specIndexes = new HashMap<>();// 条目位置 -> 选中值的索引
    Map<Integer, String> propIndexes = new HashMap<>();

    /**
     * An empty string means no brand is chosen. Reset restores it, and it is sent unchanged under
     * "b".
     */
    String brandId = "";// 品牌Id
    String specIndexText = null;
    String propIndexText = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_vip_shaixuan);
        catId = getIntent().getStringExtra("cat_id");
        initViews();
        // Runs after initViews because the reply handler writes into brandLayout and
        // filterContainer.
        parseQuery(catId);
    }

    /**
     * 初始化页面控件
     */
    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("筛选");

        filterContainer = (LinearLayout) findViewById(R.id.ll_little);

        chooseBrandLayout = (LinearLayout) findViewById(R.id.ll_choose_brand);
        chooseBrandLayout.setOnClickListener(this);
        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        brandView = (TextView) findViewById(R.id.tv_brand);

        resetButton = (Button) findViewById(R.id.btn_reset);
        commitButton = (Button) findViewById(R.id.btn_commit);
        resetButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        minPriceEdit = (EditText) findViewById(R.id.edit_dowm);
        maxPriceEdit = (EditText) findViewById(R.id.edit_up);
    }

    /**
     * 处理页面点击事件
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_reset:
                // Reset clears the shown text and the stored selections but keeps the built rows
                // and the loaded lists, so the same options stay available.
                for(TextView tv:valueViews){
                    tv.setText("");
                }
                specIndexes.clear();
                propIndexes.clear();
                brandId = "";
                brandView.setText("");
                minPriceEdit.setText("");
                maxPriceEdit.setText("");
                break;
            case R.id.ll_choose_brand:

                showBrandDialog();
                break;
            case R.id.btn_commit:

                // 解析提交
                submitFilter(catId);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 解析筛选内容
     *
     * @param cat_id 商品列表分类id
     */
    public void parseQuery(String cat_id) {
        // Dismissed in resultHandler when a what-17 or what-18 message arrives.
        progressDialog.show();
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("service", "item.AdvancedFilter");
            requestJson.put("cat_id", cat_id);
            // The token is sent empty here, whereas submitFilter reads the saved login token.
            requestJson.put("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.sendRequest(this, 1, ApiEndpoints.authToken + ApiEndpoints.memberItemPath5,
                requestJson, requestQueue, resultHandler, 17);
    }

    Handler resultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "筛选商品-=-=->" + result);
                    ShaiXuanTotalBean shaiXuanTotalBean = GsonUtils.fromJson(result, ShaiXuanTotalBean.class);
                    // On any code other than "0000" only a toast is shown, and the lists and rows
                    // stay as they were.
                    if (!shaiXuanTotalBean.getCode().equals("0000")) {
                        ToastUtils2.showToast(ShaixuanActivity.this, "请求失败，请检查网络连接");
                    } else {
                        // The lists are cleared before being refilled, so each successful reply
                        // replaces the previous data instead of adding to it.
                        brandItems.clear();
                        propItems.clear();
                        specItems.clear();
                        if (shaiXuanTotalBean.getData().getBrand() != null) {
                            brandItems.addAll(shaiXuanTotalBean.getData().getBrand());
                            // The brand line is made visible here only when the reply carries a
                            // brand list.
                            brandLayout.setVisibility(View.VISIBLE);
                        }
                        if (shaiXuanTotalBean.getData().getSpec_props() != null) {
                            specItems.addAll(shaiXuanTotalBean.getData().getSpec_props());
                            // The "1" and "2" tags decide, in the row's item listener, whether a
                            // pick goes into specIndexes or propIndexes.
                            buildFilterRows(specItems, "1");
                        }
                        if (shaiXuanTotalBean.getData().getProps() != null) {
                            propItems.addAll(shaiXuanTotalBean.getData().getProps());
                            buildFilterRows(propItems, "2");
                        }
                    }
                    progressDialog.dismiss();
                    break;
                case 18:
                    // A what-18 message only logs the body and dismisses the progress dialog.
                    Log.i("TEST", "筛选到的商品列表-=-=->" + result);

                    progressDialog.dismiss();
                    break;
            }
        }

    };

    /**
     * 根据筛选内容动态添加布局方法
     */
    public void buildFilterRows(List<ShaiXuanItemBean> list,final String type) {
        // For each item this adds a horizontal row. The name sits on the left with weight 1 and
        // takes the spare width, which pushes the inner clickable group (value text and arrow) to
        // the right. Sizes pass through ToastUtils2.dip2px.
        for (int i = 0; i < list.size(); i++) {
            // Pos and bean are final per-iteration copies, so the listeners, which run later, see
            // this row's index and item.
            final int Pos = i;
            final ShaiXuanItemBean bean = list.get(i);
            LinearLayout.LayoutParams lp_out = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_out.setMargins(0, ToastUtils2.dip2px(this, 2f), 0, 0);
            LinearLayout ll_out = new LinearLayout(this);
            ll_out.setGravity(Gravity.CENTER_VERTICAL);
            ll_out.setBackgroundResource(R.color.text_white_color);
            ll_out.setPadding(ToastUtils2.dip2px(this, 10f), ToastUtils2.dip2px(this, 10f), ToastUtils2.dip2px(this, 10f),
                    ToastUtils2.dip2px(this, 10f));
            ll_out.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_tv.weight = 1;
            TextView tv_out = new TextView(this);
            tv_out.setText(list.get(i).getProp_name());

            LinearLayout ll_in = new LinearLayout(this);
            ll_in.setPadding(ToastUtils2.dip2px(this, 5f), ToastUtils2.dip2px(this, 5f), ToastUtils2.dip2px(this, 5f),
                    ToastUtils2.dip2px(this, 5f));
            ll_in.setGravity(Gravity.CENTER_VERTICAL);

            // Final so the nested item listener can write the chosen value's text into it.
            final TextView textView_in = new TextView(this);

            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.yingshou_you2);
            // The hint shows until a value is chosen; reset's setText("") brings it back.
            textView_in.setHint("请选择");

            LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_iv.setMargins(ToastUtils2.dip2px(this, 15f), 0, 0, 0);
            ll_in.addView(textView_in);
            ll_in.addView(imageView, lp_iv);

            ll_out.addView(tv_out, lp_tv);
            ll_out.addView(ll_in);
            filterContainer.addView(ll_out, lp_out);
            //加入集合，一侧传值
            valueViews.add(textView_in);

            ll_in.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    View view = LayoutInflater.from(ShaixuanActivity.this).inflate(R.layout.popwin_vip_shaixuan,
                            null);
                    // The dialog is shown first, and its window is then centred, sized to wrap
                    // content, and given the inflated list layout as its content.
                    final AlertDialog alertDialog = new AlertDialog.Builder(ShaixuanActivity.this).create();
                    alertDialog.show();
                    Window win = alertDialog.getWindow();
                    WindowManager.LayoutParams lp = win.getAttributes();
                    win.setGravity(Gravity.CENTER);
                    lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                    win.setAttributes(lp);
                    win.setContentView(view);
                    ListView lv_type = (ListView) view.findViewById(R.id.lv_type);
                    // The adapter lists this row's prop values, and the item listener reads the
                    // same list at the tapped position.
                    PropFilterAdapter adapter_pop_shaixuan = new PropFilterAdapter(bean.getProp_value(),
                            ShaixuanActivity.this);
                    lv_type.setAdapter(adapter_pop_shaixuan);
                    lv_type.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSEventTraceEngine.onItemClickEnter(view, position, this);
                            textView_in.setText(bean.getProp_value().get(position).getProp_value());
                            alertDialog.dismiss();
                            // Pos counts within one list type, and spec and prop picks go into
                            // separate maps, so equal positions do not collide. For example, the
                            // second spec row picking a value whose prop_index is "12" stores 1 ->
                            // "12" in specIndexes.
                            if(type.equals("1")){
                                specIndexes.put(Pos, bean.getProp_value().get(position).getProp_index());
                            }else{
                                propIndexes.put(Pos, bean.getProp_value().get(position).getProp_index());
                            }
                            NBSEventTraceEngine.onItemClickExit();
                        }
                    });
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * 选择品牌dialog
     *
     */
    public void showBrandDialog() {
        // Uses the same dialog layout as the filter rows, filled from brandItems instead.
        View view = LayoutInflater.from(ShaixuanActivity.this).inflate(R.layout.popwin_vip_shaixuan, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(ShaixuanActivity.this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setContentView(view);
        ListView lv_type = (ListView) view.findViewById(R.id.lv_type);
        BrandFilterAdapter adapter_pop_shaixuan = new BrandFilterAdapter(brandItems, ShaixuanActivity.this);
        lv_type.setAdapter(adapter_pop_shaixuan);
        lv_type.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The name is shown and the id is stored from the same brandItems entry, so the
                // label and the submitted id stay in step.
                brandView.setText(brandItems.get(position).getBrand_name());
                alertDialog.dismiss();
                brandId = brandItems.get(position).getBrand_id();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 提交筛选
     *
     * @param cat_id 商品列表分类id
     */
    public void submitFilter(String cat_id) {
        Log.i("TEST", "spec_index-=-===->"+specIndexes);
        Log.i("TEST", "spec_index-=-===->"+propIndexes);
        // Each chosen index is followed by a comma, in map iteration order. For example, {0:"12",
        // 2:"30"} gives "12,30,", and an empty map gives an empty builder.
        StringBuilder str_spec = new StringBuilder();
        for (int posi : specIndexes.keySet()) {
            str_spec.append(specIndexes.get(posi) + ",");
        }
        StringBuilder str_spro = new StringBuilder();
        for (int posi : propIndexes.keySet()) {
            str_spro.append(propIndexes.get(posi) + ",");
        }
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("service", "item.List");
            requestJson.put("cat_id", cat_id);
            // The login token is read from saved preferences when submitting.
            requestJson.put("token", PrefUtils.getString(this, "Login", "token"));
            // Always asks for the first page of 10 items.
            requestJson.put("page_no", 1);
            requestJson.put("page_size", 10);

            requestJson.put("b", brandId);
            // Both price fields go as raw text and are empty when left blank; no number check is
            // done here.
            requestJson.put("min_price", minPriceEdit.getText().toString());
            requestJson.put("max_price", maxPriceEdit.getText().toString());
            requestJson.put("spec_index", str_spec);
            requestJson.put("prop_index", str_spro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
//        加载到前一个页面
        Intent intent = new Intent();
        // The request is returned as a string under the "aa" extra with result code 2. This screen
        // never sends item.List itself; the caller receives it.
        intent.putExtra("aa", NBSJSONObjectInstrumentation.toString(requestJson));
        setResult(2, intent);
        finish();
    }
}
