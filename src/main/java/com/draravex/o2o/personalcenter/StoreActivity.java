/*
 * Hosts three favorites fragments (goods, posts, zhuanti) in a ViewPager under a row of tab
 * headers, and keeps the headers in step with the page. Tapping a header restyles it and moves the
 * pager, and swiping fires onPageSelected, which restyles the matching header. Both paths first
 * call resetTabs to dim every header and hide every indicator, then mark one tab. Positions 0, 1
 * and 2 mean goods, post and zhuanti both in the order the fragments are added and in the two
 * switch statements, so the three must change together.
 */
package com.draravex.o2o.personalcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.personalcenter.adapter.FragmentListPagerAdapter;
import com.draravex.o2o.personalcenter.favorites.FavoritePostFragment;
import com.draravex.o2o.personalcenter.favorites.FavoriteZhuantiFragment;
import com.draravex.o2o.personalcenter.favorites.MyGoodsFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
@NBSInstrumented
public class StoreActivity extends BasePostActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private ViewPager viewPager;
    private LinearLayout goodLayout, postLayout, topicLayout;
    private TextView goodText, postText, topicText;
    private View goodIndicator, postIndicator, topicIndicator;
    private MyGoodsFragment goodsFragment;
    private FavoritePostFragment postFragment;
    private FavoriteZhuantiFragment topicFragment;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * List order sets each fragment's page index and must match the 0/1/2 cases in onPageSelected
     * and onClick.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_store);
        initViews();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        goodLayout = (LinearLayout) findViewById(R.id.ll_good);
        postLayout = (LinearLayout) findViewById(R.id.ll_post);
        topicLayout = (LinearLayout) findViewById(R.id.ll_zhuanti);
        goodLayout.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        goodText = (TextView) findViewById(R.id.tv_good);
        postText = (TextView) findViewById(R.id.tv_post);
        topicText = (TextView) findViewById(R.id.tv_zhuanti);
        goodIndicator = findViewById(R.id.view_good);
        postIndicator = findViewById(R.id.view_post);
        topicIndicator = findViewById(R.id.view_zhuanti);
        viewPager = (ViewPager) findViewById(R.id.vp_top);
        goodsFragment = new MyGoodsFragment();
        postFragment = new FavoritePostFragment();
        topicFragment = new FavoriteZhuantiFragment();
        fragments.add(goodsFragment);
        fragments.add(postFragment);
        fragments.add(topicFragment);
        // Passes the activity's support fragment manager so the pager adds the fragments to this
        // activity.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With three pages the farthest page is two away, so a limit of 3 keeps all three
        // fragments alive and they do not reload on swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears every tab first so that only the selected one ends up marked.
                resetTabs();
                switch (position) {
                case 0:
                    // Applies the same color resetTabs uses and keeps its 0.6 alpha, so the
                    // visible indicator is what sets the selected tab apart.
                    goodText.setTextColor(getResources().getColor(R.color.txcolor_33));
                    goodIndicator.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    postText.setTextColor(getResources().getColor(R.color.txcolor_33));
                    postIndicator.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    topicText.setTextColor(getResources().getColor(R.color.txcolor_33));
                    topicIndicator.setVisibility(View.VISIBLE);
                    break;

                // Only three pages exist, so no other position arrives.
                default:
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Dims all headers to 60% alpha and hides the indicators with INVISIBLE rather than GONE, so
     * they keep their space and the tab row does not shift.
     */
    public void resetTabs() {
        goodText.setTextColor(getResources().getColor(R.color.txcolor_33));
        goodText.setAlpha((float) 0.6);
        postText.setTextColor(getResources().getColor(R.color.txcolor_33));
        postText.setAlpha((float) 0.6);
        topicText.setTextColor(getResources().getColor(R.color.txcolor_33));
        topicText.setAlpha((float) 0.6);
        goodIndicator.setVisibility(View.INVISIBLE);
        postIndicator.setVisibility(View.INVISIBLE);
        topicIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Runs on every click, including back, before the tapped tab is marked.
        resetTabs();
        switch (v.getId()) {
        case R.id.rl_back:
            finish();
            break;
        case R.id.ll_good:
            goodText.setTextColor(getResources().getColor(R.color.txcolor_33));
            goodIndicator.setVisibility(View.VISIBLE);
            // Moving to a different page also fires onPageSelected, which repeats this marking;
            // tapping the current tab is handled only here.
            viewPager.setCurrentItem(0);
            break;
        case R.id.ll_post:
            postText.setTextColor(getResources().getColor(R.color.txcolor_33));
            postIndicator.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
            break;
        case R.id.ll_zhuanti:
            topicText.setTextColor(getResources().getColor(R.color.txcolor_33));
            topicIndicator.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(2);
            break;

        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
