// Stand-in for the design library's TabLayout (android.support.design.widget.TabLayout): a row of tabs, filled from a ViewPager's page titles and kept in step with it.
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0, MODE_FIXED = 1;

    public static final class Tab {
        private final TabLayout parent;
        final FrameLayout view;
        private CharSequence text;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(v -> parent.select(position, true));
        }

        public Tab setCustomView(View custom) {
            view.removeAllViews();
            if (custom != null && custom.getParent() != null) ((ViewGroup) custom.getParent()).removeView(custom);
            if (custom != null) view.addView(custom, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            return this;
        }

        Tab text(CharSequence t) {
            text = t;
            TextView tv = new TextView(parent.getContext());
            tv.setText(t);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, 0, pad, 0);
            return setCustomView(tv);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private int mode = MODE_FIXED, selected = -1;
    private ViewPager pager;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { fromAdapter(); }
    };

    public TabLayout(Context context) { this(context, null); }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(-1, -1));
    }

    public Tab newTab() { return new Tab(this); }

    public int getTabCount() { return tabs.size(); }

    public Tab getTabAt(int index) { return index >= 0 && index < tabs.size() ? tabs.get(index) : null; }

    /** The first tab added is selected. */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, params());
        if (selected < 0) select(0, false);
    }

    private LinearLayout.LayoutParams params() {
        return mode == MODE_FIXED ? new LinearLayout.LayoutParams(0, -1, 1f) : new LinearLayout.LayoutParams(-2, -1);
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab t : tabs) t.view.setLayoutParams(params());
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Each call in this stub adds new page and adapter listeners and never removes those added
        // for an earlier pager, and a null pager throws. The design library removes the old
        // listeners first and accepts null to detach.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float offset, int offsetPixels) { }

            @Override public void onPageSelected(int position) { select(position, false); }

            @Override public void onPageScrollStateChanged(int state) { }
        });
        viewPager.addOnAdapterChangeListener((p, oldAdapter, newAdapter) -> setPagerAdapter(newAdapter));
        setPagerAdapter(viewPager.getAdapter());
    }

    private void setPagerAdapter(PagerAdapter a) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = a;
        if (a != null) a.registerDataSetObserver(observer);
        fromAdapter();
    }

    /** One tab per page, titled with the page title. */
    private void fromAdapter() {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        if (adapter == null) return;
        for (int p = 0; p < adapter.getCount(); p++) addTab(newTab().text(adapter.getPageTitle(p)));
        if (!tabs.isEmpty()) select(pager.getCurrentItem(), false);
    }

    private void select(int position, boolean toPager) {
        if (position < 0 || position >= tabs.size()) return;
        selected = position;
        // In this stub selection only sets each tab view's selected state. Unlike the design
        // library, no indicator is drawn and there is no OnTabSelectedListener to notify.
        for (Tab t : tabs) t.view.setSelected(t.position == position);
        View v = tabs.get(position).view;
        smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
        if (toPager && pager != null) pager.setCurrentItem(position);
    }
}
