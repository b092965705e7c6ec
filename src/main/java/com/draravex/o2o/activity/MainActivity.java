/*
 * Main tab screen that shows one of five fragments in R.id.container, driven by a bottom
 * RadioGroup. initViews builds the fragments, wires the radio buttons to onClick and places the
 * topic fragment first. After that, switchFragment hides the current fragment and adds or shows
 * the next one, tracking it in currentFragment. The mine tab is guarded by a login preference, and
 * when login is needed selectedTab puts the radio selection back. onCreate also starts push, an
 * update check and the monitoring agent.
 */
package com.draravex.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.fragment2.CommunityHomeFragment;
import com.draravex.o2o.fragment2.MallCategoryFragment;
import com.draravex.o2o.fragment2.MallHomeFragment;
import com.draravex.o2o.fragment2.MineFragment;
import com.draravex.o2o.fragment2.SpecialFragment;
import com.draravex.o2o.fragment.web.WebPayFragment;
import com.draravex.o2o.service.AppUpdater;
import com.draravex.o2o.prefs.PrefStore;
import com.orhanobut.logger.Logger;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

@NBSInstrumented
public class MainActivity extends BasePostActivity implements View.OnClickListener {
	/**
	 * Value of the "msg" extra that onNewIntent compares against.
	 */
	public static final String TO_MESSAGE = "toMessage";

	public RadioGroup radioGroup;
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;
	public int currentIndex = 0;
	public Fragment currentFragment = null;

	public WebPayFragment webFragment;
	CommunityHomeFragment circleFragment;
	SpecialFragment shoppingFragment;
	/**
	 * Home and mine fragments are created with the activity. The category fragment is created on
	 * its first tap. Topic and cart fragments are built in initViews.
	 */
	MineFragment mineFragment = new MineFragment();

	private String userType;
	private RadioButton homeRadio, searchRadio, circleRadio, cartRadio,
			mineRadio;

	private AppUpdater startupHelper;
	/**
	 * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 until the
	 * first press.
	 */
	private long lastBackTime;

	/**
	 * Index of the tab shown last. It starts at 2 to match the initial topic tab, and the mine
	 * branch restores it when login is required.
	 */
	private int selectedTab = 2;

	private MallHomeFragment homeFragment = new MallHomeFragment();
	private MallCategoryFragment searchFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_main);
		getIntent().getStringExtra("msg");


		initViews();
		initShareListeners();
		JPushInterface.init(getApplicationContext());
		// The update check runs on every creation of this activity.
		startupHelper = new AppUpdater(this);
		startupHelper.checkUpdate();

		// 设置license，以及使用GPS定位
		NBSAppAgent.setLicenseKey(getResources().getString(R.string.tingyun_key)).withLocationServiceEnabled(true).start(getApplicationContext());
	}

	/**
	 * 通过Intent对象传值
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String msg = intent.getStringExtra("msg");

		if (msg != null) {
			if (msg.equals(TO_MESSAGE)) {
			}
		}
	}

	public void initViews() {
		shoppingFragment = new SpecialFragment();
		// 第三个fragment
		circleFragment = new CommunityHomeFragment();
		// Lets the topic fragment jump to the cart tab: it swaps the fragment and moves the radio
		// selection to index 3.
		circleFragment.setZTListener(new CommunityHomeFragment.ZTClickListener() {
			@Override
			public void onZTClick() {
				switchFragment(currentFragment, shoppingFragment);
				selectTab(3);
			}
		});
		// 我的可以點擊跳转
		mineFragment.setPshopListener(new MineFragment.PshopListener() {
			@Override
			public void onPshopRefresh() {
				// Same effect as tapping home, except that here the reload happens after the
				// switch.
				switchFragment(currentFragment, homeFragment);
				selectTab(0);
				homeFragment.reload();
			}
		});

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
		addFragment(circleFragment);
		// The topic fragment was placed just above by addFragment, which also sets
		// currentFragment, so the first switchFragment call has a fragment to hide.
		circleRadio.setChecked(true);
		homeRadio.setText("首页");
		searchRadio.setText("商品");
		cartRadio.setText(R.string.indent_page);
		mineRadio.setText(R.string.my_page);
		selectTab(2);
	}

	/**
	 * 选中底部
	 * 
	 * @param index
	 *            第几个底部
	 */
	public void selectTab(int index) {
		// The index is a child position in radioGroup; the code uses 0 for home through 4 for
		// mine, matching the order of the buttons in the group.
		if (radioGroup != null) {
			((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
		}
	}

	public void setRadioGroupVisible(boolean flag) {
		if (radioGroup != null) {
			if (flag) {
				radioGroup.setVisibility(RadioGroup.VISIBLE);
			} else
				radioGroup.setVisibility(RadioGroup.GONE);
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
		// presses at 10000 ms and 11500 ms are 1500 apart, which is not over 2000, so the second
		// press finishes. A 2500 ms gap would only rearm the timer.
		if (secondTime - lastBackTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
			Toast.makeText(this, R.string.again_according_to_exit_the_program,0).show();
			lastBackTime = secondTime;
		} else {// 两次按键小于2秒时，退出应用
			this.finish();
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Every way out of this method must call onClickEventExit to pair with this enter; the
		// login branch does so before its early return.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rb_first_fragment:
			selectedTab = 0;
			// Home is reloaded on every tap, even when it is already showing.
			homeFragment.reload();
			switchFragment(currentFragment, homeFragment);
			break;
		case R.id.rb_searchgoods_fragment:
			selectedTab = 1;
			if (searchFragment == null) {
				searchFragment = new MallCategoryFragment();
			}
			switchFragment(currentFragment, searchFragment);
			break;
		case R.id.rb_topcircle_fragment:
			selectedTab = 2;
			switchFragment(currentFragment, circleFragment);
			break;
		case R.id.rb_shoppingtrolley_fragment:
			selectedTab = 3;
			switchFragment(currentFragment, shoppingFragment);
			break;
		case R.id.rb_personcenter_fragment:
			// Login state is the "Login" preference, read with default "IsOn". Only "1" counts as
			// logged in, so a missing key opens the login screen.
			String isLogin = PrefStore.getString(this, "Login",
					"IsOn");
			if (!isLogin.equals("1")) {
				Intent intent = new Intent(MainActivity.this,
						CodeLoginVipActivity.class);
				startActivity(intent);
				// 上次点击
				selectTab(selectedTab);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			selectedTab = 4;
			switchFragment(currentFragment, mineFragment);
			PrefStore.refresh(this);
			break;
		default:
			break;
		}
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
		// hideFragment must be non-null. A fragment that is not yet attached is added to
		// R.id.container; otherwise it is only shown. Hidden fragments therefore stay attached
		// across tab changes.
		fragmentTransaction = fragmentManager.beginTransaction();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e("MainActivity--requestCode=" + requestCode + ",resultCode=" + resultCode);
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
		// hides the fragment set here.
		currentFragment = mFragment;
	}

	public Fragment getCircleFragment() {
		return circleFragment;
	}

	/** 首页fragment */
	public Fragment getHomeFragment() {
		return homeFragment;
	}

	public Fragment getShoppingFragment() {
		return shoppingFragment;
	}

	public void setCircleFragment(CommunityHomeFragment mFragment) {
		this.circleFragment = mFragment;
	}

	public void setShoppingFragment(SpecialFragment mFragment) {
		shoppingFragment = mFragment;
	}

}
