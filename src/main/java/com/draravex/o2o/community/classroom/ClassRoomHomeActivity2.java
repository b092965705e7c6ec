/*
 * Builds the classroom home screen. After the views are wired, one request fetches a payload whose
 * category list becomes scrollable image tabs over a fragment pager and whose banner list feeds a
 * banner pager with dot indicators. The success callback in `request` fills the shared tabTitles,
 * tabIds and banners lists and touches tabLayout, contentPager, bannerPager and pointerContainer,
 * so initViews must run before loadClassInfo. An app-bar offset listener animates the tab strip
 * background when the header reaches fully expanded or fully collapsed. The back area finishes the
 * screen, and the "my classes" text opens MyClassesActivity.
 */
package com.draravex.o2o.community.classroom;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.adapter2.BannerController;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.classroom.adapter.BannerPagerAdapter;
import com.draravex.o2o.community.classroom.adapter.ClassroomPagerAdapter;
import com.draravex.o2o.modelvip.ClassInfoHomeBean;
import com.draravex.o2o.modelvip.HomePageBannerListBean;
import com.draravex.o2o.modelvip.HomePageCateListBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ClassRoomHomeActivity2 extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private LinearLayout pointerContainer;
    private ViewPager bannerPager;
    private ViewPager contentPager;
    LinearLayout tabContainer;
    private List<String> tabTitles = new ArrayList<String>();
    private List<String> tabIds = new ArrayList<String>();
    private BannerController bannerController;
    private List<String> pendingTitles;
    private final int initialFlag = 1;
    /**
     * Each category appends its channel name and channel id at the same index, so tabTitles.get(i)
     * and tabIds.get(i) always describe the same channel when they reach the pager adapter.
     */
    public ApiCallback request = new ApiCallback<ClassInfoHomeBean>(this, ClassInfoHomeBean.class,new ResultCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                Log.i("TEST","onSuccess");
                ClassInfoHomeBean classInfoHome = (ClassInfoHomeBean)data;
                LayoutInflater mLayoutInflater = getLayoutInflater();
                tabLayout.setSmoothScrollingEnabled(true);

                List<View> tabViews = new ArrayList<View>();
                // For each category a custom tab view is inflated with its name and image, falling
                // back to moren_shequ if the image fails to load. The view is kept in tabViews so
                // it can be reattached after the adapter is set.
                for(int j=0;j<classInfoHome.getHomePageCateList().size();j++){

                    tabTitles.add(classInfoHome.getHomePageCateList().get(j).getChannelName());
                    tabIds.add(classInfoHome.getHomePageCateList().get(j).getChannelId());
                    TabLayout.Tab tab = tabLayout.newTab();
                    View view = mLayoutInflater.inflate(R.layout.adapter_class_tab, null);
                    tab.setCustomView(view);
                    tabViews.add(view);
                    TextView tv_title = (TextView) view
                            .findViewById(R.id.tv_title);
                    tv_title.setText(classInfoHome.getHomePageCateList().get(j).getChannelName());
                    ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                    Glide.with(ClassRoomHomeActivity2.this)
                            .load(classInfoHome.getHomePageCateList().get(j).getChannelImg())
                            .error(R.drawable.moren_shequ).into(iv_pic);

                    tabLayout.addTab(tab);

                }

                Log.i("TEST","titles====="+String.valueOf(tabTitles));
                Log.i("TEST","catIds====="+String.valueOf(tabIds));


                // The adapter receives the same list instances this activity holds, so its page
                // count follows the number of categories just added.
                ClassroomPagerAdapter adapter=new ClassroomPagerAdapter(getSupportFragmentManager(),tabTitles,tabIds);
                contentPager.setAdapter(adapter);
                // Setting the adapter rebuilds the tabs from its titles, so the custom views are
                // put back on the rebuilt tabs.
                for (int j = 0; j < tabViews.size() && j < tabLayout.getTabCount(); j++) {
                    tabLayout.getTabAt(j).setCustomView(tabViews.get(j));
                }
                // ViewPager keeps up to three pages on each side of the current one alive, so
                // nearby category fragments are not rebuilt on every swipe.
                contentPager.setOffscreenPageLimit(3);
                // banners is cleared and refilled in place rather than replaced, so the list given
                // to BannerPagerAdapter and showBanners is the one field this activity holds.
                banners.clear();
                banners.addAll(classInfoHome.getHomePageBannerList());
                BannerPagerAdapter pagerAdapterClassRoomAd = new BannerPagerAdapter(ClassRoomHomeActivity2.this, banners) ;
                bannerPager.setAdapter(pagerAdapterClassRoomAd);
                showBanners(banners);

            }
            public void onError(String code, String msg) {
                Log.i("TEST","onFailed");
            }
            public void onUnauthorized() {
                Log.i("TEST", "syntony");
            }
        });
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private List<HomePageBannerListBean> banners = new ArrayList<>();

    /**
     * The three header positions tracked by the offset listener: fully open, fully closed, and
     * anywhere in between.
     */
    private enum ScrollState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Starts as null, so the first callback at offset 0 or at full scroll range always differs
     * from the stored state and runs one animation.
     */
    private ScrollState scrollState;

    /**
     * End points of the tab strip background animation in onOffsetChanged; expanded-to-collapsed
     * uses them in one order and the reverse transition uses the other.
     */
    int collapsedColor = -1;
    int expandedColor=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room2);

        initViews();
       loadClassInfo();

    }



    /**
     * Issues a GET with the stored login token. The parameter map is empty, so the only query
     * value is the timestamp in the URL, given in whole seconds: for example, 1234567 ms becomes
     * "1234".
     */
    private void loadClassInfo() {
        String timestamp= Long.toString(new Date().getTime()/1000);
        String url = ApiEndpoints.baseUrl +ApiEndpoints.classroomBannerCatePath+"?timestamp="+timestamp;
        String token= PrefUtils.getToken(this);
  Map<String, String> map = new HashMap<String,String>();

        HttpClient2.getInstance().get(token,map, url,  request);
    }


    /**
     * Builds a standalone tab view from adapter_class_tab with name as its title text.
     */
    private View createTabView(String name,String img) {
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_class_tab, null);
        TextView tv_title = (TextView) view
                .findViewById(R.id.tv_title);
        ImageView view1 = (ImageView) view.findViewById(R.id.iv_pic);
        tv_title.setText(name);
        return view;
    }
    private void initViews(){
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        TextView txt_my_claases=(TextView) findViewById(R.id.txt_my_claases);
        rl_back.setOnClickListener(this);
        txt_my_claases.setOnClickListener(this);

        bannerPager = (ViewPager) findViewById(R.id.vp_top_ad);
        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        contentPager = (ViewPager) findViewById(R.id.viewPager);
        pointerContainer = (LinearLayout) findViewById(R.id.ll_pointers);
        // Linking the tabs to contentPager makes tab selection and page swipes follow each other.
        // Scrollable mode lets a long category list overflow sideways instead of squeezing every
        // tab into the width.
        tabLayout.setupWithViewPager(contentPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


        coordinatorLayout=(CoordinatorLayout) findViewById(R.id.coordinatorlay);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);


        // verticalOffset is 0 when fully expanded and minus the total scroll range when fully
        // collapsed. With a range of 300, an offset of 0 counts as expanded, -300 as collapsed and
        // -150 as intermediate. The state check makes each animation run once per transition
        // rather than on every offset callback.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    // Expanded

                        if (scrollState != scrollState.EXPANDED) {
                            scrollState = scrollState.EXPANDED;
                            // ArgbEvaluator interpolates each colour channel separately instead of
                            // treating the colours as plain ints. The "backgroundColor" property
                            // is applied through tabLayout's setBackgroundColor over 300 ms.
                            ObjectAnimator oa2 = ObjectAnimator.ofInt(tabLayout, "backgroundColor",
                                    expandedColor, collapsedColor);
                            oa2.setEvaluator(new ArgbEvaluator());
                            oa2.setDuration(300);
                            oa2.start();

                        }

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // Collapsed

                        if (scrollState != scrollState.COLLAPSED) {
                            scrollState = scrollState.COLLAPSED;


                            // Same 300 ms animation with the two colour end points swapped, played
                            // when the header closes completely.
                            ObjectAnimator oa2 = ObjectAnimator.ofInt(tabLayout, "backgroundColor",
                                    collapsedColor, expandedColor);
                            oa2.setEvaluator(new ArgbEvaluator());
                            oa2.setDuration(300);
                            oa2.start();

                        }

                } else {

                        // Intermediate offsets leave the state and color unchanged
                        if (scrollState != scrollState.INTERNEDIATE) {
                        }

                }
            }
        });


    }


    /**
     * Old dots are removed first so repeated calls do not stack indicators. On a null or empty
     * list the method returns with no dots and leaves any earlier controller in place. Each dot is
     * 16×16 px with a 10 px left margin, and only the first starts with the selected drawable.
     */
    @SuppressLint("NewApi")
    private void showBanners(List<HomePageBannerListBean> list) {
        pointerContainer.removeAllViews();
        if (list == null || list.size() <= 0) {
            return;
        }
        LinearLayout.LayoutParams params4point = new LinearLayout.LayoutParams(16, 16);
        params4point.setMargins(10, 0, 0, 0);
        ImageView[] pointers = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params4point);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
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
        // The earlier controller is stopped before it is dropped, so only the new one drives
        // bannerPager and the fresh dot array.
        if (null != bannerController) {
            bannerController.stop();
            bannerController = null;
        }
        bannerController = new BannerController(this, bannerPager,
                pointers);
    }


	/**
	 * Disables every child of tabContainer and then re-enables only the one at pos. A pos outside
	 * the child range leaves all of them disabled, and a null container makes the call do nothing.
	 */
	private void updateSelectedIndicator(int pos) {
		if (tabContainer != null) {
			for (int i = 0; i < tabContainer.getChildCount(); i++) {
				tabContainer.getChildAt(i).setEnabled(false);
				if (i == pos) {
					tabContainer.getChildAt(i).setEnabled(true);
				}
			}
		}
	}

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket every click, whichever branch the switch takes.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.txt_my_claases:
                Intent intent = new Intent(ClassRoomHomeActivity2.this, MyClassesActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
