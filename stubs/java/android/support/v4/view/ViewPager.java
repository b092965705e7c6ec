// Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager): shows one page of a PagerAdapter at a time, swiped sideways.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the support ViewPager, this one saves no instance state, so neither the current page nor
 * the adapter's saveState survives recreation; it also has no page margin, decor views or page
 * transformer.
 */
public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    private static class Item {
        final Object object;
        int position;

        Item(Object object, int position) { this.object = object; this.position = position; }
    }

    private final List<Item> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<OnAdapterChangeListener> adapterListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { dataSetChanged(); }
    };
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current, limit = 1, state;
    private float downX, downY, lastX;
    private boolean dragging;
    private final int slop;

    public ViewPager(Context context) { this(context, null); }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter a) {
        PagerAdapter old = adapter;
        if (old != null) {
            old.unregisterDataSetObserver(observer);
            old.startUpdate(this);
            for (Item it : items) old.destroyItem(this, it.position, it.object);
            old.finishUpdate(this);
            items.clear();
        }
        adapter = a;
        current = 0;
        scrollTo(0, 0);
        if (a != null) {
            a.registerDataSetObserver(observer);
            populate();
        }
        for (OnAdapterChangeListener l : new ArrayList<>(adapterListeners)) l.onAdapterChanged(this, old, a);
    }

    public PagerAdapter getAdapter() { return adapter; }

    public void addOnAdapterChangeListener(OnAdapterChangeListener l) { adapterListeners.add(l); }

    public void setOnPageChangeListener(OnPageChangeListener l) { listener = l; }

    public void addOnPageChangeListener(OnPageChangeListener l) { listeners.add(l); }

    public int getCurrentItem() { return current; }

    public void setCurrentItem(int item) { setCurrentItem(item, true); }

    /**
     * smoothScroll is ignored: the pager always jumps with scrollTo, where the support ViewPager
     * animates when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        scrollTo(item * pageWidth(), 0);
        if (changed) {
            for (OnPageChangeListener l : all()) l.onPageSelected(item);
            for (OnPageChangeListener l : all()) l.onPageScrolled(item, 0f, 0);
        }
    }

    public void setOffscreenPageLimit(int n) {
        limit = Math.max(1, n);
        populate();
    }

    private List<OnPageChangeListener> all() {
        List<OnPageChangeListener> r = new ArrayList<>(listeners);
        if (listener != null) r.add(listener);
        return r;
    }

    private int pageWidth() { return getWidth() - getPaddingLeft() - getPaddingRight(); }

    private Item item(int position) {
        for (Item it : items) if (it.position == position) return it;
        return null;
    }

    /** Keeps the pages within the offscreen limit of the current one and drops the others. */
    private void populate() {
        if (adapter == null) return;
        int n = adapter.getCount(), lo = current - limit, hi = current + limit;
        adapter.startUpdate(this);
        for (int k = items.size() - 1; k >= 0; k--) {
            Item it = items.get(k);
            if (it.position < lo || it.position > hi || it.position >= n) {
                items.remove(k);
                adapter.destroyItem(this, it.position, it.object);
            }
        }
        for (int p = Math.max(0, lo); p <= Math.min(n - 1, hi); p++)
            if (item(p) == null) items.add(new Item(adapter.instantiateItem(this, p), p));
        Item cur = item(current);
        if (cur != null) adapter.setPrimaryItem(this, current, cur.object);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private void dataSetChanged() {
        adapter.startUpdate(this);
        for (int k = items.size() - 1; k >= 0; k--) {
            Item it = items.get(k);
            int p = adapter.getItemPosition(it.object);
            if (p == PagerAdapter.POSITION_NONE) {
                items.remove(k);
                adapter.destroyItem(this, it.position, it.object);
            } else if (p != PagerAdapter.POSITION_UNCHANGED) {
                it.position = p;
            }
        }
        adapter.finishUpdate(this);
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    private Item itemFor(View child) {
        for (Item it : items) if (adapter.isViewFromObject(child, it.object)) return it;
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int k = 0; k < getChildCount(); k++) getChildAt(k).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = pageWidth();
        for (int k = 0; k < getChildCount(); k++) {
            View c = getChildAt(k);
            Item it = adapter == null ? null : itemFor(c);
            int left = getPaddingLeft() + (it == null ? -w : it.position * w);
            c.layout(left, getPaddingTop(), left + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
        if (!dragging) scrollTo(current * w, 0);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) return false;
        return direction < 0 ? getScrollX() > 0 : getScrollX() < (adapter.getCount() - 1) * pageWidth();
    }

    private void setScrollState(int s) {
        if (s == state) return;
        state = s;
        for (OnPageChangeListener l : all()) l.onPageScrollStateChanged(s);
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        if (!dragging && dx > slop && dx > dy) {
            dragging = true;
            lastX = ev.getX();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(1);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        int w = pageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev) && w > 0) {
                    int x = Math.max(0, Math.min(getScrollX() + (int) (lastX - ev.getX()), (adapter.getCount() - 1) * w));
                    lastX = ev.getX();
                    scrollTo(x, 0);
                    for (OnPageChangeListener l : all()) l.onPageScrolled(x / w, (x % w) / (float) w, x % w);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float moved = downX - ev.getX();
                    // No fling velocity is tracked, unlike the support ViewPager: a release more
                    // than a quarter page from the touch-down point moves exactly one page, so
                    // with w = 1000 a 300 px leftward drag targets current + 1 and a 200 px one
                    // stays put, and a drag across several pages still lands at most one page
                    // away.
                    int target = current + (moved > w / 4f ? 1 : moved < -w / 4f ? -1 : 0);
                    // Settling is reported and cleared at once because nothing animates, while the
                    // support ViewPager stays in the settling state until its scroll ends.
                    setScrollState(2);
                    setCurrentItem(target, true);
                    setScrollState(0);
                }
                return true;
        }
        return true;
    }
}
