package com.draravex.o2o.refreshview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        view.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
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
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A finger going from fromY to toY in steps, then lifted. */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingDownAtTheTopCallsOnPullDownOnce() {
        drag(100, 400);
        assertEquals(List.of("down"), calls);
        // While refreshing, further pulls are ignored until onRefreshComplete.
        drag(100, 400);
        assertEquals(List.of("down"), calls);
        view.onRefreshComplete();
        drag(100, 400);
        assertEquals(List.of("down", "down"), calls);
    }

    @Test
    public void pullingUpAtTheEndCallsOnPullUp() {
        drag(700, 300);
        assertEquals(List.of("up"), calls);
    }

    @Test
    public void aShortPullSpringsBackWithoutACall() {
        drag(100, 130);
        assertEquals(List.of(), calls);
    }

    @Test
    public void modeLimitsWhichPullsRefresh() {
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(700, 300);
        assertEquals(List.of(), calls);
        drag(100, 400);
        assertEquals(List.of("down"), calls);
        view.onRefreshComplete();
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(100, 400);
        assertEquals(List.of("down"), calls);
    }

    @Test
    public void refreshingShowsTheLabelsSetThroughTheProxy() {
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
        assertEquals(0, view.getRefreshableView().getHeaderViewsCount());
        assertEquals(3, view.getRefreshableView().getCount());
    }
}
