/*
 * Fetches the shop's promotions and categories and turns them into a horizontal tab strip with a
 * matching ViewPager of goods-list pages. The tab list starts with one selected "全部" item (tag
 * "2"). It continues with one item per promotion (tag "1") and then one item per second-level
 * category (tag "2"). One GoodListFragment is built per item in the same order, so tab index and
 * page index always match. Tab taps, page swipes and picks in the expandable CategoryFragment
 * panel all keep this selection in step by setting isChoose to "1" on a single item and "2" on the
 * rest. Showing, resuming or re-showing the fragment collapses the panel.
 */
package com.draravex.o2o.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.mallty.MallSearchActivity;
import com.draravex.o2o.personalcenter.adapter.FragmentListPagerAdapter;
import com.draravex.o2o.mallty.adapter.MallHomeTabAdapter;
import com.draravex.o2o.mallty.filter.CategoryFragment;
import com.draravex.o2o.mallty.filter.GoodListFragment;
import com.draravex.o2o.modelvip.MallGoodFenleiBean;
import com.draravex.o2o.modelvip.MallGoodFenleiZiBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented

public class MallCategoryFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout cartLayout;
    private LinearLayout searchLayout;
    private RelativeLayout categoryLayout;

    /**
     * Pages for contentPager, built in onSuccess with one entry per categoryItems entry, so page i
     * belongs to tab i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RecyclerView categoryRecycler;
    private MallHomeTabAdapter categoryAdapter;
    private ViewPager contentPager;
    private FragmentListPagerAdapter pagerAdapter;

    private GoodListFragment goodsFragment;
    private FrameLayout fragmentContainer;
     CategoryFragment categoryFragment;
    /**
     * Items shown by the tab strip; each load clears and refills this list, then notifies
     * categoryAdapter.
     */
    private List<MallGoodFenleiZiBean> categoryItems = new ArrayList<>();
    /**
     * Last successful response, or null before the first one; handed to CategoryFragment as its
     * "bean" argument when the panel opens.
     */
    MallGoodFenleiBean categoryData;
    private List<MallGoodFenleiBean.MallPromotionBean> promotions = new ArrayList<>();
    private List<MallGoodFenleiBean.MallCategoryBean> categories = new ArrayList<>();
    private ImageView arrowIcon;
    private TextView allText;
    /**
     * True while the CategoryFragment panel replaces the tab strip and pager; each hide or pick
     * path sets it back to false.
     */
    private boolean expanded = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_mall_goolist,null);
        initViews(view);
        // The request is asynchronous, so the pager has no adapter until onSuccess runs.
        loadCategories();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Each time the fragment becomes visible again the tabs and pages are rebuilt from a
            // fresh request, and the panel is collapsed.
            loadCategories();

            allText.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.VISIBLE);
            expanded = false;
            arrowIcon.setBackgroundResource(R.drawable.btn_down_white);
            fragmentContainer.setVisibility(View.GONE);
            contentPager.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Description: get views from xml
     */
    public void initViews(View view){
        allText = (TextView)view.findViewById(R.id.tv_all);
        arrowIcon = (ImageView)view.findViewById(R.id.iv_up_dowm);

        fragmentContainer = (FrameLayout)view.findViewById(R.id.container_1);


        categoryRecycler = (RecyclerView)view.findViewById(R.id.recycle_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(mLayoutManager);
        categoryRecycler.setHasFixedSize(true);
        int spacingInPixels = 8;
        categoryRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        // The adapter is built while categoryItems is still empty; onSuccess fills the list later
        // and calls notifyDataSetChanged.
        categoryAdapter = new MallHomeTabAdapter(context, categoryItems);
        categoryRecycler.setAdapter(categoryAdapter);


        cartLayout = (RelativeLayout)view.findViewById(R.id.rl_right);
        cartLayout.setOnClickListener(this);
        searchLayout = (LinearLayout)view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        categoryLayout = (RelativeLayout)view.findViewById(R.id.rl_fenlei);
        categoryLayout.setOnClickListener(this);

        // contentPager is assigned further down, which works because this listener only reads it
        // when a tab is tapped.
        categoryAdapter.setListener(new MallHomeTabAdapter.OnTabClickListener() {
            @Override
            public void onTabSelected(String id, int position) {


                // Promotion tabs tagged "seckill" or "group" open a web page instead of switching
                // pages. Selection then returns to the first tab, so the strip does not stay on a
                // tab whose page was never shown. For example, tapping position 1 with
                // promotion_tag "seckill" starts MallInterActivity and then selects item 0 and
                // page 0.
                if(categoryItems.get(position).getTag().equals("1") && categoryItems.get(position).getPromotion_tag() != null && categoryItems.get(position).getPromotion_tag().equals("seckill")){
                    String url = ApiEndpoints.authToken + "shopn/#/yx/miaosha?devicetype=1";

                    Intent intent = new Intent(context, MallInterActivity.class);
                    intent.putExtra("title","秒杀");
                    intent.putExtra("url_wai",url);
                    startActivity(intent);
                    for (int i = 0;i<categoryItems.size();i++){
                        categoryItems.get(i).setIsChoose("2");
                    }
                    categoryItems.get(0).setIsChoose("1");
                    contentPager.setCurrentItem(0);
                    categoryAdapter.notifyDataSetChanged();

                }else if(categoryItems.get(position).getTag().equals("1") && categoryItems.get(position).getPromotion_tag() != null && categoryItems.get(position).getPromotion_tag().equals("group")){
                    String url = ApiEndpoints.authToken + "shopn/#/grouplist?devicetype=1";

                    Intent intent = new Intent(context, MallInterActivity.class);
                    intent.putExtra("url_wai",url);
                    intent.putExtra("title","拼团购");
                    startActivity(intent);

                    for (int i = 0;i<categoryItems.size();i++){
                        categoryItems.get(i).setIsChoose("2");
                    }
                    categoryItems.get(0).setIsChoose("1");
                    contentPager.setCurrentItem(0);
                    categoryAdapter.notifyDataSetChanged();

                } else {
                    // Every other tab selects the page with the same index. This relies on
                    // fragments having been built in categoryItems order.
                    contentPager.setCurrentItem(position);
                    for (MallGoodFenleiZiBean bean:categoryItems){
                        bean.setIsChoose("2");

                    }
                    categoryItems.get(position).setIsChoose("1");
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });

        contentPager = (ViewPager)view.findViewById(R.id.vp_fragment);
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe into the strip: it highlights only the new position and scrolls
                // the strip so that tab is on screen.
                for (MallGoodFenleiZiBean bean:categoryItems){
                    bean.setIsChoose("2");
                }
                categoryItems.get(position).setIsChoose("1");
                categoryAdapter.notifyDataSetChanged();
                categoryRecycler.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The tracing engine's enter call is paired with the exit call at the end of this method,
        // and every case breaks out so it can reach that call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.ll_search:
                startActivity(new Intent(context,MallSearchActivity.class));
                break;

            case R.id.rl_right:
                // The login flag "1" opens the cart page. Otherwise a dialog is shown whose
                // confirm button opens the code login screen.
                if ((PrefUtils.getPref(getActivity(),"Login","IsOn")).equals("1")){
                    String url = ApiEndpoints.authToken + "/wap/cart.html?devicetype=1";

                    Intent intent = new Intent(context, MallInterActivity.class);
                    intent.putExtra("url_wai",url);
                    startActivity(intent);
                }else {
                    new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(getActivity(), CodeLoginVipActivity.class));
                        }
                    });
                }

                break;

            case R.id.rl_fenlei:

                // Opening the panel hides the strip and pager and shows container_1 with a new
                // CategoryFragment built from the latest categoryData.
                if (expanded == false){
                    allText.setVisibility(View.VISIBLE);
                    categoryRecycler.setVisibility(View.GONE);

                    expanded = true;
                    arrowIcon.setBackgroundResource(R.drawable.btn_up_white);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    contentPager.setVisibility(View.GONE);
                    categoryFragment = new CategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",categoryData);
                    categoryFragment.setArguments(bundle);


                    // The replace is committed without waiting, so the listener set just after is
                    // in place before the panel can report a pick.
                    switchFragment(categoryFragment);

                    categoryFragment.setListener(new CategoryFragment.OnCategoryListener() {
                        @Override
                        public void onSelect(int type, String str) {
                            arrowIcon.setBackgroundResource(R.drawable.btn_down_white);
                            allText.setVisibility(View.GONE);
                            categoryRecycler.setVisibility(View.VISIBLE);
                            // Type 1 returns to the first tab and page. Type 2 looks for a tab
                            // whose title equals str and selects it. When several titles match,
                            // the last match ends up selected. When none match, the selection
                            // stays as it was but the panel still closes.
                            if (type == 1){
                                for (int i = 0;i<categoryItems.size();i++){
                                    categoryItems.get(i).setIsChoose("2");
                                }
                                categoryItems.get(0).setIsChoose("1");
                                contentPager.setCurrentItem(0);
                                categoryAdapter.notifyDataSetChanged();

                                expanded = false;
                                fragmentContainer.setVisibility(View.GONE);
                                contentPager.setVisibility(View.VISIBLE);
                            }else if (type == 2){
                                for (int i = 0;i<categoryItems.size();i++){
                                    if (categoryItems.get(i).getTitle().equals(str)){
                                        contentPager.setCurrentItem(i);
                                        for (MallGoodFenleiZiBean bean:categoryItems){
                                            bean.setIsChoose("2");

                                        }
                                        categoryItems.get(i).setIsChoose("1");
                                        categoryAdapter.notifyDataSetChanged();
                                    }
                                }
                                expanded = false;
                                fragmentContainer.setVisibility(View.GONE);
                                contentPager.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }else {
                    // A second tap on the header closes the panel and brings back the strip and
                    // pager without changing the selection.
                    allText.setVisibility(View.GONE);
                    categoryRecycler.setVisibility(View.VISIBLE);

                    expanded = false;
                    arrowIcon.setBackgroundResource(R.drawable.btn_down_white);
                    fragmentContainer.setVisibility(View.GONE);
                    contentPager.setVisibility(View.VISIBLE);

                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume collapses the panel, so the view always comes back showing the strip and
        // pager.
        allText.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.VISIBLE);
        expanded = false;
        arrowIcon.setBackgroundResource(R.drawable.btn_down_white);
        fragmentContainer.setVisibility(View.GONE);
        contentPager.setVisibility(View.VISIBLE);
    }

    public void switchFragment(Fragment showFragment) {

        // Uses the activity's fragment manager, so the replaced fragment lives in that manager and
        // not in a child manager of this fragment.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_1, showFragment
        )
                .commit();
    }

    /**
     * Description: load categories
     */
    public void loadCategories(){
        // Posts the stored shop_id with the access token. The reply reaches the request callback
        // below.
        String shopId = PrefUtils.getPref(context, "Login", "shopId");
        String url = ApiEndpoints.authToken + ApiEndpoints.categoryPromotionPath;
        String accessToken = PrefUtils.getToken(context);
        Map<String,String> map = new HashMap<>();
        map.put("shop_id",shopId);
        HttpClient2.getInstance().post(accessToken,map,url,request);
    }
    ApiCallback request = new ApiCallback<>(context, MallGoodFenleiBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String id) {
            progressDialog.dismiss();
            categoryData = (MallGoodFenleiBean)data;
            if(categoryData != null) {
                // All four lists are cleared before rebuilding, so repeated loads from
                // onCreateView, onHiddenChanged or resume paths do not duplicate tabs or pages.
                categoryItems.clear();
                promotions.clear();
                categories.clear();
                fragments.clear();

                promotions.addAll(categoryData.getIs_promotion());
                categories.addAll(categoryData.getCategory());

                // The leading item has tag "2" and no cat_id, and is the one marked selected after
                // each load.
                MallGoodFenleiZiBean fenleibean = new MallGoodFenleiZiBean();
                fenleibean.setTitle("全部");
                fenleibean.setTag("2");
                fenleibean.setIsChoose("1");
                categoryItems.add(fenleibean);

                for (MallGoodFenleiBean.MallPromotionBean mallprobean:promotions){
                    MallGoodFenleiZiBean mallbean = new MallGoodFenleiZiBean();
                    mallbean.setTitle(mallprobean.getPromotion_name());
                    mallbean.setItem_type(mallprobean.getItem_type());
                    mallbean.setPromotion_tag(mallprobean.getPromotion_tag());
                    mallbean.setTag("1");
                    categoryItems.add(mallbean);
                }

                // Only second-level categories become tabs. For example, 2 promotions plus
                // first-level categories with 3 and 1 children give 1 + 2 + 4 = 7 items and 7
                // pages, with the promotions at positions 1 and 2.
                for (MallGoodFenleiBean.MallCategoryBean mallcatbean:categories){

                    for (MallGoodFenleiBean.MallCategorySecondBean Secbean:mallcatbean.getSecond_cat()){
                        MallGoodFenleiZiBean mallbean = new MallGoodFenleiZiBean();
                        mallbean.setTitle(Secbean.getCat_name());
                        mallbean.setCat_id(Secbean.getCat_id());
                        mallbean.setTag("2");
                        categoryItems.add(mallbean);
                    }
                }

                for (int i = 0;i<categoryItems.size();i++){
                    GoodListFragment goodsListFragment = new GoodListFragment();
                    Bundle bundle = new Bundle();
                    // Each page gets its own tab item under "type", so the page receives the
                    // item's tag, cat_id or promotion data.
                    bundle.putSerializable("type",(Serializable) categoryItems.get(i));
                    goodsListFragment.setArguments(bundle);
                    fragments.add(goodsListFragment);
                }
                // A new pager adapter is set on every load, replacing the pages from the previous
                // response.
                pagerAdapter = new FragmentListPagerAdapter(getActivity().getSupportFragmentManager(),fragments);
                contentPager.setAdapter(pagerAdapter);
                categoryAdapter.notifyDataSetChanged();
                // Scrolls the strip back to its start, where the selected first item sits.
                categoryRecycler.smoothScrollToPosition(0);
            }
        }

        @Override
        public void onError(String message, String id) {
            // On failure the lists keep whatever the previous load put there.
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }


    });
}
