/*
 * Shows two tabs backed by a ViewPager, with a MyQuestionFragment first and a MyAnswerFragment
 * second. Both are built once in initViews and handed to MinePagerAdapter with the support
 * fragment manager. The TabLayout is linked to the pager so tab taps and swipes stay in step, and
 * the back layout finishes the activity.
 */
package com.draravex.o2o.personalcenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.personalcenter.adapter.MinePagerAdapter;
import com.draravex.o2o.personalcenter.favorites.MyAnswerFragment;
import com.draravex.o2o.personalcenter.favorites.MyQuestionFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyQustionActivity extends BasePostActivity implements View.OnClickListener {
    private MyQuestionFragment questionFragment;
    private MyAnswerFragment secondFragment;
    private ViewPager viewPager;
    private MinePagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question_lists);

        initViews();
    }

    @Override
    public void onClick(View v) { // 点击事件
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.lay_back:  //标题返回键
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initViews() {
        LinearLayout lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.get_record_viewpager);
        questionFragment = new MyQuestionFragment();
        secondFragment = new MyAnswerFragment();
        // Clearing first keeps the list at exactly these two fragments, in this order.
        fragments.clear();
        fragments.add(questionFragment);
        fragments.add(secondFragment);

        pagerAdapter = new MinePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both fragments created, so switching tabs does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        // The pager must have its adapter before this call, because the tabs are created from the
        // adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode spreads the two tabs across the full width instead of making them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
