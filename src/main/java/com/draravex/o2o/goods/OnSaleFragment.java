/*
 * Shows a shop's goods that are on sale in one pull-up list, with four sort tabs (time,
 * popularity, sales, price), a title search, and a bottom dialog that can take an item off sale.
 * Each mode posts a paged request (page_size 10, status onsale) through RequestUtils, tagged with
 * its own message code from 17 to 22, and the shared Handler parses each reply. goodsList is the
 * only list the adapter shows. Each tab also keeps its own cached copy, so switching back to a
 * loaded tab needs no request. sortType decides which load a pull-up calls. Each mode's page
 * counter and refresh flag decide whether its reply replaces the list or is appended to it.
 */
package com.draravex.o2o.goods;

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
 * 出售中的商品页面
 * */
@NBSInstrumented
public class OnSaleFragment extends BaseFragment implements View.OnClickListener{
	private EditText searchEdit;
	private TextView searchButton;
	private TextView timeTab;
	private TextView popularityTab;
	private TextView salesTab;
	private TextView priceTab;
	private PullToRefreshListView goodsListView;
	private GoodsAdapter adapter;
	
	/**
	 * The adapter holds this same list object, so it is only changed in place with clear and
	 * addAll; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<GoodsItemBean> goodsList = new ArrayList<>();//总列表
	/**
	 * Per-tab caches, filled only by replies to that tab's request; clicking the tab copies them
	 * back into goodsList. Search has no cache, so its rows live only in goodsList.
	 */
	private List<GoodsItemBean> timeList = new ArrayList<>();//时间列表
	private List<GoodsItemBean> popularityList = new ArrayList<>();//人气列表
	private List<GoodsItemBean> salesList = new ArrayList<>();//销量列表
	private List<GoodsItemBean> priceList = new ArrayList<>();//价格列表
	
	//page
	private int timePage = 1;
	/**
	 * Page numbers start at 1 and are sent as page_no. A pull-up raises the current mode's counter
	 * before it sends its request, and the reply handling lowers or resets the counter when a page
	 * comes back without a list.
	 */
	private int popularityPage = 1;
	private int salesPage = 1;
	private int pricePage = 1;
	private int searchPage = 1;
	
	/**
	 * 1 is time, 2 is popularity, 3 is sales and 4 is price; the search button sets 5, and a
	 * pull-up treats any value other than 1 to 4 as search.
	 */
	private int sortType = 1;//默认时间最新
	
	//刷新标识
	private boolean timeRefresh = true;
	/**
	 * True means the next reply for that mode replaces goodsList and the tab cache, false means it
	 * is appended. A pull-up sets the flag to false; only the end of paging, a successful
	 * take-off, or for search a button click sets it back to true.
	 */
	private boolean popularityRefresh = true;
	private boolean salesRefresh = true;
	private boolean priceRefresh = true;
	private boolean searchRefresh = true;
	
	/**
	 * A null result means the tab has not been loaded yet, its paging ran out or an item was taken
	 * off sale; a click on that tab then sends a new request.
	 */
	private GoodsTotalBean totalResult;
	private GoodsTotalBean timeResult;
	private GoodsTotalBean popularityResult;
	private GoodsTotalBean salesResult;
	private GoodsTotalBean priceResult;
	private GoodsTotalBean searchResult;
	
	/**
	 * Each load method receives its tab's key and sends it as r_sort.
	 */
	private String timeSortKey = "list_time";
	private String popularitySortKey = "fav_count";
	private String salesSortKey = "sold_quantity";
	private String priceSortKey = "price";
	private String titleKey = "item_title";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment starts on the time tab (sortType 1), so page 1 of that tab is requested as
		// soon as the views are wired.
		View view=inflater.inflate(R.layout.fragment_chushou, null);
		initViews(view);
		loadByTime(timeSortKey);
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * Must run before any request, because the Handler uses goodsListView and adapter when a reply
	 * arrives.
	 */
	public void initViews(View view){
		searchEdit = (EditText) view.findViewById(R.id.edit_goods);
		
		searchButton = (TextView) view.findViewById(R.id.tv_search);
		searchButton.setOnClickListener(this);
		
		timeTab = (TextView) view.findViewById(R.id.tv_time);
		popularityTab = (TextView) view.findViewById(R.id.tv_renqi);
		salesTab = (TextView) view.findViewById(R.id.tv_xiaoliang);
		priceTab = (TextView) view.findViewById(R.id.tv_price);
		timeTab.setOnClickListener(this);
		popularityTab.setOnClickListener(this);
		salesTab.setOnClickListener(this);
		priceTab.setOnClickListener(this);
		
		goodsListView = (PullToRefreshListView) view.findViewById(R.id.lv_goods);
		adapter = new GoodsAdapter(goodsList);
		goodsListView.setAdapter(adapter);
		goodsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			// Pull-down is left empty, so a reload happens only through a tab click, a search or a
			// take-off.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: on the time tab with timePage 1, a pull-up sets timeRefresh to false
				// and timePage to 2, then requests page 2; the Handler appends that page to the
				// rows already shown.
				if(sortType == 1){
					timeRefresh = false;
					timePage++;
					loadByTime(timeSortKey);
				}else if(sortType == 2){
					popularityRefresh = false;
					popularityPage++;
					loadByPopularity(popularitySortKey);
				}else if(sortType == 3){
					salesRefresh = false;
					salesPage++;
					loadBySales(salesSortKey);
				}else if(sortType == 4){
					priceRefresh = false;
					pricePage++;
					loadByPrice(priceSortKey);
				}else{
					searchRefresh = false;
					searchPage++;
					searchGoods();
				}
			}
		});
	}
	
	/**
	 * Dispatches on msg.what: 17 is search, 18 to 21 are the time, popularity, sales and price
	 * tabs, and 22 is the take-off reply. msg.obj is read as the response body string. A code of
	 * "0000" counts as success, and every other code shows a request-failed toast.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Log.i("TEST", "出售中的商品列表-=-=->"+result);
			switch (msg.what) {
			case 17:
				// The parsed result is kept, but tab clicks never read searchResult; only the list
				// it carries is used.
				searchResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if(searchResult.getCode().equals("0000")){
					// On a fresh search, a reply without a list clears the rows, so a search with
					// no match shows an empty list.
					if(searchRefresh){
						if(searchResult.getData().getList() != null){
							goodsList.clear();
							goodsList.addAll(searchResult.getData().getList());
							adapter.notifyDataSetChanged();
						}else{
							goodsList.clear();
							adapter.notifyDataSetChanged();
						}
					}else{
						if(searchResult.getData().getList() != null){
							goodsList.addAll(searchResult.getData().getList());
							adapter.notifyDataSetChanged();
						}else{
							// Paging ran out: the page is stepped back so the next pull-up asks
							// for the same page again. Example: searchPage 3 returns no list, so
							// searchPage becomes 2, and the next pull-up asks for 3 again.
							goodsListView.onRefreshComplete();
							searchPage--;
							adapter.notifyDataSetChanged();
							return;
						}
					}
					// Ends the list's pull state; every success and failure path reaches a call
					// like this, so the loading indicator never stays open.
					goodsListView.onRefreshComplete();
				}else{
					ToastUtils2.showToast(context, "请求失败");
					goodsListView.onRefreshComplete();
				}
				break;
			case 18:
				// Kept so a later click on the time tab can choose between its cache and a new
				// request.
				timeResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if(timeResult.getCode().equals("0000")){
					if(timeRefresh){
						goodsList.clear();
						timeList.clear();
						// A first page with no list leaves this tab empty.
						if(timeResult.getData().getList() != null){
							goodsList.addAll(timeResult.getData().getList());
							timeList.addAll(timeResult.getData().getList());
						}
						adapter.notifyDataSetChanged();
					}else{
						if(timeResult.getData().getList() != null){
							goodsList.addAll(timeResult.getData().getList());
							timeList.addAll(timeResult.getData().getList());
							adapter.notifyDataSetChanged();
						}else{
							// Paging ran out. The rows already shown stay, but the result is
							// cleared and the page and flag are reset, so the next click on the
							// time tab requests page 1 and replaces the rows. Example: pages 1 to
							// 3 were loaded and page 4 has no list, so timePage goes back to 1.
							goodsListView.onRefreshComplete();
							timeResult = null;
							timePage = 1;
							timeRefresh = true;
							return;
						}
					}
					goodsListView.onRefreshComplete();
				}else{
					// On failure the rows and cache are left as they were. timeResult keeps the
					// failed code, so the next click on the tab sends a new request.
					ToastUtils2.showToast(context, "请求失败");
					goodsListView.onRefreshComplete();
				}
				break;
				
			case 19:
				// Same handling as the time case, using the popularity cache, page counter and
				// flag.
				popularityResult = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if(popularityResult.getCode().equals("0000")){
					if(popularityRefresh){
						goodsList.clear();
						popularityList.clear();
						// A first page with no list leaves this tab empty.
						if(popularityResult.getData().getList() != null){
							goodsList.addAll(popularityResult.getData().getList());
							popularityList.addAll(popularityResult.getData().getList());
						}
						adapter.notifyDataSetChanged();
					}else{
						if(popularityResult.getData().getList() != null){
							goodsList.addAll(popularityResult.getData().getList());
							popularityList.addAll(popularityResult.getData().getList());
							adapter.notifyDataSetChanged();
						}else{
							goodsListView.onRefreshComplete();
							popularityResult = null;
							popularityPage = 1;
							popularityRefresh = true;
							return;
						}
					}
					goodsListView.onRefreshComplete();
				}else{
					ToastUtils2.showToast(context, "请求失败");
					goodsListView.onRefreshComplete();
				}
				break;
			case 20:
				// Same handling as the time case, using the sales cache, page counter and flag.
				salesResult  = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if(salesResult.getCode().equals("0000")){
					if(salesRefresh){
						goodsList.clear();
						salesList.clear();
						// A first page with no list leaves this tab empty.
						if(salesResult.getData().getList() != null){
							goodsList.addAll(salesResult.getData().getList());
							salesList.addAll(salesResult.getData().getList());
						}
						adapter.notifyDataSetChanged();
					}else{
						if(salesResult.getData().getList() != null){
							goodsList.addAll(salesResult.getData().getList());
							salesList.addAll(salesResult.getData().getList());
							adapter.notifyDataSetChanged();
						}else{
							goodsListView.onRefreshComplete();
							salesResult = null;
							salesPage = 1;
							salesRefresh = true;
							return;
						}
					}
					goodsListView.onRefreshComplete();
				}else{
					ToastUtils2.showToast(context, "请求失败");
					goodsListView.onRefreshComplete();
				}
				break;
			case 21:
				// Same handling as the time case, using the price cache, page counter and flag.
				priceResult  = GsonUtils.fromJson(result, GoodsTotalBean.class);
				if(priceResult.getCode().equals("0000")){
					if(priceRefresh){
						goodsList.clear();
						priceList.clear();
						// A first page with no list leaves this tab empty.
						if(priceResult.getData().getList() != null){
							goodsList.addAll(priceResult.getData().getList());
							priceList.addAll(priceResult.getData().getList());
						}
						adapter.notifyDataSetChanged();
					}else{
						if(priceResult.getData().getList() != null){
							goodsList.addAll(priceResult.getData().getList());
							priceList.addAll(priceResult.getData().getList());
							adapter.notifyDataSetChanged();
						}else{
							goodsListView.onRefreshComplete();
							priceResult = null;
							pricePage = 1;
							priceRefresh = true;
							return;
						}
					}
					goodsListView.onRefreshComplete();
				}else{
					ToastUtils2.showToast(context, "请求失败");
					goodsListView.onRefreshComplete();
				}
				break;
			case 22:
				try {
					// Only the code field of the take-off reply is read. A body that is not valid
					// JSON throws JSONException, which is printed, and nothing else changes.
					String code = NBSJSONObjectInstrumentation.init(result).optString("code");
					if(code.equals("0000")){
						ToastUtils2.showToast(context, "下架成功");
						// The other tabs' cached rows are stale now, so those tabs request page 1 again.
						timeResult = popularityResult = salesResult = priceResult = null;
						timeRefresh = popularityRefresh = salesRefresh = priceRefresh = true;
						timePage = popularityPage = salesPage = pricePage = 1;
						// Reloads page 1 of the current mode so that it replaces goodsList. In
						// search mode, searchGoods reads the edit box again, so a title changed
						// since the last search is what gets reloaded.
						if(sortType == 1){
							timeRefresh = true;
							timePage = 1;
							loadByTime(timeSortKey);
						}else if(sortType == 2){
							popularityRefresh = true;
							popularityPage = 1;
							loadByPopularity(popularitySortKey);
						}else if(sortType == 3){
							salesRefresh = true;
							salesPage = 1;
							loadBySales(salesSortKey);
						}else if(sortType == 4){
							priceRefresh = true;
							pricePage = 1;
							loadByPrice(priceSortKey);
						}else{
							searchRefresh = true;
							searchPage = 1;
							searchGoods();
						}
					}else{
						ToastUtils2.showToast(context, "请求失败");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	//按照搜索方式搜索
	public void searchGoods(){
		// The title is read from the edit box on every call, so a pull-up after the text was
		// edited pages through the new text. page_no is sent as a number and page_size as the
		// string "10".
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("item_title", searchEdit.getText().toString());
			jsonObject.put("page_no",searchPage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// loadingDialog comes from BaseFragment; the reply is delivered to the Handler as what 17.
		RequestUtils.request(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, loadingDialog, handler, 17);
	}
	
	
	//按时间最新
	public void loadByTime(String r_sort){
		// Sends timePage as it stands, so callers must set the page and refresh flag before
		// calling; the reply arrives as what 18.
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("r_sort", r_sort);
			jsonObject.put("page_no",timePage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestUtils.request(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, loadingDialog, handler, 18);
	}
	
	//按人气最新
	public void loadByPopularity(String r_sort){
		// Same request as loadByTime, using popularityPage; the reply arrives as what 19.
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("r_sort", r_sort);
			jsonObject.put("page_no",popularityPage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestUtils.request(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, loadingDialog, handler, 19);
	}
	
	//按销量最新
	public void loadBySales(String r_sort){
		// Same request as loadByTime, using salesPage; the reply arrives as what 20.
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("r_sort", r_sort);
			jsonObject.put("page_no",salesPage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestUtils.request(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, loadingDialog, handler, 20);
	}
	
	//按价格最新
	public void loadByPrice(String r_sort){
		// Same request as loadByTime, using pricePage; the reply arrives as what 21.
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("r_sort", r_sort);
			jsonObject.put("page_no",pricePage);
			jsonObject.put("page_size", "10");
			jsonObject.put("status", "onsale");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestUtils.request(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_LIST, jsonObject, loadingDialog, handler, 21);
	}
	
	//下架
	public void takeOffShelf(String item_id){
		JSONObject jsonObject= new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("type", "tosale");
			// JSONObject.put replaces an earlier value under the same key, so the request carries
			// type "tostock".
			jsonObject.put("type", "tostock");//商品下架
			jsonObject.put("item_id", item_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is handled by case 22, which reloads the current mode when the take-off
		// succeeds.
		RequestUtils.request(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ITEM_STATUS, jsonObject, loadingDialog, handler, 22);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// Search becomes the mode a pull-up pages, starting again from its first page.
		case R.id.tv_search://搜索按钮
			sortType = 5;
			searchRefresh = true;
			searchPage = 1;
			//重置导航条
			resetTabColors();
			searchGoods();
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.tv_time://按时间最新
			sortType = 1;
			resetTabColors();
			timeTab.setTextColor(context.getResources().getColor(R.color.blue_tootal));
			// A null result sends a request with the tab's current page and flag; after a reset or
			// a take-off those are page 1 and refresh. A successful cached result copies the tab's
			// cache into goodsList without any request. A failed result sends the request again.
			if( (timeResult == null)){
				loadByTime(timeSortKey);
			}else{
				if(timeResult.getCode().equals("0000")){
					goodsList.clear();
					goodsList.addAll(timeList);
					adapter.notifyDataSetChanged();
				}else{
					loadByTime(timeSortKey);
				}
			}
			break;
		case R.id.tv_xiaoliang://销量最新
			sortType = 3;
			resetTabColors();
			salesTab.setTextColor(context.getResources().getColor(R.color.blue_tootal));
			if( (salesResult == null)){
				loadBySales(salesSortKey);
			}else{
				if(salesResult.getCode().equals("0000")){
					goodsList.clear();
					goodsList.addAll(salesList);
					adapter.notifyDataSetChanged();
				}else{
					loadBySales(salesSortKey);
				}
			}
			break;
		case R.id.tv_renqi://人气最新
			sortType = 2;
			resetTabColors();
			popularityTab.setTextColor(context.getResources().getColor(R.color.blue_tootal));
			if( (popularityResult == null)){
				loadByPopularity(popularitySortKey);
			}else{
				if(popularityResult.getCode().equals("0000")){
					goodsList.clear();
					goodsList.addAll(popularityList);
					adapter.notifyDataSetChanged();
				}else{
					loadByPopularity(popularitySortKey);
				}
			}
			break;
		case R.id.tv_price://价格最新
			sortType = 4;
			resetTabColors();
			priceTab.setTextColor(context.getResources().getColor(R.color.blue_tootal));
			if( (priceResult == null)){
				loadByPrice(priceSortKey);
			}else{
				if(priceResult.getCode().equals("0000")){
					goodsList.clear();
					goodsList.addAll(priceList);
					adapter.notifyDataSetChanged();
				}else{
					loadByPrice(priceSortKey);
				}
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Wraps goodsList itself, so positions index straight into the rows the Handler and tab clicks
	 * fill. Each item's id is simply its position.
	 */
	class GoodsAdapter extends BaseAdapter{
		List<GoodsItemBean> goodsItems;
		public GoodsAdapter(List<GoodsItemBean> list){
			this.goodsItems = list;
		}

		@Override
		public int getCount() {
			return goodsItems.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// Recycled rows are reused but their child views are looked up again on every
				// bind.
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_goods, null);
			}
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			TextView tv_kucun = (TextView) convertView.findViewById(R.id.tv_kucun);
			TextView tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucang);
			TextView tv_xiaoliang = (TextView) convertView.findViewById(R.id.tv_xiaoliang);
			ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			ImageView iv_xiajia = (ImageView) convertView.findViewById(R.id.iv_xiajia);
			
			// list_time must be a numeric string, because it is parsed as a long on every bind
			// before it is formatted.
			tv_time.setText(ToastUtils2.formatTime(Long.parseLong((goodsItems.get(position).getList_time()))));
			tv_name.setText(goodsItems.get(position).getTitle());
			tv_money.setText("¥"+goodsItems.get(position).getPrice());
			tv_kucun.setText(goodsItems.get(position).getStore());
			tv_shoucang.setText(goodsItems.get(position).getFav_count());
			tv_xiaoliang.setText(goodsItems.get(position).getSold_quantity());
			// Glide shows the default drawable when the image fails to load.
			Glide.with(context).load(goodsItems.get(position).getImage_default_id()).error(R.drawable.moren_fang).into(iv_goods);
			
			//下架
			iv_xiajia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSEventTraceEngine.onClickEventEnter(arg0, this);
					showGoodsDialog(goodsItems.get(position).getItem_id());
					NBSEventTraceEngine.onClickEventExit();
				}
			 });
			return convertView;
		}
		
	}
	
	/**
	 * Sets all four tabs to the unselected colour; tab clicks then give the chosen tab the
	 * highlight colour.
	 */
	public void resetTabColors(){
		timeTab.setTextColor(context.getResources().getColor(R.color.black_total));
		popularityTab.setTextColor(context.getResources().getColor(R.color.black_total));
		salesTab.setTextColor(context.getResources().getColor(R.color.black_total));
		priceTab.setTextColor(context.getResources().getColor(R.color.black_total));
	}
	
	//商品下架
	public void showGoodsDialog(final String itemid){
		// Opens a full-width dialog at the bottom of the screen with preview, take-off and cancel
		// actions for one item. The content view is set after show(), because AlertDialog installs
		// its own layout when it is first shown, which would replace a view set earlier.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_goodschushou, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window win =alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity( Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度
		win.setAttributes(lp);
        win.setContentView(view);
		
		TextView tv_yulan = (TextView) view.findViewById(R.id.tv_yulan);//预览
		TextView tv_shangjia = (TextView) view.findViewById(R.id.tv_shangjia);//下架
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);//取消 

		tv_yulan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Preview opens InternetActivity with the item id passed as the "itemid" extra.
				startActivity(new Intent(context, InternetActivity.class).putExtra("itemid", itemid));
				alertDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_shangjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The dialog closes before the request is sent; the outcome arrives later through
				// case 22.
				alertDialog.dismiss();
				takeOffShelf(itemid);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				alertDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
}
