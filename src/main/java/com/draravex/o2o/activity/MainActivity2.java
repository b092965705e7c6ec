/*
 * Variant of the main tab screen whose bottom bar is five RelativeLayout tabs, each with an icon
 * and a label. onCreate builds the five fragments, and initViews shows home first and looks up the
 * tab views. Each tap runs resetTabs, then highlights the tapped tab and calls switchFragment,
 * which hides the current fragment and adds or shows the chosen one. currentFragment is the shared
 * state that addFragment, switchFragment and the back handler rely on.
 */
package com.draravex.o2o.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.draravex.o2o.fragment2.CommunityHomeFragment;
import com.draravex.o2o.fragment.web.WebPayFragment;
import com.draravex.o2o.goods.GoodsFragment;
import com.draravex.o2o.goods.HomeFragment;
import com.draravex.o2o.goods.OrderListFragment;
import com.draravex.o2o.goods.MineFragment;
import com.draravex.o2o.service.AppUpdater;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

@NBSInstrumented
public class MainActivity2 extends BasePostActivity implements View.OnClickListener {
	public static final String TO_MESSAGE = "toMessage";

	public RadioGroup radioGroup;
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;
	public int currentIndex = 0;
	/**
	 * Fragment shown in R.id.container; switchFragment hides it on the next tab change and the
	 * back handler checks it.
	 */
	private Fragment currentFragment = null;

	public HomeFragment homeFragment;
	public GoodsFragment shopFragment;
	public OrderListFragment orderFragment;
	public MineFragment mineFragment;
	private String userType;
	private RadioButton homeRadio, searchRadio, circleRadio, cartRadio,
			mineRadio;

	private AppUpdater startupHelper;
	private long lastBackTime;
	private RelativeLayout homeLayout;
	private RelativeLayout shopLayout;
	private RelativeLayout commuLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout mineLayout;
	private ImageView homeIcon;
	private ImageView goodsIcon;
	private ImageView commuIcon;
	private ImageView orderIcon;
	private ImageView mineIcon;
	private TextView homeText;
	private TextView goodsText;
	private TextView commuText;
	private TextView orderText;
	private TextView mineText;
	/**
	 * Declared as Fragment and set to a CommunityHomeFragment in onCreate, so setCircleFragment
	 * accepts any fragment.
	 */
	private Fragment circleFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_main2);

		// All five fragments are created eagerly, before initViews, because the tab clicks switch
		// to them directly.
		homeFragment = new HomeFragment();
		shopFragment = new GoodsFragment();
		circleFragment = new CommunityHomeFragment();
		orderFragment = new OrderListFragment();
		mineFragment = new MineFragment();

		// Must run after the fragments exist, because it adds homeFragment immediately.
		initViews();
		initShareListeners();
		JPushInterface.init(getApplicationContext());
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initViews() {
		fragmentManager = getSupportFragmentManager();
		// 底部线
		radioGroup = (RadioGroup) findViewById(R.id.rg_main_activity);
		// 首页
		homeRadio = (RadioButton) findViewById(R.id.rb_first_fragment);
		homeRadio.setOnClickListener(this);
		// 商品分类
		searchRadio = (RadioButton) findViewById(R.id.rb_searchgoods_fragment);
		searchRadio.setOnClickListener(this);
		// 专题
		circleRadio = (RadioButton) findViewById(R.id.rb_topcircle_fragment);
		circleRadio.setOnClickListener(this);
		// 购物车
		cartRadio = (RadioButton) findViewById(R.id.rb_shoppingtrolley_fragment);
		cartRadio.setOnClickListener(this);
		// 个人中心
		mineRadio = (RadioButton) findViewById(R.id.rb_personcenter_fragment);
		mineRadio.setOnClickListener(this);

		// 初始
		addFragment(homeFragment);
		// Home is placed first and becomes currentFragment. The tab views are looked up only after
		// that, so resetTabs and onClick work only once initViews has finished.
		homeLayout = (RelativeLayout)findViewById(R.id.rl_home);
		shopLayout = (RelativeLayout)findViewById(R.id.rl_shop);
		commuLayout = (RelativeLayout)findViewById(R.id.rl_commu);
		orderLayout = (RelativeLayout)findViewById(R.id.rl_order);
		mineLayout = (RelativeLayout)findViewById(R.id.rl_mine);
		// These layouts are the ids that onClick's cases match. The radio buttons registered above
		// also call onClick, but their ids reach only the default branch.
		homeLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		commuLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		mineLayout.setOnClickListener(this);
		homeIcon = (ImageView)findViewById(R.id.iv_home);
		goodsIcon = (ImageView)findViewById(R.id.iv_goods);
		commuIcon = (ImageView)findViewById(R.id.iv_commu);
		orderIcon = (ImageView)findViewById(R.id.iv_order);
		mineIcon = (ImageView)findViewById(R.id.iv_mine);
		homeText = (TextView)findViewById(R.id.tv_home);
		goodsText = (TextView)findViewById(R.id.tv_goods);
		commuText = (TextView)findViewById(R.id.tv_commu);
		orderText = (TextView)findViewById(R.id.tv_order);
		mineText = (TextView)findViewById(R.id.tv_mine);
	}

	/**
	 * 选中底部
	 * 
	 * @param index
	 *            第几个底部
	 */
	public void selectTab(int index) {
		// The index is a child position in radioGroup; nothing in this class calls it, because tab
		// state is shown through the icon views.
		if (radioGroup != null) {
			((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
		}
	}

	/** 重写OnBackpress，处理网页回退事件 **/
	@Override
	public void onBackPressed() {
		// While a web fragment can navigate back, the press goes to its history instead of the
		// exit logic.
		final Fragment fragmentTop = getCurrentFragment();
		if (fragmentTop instanceof WebPayFragment) {
			WebPayFragment webFragment = (WebPayFragment) fragmentTop;
			if (webFragment.canGoBack()) {
				webFragment.goBack();
				return;
			}
        }
        // 再按一次程序退出功能
		long secondTime = System.currentTimeMillis();
		// lastBackTime starts at 0, so the first press always shows the toast. For example,
		// presses at 5000 ms and 6800 ms are 1800 apart, so the second press finishes, while a
		// 3000 ms gap only rearms the timer.
		if (secondTime - lastBackTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
			// 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, R.string.again_according_to_exit_the_program,0).show();
			lastBackTime = secondTime;
		} else {// 两次按键小于2秒时，退出应用
			this.finish();
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Every tap first resets all five tabs, then one case highlights its tab. For an unmatched
		// id, every tab stays reset and the shown fragment does not change.
		resetTabs();
		switch (v.getId()) {
		case R.id.rl_home:
			// Selected look: the drawable without the "2" suffix and the blue_tootal color.
			homeIcon.setBackgroundResource(R.drawable.homelicheng_shouye);
			homeText.setTextColor(getResources().getColor(R.color.blue_tootal));
			switchFragment(currentFragment, homeFragment);
			break;
		case R.id.rl_shop:
			goodsIcon.setBackgroundResource(R.drawable.homelicheng_goods);
			goodsText.setTextColor(getResources().getColor(R.color.blue_tootal));
			switchFragment(currentFragment, shopFragment);
			break;
		case R.id.rl_commu:
			commuIcon.setBackgroundResource(R.drawable.homelicheng_commu);
			commuText.setTextColor(getResources().getColor(R.color.blue_tootal));
			switchFragment(currentFragment, circleFragment);
			break;
		case R.id.rl_order:
			orderIcon.setBackgroundResource(R.drawable.homelicheng_order);
			orderText.setTextColor(getResources().getColor(R.color.blue_tootal));
			switchFragment(currentFragment, orderFragment);
			break;
		case R.id.rl_mine:
			mineIcon.setBackgroundResource(R.drawable.homelicheng_mine);
			mineText.setTextColor(getResources().getColor(R.color.blue_tootal));
			switchFragment(currentFragment, mineFragment);
			break;
		default:
			break;
		}
		// Pairs with the enter call at the top; this method has no early returns, so every path
		// reaches it.
		NBSEventTraceEngine.onClickEventExit();
	}


	/**
	 * 切换Fragment
	 * 
	 * @param hideFragment
	 *            已显示的Fragment，要隐藏（屏蔽）掉
	 * @param showFragment
	 *            被打开的Fragment
	 */
	public void switchFragment(Fragment hideFragment, Fragment showFragment) {
		// Tapping the tab already shown, such as home while home is current, only logs and runs no
		// transaction.
		if (hideFragment == showFragment) {
			Log.i("TEST", "33333333");
		} else {
			fragmentTransaction = fragmentManager.beginTransaction();
			// First visit adds the fragment to R.id.container; later visits only show it, so
			// hidden fragments stay attached.
			if (!showFragment.isAdded()) {
				fragmentTransaction.hide(hideFragment)
						.add(R.id.container, showFragment).commit();
			} else {
				fragmentTransaction.hide(hideFragment).show(showFragment).commit();
			}
			// Updated at once, although commit schedules the transaction to run later on the main
			// thread.
			currentFragment = showFragment;
		}
	}


	/**
	 * 添加Fragment
	 *
	 * @param showFragment
	 */
	public void addFragment(Fragment showFragment) {
		fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in the container, unlike switchFragment, which only
		// hides.
		fragmentTransaction.replace(R.id.container, showFragment).commit();
		currentFragment = showFragment;
	}

	public void openActivity(Class<?> pClass) {
		startActivity(new Intent(this, pClass));
	}


	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * 当前Fragment
	 *
	 * @return
	 */
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * 设置当前fragment
	 *
	 * @param mFragment
	 */
	public void setCurrentFragment(Fragment mFragment) {
		// Only the tracking field changes and no transaction runs, so the next switchFragment
		// hides this fragment and compares against it.
		currentFragment = mFragment;
	}

	public Fragment getCircleFragment() {
		return circleFragment;
	}

	public void setCircleFragment(Fragment mFragment) {
		// Only the field changes; a previously added circle fragment stays in the container, and
		// the next rl_commu tap adds the new one.
		this.circleFragment = mFragment;
	}

	/** 所有底部标签恢复未选中的图标和颜色 */
	public void resetTabs(){
		// Unselected look uses the "2" drawables and black text for all five tabs, which onClick
		// then overrides for the tapped tab.
		homeIcon.setBackgroundResource(R.drawable.homelicheng_shouye2);
		goodsIcon.setBackgroundResource(R.drawable.homelicheng_goods2);
		commuIcon.setBackgroundResource(R.drawable.homelicheng_commu2);
		orderIcon.setBackgroundResource(R.drawable.homelicheng_order2);
		mineIcon.setBackgroundResource(R.drawable.homelicheng_mine2);
		homeText.setTextColor(Color.parseColor("#000000"));
		goodsText.setTextColor(Color.parseColor("#000000"));
		commuText.setTextColor(Color.parseColor("#000000"));
		orderText.setTextColor(Color.parseColor("#000000"));
		mineText.setTextColor(Color.parseColor("#000000"));
	}

}
