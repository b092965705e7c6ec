/*
 * Shows the goods screen, with a scan button and two tabs that swap child list fragments in the
 * container fragment_content1. onCreateView creates both list fragments once, adds only the
 * on-sale one, and records it in currentFragment. Each tab click restyles the tabs and calls
 * switchFragment with that field as the fragment to hide. Fragments are never removed, only
 * hidden, so each list keeps its state across tab switches. The scan button starts
 * MipcaActivityCapture with the extra states=goods.
 */
package com.draravex.o2o.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.tongmenghui.o2o.R;

@SuppressLint("ShowToast")
@SuppressWarnings("deprecation")
public class GoodsFragment extends BaseFragment implements View.OnClickListener {

	//控件
	private TextView titleView,onSaleText,offShelfText;
	private LinearLayout onSaleTab,offShelfTab;
	private ImageView scanButton,onSaleIcon,offShelfIcon;
	private View onSaleIndicator,offShelfIndicator;
	private OnSaleFragment onSaleFragment; //出售中的商品
	private InstockGoodsFragment offShelfFragment; //仓库中的商品
	/**
	 * The child fragment now visible in fragment_content1; switchFragment hides it and compares
	 * the requested fragment against it.
	 */
	private Fragment currentFragment; //当前fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = (View) inflater.inflate(R.layout.fragment_goods, null);
		//控件初始化
		initViews(view);
		//确定显示
		onSaleFragment = new OnSaleFragment();
		offShelfFragment = new InstockGoodsFragment();
		// The on-sale fragment is added before currentFragment is assigned, so the first tab
		// switch has a fragment to hide.
		showDefaultFragment();
		currentFragment = onSaleFragment;
		return view;
	}
	
	//初始化控件
	public void initViews(View view){
		titleView = (TextView)view.findViewById(R.id.tv_title);
		titleView.setText("商品");
		onSaleTab = (LinearLayout)view.findViewById(R.id.ll_chuzhou);
		offShelfTab = (LinearLayout)view.findViewById(R.id.ll_xiajia);
		onSaleTab.setOnClickListener(this);
		offShelfTab.setOnClickListener(this);
		scanButton = (ImageView)view.findViewById(R.id.iv_shangjia);
		scanButton.setOnClickListener(this);
		onSaleText = (TextView)view.findViewById(R.id.tv_chushou);
		offShelfText = (TextView)view.findViewById(R.id.tv_xiajia);
		onSaleIcon = (ImageView)view.findViewById(R.id.iv_chushou);
		offShelfIcon = (ImageView)view.findViewById(R.id.iv_xiajia);
		onSaleIndicator = (View)view.findViewById(R.id.view_1);
		offShelfIndicator = (View)view.findViewById(R.id.view_2);
	}

	//点击方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shangjia: //商家商品条码二维码扫描
			startActivity(new Intent(context,MipcaActivityCapture.class).putExtra("states", "goods"));
			break;
		case R.id.ll_chuzhou: //出售中的商品
			// All tabs go back to the unselected look first, so after the click only the chosen
			// tab shows blue text, the selected icon and the indicator.
			resetTabs();
			onSaleText.setTextColor(getResources().getColor(R.color.blue_tootal));
			onSaleIcon.setBackgroundResource(R.drawable.goods_chushou1);
			onSaleIndicator.setVisibility(View.VISIBLE);
			showOnSaleFragment();
			break;
		case R.id.ll_xiajia: //未上架的商品
			resetTabs();
			offShelfText.setTextColor(getResources().getColor(R.color.blue_tootal));
			offShelfIcon.setBackgroundResource(R.drawable.goods_weishangjia1);
			offShelfIndicator.setVisibility(View.VISIBLE);
			showOffShelfFragment();
			break;
		default:
			break;
		}
	}
	
	//恢复TAB颜色
	public void resetTabs(){
		onSaleText.setTextColor(getResources().getColor(R.color.black_total));
		offShelfText.setTextColor(getResources().getColor(R.color.black_total));
		onSaleIcon.setBackgroundResource(R.drawable.goods_chushou2);
		offShelfIcon.setBackgroundResource(R.drawable.goods_weishangjia2);
		onSaleIndicator.setVisibility(View.INVISIBLE);
		offShelfIndicator.setVisibility(View.INVISIBLE);
	}

	//默认显示出售中的商品FRAGMENT
	public void showDefaultFragment(){
		// This uses the hosting activity's fragment manager, so getActivity() must be non-null,
		// which holds while onCreateView runs. commit() schedules the add rather than running it
		// at once.
		FragmentManager fm = getActivity().getSupportFragmentManager(); 
		FragmentTransaction beginTransaction = fm.beginTransaction();
		beginTransaction.add(R.id.fragment_content1,onSaleFragment).commit();
	}
	
	//加载出售中的商品FRAGMENT
	public void showOnSaleFragment(){
		switchFragment(currentFragment,onSaleFragment);
	}
	
	//加载仓库中的商品FRAGMENT
	public void showOffShelfFragment(){
		switchFragment(currentFragment,offShelfFragment);
	}
	
	//切换FRAGMENT
	public void switchFragment(Fragment from, Fragment to){
		// Clicking the tab that is already showing does nothing but log.
		if (currentFragment != (to)) {
			currentFragment = to;
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// The off-shelf fragment is added the first time it is chosen; after that, hide and
			// show reuse the kept instance. Example: on-sale to off-shelf hides on-sale and adds
			// off-shelf; switching back hides off-shelf and shows on-sale.
			if(!to.isAdded()){
				transaction.hide(from).add(R.id.fragment_content1, to).commit();
			}else{
				transaction.hide(from).show(to).commit();
			}
		}else{
			Log.i("TEST", "33333333");
		}
	}
}
