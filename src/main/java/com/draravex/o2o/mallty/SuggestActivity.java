/*
 * Shows a feedback form: on create it fetches feedback categories from the server into a grid,
 * lets the user select at most one, and posts the trimmed text with the chosen category. Selection
 * lives in each category bean's tag ("1" unselected, "2" selected) inside typeList, which the
 * adapter reads directly, so every change is made in place and followed by notifyDataSetChanged.
 * Both requests show progressDialog before posting and dismiss it in their callbacks. Categories
 * are taken from the onError path when the returned code is the success code, and a token error
 * triggers a re-login that reloads them.
 */
package com.draravex.o2o.mallty;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.mallty.adapter.MallSuggestAdapter;
import com.draravex.o2o.modelvip.MallGoodsSuggestBean;
import com.draravex.o2o.modelvip.MallGoodsSuggestBean.MallGoodsSuggestTypeBean;
import com.draravex.o2o.modelvip.StoreGoodsBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.GsonUtils;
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
 * 商城意见反馈页面
 *
 */
@NBSInstrumented
public class SuggestActivity extends BasePostActivity implements View.OnClickListener {


    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView submitView;
    private GridView typeGrid;
    private EditText contentEdit;


    private MallSuggestAdapter typeAdapter;
    /**
     * Shared by reference with typeAdapter; it is refilled with clear and addAll rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<MallGoodsSuggestTypeBean> typeList= new ArrayList<MallGoodsSuggestTypeBean>();

    /**
     * Stays empty until a submit click finds a bean tagged "2"; submission is refused while it is
     * empty.
     */
    private String feedbackType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_sugggest);
        initViews();
        loadSuggestTypes();
    }

    public void initViews(){
        backLayout=(RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView=(TextView)findViewById(R.id.tv_title);
        submitView=(TextView)findViewById(R.id.tv_right);
        titleView.setText("意见反馈");
        submitView.setText("提交");
        submitView.setOnClickListener(this);

        typeGrid=(GridView)findViewById(R.id.gv_type);
        contentEdit=(EditText)findViewById(R.id.edit_content);

        typeAdapter=new MallSuggestAdapter(this,typeList);
        typeGrid.setAdapter(typeAdapter);

        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Single-choice toggle: tapping an unselected item resets every tag to "1" and
                // marks only that item "2", while tapping the selected item sets it back to "1".
                // With A("2") and B("1"), tapping B gives A("1") and B("2"); tapping B again
                // leaves nothing selected.
                if(typeList.get(position).getTag().equals("1")){
                    for(MallGoodsSuggestTypeBean bean:typeList){
                        bean.setTag("1");
                    }
                    typeList.get(position).setTag("2");
                }else{
                    typeList.get(position).setTag("1");
                }
                typeAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                /*提交*/
                String content=contentEdit.getText().toString().trim();
                // Only the trimmed length's lower bound is checked here: "  hello  " trims to 5
                // characters and is rejected.
                if(TextUtils.isEmpty(content) || content.length()<10){
                    ToastUtils2.showToast(this,"字数应在10～100之间哦");
                    // The trace exit is called before returning so it stays paired with the enter
                    // call at the top; the break paths reach the exit at the end of the method.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // If several beans were tagged "2" the last one would win, but the grid's toggle
                // keeps at most one selected.
                for(MallGoodsSuggestTypeBean bean:typeList){
                    if(bean.getTag().equals("2")){
                        /*选中获取id*/
                        feedbackType=bean.getFeedback_type();
                    }
                }
                if(TextUtils.isEmpty(feedbackType)){
                    ToastUtils2.showToast(this,"请选择反馈类型");
                    break;
                }
                submitFeedback();
                break;

            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /*意见反馈 分类加载\提交*/
    ApiCallback typeLoadCallback = new ApiCallback<StoreGoodsBean>(this, StoreGoodsBean.class, new ResultCallback() {
        // A plain success only closes the dialog; the category list is filled in onError below
        // when the returned code is the success code.
        @Override
        public void onSuccess(Object responseInfo, String jsonData) {
            progressDialog.dismiss();
        }
        @Override
        public void onUnauthorized() {
        }
        @Override
        public void onError(String code, String retMsg) {
            progressDialog.dismiss();
            Log.i("TEST","error-=>"+retMsg);
            // retMsg is parsed as the whole response body into MallGoodsSuggestBean, whose code
            // decides between re-login and filling the list.
            final MallGoodsSuggestBean bean = GsonUtils.fromJson(retMsg, MallGoodsSuggestBean.class);
            if (bean.getCode().equals("170001008")) {                   /* token异常：主动重新获取*/
                // Once LoginManager reports success, the callback calls loadSuggestTypes again, so
                // the category request is retried with the token read afresh from PrefUtils.
                LoginManager login = new LoginManager(SuggestActivity.this);
                login.setCallback(new SuccessListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("TEST","触发回调重新获取token-=-=->");
                        loadSuggestTypes();                    }
                });

            }else if(bean.getCode().equals("17000000")){        /*请求成功*/
                // Every loaded category starts unselected with tag "1", the value the click
                // handler and the submit loop compare against.
                typeList.clear();
                typeList.addAll(bean.getData());
                for(MallGoodsSuggestTypeBean bean2:typeList){
                    bean2.setTag("1");
                }
                typeAdapter.notifyDataSetChanged();
            }
        }
    });
    /*提交反馈*/
    ApiCallback submitCallback = new ApiCallback<StoreGoodsBean>(this, StoreGoodsBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object responseInfo, String jsonData) {
            // The toast is followed by finishing the activity, which ends the form; onError does
            // the same when the body carries the success code.
            progressDialog.dismiss();
            /*提交成功跳转*/
            ToastUtils2.showToast(SuggestActivity.this, "提交成功");
            finish();
        }
        @Override
        public void onUnauthorized() {
        }
        @Override
        public void onError(String code, String retMsg) {
            progressDialog.dismiss();
            JSONObject jsonObject = null;
            try {
                // A body that is not valid JSON leaves jsonObject null, so only the dialog is
                // dismissed.
                jsonObject = NBSJSONObjectInstrumentation.init(retMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.optString("code").equals("17000000")) {
                /*提交成功跳转*/
                ToastUtils2.showToast(SuggestActivity.this, "提交成功");
                finish();
            }
        }
    });

    /*加载意见反馈分类*/
    public void loadSuggestTypes() {
        // The dialog is dismissed by typeLoadCallback's onSuccess or onError; the request carries
        // no parameters, only the stored token and the category endpoint URL.
        progressDialog.show();
        String url = ApiEndpoints.authToken + ApiEndpoints.feedbackTypePath;
        String token = PrefUtils.getToken(this);

        Map<String, String> params = new HashMap<String, String>();

        HttpClient2.getInstance().post(token, params, url, typeLoadCallback);

    }

    /*提交意见反馈*/
    public void submitFeedback() {
        // Sends the content text trimmed again and the category id chosen in onClick, whose submit
        // branch is the only caller in this class and sets feedbackType first.
        progressDialog.show();
        String url = ApiEndpoints.authToken + ApiEndpoints.saveFeedbackPath;
        String token = PrefUtils.getToken(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("question",contentEdit.getText().toString().trim());
        params.put("feedback_type",feedbackType);

        HttpClient2.getInstance().post(token, params, url, submitCallback);
    }

}
