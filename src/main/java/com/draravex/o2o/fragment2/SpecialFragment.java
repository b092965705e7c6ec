/*
 * Builds the topic screen, a scrollable TabLayout above a ViewPager whose pages come from a
 * channel list fetched when the view is created. loadChannels shows BaseFragment's loading dialog
 * and sends a GET request. channelRequest copies each channel's name and id into the titles and
 * catIds lists, hands both to CategoryPagerAdapter and attaches it to the pager. Every callback
 * path dismisses the dialog.
 */
package com.draravex.o2o.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelspecial.InfoBean;
import com.draravex.o2o.modelspecial.SpecialInfoBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.special.adapter.CategoryPagerAdapter;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微专题
 */
public class SpecialFragment  extends BaseFragment {

    /**
     * titles and catIds are parallel lists: the entries at the same index come from one channel.
     */
    private List<String> titles = new ArrayList<String>();
    private List<String> catIds = new ArrayList<String>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DisplayMetrics displayMetrics;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_special, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_title);
        // Links the tabs to the pager before any adapter exists, so the tab titles come from the
        // adapter set in channelRequest; mode 0 is TabLayout.MODE_SCROLLABLE, so many channels
        // scroll instead of shrinking.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(0);
        loadChannels();
        // Records an event through BaseFragment each time the view is created.
        trackEvent("54001","");
        return rootView;
    }
    /**
     * 获取微专题栏目
     */
    private void loadChannels() {
        // Dismissed in channelRequest once the request succeeds or fails.
        loadingDialog.show();
        // Seconds since the epoch, so 1234567 ms gives "1234"; the parameter map stays empty, so
        // only the token and the URL carry data.
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + "topic/topicChannel?" + "timestamp=" + timestamp;
        String token = PrefUtils.getToken(getActivity());
        Map<String, String> map = new HashMap();
        HttpClient2.getInstance().get(token, map, url, channelRequest);
    }

    public ApiCallback channelRequest = new ApiCallback<SpecialInfoBean>
            (context, SpecialInfoBean.class, new com.draravex.o2o.request.ResultCallback() {
        @Override
        public void onSuccess(Object obj, String s) {
            Log.i("TEST", "onSuccess");
            SpecialInfoBean bean = (SpecialInfoBean) obj;
            // Channels A with id 5 and B with id 9 yield titles [A, B] and catIds [5, 9]; an empty
            // channel list yields an adapter with no pages.
            for (int j = 0; j < bean.getChannels().size(); j++) {
                titles.add(((InfoBean) bean.getChannels().get(j)).getChannelName());
                catIds.add(((InfoBean) bean.getChannels().get(j)).getChannelId());
            }
            // Uses the activity's fragment manager, so the page fragments belong to the activity
            // rather than to this fragment.
            CategoryPagerAdapter adapter = new CategoryPagerAdapter
                    (getActivity().getSupportFragmentManager(), titles, catIds);
            Log.i("TEST", "titles=====" + titles);
            Log.i("TEST", "catIds=====" + catIds);
            viewPager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one alive, so switching between
            // nearby channels does not rebuild them.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(0);
            loadingDialog.dismiss();
        }
        @Override
        public void onError(String s, String s2) {
            Log.i("TEST","onFailed");
            loadingDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {
            // Unlike MineFragment, there is no token refresh here; the dialog is closed and the
            // pager keeps no adapter.
            Log.i("TEST","syntony");
            loadingDialog.dismiss();
        }
    });
}
