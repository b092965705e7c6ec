/*
 * Chooses at launch between a three-page intro and going straight to MainActivity, using the
 * isFirst preference, which defaults to true. On a later launch it forwards any msg extra to
 * MainActivity and closes. On the first launch it builds the pager, a row of dots and an enter
 * button on the third page, and stores isFirst as false at once. The pager's page-change listener
 * keeps one dot disabled to mark the page shown. The enter button opens MainActivity and forwards
 * msg the same way.
 */
package com.draravex.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draravex.o2o.adapter.ViewListPagerAdapter;
import com.draravex.o2o.utils.PrefUtils;
import com.lidroid.xutils.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BasePostActivity {

    private ViewPager viewPager;
    private LinearLayout pointGroup;
    Button enterButton;
    /**
     * Index of the page whose dot is disabled; onPageSelected re-enables that dot before it moves
     * the mark.
     */
    protected int currentPage;

    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        message = getIntent().getStringExtra("msg");
        boolean isFirst = (boolean) PrefUtils.get(this, "isFirst", true);
        if (!isFirst) {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            if (!TextUtils.isEmpty(message)) {
                intent.putExtra("msg", message);
            }
            startActivity(intent);
            finish();// 关闭欢迎页
        } else {
            setContentView(R.layout.activity_welcome);
            ViewUtils.inject(this);
            initViews();
            initPages();
            // Stored as soon as the intro is shown, so even a user who leaves before pressing
            // enter skips the intro next time.
            PrefUtils.put(this, "isFirst", false);
        }

    }

    private void initViews() {
        pointGroup = (LinearLayout) findViewById(R.id.point_group);
        viewPager = (ViewPager) findViewById(R.id.vp_activity_welcome);
        // Placeholder listener with empty callbacks; initPages, called right after, sets the
        // listener that is actually used.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ;
            }

            @Override
            public void onPageSelected(int position) {
                ;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ;
            }
        });
    }


    private void initPages() {
        final List<View> sList = new ArrayList<View>();

        pointGroup.removeAllViews();


        View v1 = new View(this);
        v1.setBackgroundResource(R.drawable.start_page1);

        View v2 = new View(this);
        v2.setBackgroundResource(R.drawable.start_page2);

        // Only the third page is inflated from a layout; it holds the enter button.
        View v3 = (View) LinearLayout.inflate(WelcomeActivity.this, R.layout.view_welcome_3rd, null);

        enterButton = (Button) v3.findViewById(R.id.bt_experent);
        enterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Disabling the button first keeps a second quick tap from starting MainActivity
                // twice.
                enterButton.setEnabled(false);
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                if (!TextUtils.isEmpty(message)) {
                    intent.putExtra("msg", message);
                }
                startActivity(intent);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        sList.add(v1);
        sList.add(v2);
        sList.add(v3);

        for (int i = 0; i < sList.size(); i++) {
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;
            point.setLayoutParams(params);

            point.setBackgroundResource(R.drawable.point_bg);

            // The first dot starts disabled to mark page 0, which the pager shows first.
            if (i == 0) {
                point.setEnabled(false);
            } else {
                point.setEnabled(true);
            }
            pointGroup.addView(point);

        }
        //设置图片描述
        List<String> descs = new ArrayList<String> ();
        descs.add("1");
        descs.add("2");
        descs.add("3");

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(sList,descs,WelcomeActivity.this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Disables the new page's dot and re-enables the old one; the modulo keeps the
                // index within the three dots. Moving from page 0 to 1 disables dot 1, enables dot
                // 0 and sets currentPage to 1.
                pointGroup.getChildAt(arg0
                        % sList.size()).setEnabled(false);
                pointGroup.getChildAt(currentPage
                        % sList.size()).setEnabled(true);
                currentPage=arg0;
                pageSelected = true;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Holds a single-page pager on page 0; with the three pages here it never
                // triggers.
                if (sList.size() == 1) {
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


    }

    /**
     * Becomes true the first time onPageSelected runs.
     */
    protected boolean pageSelected = false;



}
