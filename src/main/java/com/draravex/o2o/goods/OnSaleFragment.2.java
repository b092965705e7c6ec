/*
 * Loads a paged list of on-sale goods from the item-list endpoint, ordered by one of four sort
 * keys or filtered by a title search, and lets a row open a dialog to preview the item or move it
 * to stock. Each mode has its own page number, reset flag and result field, and sortMode picks
 * which set a pull-up or a post-delist reload uses. Requests pass through RequestUtils with
 * resultHandler and a message code for each mode (17 search, 18 time, 19 popularity, 20 sales, 21
 * price, 22 status change). The handler parses the response and either replaces or extends the
 * shared goods list that the adapter draws.
 */
package com.draravex.o2o.goods;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activitylicheng.InternetActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.GoodsItemBean;
import com.draravex.o2o.modellicheng.GoodsTotalBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "ShowToast", "InflateParams" })
@SuppressWarnings("deprecation")
public class OnSaleFragment extends BaseFragment implements View.OnClickListener {
	//出售中的商品
	private List<GoodsItemBean> goods = new ArrayList<GoodsItemBean>();
	private EditText searchEdit;
	private TextView searchView,timeView,favView,salesView,priceView;
	private PullToRefreshListView listView;
	private GoodsAdapter adapter;
	// Each key is sent as r_sort by the matching load method.
	private String timeSortKey = "list_time",favSortKey = "fav_count",salesSortKey = "sold_quantity",priceSortKey = "price",titleSortKey = "item_title"; //默认上架时间，其它有人气，销量，价格
	// Page numbers start at 1 and are kept per mode. A pull-up increments the current mode's page,
	// and a tab click, a search or a reload after delisting sets it back to 1.
	private int timePage = 1,favPage= 1,salesPage = 1,pricePage = 1,searchPage = 1; 
	// A search sets this to 5, which falls into the last branch wherever the value is tested.
	private int sortMode = 1; //1-时间 2-人气 3-销量 4-价格，其它-搜索
	// True means the next response for that mode replaces the list, as for a first page; false
	// means it is appended, as for a later page.
	private boolean timeReset = true,favReset = true,salesReset = true,priceReset = true, searchReset = true;  //分页加载刷新机制
	// Each mode's last parsed response is stored here and set to null when a paging response
	// brings no list.
	private GoodsTotalBean goodsTotal,timeResult,favResult,salesResult,priceResult,searchResult;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = (View) inflater.inflate(R.layout.fragment_chushou, null);
		initViews(view);
		// The first load sorts by time, which matches the initial sortMode of 1 and timePage of 1.
		loadByTime(timeSortKey);
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	//初始化控件
	public void initViews(View view){
		searchEdit  = (EditText)view.findViewById(R.id.edit_goods);
		searchView = (TextView)view.findViewById(R.id.tv_search);
		searchView.setOnClickListener(this);
		timeView = (TextView)view.findViewById(R.id.tv_time);
		favView = (TextView)view.findViewById(R.id.tv_renqi);
		salesView = (TextView)view.findViewById(R.id.tv_xiaoliang);
		priceView = (TextView)view.findViewById(R.id.tv_price);
		timeView.setOnClickListener(this);
		favView.setOnClickListener(this);
		salesView.setOnClickListener(this);
		priceView.setOnClickListener(this);
		listView = (PullToRefreshListView)view.findViewById(R.id.lv_goods);
		adapter = new GoodsAdapter(goods);
		listView.setAdapter(adapter);
		// Pull-down does nothing; pull-up loads the next page of whatever mode is active.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			//加载下一页
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with sortMode 3 and salesPage 1, a pull-up sets salesReset to false and
				// salesPage to 2, sends page_no 2, and case 20 appends that page to the list.
				if (sortMode == 1) {
					timeReset = false;
					timePage++;
					loadByTime(timeSortKey);
				}else if (sortMode == 2) {
					favReset = false;
					favPage++;
					loadByFav(favSortKey);
				}else if (sortMode == 3) {	
					salesReset = false;
					salesPage++;
					loadBySales(salesSortKey);
				}else if (sortMode == 4) {					
					priceReset = false;
					pricePage++;
					loadByPrice(priceSortKey);
				} else {
					searchReset = false;
					searchPage++;
					searchGoods();
				}
			}
		});
	}
	
	//点击方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// Search clears all sort tab highlights, so no sort tab stays marked for search
			// results, and becomes the mode a pull-up pages, from its first page.
			sortMode = 5;
			searchReset = true;
			searchPage = 1;
			resetTabColors();
			searchGoods();
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden using the search button's window token once the search
			// request has been sent.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.tv_time:
			// Each sort tab clears its reset flag and page before loading, so its response
			// replaces the list instead of being appended to it.
			timeReset = true;		//重置加载状态
			sortMode = 1;			
			timePage = 1;
			resetTabColors();
			timeView.setTextColor(context.getResources().getColor(R.color.blue_tootal));
			loadByTime(timeSortKey);
			break;
		case R.id.tv_xiaoliang:
			salesReset = true; //重置加载状态
			sortMode = 3;
			salesPage = 1;
			resetTabColors();
			salesView.setTextColor(context.getResources().getColor(R.color.blue_tootal));
			loadBySales(salesSortKey);
			break;
		case R.id.tv_renqi:
			favReset = true; //重置加载状态
			sortMode = 2;
			favPage = 1;
			resetTabColors();
			favView.setTextColor(context.getResources().getColor(R.color.blue_tootal));
			loadByFav(favSortKey);
			break;
		case R.id.tv_price:
			priceReset = true; //重置加载状态
			sortMode = 4;
			pricePage = 1;
			resetTabColors();
			priceView.setTextColor(context.getResources().getColor(R.color.blue_tootal));
			loadByPrice(priceSortKey);
			break;
		default:
			break;
		}
	}	
	
	//搜索商品
	public void searchGoods(){
		// The progress dialog is dismissed in resultHandler when the response arrives.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			// Search sends the edit text as item_title with no r_sort, so results are filtered by
			// title rather than ordered by one of the sort keys.
			jsonObject.put("item_title", searchEdit.getText().toString());	
			jsonObject.put("page_no", searchPage);
			// page_no is sent as a number, while page_size is the string "10".
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 17 sends the response to the search branch of resultHandler.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, responseListener, resultHandler, 17);
	}
	
	//加载按上架时间排序的商品列表
	public void loadByTime(String r_sort){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("r_sort", r_sort);
			jsonObject.put("page_no", timePage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 18 sends the response to the time branch of resultHandler.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, responseListener, resultHandler, 18);
	}
	
	//加载按人气排序的商品列表
	public void loadByFav(String r_sort){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("r_sort", r_sort);
			jsonObject.put("page_no", favPage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 19 sends the response to the popularity branch.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, responseListener, resultHandler, 19);
	}
	
	//加载按销量排序的商品列表
	public void loadBySales(String r_sort){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("r_sort", r_sort);
			jsonObject.put("page_no", salesPage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 20 sends the response to the sales branch.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, responseListener, resultHandler, 20);
	}
	
	//加载按价格排序的商品列表
	public void loadByPrice(String r_sort){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("r_sort", r_sort);
			jsonObject.put("page_no", pricePage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 21 sends the response to the price branch.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, responseListener, resultHandler, 21);
	}
	
	//商品下架
	public void takeOffShelf(String item_id){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			// JSONObject.put replaces a value already stored under the same key, so the request
			// carries type tostock.
			jsonObject.put("type", "tosale");
			jsonObject.put("type", "tostock");			
			jsonObject.put("item_id", item_id);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 22 sends the status response to the branch that reloads the current mode.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_STATUS, jsonObject, responseListener, resultHandler, 22);
	}
	
	//恢复标签栏颜色
	public void resetTabColors(){
		timeView.setTextColor(context.getResources().getColor(R.color.black_total));
		favView.setTextColor(context.getResources().getColor(R.color.black_total));
		salesView.setTextColor(context.getResources().getColor(R.color.black_total));
		priceView.setTextColor(context.getResources().getColor(R.color.black_total));
	}
	
	//商品列表适配器
	class GoodsAdapter extends BaseAdapter{
		List<GoodsItemBean> items;
		public GoodsAdapter(List<GoodsItemBean> list) {
			items = list;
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
			// Row ids are positions, so they change when the list is replaced.
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;		
			// A recycled row view is reused, but its child views are looked up again on every
			// bind.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_goods, null);
			}else {
				view = convertView;
			}
			final RelativeLayout rl_oppo = (RelativeLayout) view.findViewById(R.id.rl_oppo);
			//得到布局中的控件
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
			TextView tv_shoucang = (TextView) view.findViewById(R.id.tv_shoucang);
			TextView tv_xiaoliang = (TextView) view.findViewById(R.id.tv_xiaoliang);
			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			ImageView iv_xiajia = (ImageView) view.findViewById(R.id.iv_xiajia);
			//为控件赋值
			tv_time.setText(ToastUtils2.formatTime(Long.parseLong(items.get(position).getList_time())));
			tv_name.setText(items.get(position).getTitle());
			tv_money.setText("¥"+items.get(position).getPrice());
			tv_kucun.setText(items.get(position).getStore());
			tv_shoucang.setText(items.get(position).getFav_count());
			tv_xiaoliang.setText(items.get(position).getSold_quantity());
			// Glide loads the default image into the row and shows moren_fang if loading fails.
			com.bumptech.glide.Glide.with(context).load(items.get(position).getImage_default_id()).error(R.drawable.moren_fang).into(iv_goods);
			// The listener is set again on every bind, so a recycled row opens the dialog for the
			// item now at its position.
			rl_oppo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showItemDialog(items.get(position).getItem_id());
				}
			});
			return view;
		}
	}
	
	//弹出商品操作框（预览、下架、取消）
	@SuppressLint("InflateParams")
	public void showItemDialog(final String itemid){
		// The dialog is shown before its window is set up; its content is then replaced with this
		// layout, set to full width and placed at the bottom.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_goodschushou,null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();			
		Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
		win.setAttributes(lp);
		win.setContentView(view);
		TextView tv_yulan = (TextView)view.findViewById(R.id.tv_yulan);
		TextView tv_shangjia = (TextView)view.findViewById(R.id.tv_shangjia);
		TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
		tv_yulan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(context, InternetActivity.class).putExtra("itemid", itemid));
				alertDialog.dismiss();
			}
		});
		tv_shangjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes before the status request is sent; the list reloads when case
				// 22 succeeds.
				alertDialog.dismiss();
				//下架
				takeOffShelf(itemid);
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
	}
	
	//请求处理handler
	@SuppressWarnings("deprecation")
	Handler resultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			final String result = (String)msg.obj;
			Log.i("TEST", "出售中的商品列表-=-=->"+result);
			switch (msg.what) {
			case 17://根据搜索栏关键词加载出售中的商品
				searchResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
				// Any code other than "0000" shows a failure toast and leaves the list unchanged.
				if (!searchResult.getCode().equals("0000")) {
					ToastUtils2.showToast(context, "请求失败");
				} else {
					 // On a first-page search with no list, the goods list is cleared, so the
					 // screen shows no rows.
					 if (searchReset) {
						if (searchResult.getData().getList() != null) {
							goods.clear();
							if (searchResult.getData().getList() != null) {
								goods.addAll(searchResult.getData().getList());
							}
							adapter.notifyDataSetChanged();
						} else {
							goods.clear();
							adapter.notifyDataSetChanged();
						}
					} else {//分页刷新
						if (searchResult.getData().getList() != null) {
							goods.addAll(searchResult.getData().getList());
							adapter.notifyDataSetChanged();
						} else {
							searchResult = null;
						}
					}
				}
				// Both the pull-to-refresh indicator and the progress dialog are closed on success
				// and on failure.
				listView.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 18: // 根据上架时间加载出售中的商品		
				timeResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if (!timeResult.getCode().equals("0000")) {
					ToastUtils2.showToast(context, "请求失败");
				} else {
					// A first-page response clears the list even when it has no items, so a sort
					// with no results shows an empty list.
					if (timeReset) { //判断状态
						goods.clear();
						if (timeResult.getData().getList() != null) {
							goods.addAll(timeResult.getData().getList());
						}
						adapter.notifyDataSetChanged();
					} else {//分页刷新
						if (timeResult.getData().getList() != null) {
							goods.addAll(timeResult.getData().getList());
							adapter.notifyDataSetChanged();
						} else {
							timeResult = null;
						}
					}
				}
				listView.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 19: // 根据人气加载出售中的商品		
				favResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if (!favResult.getCode().equals("0000")) {
					ToastUtils2.showToast(context, "请求失败");
				} else {
					// Same replace-or-append rule as the time branch, using favReset.
					if (favReset) { //判断状态
						goods.clear();
						if (favResult.getData().getList() != null) {
							goods.addAll(favResult.getData().getList());
						}
						adapter.notifyDataSetChanged();
					} else {//分页刷新
						if (favResult.getData().getList() != null) {
							goods.addAll(favResult.getData().getList());
							adapter.notifyDataSetChanged();
						} else {
							favResult = null;
						}
					}
				}
				listView.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 20: // 根据销量加载出售中的商品		
				salesResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if (!salesResult.getCode().equals("0000")) {
					ToastUtils2.showToast(context, "请求失败");
				} else {
					// Same replace-or-append rule, using salesReset.
					if (salesReset) { //判断状态
						goods.clear();
						if (salesResult.getData().getList() != null) {
							goods.addAll(salesResult.getData().getList());
						}
						adapter.notifyDataSetChanged();
					} else {//分页刷新
						if (salesResult.getData().getList() != null) {
							goods.addAll(salesResult.getData().getList());
							adapter.notifyDataSetChanged();
						} else {
							salesResult = null;
						}
					}
				}
				listView.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 21: // 根据价格加载出售中的商品		
				priceResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if (!priceResult.getCode().equals("0000")) {
					ToastUtils2.showToast(context, "请求失败");
				} else {
					// Same replace-or-append rule, using priceReset.
					if (priceReset) { //判断状态
						goods.clear();
						if (priceResult.getData().getList() != null) {
							goods.addAll(priceResult.getData().getList());
						}
						adapter.notifyDataSetChanged();
					} else {//分页刷新
						if (priceResult.getData().getList() != null) {
							goods.addAll(priceResult.getData().getList());
							adapter.notifyDataSetChanged();
						} else {
							priceResult = null;
						}
					}
				}
				listView.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 22: // 商品下架
				try {
					// The status response is read as plain JSON because only its code field is
					// used.
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.optString("code");
					if (!code.equals("0000")) {
						ToastUtils2.showToast(context, "请求失败");
					} else {
						ToastUtils2.showToast(context, "下架成功");
						// After a successful delist, the active mode reloads from page 1 and
						// replaces the list, so the moved item drops out.
						if (sortMode == 1) {
							timeReset = true; //重置加载状态
							timePage = 1;
							loadByTime(timeSortKey);
						}else if (sortMode == 2) {
							favReset = true; //重置加载状态
							favPage = 1;
							loadByFav(favSortKey);
						}else if (sortMode == 3) {
							salesReset = true; //重置加载状态
							salesPage = 1;
							loadBySales(salesSortKey);
						}else if (sortMode == 4) {
							priceReset = true; //重置加载状态
							pricePage = 1;
							loadByPrice(priceSortKey);
						} else {
							searchReset = true; //重置加载状态
							searchPage = 1;
							searchGoods();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
}
