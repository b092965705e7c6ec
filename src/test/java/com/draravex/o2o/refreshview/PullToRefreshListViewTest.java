/*
 * Drives a PullToRefreshListView with drags from JobTest.drag and records which refresh callback
 * fires. setUp builds a three-item list and passes it to hold, which installs a listener that
 * appends "down" or "up" to calls and lays the view out at 480 by 800. The tests cover four
 * behaviours: the refreshing state blocking further pulls until onRefreshComplete, a too-short
 * pull, Mode filtering, and layouts whose lists only pull from the end. They also check labels set
 * through the loading-layout proxy and that the loading layout is not a ListView header row.
 */
package com.draravex.o2o.refreshview;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draravex.o2o.JobTest;
import com.tongmenghui.o2o.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView view;
    /**
     * Every listener that hold installs appends to this one log, so the layout loop clears it
     * after each list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        PullToRefreshListView list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        hold(list);
    }

    /** Takes the view under test, records its calls and lays it out. */
    private void hold(PullToRefreshListView pulled) {
        // Replacing view and then measuring and laying it out is needed before any drag, because
        // an unmeasured view has zero size and the drag points up to y=700 would fall outside it.
        view = pulled;
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        // Drags start near the top (y=100) or near the bottom (y=700) of these 800 pixels. The
        // three short rows are expected to fit, leaving the list at both its start and its end, so
        // both pull directions are possible.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        JobTest.drag(view, fromY, toY);
    }

    @Test
    public void pullingDownAtTheTopCallsOnPullDownOnce() {
        // This is a 300-pixel downward drag that starts at the top of the list.
        drag(100, 400);
        assertEquals(List.of("down"), calls);
        // While refreshing, further pulls are ignored until onRefreshComplete.
        drag(100, 400);
        assertEquals(List.of("down"), calls);
        // onRefreshComplete leaves the refreshing state, so the same drag fires again.
        view.onRefreshComplete();
        drag(100, 400);
        assertEquals(List.of("down", "down"), calls);
    }

    @Test
    public void pullingUpAtTheEndCallsOnPullUp() {
        // A 400-pixel upward drag at the end of the list counts as a pull from the end.
        drag(700, 300);
        assertEquals(List.of("up"), calls);
    }

    @Test
    public void aShortPullSpringsBackWithoutACall() {
        // A 30-pixel pull is too short to trigger, unlike the 300-pixel pulls above, so the view
        // springs back and calls stays empty.
        drag(100, 130);
        assertEquals(List.of(), calls);
    }

    @Test
    public void modeLimitsWhichPullsRefresh() {
        // PULL_FROM_START ignores the upward drag, but the downward one still refreshes.
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(700, 300);
        assertEquals(List.of(), calls);
        drag(100, 400);
        assertEquals(List.of("down"), calls);
        // Completing first means the DISABLED check below proves that the mode blocks the pull,
        // not that a refresh is still running.
        view.onRefreshComplete();
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(100, 400);
        assertEquals(List.of("down"), calls);
    }

    @Test
    public void listsThatOnlyPageDeclareAPullFromTheEndOnly() {
        // Each pair is a layout and the id of its PullToRefreshListView. The same id recurs in
        // several layouts, so each pair inflates its own layout.
        int[][] lists = {{R.layout.activity_expert_post, R.id.lv_export_post}, {R.layout.activity_postsearch, R.id.lv_export_post},
                {R.layout.activity_special_detail, R.id.lv_comment}, {R.layout.activity_vip_vote, R.id.lv_comment},
                {R.layout.activity_vip_sign_up, R.id.lv_comment}, {R.layout.activity_vip_knowledge, R.id.lv_comment},
                {R.layout.activity_vip_postdetail, R.id.lv_comment}, {R.layout.activity_fenxiao, R.id.lv_order},
                {R.layout.activity_fenxiao, R.id.lv_xiaoliang}, {R.layout.activity_fenxiao, R.id.lv_yongjin},
                {R.layout.activity_tixianrecord, R.id.lv_jilu}, {R.layout.fragment_chushou, R.id.lv_goods},
                {R.layout.fragment_xiajia, R.id.lv_goods}};
        for (int[] list : lists) {
            // The layout is inflated with no parent, and the found list is handed to hold, which
            // sizes it on its own.
            hold(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(list[0], null).findViewById(list[1]));
            drag(100, 400);
            // After a downward drag the start loading layout stays GONE and calls stays empty, so
            // the only entry after the upward drag is "up".
            assertEquals(View.GONE, view.getLoadingLayout(true, false).getVisibility());
            drag(700, 300);
            assertEquals(List.of("up"), calls);
            // The next list's listener appends to the same log.
            calls.clear();
        }
    }

    @Test
    public void refreshingShowsTheLabelsSetThroughTheProxy() {
        // A label set through the proxy is expected to appear on the start loading layout once a
        // pull is refreshing. That layout must be VISIBLE while refreshing and GONE after
        // onRefreshComplete.
        LoadingLayout labels = view.getLoadingLayoutProxy();
        labels.setRefreshingLabel("正在刷新...");
        drag(100, 400);
        assertEquals("正在刷新...", view.getLoadingLayout(true, false).getLabel().toString());
        assertEquals(View.VISIBLE, view.getLoadingLayout(true, false).getVisibility());
        view.onRefreshComplete();
        assertEquals(View.GONE, view.getLoadingLayout(true, false).getVisibility());
    }

    @Test
    public void theListHasNoHeaderRowOfItsOwn() {
        // The loading layout is not added through addHeaderView: the header count is 0 and the
        // count equals the adapter's three items.
        assertEquals(0, view.getRefreshableView().getHeaderViewsCount());
        assertEquals(3, view.getRefreshableView().getCount());
    }
}
