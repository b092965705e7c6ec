/*
 * Shows a list of categories and a grid of promotions, both filled from the serialized bean passed
 * in the "bean" extra. Picking an entry returns a "title" string to the calling activity with
 * result code 2 and closes this screen. Promotions tagged "seckill" or "group" instead open
 * MallInterActivity at a fixed path under ApiEndpoints.authToken, then return "-1" as the title.
 * Header taps open search, or open suggestions or the cart page; suggestions and the cart require
 * the "Login"/"IsOn" preference to equal "1", and otherwise a PopupTotalDialog offers a route to
 * login.
 */
package com.draravex.o2o.mallty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.mallty.adapter.MallGoodsCategoryAdapter;
import com.draravex.o2o.mallty.adapter.MallGoodsCategoryAdapter.OnCategoryClickListener;
import com.draravex.o2o.mallty.adapter.PromotionAdapter;
import com.draravex.o2o.modelvip.MallGoodFenleiBean;
import com.draravex.o2o.modelvip.MallGoodFenleiBean.MallCategoryBean;
import com.draravex.o2o.modelvip.MallGoodFenleiBean.MallPromotionBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.PopupTotalDialog.OnConfirmListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看商品分类列表
 */
@NBSInstrumented
public class MallGoodsFenleiActivity extends BasePostActivity implements OnClickListener{

	private LinearLayout searchLayout;
	private RelativeLayout rightLayout,backLayout;
	private ListView categoryListView;
	private GridView promotionGridView;
	private MallGoodsCategoryAdapter categoryAdapter;
	private PromotionAdapter promotionAdapter;
	private MallGoodFenleiBean goodsBean;
	/**
	 * Both lists start empty and stay empty when no bean arrives, in which case the list and the
	 * grid have no rows.
	 */
	private List<MallPromotionBean> promotions = new ArrayList<MallPromotionBean>();
	private List<MallCategoryBean> categories = new ArrayList<MallCategoryBean>();
	private TextView suggestView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra may be absent; a null bean is tolerated below by skipping the fills.
		goodsBean = (MallGoodFenleiBean) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.activity_mall_goodsfenlei);
		// The adapters are built on the still-empty lists, and the addAll calls below add the
		// bean's entries to those same list objects.
		initViews();
		
		if (goodsBean != null) {
			promotions.addAll(goodsBean.getIs_promotion());
			categories.addAll(goodsBean.getCategory());
		}
	}
	
	public void initViews() {
		
		suggestView = (TextView) findViewById(R.id.tv_suggest);
		suggestView.setOnClickListener(this);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		rightLayout.setOnClickListener(this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchLayout.setOnClickListener(this);
		
		categoryListView = (ListView) findViewById(R.id.lv_feneli);
		categoryAdapter = new MallGoodsCategoryAdapter(MallGoodsFenleiActivity.this, categories);
		categoryListView.setAdapter(categoryAdapter);
		
		
		promotionGridView = (GridView) findViewById(R.id.gv_fenlei);
		promotionAdapter = new PromotionAdapter(MallGoodsFenleiActivity.this, promotions);
		promotionGridView.setAdapter(promotionAdapter);
		promotionGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				
				// A null tag fails both tag checks and reaches the else branch, so the promotion's
				// name becomes the result. For example, tag "seckill" opens the
				// "shopn/#/yx/miaosha" page and returns "-1", while a null tag or a tag of "other"
				// returns getPromotion_name().
				if(promotions.get(position).getPromotion_tag()!=null && promotions.get(position).getPromotion_tag().equals("seckill")) {
					String url = ApiEndpoints.authToken+ "shopn/#/yx/miaosha";
					Intent intent = new Intent(MallGoodsFenleiActivity.this, MallInterActivity.class);
					intent.putExtra("url_wai", url);
					startActivity(intent);
					
					// The web page is started first, then result code 2 with title "-1" is set
					// before finishing, so the caller receives a marker value rather than a
					// category name.
					Intent localInt = new Intent();
					String type = "-1";
					localInt.putExtra("title", type);
					setResult(2, localInt);
				    finish();
				    // finish() does not end this method, so the exit trace still runs after it in
				    // every branch.
				    NBSEventTraceEngine.onItemClickExit();
				}else if(promotions.get(position).getPromotion_tag()!=null && promotions.get(position).getPromotion_tag().equals("group")) {
					String url = ApiEndpoints.authToken+ "shopn/#/grouplist";
					Intent intent = new Intent(MallGoodsFenleiActivity.this, MallInterActivity.class);
					intent.putExtra("url_wai", url);
					startActivity(intent);
					
					Intent localInt = new Intent();
					String type = "-1";
					localInt.putExtra("title", type);
					setResult(2, localInt);
				    finish();
				    NBSEventTraceEngine.onItemClickExit();
				}else {
					String tag = promotions.get(position).getPromotion_name();
					Intent localInt = new Intent();
					localInt.putExtra("title", tag);
					setResult(2, localInt);
				    finish();
				    NBSEventTraceEngine.onItemClickExit();
				}
			}
		});
		
		// Category taps use the same return path as plain promotions: the tag chosen in the
		// adapter becomes the "title" extra under result code 2.
		categoryAdapter.setListener(new OnCategoryClickListener() {
			@Override
			public void onCategorySelected(String tag) {
				Intent localInt = new Intent();
				localInt.putExtra("title", tag);
				setResult(2, localInt);
			    finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The enter and exit trace calls bracket the whole switch; an id that matches no case goes
		// straight to the exit call.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.tv_suggest:
			// Only the exact string "1" counts as logged in; any other stored value leads to the
			// login dialog.
			if (PrefUtils.getString(MallGoodsFenleiActivity.this, "Login", "IsOn").equals("1")) {
				Intent intentOpinion=new Intent(MallGoodsFenleiActivity.this, SuggestActivity.class);
				startActivity(intentOpinion);
			} else {
				// Confirming only starts CodeLoginVipActivity; this screen stays open beneath it.
				new PopupTotalDialog(this).show(new OnConfirmListener() {
					@Override
					public void onConfirm() {
						Intent intent = new Intent(MallGoodsFenleiActivity.this, CodeLoginVipActivity.class);
						startActivity(intent);}});}
			
			break;
		case R.id.rl_back:
			finish();
			// The transition is set after finish() so that this pair of animations replaces the
			// default closing animation.
			overridePendingTransition(R.anim.fg_in_from_down,R.anim.fg_out_to_up);
			break;
		case R.id.ll_search:
			startActivity(new Intent(MallGoodsFenleiActivity.this,MallSearchActivity.class));
			break;
		case R.id.rl_right:
			if (PrefUtils.getString(MallGoodsFenleiActivity.this, "Login", "IsOn").equals("1")) {
				// The cart path is appended with a leading slash, unlike the promotion paths
				// above, which are appended to authToken without one.
				String url =ApiEndpoints.authToken+"/wap/cart.html?devicetype=1";
				Intent intent = new Intent(MallGoodsFenleiActivity.this, MallInterActivity.class);
				intent.putExtra("url_wai", url);
				startActivity(intent);
			} else {
				new PopupTotalDialog(this).show(new OnConfirmListener() {
					@Override
					public void onConfirm() {
						Intent intent = new Intent(MallGoodsFenleiActivity.this, CodeLoginVipActivity.class);
						startActivity(intent);}});}
			
		  break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	
	
}
