/*
 * Shows a screen of three swipeable tabs, with pending, ongoing and ended activity lists, plus a
 * header whose right-hand icon depends on the stored login state. onCreate inflates the layout and
 * then initViews wires the pager, the tabs and the header. When the stored login flag is "1", the
 * login icon is hidden and a circular avatar is loaded in its place. Otherwise the login icon
 * stays visible, and tapping it opens the code-login screen.
 */
package com.draravex.o2o.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.community.adapter.TabPagerAdapter;
import com.draravex.o2o.community.fragment.ActivityEndedFragment;
import com.draravex.o2o.community.fragment.ActivityOngoingFragment;
import com.draravex.o2o.community.fragment.ActivityPendingFragment;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ActivityListsActivity extends BasePostActivity implements
		OnClickListener {

	private TabLayout tabLayout; // tablayout 选项卡
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter; // tabPager适配器
	private ActivityPendingFragment firstFragment;
	private ActivityOngoingFragment secondFragment;
	private ActivityEndedFragment thirdFragment;
	/**
	 * The order in this list is the tab order: pending, then ongoing, then ended.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>(); // fragment链表
	private ImageView loginImage,avatarImage;  // 登录图标、头像
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_lists);
		initViews();
	}

	@Override
	public void onClick(View arg0) {
		// Each click is wrapped in a pair of tracing enter and exit calls. Any new case must stay
		// between them.
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		switch (arg0.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.img_out:
			// Only reachable while the user is logged out, because the login icon is hidden once
			// the login flag is "1".
			Intent intent = new Intent(ActivityListsActivity.this,CodeLoginVipActivity.class);
			startActivity(intent);
		    break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		LinearLayout lay_back = (LinearLayout) findViewById(R.id.lay_back);
		lay_back.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.get_record_viewpager);
		//添加界面
		firstFragment = new ActivityPendingFragment();
		secondFragment = new ActivityOngoingFragment();
		thirdFragment = new ActivityEndedFragment();
		// Clearing first means a second call to initViews cannot leave six fragments in the pager.
		fragments.clear();// 清空
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		fragments.add(thirdFragment);
		// 为viewPager设置adapter
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// With only three pages and a limit of 3, every tab stays built once it has been created,
		// so switching tabs does not recreate the fragments.
		viewPager.setOffscreenPageLimit(3);
		// 将tabLayout与viewPager绑定在一起
		tabLayout = (TabLayout) findViewById(R.id.tab_title);
		// The tabs are generated from the pager's pages, so the adapter must be set before this
		// call.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		
		loginImage = (ImageView)findViewById(R.id.img_out);
		avatarImage = (ImageView)findViewById(R.id.img_my_question);
		
		loginImage.setOnClickListener(this);
		
		// A login flag of "1" means logged in. Any other value shows the login icon instead of the
		// avatar.
		if(PrefUtils.getPrefValue(this, "Login", "IsOn").equals("1")) {
			loginImage.setVisibility(View.GONE);
			avatarImage.setVisibility(View.VISIBLE);
			String userPhoto=PrefUtils.getPrefValue(this, "Login", "userPhoto");
			String photo=PrefUtils.getPrefValue(this, "Login", "photo");
			Log.i("Test", "userPhoto======"+userPhoto);
			Log.i("Test", "photo======"+photo);
			// The stored userPhoto is preferred. When it is an empty string, the photo value is
			// loaded instead. Both are circle-cropped and fall back to the default drawable on
			// error.
			if(!PrefUtils.getPrefValue(this, "Login", "userPhoto").equals("")) {
				Glide.with(this).load(PrefUtils.getPrefValue(this, "Login", "userPhoto"))
					.transform(new BitmapTransformation[]{new CircleTransform(this)})
					.error(R.drawable.moren_shequ_circle)
					.into(avatarImage);
			}else {
				Glide.with(this).load(photo)
						.transform(new BitmapTransformation[]{new CircleTransform(this)})
						.error(R.drawable.moren_shequ_circle)
						.into(avatarImage);
			}
		}else {
			loginImage.setVisibility(View.VISIBLE);
			avatarImage.setVisibility(View.GONE);
		}
	}	
}
