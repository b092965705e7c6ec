/*
 * Shows a paged, sortable grid of mall goods fetched from the item list endpoint. onCreate reads
 * the search keyword, type, promotion tag and item type from the launching intent, initViews wires
 * the listeners and picks the header, and loadGoods then posts the first request. pageIndex,
 * refreshing and sortType are shared state. Pull-down, the sort tabs and the price toggle reset to
 * page 1 with refreshing true, while pull-up advances the page with refreshing false. The
 * goodsRequest callback uses refreshing to decide whether to replace or append goodsList.
 */
package com.draravex.o2o.mallty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter2.MallGoodAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.MallGoodListBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.widget.MyGrideview;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MallGoodListActivity extends BasePostActivity implements View.OnClickListener{

	private RelativeLayout backLayout, rightLayout, fuTopLayout;
	private TextView titleText, searchHintText, noMoreText, defaultSortTab, salesSortTab, thirdSortTab, priceText;
	private LinearLayout searchLayout, priceLayout, noNumLayout, topLayout;
	
	private PullToRefreshScrollView refreshScrollView;
	private MyGrideview gridView;
	
	private MallGoodAdapter goodsAdapter;
	/**
	 * Backing list shared with goodsAdapter; it is changed in place and the adapter is then
	 * notified, and grid positions index straight into it.
	 */
	private List<MallGoodListBean.MallGoodItemBean> goodsList = new ArrayList<>();
	/**
	 * True means the next response replaces goodsList; false means it is appended as the next
	 * page.
	 */
	private boolean refreshing = true;
	private int pageIndex = 1;
	private int pageLimit = 20;
	/**
	 * Sent as the "sort" parameter: "" for the default tab, "1" and "2" for the second and third
	 * tabs, and "3" or "4" alternated by the price toggle.
	 */
	private String sortType = "";
	private ImageView priceIcon;
	private String keyword = "";
	private String promotionTag = "";
	private String itemType = "";
	private String searchType = "";
	/**
	 * Price toggle state: 1 means the next tap sends sort "3", and 2 means the next tap sends sort
	 * "4".
	 */
	private int priceOrder = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_goodlist);
		// Extras may be null when absent; searchType is null-checked in initViews and the others
		// are normalized in loadGoods.
		keyword = getIntent().getStringExtra("searchContent");//搜索
		searchType = getIntent().getStringExtra("Type");
		promotionTag  = getIntent().getStringExtra("promotion_tag");
		itemType = getIntent().getStringExtra("item_type");
		initViews();
		loadGoods();
	}
	
	public void initViews(){
		backLayout =  (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		fuTopLayout = (RelativeLayout) findViewById(R.id.rl_fu_top);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		rightLayout.setOnClickListener(this);
		noNumLayout = (LinearLayout) findViewById(R.id.ll_no_num);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroview_good);
		noMoreText = (TextView) findViewById(R.id.tv_no_more);
		searchHintText = (TextView) findViewById(R.id.tv_edit);
		searchHintText.setText("请输入搜索关键词");
		gridView = (MyGrideview) findViewById(R.id.gv_good);
		goodsAdapter = new MallGoodAdapter(this, goodsList);
		gridView.setAdapter(goodsAdapter);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchLayout.setOnClickListener(this);
		defaultSortTab = (TextView) findViewById(R.id.tv_1);
		salesSortTab = (TextView) findViewById(R.id.tv_2);
		thirdSortTab = (TextView) findViewById(R.id.tv_3);
		priceText = (TextView) findViewById(R.id.tv_4);
		priceLayout = (LinearLayout) findViewById(R.id.ll_price);
		priceIcon = (ImageView) findViewById(R.id.iv_4);
		defaultSortTab.setOnClickListener(this);
		salesSortTab.setOnClickListener(this);
		thirdSortTab.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		// Types "1" and "2" replace the search bar with a plain titled header; any other value,
		// including none, keeps the search bar.
		if(searchType != null && searchType.equals("1")){
			topLayout.setVisibility(View.GONE);
			fuTopLayout.setVisibility(View.VISIBLE);
			titleText.setText("爆款");
		}else if(searchType != null && searchType.equals("2")){
			topLayout.setVisibility(View.GONE);
			fuTopLayout.setVisibility(View.VISIBLE);
			titleText.setText("海外购");
		}else{
			topLayout.setVisibility(View.VISIBLE);
			fuTopLayout.setVisibility(View.GONE);
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Intent intent = new Intent(MallGoodListActivity.this, MallInterActivity.class);
				// Position indexes goodsList directly, which matches the grid because the adapter
				// was built on that same list.
				intent.putExtra("item_id", goodsList.get(position).getItem_id());
				intent.putExtra("shop_id", goodsList.get(position).getShop_id());
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) 
			{
				// Pull-down restarts at page 1 and marks the load as a refresh so the callback
				// clears the old rows.
				pageIndex = 1;
				refreshing = true;
				loadGoods();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// Pull-up requests the next page, e.g. from page 2 to 3 at 20 items per page, and
				// the callback appends instead of clearing.
				pageIndex = pageIndex + 1;
				refreshing = false;
				loadGoods();
			}
		});
		
		LoadingLayout mLoadingLayout = refreshScrollView.getLoadingLayoutProxy();
		mLoadingLayout.setPullLabel("");
		mLoadingLayout.setRefreshingLabel("正在刷新...");// 刷新时
		mLoadingLayout.setReleaseLabel("");// 下来达到一定距离时，显示的提示
		mLoadingLayout.setLastUpdatedLabel("加载中...");

	}
	
	// 获取列表
	public void loadGoods() {
		// Dismissed when the request finishes.
		progressDialog.show();
		// Each call posts the current pageIndex, pageLimit, keyword, sortType, promotionTag and
		// itemType, so callers set those fields first.
		String url = ApiEndpoints.authToken + "public/index.php/api/m/item/list";
		String token = PrefUtils.getToken(this);
		// Null extras become "" so the request map never carries null values.
		if(TextUtils.isEmpty(keyword)){
			keyword = "";
		}
		if(TextUtils.isEmpty(promotionTag)){
			promotionTag = "";
		}
		if(TextUtils.isEmpty(itemType)){
			itemType = "";
		}
		Map<String, String> map = new HashMap<>();
		map.put("page_index", String.valueOf(pageIndex));
		map.put("page_limit", String.valueOf(pageLimit));
		map.put("keyword", keyword);
		map.put("sort", sortType);
		map.put("promotion_tag", promotionTag);
		map.put("item_type", itemType);
		HttpClient2.getInstance().post(token, map, url, goodsRequest);
	}
	
	/**
	 * Created along with the activity, so it exists before onCreate calls loadGoods; this one
	 * callback instance serves every request.
	 */
	public ApiCallback goodsRequest = new ApiCallback<MallGoodListBean>(MallGoodListActivity.this, MallGoodListBean.class, new ResultCallback() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object data, String message) {
			Log.i("TEST", "onSuccess");
			MallGoodListBean goodsBean = (MallGoodListBean) data;
			if(goodsBean != null){
				// On a refresh the old rows are cleared even if the response list is null, so an
				// empty response empties the grid.
				if(refreshing){
					goodsList.clear();
					if(goodsBean.getList() != null){
						goodsList.addAll(goodsBean.getList());
						// On a refresh, a recommend flag of "1" shows noNumLayout and any other
						// value hides it.
						if(goodsBean.getRecommend().equals("1")){
							noNumLayout.setVisibility(View.VISIBLE);
						}else{
							noNumLayout.setVisibility(View.GONE);
						}
					}
				}else{
					// Appended pages are dropped when recommend is "1", so load-more adds nothing
					// in that case.
					if(null != goodsBean.getList() && !goodsBean.getRecommend().equals("1"))
						goodsList.addAll(goodsBean.getList());
				}
				goodsAdapter.notifyDataSetChanged();
			}
			// Dialog and pull indicator are closed whether or not a bean arrived, so the spinner
			// does not stay up after a success.
			progressDialog.dismiss();
			refreshScrollView.onRefreshComplete();
		}
		
		@Override
		public void onError(String code, String message) {
			Log.i("TEST", "onFailed");
			progressDialog.dismiss();
			refreshScrollView.onRefreshComplete();
		}

		@Override
		public void onUnauthorized() {
			Log.i("TEST", "syntony");
			progressDialog.dismiss();
			refreshScrollView.onRefreshComplete();
			// After clearing the loading UI, an unauthorized response sends the user to the login
			// screen.
			startActivity(new Intent(MallGoodListActivity.this, CodeLoginVipActivity.class));
		}
		
	});
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
			case R.id.rl_back://返回
				finish();
				break;
			case R.id.ll_search://搜索
				startActivity(new Intent(MallGoodListActivity.this, MallSearchActivity.class));
				break;
			case R.id.rl_right://购物车
				// The cart opens only when the "Login"/"IsOn" preference is "1"; otherwise a
				// confirm dialog leads to login.
				if(PrefUtils.getString(this, "Login", "IsOn").equals("1")){
					String url = ApiEndpoints.authToken + "/wap/cart.html?devicetype=1";
					Intent intent = new Intent(MallGoodListActivity.this, MallInterActivity.class);
					intent.putExtra("url_wai", url);
					startActivity(intent);
				}else{
					new PopupTotalDialog(MallGoodListActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
						
						@Override
						public void onConfirm() {
							startActivity(new Intent(MallGoodListActivity.this, CodeLoginVipActivity.class));
						}
					});
				}
				break;
			case R.id.tv_1:
				// Each sort tab sets refreshing and page 1 before loading, so the new ordering
				// replaces the grid rather than appending.
				refreshing = true;
				sortType = "";
				resetSortTabs();
				defaultSortTab.setTextColor(getResources().getColor(R.color.txcolor_red));
				pageIndex = 1;
				loadGoods();
				break;
			case R.id.tv_2:
				refreshing = true;
				sortType = "1";
				resetSortTabs();
				salesSortTab.setTextColor(getResources().getColor(R.color.txcolor_red));
				pageIndex = 1;
				loadGoods();
				break;
			case R.id.tv_3:
				refreshing = true;
				sortType = "2";
				resetSortTabs();
				thirdSortTab.setTextColor(getResources().getColor(R.color.txcolor_red));
				pageIndex = 1;
				loadGoods();
				break;
			case R.id.ll_price://价格
				refreshing = true;
				// Reset runs first so the branch below can set the price icon; otherwise
				// resetSortTabs would overwrite it with price_1e.
				resetSortTabs();

				// Starting from 1, the first tap sends "3" with icon price_2 and stores 2, the
				// second sends "4" with icon price_3 and stores 1, and the third sends "3" again.
				if(priceOrder == 1){
					priceOrder = 2;
					sortType = "3";
					priceIcon.setBackgroundResource(R.drawable.price_2);
				} else {
					priceOrder = 1;
					sortType = "4";
					priceIcon.setBackgroundResource(R.drawable.price_3);
				}				
				priceText.setTextColor(getResources().getColor(R.color.txcolor_red));
				pageIndex = 1;
				loadGoods();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Returns every tab's text to the default color and the price icon to its neutral drawable;
	 * callers then highlight the chosen tab.
	 */
	public void resetSortTabs(){
		defaultSortTab.setTextColor(getResources().getColor(R.color.black_total));
		salesSortTab.setTextColor(getResources().getColor(R.color.black_total));
		thirdSortTab.setTextColor(getResources().getColor(R.color.black_total));
		priceText.setTextColor(getResources().getColor(R.color.black_total));
		priceIcon.setBackgroundResource(R.drawable.price_1e);
	}
}
