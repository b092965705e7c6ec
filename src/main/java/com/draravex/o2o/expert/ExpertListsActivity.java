/*
 * Shows the list of experts returned by the expert/experts endpoint and, depending on the "states"
 * extra, either opens a profile page for the tapped expert or hands the chosen expert back to the
 * calling screen. onCreate reads states, builds the views, then loadExperts sends a GET request
 * whose reply arrives on handler35 under request id 17. The handler parses the JSON into
 * expertList, and the click listeners use that same list, indexing it by the tapped position.
 */
package com.draravex.o2o.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.adapter2.ExpertListAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.ExpertBean;
import com.draravex.o2o.modelvip.ExpertListToatalBean;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*专家列表*/
@NBSInstrumented
public class ExpertListsActivity extends BasePostActivity implements View.OnClickListener{
    private TextView titleView;
    private RelativeLayout backLayout;
    private PullToRefreshListView listView;
    private ExpertListAdapter adapter;  //专家列表
    /**
     * Chooses the item-tap behaviour: "1" opens a profile screen, "2" returns the selection to the
     * caller, and any other value makes a tap do nothing.
     */
    private String states;
    /**
     * The same list object is handed to the adapter and later changed in place by the handler
     * rather than replaced, so notifyDataSetChanged is what makes new rows appear.
     */
    private List<ExpertBean> expertList = new ArrayList<ExpertBean>();
	/**
	 * While true, a successful response replaces the list contents instead of appending to them.
	 */
	private boolean isFirstPage = true;
    @Override
    protected void onCreate( Bundle arg0 )
    {
    	super.onCreate( arg0 );
    	setContentView(R.layout.activity_experts_list);
    	// Read before initViews because both the adapter and the item-click listener use it.
    	states = getIntent().getStringExtra("states");
    	initViews();
    	loadExperts();
        recordActivity("53004","");
    }

    /**
     * 读取资源
     */
    private void initViews(){

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("专家列表");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        
        listView = (PullToRefreshListView) findViewById(R.id.lv_expert);

        adapter = new ExpertListAdapter(this, expertList, states);
        listView.setAdapter(adapter);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        	   NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
        	   // Compares the tapped expert with the logged-in user id stored under
        	   // "Login"/"user_id": the same user goes to PersonalSpaceActivity with no extras,
        	   // anyone else to ExpertThingCardActivity with their userId.
        	   if (states.equals("1")) {
        		   String ideStr = PrefUtils.getString(ExpertListsActivity.this, "Login", "user_id");
        		   if (ideStr.equals(expertList.get(arg2).getUserId())) {
        			   Intent intent =  new Intent(ExpertListsActivity.this, PersonalSpaceActivity.class);
        			   startActivity(intent);
        		   }else {
        			   Intent intent =  new Intent(ExpertListsActivity.this, ExpertThingCardActivity.class);
        			   intent.putExtra("userId", expertList.get(arg2).getUserId());
        			   startActivity(intent);
        		   }
				}else if (states.equals("2")) {
					Intent intent = new Intent();
                    intent.putExtra("name",expertList.get(arg2).getTrueName() );
                    intent.putExtra("userid", expertList.get(arg2).getUserId());
                    // Result code 5 carries the expert's name and userid back to the starting
                    // activity, and finish closes this list.
                    ExpertListsActivity.this.setResult(5, intent);
                    ExpertListsActivity.this.finish();
				}
        	   NBSEventTraceEngine.onItemClickExit();
           }
       });
       
       //专家跳转回调事件
       adapter.setOnToExpertListener(new ExpertListAdapter.OnToExpertListener() {

           @Override
           public void onToExpert(int position) {
        	   // The adapter reports only a position, and this produces the same result as the
        	   // states "2" tap branch.
        	   Intent intent = new Intent();
               intent.putExtra("name",expertList.get(position).getTrueName() );
               intent.putExtra("userid", expertList.get(position).getUserId());
               ExpertListsActivity.this.setResult(5, intent);
               ExpertListsActivity.this.finish();
           }
       });
    }
    

    @Override
    public void onClick( View v )
    {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
    	switch( v.getId() )
    	{
    	case R.id.rl_back:
    		finish();
    		break;
    	default:
    		break;
    	}
    	NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * 专家列表
     */
	public void loadExperts() {
		progressDialog.show();
		// Seconds since the epoch, for example 12345678 ms becomes "12345", appended as the
		// timestamp query parameter.
		String timestamp = Long.toString(new Date().getTime() / 1000);
		String baseUrl = ApiEndpoints.baseUrl;
		String url = baseUrl + "expert/experts?timestamp=" + timestamp;
		HashMap<String, String> prames = new HashMap<String, String>();
		// The empty map means no extra parameters are sent, and id 17 is the value handler35
		// switches on to recognise this reply.
		HttpRequestUtils.getRequest(ExpertListsActivity.this, prames, url, handler35, 17);
	}
	
	Handler handler35 = new Handler() {

		public void handleMessage(Message msg) {
			String json = (String) msg.obj;

			switch (msg.what) {

			case 17:
				Log.i("TEST", "专家列表返回-=-=->" + json);
				ExpertListToatalBean expertListToatalBean = GsonUtils.fromJson(json,
						ExpertListToatalBean.class);

				// The list changes only when result is "success"; in every case the adapter is
				// notified and the dialog opened by loadExperts is dismissed.
				if (expertListToatalBean.getResult().equals("success")) {
					if (isFirstPage) {
						// Clearing first means a null expert list in a successful reply leaves the
						// screen empty.
						expertList.clear();
						if (expertListToatalBean.getData().getExpertList() != null) {
							expertList.addAll(expertListToatalBean.getData().getExpertList());
							adapter.notifyDataSetChanged();
						}
					}else{
						if (expertListToatalBean.getData().getExpertList() != null) {
							expertList.addAll(expertListToatalBean.getData().getExpertList());
							adapter.notifyDataSetChanged();
						}
					}
				} 
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
				break;
			}
		}
	};
}
