// Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView): one view holder per adapter item, placed by the LayoutManager, rebound on notify.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One bound holder is kept for every adapter item, all attached as children and rebuilt on every
 * notifyDataSetChanged. The support library creates and recycles only the views in sight, and here
 * recycleView and setHasFixedSize do nothing. Scrolling moves this view's own scrollX and scrollY,
 * which the support library's RecyclerView leaves at 0 while it offsets its children.
 * scrollToPosition puts the item's start at the list's start rather than scrolling the least
 * amount that shows it. smoothScrollToPosition jumps with no animation, and lifting the finger
 * ends a drag with no fling.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    public abstract static class Adapter<VH extends ViewHolder> {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) { return 0; }

        public void notifyDataSetChanged() { observable.notifyChanged(); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType, position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getLayoutPosition() { return position; }
    }

    /** Every item view gets one. */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }

        public LayoutParams(int width, int height) { super(width, height); }

        public LayoutParams(MarginLayoutParams source) { super(source); }

        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    public static class State { }

    /** getViewForPosition gives the item view of a position, recycleView hands it back. */
    public static final class Recycler {
        private final RecyclerView rv;

        Recycler(RecyclerView rv) { this.rv = rv; }

        public View getViewForPosition(int position) {
            rv.sync();
            return rv.holders.get(position).itemView;
        }

        public void recycleView(View view) { }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) { }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) { }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) { outRect.set(0, 0, 0, 0); }
    }

    public abstract static class LayoutManager {
        RecyclerView rv;

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        }

        public void onLayoutChildren(Recycler recycler, State state) { }

        public boolean canScrollHorizontally() { return false; }

        public boolean canScrollVertically() { return false; }

        public int getItemCount() { return rv == null || rv.adapter == null ? 0 : rv.adapter.getItemCount(); }

        public void setMeasuredDimension(int width, int height) { rv.setMeasuredDimension(width, height); }

        public int getPaddingTop() { return rv == null ? 0 : rv.getPaddingTop(); }

        public int getPaddingBottom() { return rv == null ? 0 : rv.getPaddingBottom(); }

        void requestLayout() { if (rv != null) rv.requestLayout(); }
    }

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    final List<ViewHolder> holders = new ArrayList<>();
    final State state = new State();
    private final Recycler recycler = new Recycler(this);
    private boolean dirty;
    private int pendingPosition = -1;
    int contentWidth, contentHeight;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private final int slop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() {
            dirty = true;
            requestLayout();
            invalidate();
        }
    };

    public RecyclerView(Context context) { this(context, null); }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        setNestedScrollingEnabled(true);
    }

    public void setAdapter(Adapter a) {
        if (adapter != null) adapter.observable.unregisterObserver(observer);
        removeAllViews();
        holders.clear();
        adapter = a;
        if (a != null) a.observable.registerObserver(observer);
        dirty = true;
        scrollTo(0, 0);
        requestLayout();
    }

    public void setLayoutManager(LayoutManager lm) {
        if (layout != null) layout.rv = null;
        layout = lm;
        if (lm != null) lm.rv = this;
        requestLayout();
    }

    /** Item size does not follow the adapter's contents; only a hint, nothing to do here. */
    public void setHasFixedSize(boolean hasFixedSize) { }

    public void addItemDecoration(ItemDecoration d) {
        decorations.add(d);
        requestLayout();
    }

    /** The item's start goes to the start of the list, as far as the content allows. */
    public void scrollToPosition(int position) {
        pendingPosition = position;
        if (!dirty && isLaidOut()) scrollToPending();
        else requestLayout();
    }

    private void scrollToPending() {
        if (pendingPosition < 0 || pendingPosition >= getChildCount()) return;
        View v = getChildAt(pendingPosition);
        pendingPosition = -1;
        scrollClamped(v.getLeft() - getPaddingLeft() - getScrollX(), v.getTop() - getPaddingTop() - getScrollY());
    }

    public void smoothScrollToPosition(int position) { scrollToPosition(position); }

    public void onScrolled(int dx, int dy) { }

    /** Makes one bound holder per adapter position, reusing the old holders of the same view type. */
    void sync() {
        if (!dirty) return;
        dirty = false;
        Map<Integer, LinkedList<ViewHolder>> pool = new HashMap<>();
        for (ViewHolder h : holders) pool.computeIfAbsent(h.viewType, k -> new LinkedList<>()).add(h);
        holders.clear();
        removeAllViewsInLayout();
        int n = adapter == null ? 0 : adapter.getItemCount();
        for (int p = 0; p < n; p++) {
            int type = adapter.getItemViewType(p);
            LinkedList<ViewHolder> free = pool.get(type);
            ViewHolder h = free != null && !free.isEmpty() ? free.removeFirst() : adapter.onCreateViewHolder(this, type);
            h.viewType = type;
            h.position = p;
            adapter.onBindViewHolder(h, p);
            holders.add(h);
            ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
            if (!checkLayoutParams(lp)) h.itemView.setLayoutParams(lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp));
            addViewInLayout(h.itemView, -1, h.itemView.getLayoutParams(), true);
        }
    }

    /** Sum of the decorations' offsets around a child. */
    void insets(View child, Rect out) {
        out.setEmpty();
        Rect r = new Rect();
        for (ItemDecoration d : decorations) {
            r.setEmpty();
            d.getItemOffsets(r, child, this, state);
            out.left += r.left;
            out.top += r.top;
            out.right += r.right;
            out.bottom += r.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        sync();
        if (layout == null) setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        else layout.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) return;
        sync();
        contentWidth = getWidth();
        contentHeight = getHeight();
        layout.onLayoutChildren(recycler, state);
        scrollClamped(0, 0);
        scrollToPending();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration d : decorations) d.onDraw(canvas, this, state);
        super.dispatchDraw(canvas);
        for (ItemDecoration d : decorations) d.onDrawOver(canvas, this, state);
    }

    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

    @Override protected ViewGroup.LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); }

    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override protected int computeHorizontalScrollRange() { return contentWidth; }

    @Override protected int computeVerticalScrollRange() { return contentHeight; }

    private void scrollClamped(int dx, int dy) {
        int x = Math.max(0, Math.min(getScrollX() + dx, contentWidth - getWidth()));
        int y = Math.max(0, Math.min(getScrollY() + dy, contentHeight - getHeight()));
        if (x != getScrollX() || y != getScrollY()) scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrolled(l - oldl, t - oldt);
    }

    private boolean startDrag(MotionEvent ev) {
        if (dragging || layout == null) return dragging;
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        if (layout.canScrollHorizontally() && dx > slop && dx > dy || layout.canScrollVertically() && dy > slop && dy > dx) {
            dragging = true;
            lastX = ev.getX();
            lastY = ev.getY();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            startNestedScroll(layout.canScrollHorizontally() ? SCROLL_AXIS_HORIZONTAL : SCROLL_AXIS_VERTICAL);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (layout == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    int dx = layout.canScrollHorizontally() ? (int) (lastX - ev.getX()) : 0, dy = layout.canScrollVertically() ? (int) (lastY - ev.getY()) : 0;
                    int[] used = new int[2];
                    if (dispatchNestedPreScroll(dx, dy, used, null)) {
                        dx -= used[0];
                        dy -= used[1];
                    }
                    int x = getScrollX(), y = getScrollY();
                    scrollClamped(dx, dy);
                    x = getScrollX() - x;
                    y = getScrollY() - y;
                    dispatchNestedScroll(x, y, dx - x, dy - y, null);
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                stopNestedScroll();
                break;
        }
        return true;
    }
}
