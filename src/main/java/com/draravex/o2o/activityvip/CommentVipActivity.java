/*
 * Lists the reviews of one item: onCreate binds the list to CommentAdapter over the shared
 * comments list and requests "item.Rate" for the item_id from the intent. The reply comes back to
 * commentHandler as message 17 and is parsed with GsonUtils into CommentVipTotalBean. On code
 * "0000" its trade_rates replace the list contents and notifyDataSetChanged redraws the rows; any
 * other code shows the reply's msg as a toast.
 */
package com.draravex.o2o.activityvip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.modelvip.CommentItemBean;
import com.draravex.o2o.modelvip.CommentVipTotalBean;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CommentVipActivity extends com.draravex.o2o.activity.BasePostActivity implements View.OnClickListener{

	private RelativeLayout backLayout;
	private ListView commentList;
	private CommentAdapter commentAdapter;
	/**
	 * The same list object is held by the adapter, and the handler refills it in place, so the
	 * adapter never needs a new reference.
	 */
	private List<CommentItemBean> comments = new ArrayList<CommentItemBean>();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_vip_comment);
		
		initViews();
		// If the caller passes no item_id, the key is left out of the request, since
		// JSONObject.put with a null value removes it.
		parseQuery(getIntent().getStringExtra("item_id"));
	}
	
	public void initViews(){
		commentList = (ListView) findViewById(R.id.lv_comment);
		commentAdapter = new CommentAdapter(comments);
		commentList.setAdapter(commentAdapter);
		
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An item click only reports enter and exit to NBSEventTraceEngine and opens
				// nothing.
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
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

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
	
	Handler commentHandler = new Handler(){
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST", "商品评价返回-=-=->"+result);
				// The whole body is parsed; on "0000" a null trade_rates leaves the current rows
				// as they are.
				CommentVipTotalBean commentTotalBean = GsonUtils.fromJson(result, CommentVipTotalBean.class);
				if(!commentTotalBean.getCode().equals("0000")){				
					ToastUtils2.showToast(CommentVipActivity.this, commentTotalBean.getMsg());
				}else{
					if(commentTotalBean.getData().getTrade_rates() != null){
						// Calling clear and then addAll keeps the list object the adapter holds,
						// so notifying it is enough to redraw.
						comments.clear();
						comments.addAll(commentTotalBean.getData().getTrade_rates());
						commentAdapter.notifyDataSetChanged();
					}
				}
			
				break;	
		
			default:
				break;
			}
		};
	};
	
	public void parseQuery(String itemid){
		
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("service", "item.Rate");
			jsonObject.put("item_id",itemid);
			// shop_id is fixed at "138", and the request asks for page 1 with a page size of five.
			jsonObject.put("shop_id","138");
			jsonObject.put("page_no",1);
			jsonObject.put("page_size",5);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The 17 passed here must match the case label in commentHandler.
		RequestUtils.requestJsonWithLoginCheck(CommentVipActivity.this, 1, com.draravex.o2o.api.ApiEndpoints.authToken + com.draravex.o2o.api.ApiEndpoints.memberItemPath4, 
				jsonObject, requestQueue, commentHandler, 17);	
	}
	
	class CommentAdapter extends BaseAdapter{
		
		List<CommentItemBean> items ;
		public CommentAdapter(List<CommentItemBean> items) {
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than the bean; getView reads items directly by
			// index.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A row view is inflated only when none is passed in to reuse, and its children are
			// looked up again on every call.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(CommentVipActivity.this).inflate(R.layout.adapter_vip_comment, null);
			}
			
			ImageView iv_pic = (ImageView) arg1.findViewById(R.id.iv_pic);
			TextView tv_phone = (TextView) arg1.findViewById(R.id.tv_phone);
			TextView tv_content = (TextView) arg1.findViewById(R.id.tv_content);
			TextView tv_date = (TextView) arg1.findViewById(R.id.tv_date);
			
			// Glide shows moren_fang when the picture fails to load.
			Glide.with(CommentVipActivity.this).load(items.get(arg0).getItem_pic()).error(R.drawable.moren_fang).into(iv_pic);
			
			tv_phone.setText(items.get(arg0).getMoblie());
			tv_content.setText(items.get(arg0).getContent());
			// created_time must be a decimal number string, since Long.parseLong throws otherwise;
			// the parsed value goes unchanged to ToastUtils2.formatDate.
			tv_date.setText(ToastUtils2.formatDate(Long.parseLong(items.get(arg0).getCreated_time())));
			
			return arg1;
		}	
		
	}

}
