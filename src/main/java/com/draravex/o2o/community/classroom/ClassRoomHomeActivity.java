/*
 * Classroom home screen: one GET returns both the channel categories and the top banners.
 * onSuccess turns the categories into tabs over a fragment ViewPager and puts the banners in the
 * top pager with a row of dot indicators handled by BannerController. initViews must run before
 * loadData because the callback writes to the pagers and the dot container. The progress dialog
 * shown in loadData is dismissed in each callback branch.
 */
package com.draravex.o2o.community.classroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.BannerController;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.classroom.adapter.BannerPagerAdapter;
import com.draravex.o2o.community.classroom.adapter.ClassroomPagerAdapter;
import com.draravex.o2o.modelvip.ClassInfoHomeBean;
import com.draravex.o2o.modelvip.HomePageBannerListBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ClassRoomHomeActivity extends BasePostActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager topAdPager;
    private LinearLayout pointerContainer;

    /**
     * Rebuilt on every showBanners call that has banners; the old controller is stopped first.
     */
    private BannerController bannerIndicator;
    private int currentPage = 1;
    private boolean autoScroll = true;
    private List<HomePageBannerListBean> bannerList = new ArrayList<HomePageBannerListBean>();
    /**
     * Parallel lists: index j in both refers to the same channel. onSuccess appends to them
     * without clearing.
     */
    private List<String> channelTitles = new ArrayList<>();
    private List<String> channelIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_class_room);
        initViews();
        loadData();
    }

    private void loadData() {
        // This dialog is dismissed at the end of onSuccess, and also in onError and onUnauthorized.
        progressDialog.show();
        // Epoch seconds as a string, e.g. 12345678 ms gives "12345"; it is the only query
        // parameter.
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String path = ApiEndpoints.baseUrl + ApiEndpoints.classroomBannerCatePath + "?timestamp=" + timestamp;
        String tokenId = PrefUtils.getToken(ClassRoomHomeActivity.this);
        // The map is empty; the request sends only the token and the timestamp.
        Map<String, String> paramsMap = new HashMap<>();
        HttpClient2.getInstance().get(tokenId, paramsMap, path, requestTask);
    }

    private void initViews() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        TextView txt_my_claases = (TextView) findViewById(R.id.txt_my_claases);
        topAdPager = (ViewPager) findViewById(R.id.vp_top_ad);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        // The pager has no adapter yet; the tabs take their titles from the ClassroomPagerAdapter
        // installed in onSuccess.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pointerContainer = (LinearLayout) findViewById(R.id.ll_pointers);


        rl_back.setOnClickListener(this);
        txt_my_claases.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void showBanners(List<HomePageBannerListBean> list) {
        // The old dots are removed first so repeated calls do not pile up. A null or empty list
        // leaves the container empty and keeps the existing controller.
        pointerContainer.removeAllViews();
        if (list != null && list.size() > 0) {
            // Sizes are raw pixels: 16 by 16 dots with a 10 px gap on the left of each.
            LinearLayout.LayoutParams params4point = new LinearLayout.LayoutParams(16
                , 16);
            params4point.setMargins(10, 0, 0, 0);
            ImageView[] pointers = new ImageView[list.size()];
            ImageView imageView;
            for (int i = 0; i < list.size(); i++) {
                imageView = new ImageView(this);
                imageView.setLayoutParams(params4point);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Dot 0 starts as selected, matching the pager's first page.
                if (i == 0) {
                    imageView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.shape_poster_pointer_selected));
                } else {
                    imageView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.shape_poster_pointer_unselect));
                }
                pointers[i] = imageView;
                pointerContainer.addView(imageView);
            }
            // The previous controller is stopped before it is replaced.
            if (bannerIndicator != null) {
                bannerIndicator.stop();
                bannerIndicator = null;
            }
            // The dot array has one entry per banner, so its length matches the number of pages in
            // topAdPager.
            bannerIndicator = new BannerController(this, topAdPager, pointers);
        }
    }

    @Override public void onClick(View v) {
        // The trace engine enter and exit calls bracket the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                ClassRoomHomeActivity.this.finish();
                break;

            case R.id.txt_my_claases://我的班级
                Intent intent = new Intent(ClassRoomHomeActivity.this, MyClassesActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 网络请求
     */
    public com.draravex.o2o.request.ApiCallback requestTask = new com.draravex.o2o.request.ApiCallback<>(ClassRoomHomeActivity.this, ClassInfoHomeBean.class, new ResultCallback() {
        @Override public void onSuccess(Object data, String path) {
            Log.i("TEST", "onSuccess");
            ClassInfoHomeBean bean = (ClassInfoHomeBean) data;
            // Builds the parallel title and id lists; for example, 3 categories give 3 titles and
            // 3 ids in the same order.
            for (int j = 0; j < bean.getHomePageCateList().size(); j++) {
                channelTitles.add(bean.getHomePageCateList().get(j).getChannelName());
                channelIds.add(bean.getHomePageCateList().get(j).getChannelId());
            }
            // Each channel title and id pair is passed to the fragment adapter through the support
            // fragment manager.
            ClassroomPagerAdapter adapter = new ClassroomPagerAdapter(getSupportFragmentManager(), channelTitles, channelIds);
            Log.i("TEST", "titles=====" + channelTitles);
            Log.i("TEST", "catIds=====" + channelIds);
            viewPager.setAdapter(adapter);
            // Keeps up to 3 channel pages alive on each side of the current one.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(0);

            //顶部轮播
            bannerList.clear();
            // The banner adapter gets the same list that showBanners uses, so the pages and dots
            // agree in count.
            bannerList.addAll(bean.getHomePageBannerList());
            BannerPagerAdapter pagerAdapterClassRoomAd = new BannerPagerAdapter(ClassRoomHomeActivity.this, bannerList);
            topAdPager.setAdapter(pagerAdapterClassRoomAd);
            showBanners(bannerList);
            // Dismissed only after both pagers are set up.
            progressDialog.dismiss();
        }

        // Only the dialog is closed, so the tabs and banners stay empty.
        @Override public void onError(String errorCode, String errorMsg) {
            Log.i("TEST", "onFailed");
            progressDialog.dismiss();
        }

        // Same as onError: only the dialog is closed.
        @Override public void onUnauthorized() {
            Log.i("TEST", "syntony");
            progressDialog.dismiss();
        }
    });

}
