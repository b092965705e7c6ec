/*
 * Shows the signed-in user's after-sales orders in a paged pull-to-refresh list with three tabs
 * (all, refund-goods, refund-only), and shows per-type counts as badges on two of the tabs.
 * Opening a tab or resuming the screen resets to page 1 and requests that tab's aftersales_type;
 * pulling up asks for the next page. Every request answers through handler16, where the message
 * code (17, 18, 19 for lists, 32 for counts) picks the branch. The isRefreshing flag decides
 * whether a page replaces or extends the shared items list the adapter reads, and tapping a row
 * opens ShouHouDetailActivity with that row's identifiers.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.ShouHouItemBean;
import com.draravex.o2o.modellicheng.ShouHouTotalBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists after-sales orders by tab and routes every network reply through one handler.
 */
@NBSInstrumented
public class ShouHouActivity extends BasePostActivity implements View.OnClickListener{

	private RelativeLayout backLayout;
	/**
	 * Tab labels plus the two count badges for the refund-goods and refund-only tabs.
	 */
	private TextView titleView, allTabText, 
		refundGoodsTabText, onlyRefundTabText, refundGoodsCountView, onlyRefundCountView;
	
	private LinearLayout allLayout, refundGoodsLayout, onlyRefundLayout;
	private View allIndicator, refundGoodsIndicator, onlyRefundIndicator;
	
	private PullToRefreshListView refreshListView;
	
	/**
	 * Last decoded list reply for each tab; each handler branch overwrites only its own field.
	 */
	private ShouHouTotalBean allResult, refundGoodsResult, onlyRefundResult;
	/**
	 * Same list instance is handed to the adapter, so the list changes on screen only by mutating
	 * this list and calling notifyDataSetChanged.
	 */
	private List<ShouHouItemBean> items = new ArrayList<ShouHouItemBean>();
	ShouHouListAdapter adapter;
	
	/**
	 * True means the next list reply replaces items; false means it is appended. Each caller sets
	 * it before requesting.
	 */
	private boolean isRefreshing = true;
	/**
	 * One-based page number sent as page_no; reset to 1 on every tab switch or resume.
	 */
	private int pageNo = 1;
	/**
	 * Selected tab: "1" all (empty type, code 17), "2" REFUND_GOODS (18), "3" ONLY_REFUND (19).
	 */
	private String currentTab = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouhou);
		initViews();
		// Only the badge counts load here; the first list page comes from onResume, which runs
		// right after onCreate.
		loadAfterSalesCount();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always reloads page 1 of the current tab, so changes made on the
		// detail screen show up.
		isRefreshing = true;
		pageNo = 1;

    	if (currentTab.equals("1")) {
			loadOrderList("", 17);
		}else if (currentTab.equals("2")) {
			loadOrderList("REFUND_GOODS", 18);
		}else if (currentTab.equals("3")) {
			loadOrderList("ONLY_REFUND", 19);
		}
	}
	
    public void initViews(){
        refundGoodsTabText = (TextView) findViewById(R.id.tv_2);
        onlyRefundTabText = (TextView) findViewById(R.id.tv_3);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.fenxiao_m9));        
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        
        allTabText = (TextView) findViewById(R.id.tv_all);
        refundGoodsCountView = (TextView) findViewById(R.id.tv_tui_all);
        onlyRefundCountView = (TextView) findViewById(R.id.tv_tui_kuan);
        allIndicator = findViewById(R.id.view_1);
        refundGoodsIndicator = findViewById(R.id.view_2);
        onlyRefundIndicator = findViewById(R.id.view_3);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        refundGoodsLayout = (LinearLayout) findViewById(R.id.ll_tui_all);
        onlyRefundLayout = (LinearLayout) findViewById(R.id.ll_tui_kuan);
        allLayout.setOnClickListener(this);
        refundGoodsLayout.setOnClickListener(this);
        onlyRefundLayout.setOnClickListener(this);
        
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_order);
        adapter = new ShouHouListAdapter(items);
        refreshListView.setAdapter(adapter);
        // Pull-up pages forward; the pull-down callback is empty, so a fresh page 1 comes only
        // from onResume or a tab tap.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Append mode is set before pageNo grows: after page 1, a pull-up requests page 2
				// and its rows go after the first ten.
				isRefreshing = false;
				pageNo++;
		    	if (currentTab.equals("1")) {
					loadOrderList("", 17);
				}else if (currentTab.equals("2")) {
					loadOrderList("REFUND_GOODS", 18);
				}else if (currentTab.equals("3")) {
					loadOrderList("ONLY_REFUND", 19);
				}
			}
		});

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// The enter and exit calls bracket the click for tracing and must stay paired
				// around the body.
				NBSEventTraceEngine.onItemClickEnter(view, i, this);
				Log.i("TEST", "i-=-=-=-=>"+i);
				// Uses the click position directly as an index into items and passes the row's
				// after-sales number, progress and tid to the detail screen.
				startActivity(new Intent(ShouHouActivity.this, ShouHouDetailActivity.class)
				  .putExtra("aftersales_bn", items.get(i).getAftersales_bn())
				  .putExtra("progress", items.get(i).getProgress())
				  .putExtra("tid", items.get(i).getTid()));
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
			
		// Each tab case shows the dialog, clears every highlight, records the tab, resets to page
		// 1 in replace mode, highlights itself and requests; the matching handler branch dismisses
		// the dialog.
		case R.id.ll_all:
			progressDialog.show();
			resetTabStyles();
			currentTab = "1";
			isRefreshing = true;
			pageNo = 1;
			allTabText.setTextColor(getResources().getColor(R.color.blue_tootal));
			allIndicator.setVisibility(View.VISIBLE);
			loadOrderList("", 17);
			break;
			
		case R.id.ll_tui_all:
			progressDialog.show();
			resetTabStyles();
			currentTab = "2";
			isRefreshing = true;
			pageNo = 1;
			refundGoodsIndicator.setVisibility(View.VISIBLE);
			refundGoodsTabText.setTextColor(getResources().getColor(R.color.blue_tootal));
			loadOrderList("REFUND_GOODS", 18);
			break;
			
		case R.id.ll_tui_kuan:
			progressDialog.show();
			resetTabStyles();
			currentTab = "3";
			isRefreshing = true;
			pageNo = 1;
			onlyRefundIndicator.setVisibility(View.VISIBLE);
			onlyRefundTabText.setTextColor(getResources().getColor(R.color.blue_tootal));
			loadOrderList("ONLY_REFUND", 19);
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 恢复所有标签为未选中状态
	 */
	public void resetTabStyles(){
		// Callers run this before highlighting the chosen tab, so only one tab stays highlighted.
		allTabText.setTextColor(getResources().getColor(R.color.black_total));
		refundGoodsTabText.setTextColor(getResources().getColor(R.color.black_total));
		onlyRefundTabText.setTextColor(getResources().getColor(R.color.black_total));
		allIndicator.setVisibility(View.INVISIBLE);
		refundGoodsIndicator.setVisibility(View.INVISIBLE);
		onlyRefundIndicator.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Created on the main thread with the default looper, so replies arrive on the UI thread;
	 * msg.obj holds the raw reply text and msg.what is the code passed as Hander_Which.
	 */
	Handler handler16 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			// A code of "0000" counts as success. In replace mode a null list clears the rows and
			// toasts "no orders"; in append mode a null list leaves the rows as they are. Both
			// success and failure call onRefreshComplete and dismiss the dialog, so the spinner
			// always stops.
			case 17:
				Log.i("TEST", "列表查询-=-=->"+result);
				allResult = GsonUtils.fromJson(result, ShouHouTotalBean.class);
				
				if (allResult.getCode().equals("0000")) {
					
					if (isRefreshing) {
						
						if (allResult.getData().getList()!=null) {					
							items.clear();
							// The page rows sit two levels down, in data.list.list.
							items.addAll(allResult.getData().getList().getList());
							adapter.notifyDataSetChanged();
						}
						else {
							items.clear();
							adapter.notifyDataSetChanged();
							ToastUtils2.showToast(ShouHouActivity.this, "无订单");
						}
					}
					else {
						
						if (allResult.getData().getList()!=null) {
							Log.i("TEST", "ssss=-=->");
							items.addAll(allResult.getData().getList().getList());
							adapter.notifyDataSetChanged();
						}
						else {
							refreshListView.onRefreshComplete();
						}
					}
					refreshListView.onRefreshComplete();
					progressDialog.dismiss();
				}
				else {
					ToastUtils2.showToast(ShouHouActivity.this, "请求失败");
					refreshListView.onRefreshComplete();
					progressDialog.dismiss();
				}
				break;
				
			// Same flow as code 17 for the refund-goods tab, stored in its own field.
			case 18:
				Log.i("TEST", "列表查询-=-=->"+result);
				refundGoodsResult = GsonUtils.fromJson(result, ShouHouTotalBean.class);
				
				if (refundGoodsResult.getCode().equals("0000")) {
					
					if (isRefreshing) {
						
						if (refundGoodsResult.getData().getList()!=null) {					
							items.clear();
							items.addAll(refundGoodsResult.getData().getList().getList());
							adapter.notifyDataSetChanged();
						}
						else {
							items.clear();
							adapter.notifyDataSetChanged();
							ToastUtils2.showToast(ShouHouActivity.this, "无订单");
						}
					}
					else {
						
						if (refundGoodsResult.getData().getList()!=null) {
							Log.i("TEST", "ssss=-=->");
							items.addAll(refundGoodsResult.getData().getList().getList());
							adapter.notifyDataSetChanged();
						}
						else {
							refreshListView.onRefreshComplete();
						}
					}
					refreshListView.onRefreshComplete();
					progressDialog.dismiss();
				}
				else {
					ToastUtils2.showToast(ShouHouActivity.this, "请求失败");
					refreshListView.onRefreshComplete();
					progressDialog.dismiss();
				}
				break;
				
			// Same flow as code 17 for the refund-only tab, stored in its own field.
			case 19:
				Log.i("TEST", "列表查询-=-=->"+result);
				onlyRefundResult = GsonUtils.fromJson(result, ShouHouTotalBean.class);
				
				if (onlyRefundResult.getCode().equals("0000")) {
					
					if (isRefreshing) {
						
						if (onlyRefundResult.getData().getList()!=null) {					
							items.clear();
							items.addAll(onlyRefundResult.getData().getList().getList());
							adapter.notifyDataSetChanged();
						}
						else {
							items.clear();
							adapter.notifyDataSetChanged();
							ToastUtils2.showToast(ShouHouActivity.this, "无订单");
						}
					}
					else {
						
						if (onlyRefundResult.getData().getList()!=null) {
							Log.i("TEST", "ssss=-=->");
							items.addAll(onlyRefundResult.getData().getList().getList());
							adapter.notifyDataSetChanged();
						}
						else {
							refreshListView.onRefreshComplete();
						}
					}
					refreshListView.onRefreshComplete();
					progressDialog.dismiss();
				}
				else {
					ToastUtils2.showToast(ShouHouActivity.this, "请求失败");
					refreshListView.onRefreshComplete();
					progressDialog.dismiss();
				}
				break;
			// Reply to loadAfterSalesCount, read with plain JSONObject rather than Gson.
			case 32:
				Log.i("TEST", "售后订单数量-=-=->"+result);
				try {
					JSONObject jo = NBSJSONObjectInstrumentation.init(result);
					String code = jo.optString("code");
					
					if ("0000".equals(code)) {
						
						JSONObject data = jo.optJSONObject("data");
						String total_count = data.optString("total_count");
						String only_refundscount = data.optString("only_refundscount");
						String refund_goodscount = data.optString("refund_goodscount");
						
						// A badge hides only when its count is exactly "0"; otherwise it shows the
						// string as sent, e.g. "3".
						if (!"0".equals(only_refundscount)) {
							onlyRefundCountView.setVisibility(View.VISIBLE);
							onlyRefundCountView.setText(only_refundscount);
						}else {
							onlyRefundCountView.setVisibility(View.GONE);
						}
						
						if (!"0".equals(refund_goodscount)) {
							refundGoodsCountView.setVisibility(View.VISIBLE);
							refundGoodsCountView.setText(refund_goodscount);
						}else {
							refundGoodsCountView.setVisibility(View.GONE);
						}
					}else {
						ToastUtils2.showToast(ShouHouActivity.this, "请求失败");
					}
				} catch (JSONException e) {	
					// A parse failure only prints the trace, so the badges keep their previous
					// state.
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Reads pageNo from the field at call time, so callers must set pageNo and isRefreshing first.
	 * An empty aftersales_type is what the all tab sends.
	 */
	public void loadOrderList(String aftersales_type, int Hander_Which){
		JSONObject jo = new JSONObject();
		try {
			jo.put("access_token", PrefUtils2.getPrefValue(ShouHouActivity.this, "Login", "access_token"));
			jo.put("aftersales_type", aftersales_type);
			jo.put("page_no", pageNo);
			// Page size is fixed at ten and sent as a string.
			jo.put("page_size", "10");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		// The reply is delivered to handler16 with Hander_Which as msg.what, which picks the
		// branch that handles it.
		RequestUtils.requestJsonWithLoginCheck(ShouHouActivity.this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_AFTERSALES_LIST, jo, requestQueue, handler16, Hander_Which);
	}
	
    /**
     * Sends only the access token; the reply comes back as code 32. It is called only from
     * onCreate, so resuming the screen does not refresh the badges.
     */
    public void loadAfterSalesCount(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("access_token", PrefUtils2.getPrefValue(ShouHouActivity.this, "Login", "access_token"));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		RequestUtils.requestJsonWithLoginCheck(ShouHouActivity.this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_AFTERSALES_COUNT, jo, requestQueue, handler16, 32);
	}

	/**
	 * Holds the activity's items list by reference, so the activity's mutations are what it
	 * renders.
	 */
	class ShouHouListAdapter extends BaseAdapter{

		List<ShouHouItemBean> items;
		
		public ShouHouListAdapter(List<ShouHouItemBean> items) {
			super();
			this.items = items;
		}


		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id, since rows have no separate stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is given; child views are looked up again on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(ShouHouActivity.this).inflate(R.layout.adapter_shouhoulist, null);
			}

			TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			TextView tv_states = (TextView) convertView.findViewById(R.id.tv_states);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			TextView tv_opra = (TextView) convertView.findViewById(R.id.tv_opra);
			
			ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			
			tv_no.setText(items.get(position).getTid());
			tv_states.setText(items.get(position).getAftersales_type());
			tv_name.setText(items.get(position).getTitle());
			// Item count inside the "共N件" template, e.g. num 2 gives "共2件".
			tv_size.setText("共"+items.get(position).getNum()+"件");
			
			// Progress to label: "0" pending, "1", "2", "3" and "5" processing, "4" and "7"
			// processed, "6" rejected; any other value sets no text.
			if (items.get(position).getProgress().equals("0")) {
				tv_opra.setText("待处理");
			}
			else if (items.get(position).getProgress().equals("1")) {
				tv_opra.setText("处理中");
			}
			else if (items.get(position).getProgress().equals("2")) {
				tv_opra.setText("处理中");
			}
			else if (items.get(position).getProgress().equals("3")) {
				tv_opra.setText("处理中");
			}
			else if (items.get(position).getProgress().equals("4")) {
				tv_opra.setText("已处理");
			}
			else if (items.get(position).getProgress().equals("5")) {
				tv_opra.setText("处理中");
			}
			else if (items.get(position).getProgress().equals("6")) {
				tv_opra.setText("已驳回");
			}
			else if (items.get(position).getProgress().equals("7")) {
				tv_opra.setText("已处理");
			}
			
			// Loads the row's default image and shows the moren_fang drawable if loading fails.
			Glide.with(ShouHouActivity.this).load(items.get(position).getImage_default_id()).error(R.drawable.moren_fang).into(iv_goods);
			
			return convertView;
		}
	}
}
