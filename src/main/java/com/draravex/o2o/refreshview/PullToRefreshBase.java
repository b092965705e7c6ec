/*
 * Wraps a scrolling view V between a header and a footer LoadingLayout and turns edge drags into
 * refreshes. onInterceptTouchEvent watches moves until detectPull sees a drag past the slop at an
 * edge V can't scroll past, then takes the gesture; onTouchEvent shows the matching indicator, and
 * on release either calls setRefreshing or resets. pullFrom, downY and refreshing are shared
 * across these calls for one gesture. While refreshing is true every touch passes to V until the
 * caller calls onRefreshComplete.
 */
package com.draravex.o2o.refreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tongmenghui.o2o.R;

/**
 * A vertical box around a scrolling view V with an indicator above and below it. Pulling down
 * while V is at its top (or up while at its bottom) past a threshold and releasing starts a
 * refresh, which calls the listener; the caller ends it with onRefreshComplete(). No header or
 * footer row is added to V itself, so list positions are the adapter's own.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

    /** Which pulls start a refresh: none, only down from the top, both ways, or only up from the end. */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The same two callbacks; kept as its own name because screens declare their listeners with it. */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    /**
     * Default before the constructor reads ptrMode from XML, which overwrites it.
     */
    private Mode mode = Mode.BOTH;
    private final V refreshableView;
    private final LoadingLayout header, footer;
    private OnRefreshListener<V> listener;
    /**
     * While true, both touch methods return false, so pulls are ignored until onRefreshComplete.
     */
    private boolean refreshing;
    /** 1 while pulling down from the top, -1 while pulling up from the bottom, 0 otherwise. */
    private int pullFrom;
    /**
     * Y of the last ACTION_DOWN; pull direction and distance are measured from it.
     */
    private float downY;
    /**
     * touchSlop is the system's drag threshold in pixels; releaseDistance is 64dp, for example
     * 192px at density 3.
     */
    private final int touchSlop, releaseDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // The attribute is an enum ordinal, 0 DISABLED through 3 PULL_FROM_END; any other value is
        // outside Mode.values() and throws here.
        mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.BOTH.ordinal())];
        // TypedArrays are pooled, so it is recycled once ptrMode is read.
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (64 * getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, true);
        footer = new LoadingLayout(context, false);
        // V is built after the indicators and before any addView, because the addView override
        // checks refreshableView.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        // super.addView bypasses the override, which would otherwise push the indicators into V
        // when V is a plain ViewGroup.
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives V all the space the visible indicators leave.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the scrolling view; attrs are the XML attributes of this view, for V's own ones. */
    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    /** Views declared inside this one in XML go into a scrolling container such as a ScrollView. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // AdapterViews reject addView, so XML children of a list or grid stay in this layout
        // instead.
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public V getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<V> listener) {
        this.listener = listener;
    }

    /** The indicators for the start, the end or both (then labels set go to both). */
    public LoadingLayout getLoadingLayout(boolean start, boolean end) {
        // A new proxy each time; it has no views of its own and only forwards label setters to the
        // header and footer.
        if (start && end) return new LoadingLayout(getContext(), header, footer);
        // Start alone gives the header; otherwise the footer, including when both flags are false.
        return start ? header : footer;
    }

    /**
     * Same as getLoadingLayout(true, true), so it also builds a fresh proxy per call.
     */
    public LoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayout(true, true);
    }

    /** What a released pull does: shows the indicator as refreshing and calls the listener. */
    public void setRefreshing(boolean fromStart) {
        // Set before the listener runs, so touches stop being handled even if the listener calls
        // onRefreshComplete right away.
        refreshing = true;
        LoadingLayout layout = fromStart ? header : footer;
        // Only the chosen indicator is shown; the other keeps its state.
        layout.setVisibility(VISIBLE);
        layout.refreshing();
        if (listener != null) {
            if (fromStart) listener.onPullDownToRefresh(this);
            else listener.onPullUpToRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        // Clears the pull so the next gesture starts from the beginning.
        pullFrom = 0;
        // Resets both indicators, since either may be the one showing.
        for (LoadingLayout layout : new LoadingLayout[]{header, footer}) {
            layout.reset();
            layout.setVisibility(GONE);
        }
    }

    /** Starts a pull when the finger moved past the slop toward an edge V can't scroll past. */
    private void detectPull(float y) {
        float dy = y - downY;
        // canScrollVertically(-1) false means V is at its top; with a slop of 24px, a 30px
        // downward drag there in BOTH mode sets pullFrom to 1.
        if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && !refreshableView.canScrollVertically(-1)) {
            pullFrom = 1;
        } else if (dy < -touchSlop && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END) && !refreshableView.canScrollVertically(1)) {
            pullFrom = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets V handle everything while refreshing or disabled.
        if (refreshing || mode == Mode.DISABLED) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each new gesture clears the previous pull and measures from this point.
            pullFrom = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullFrom == 0) {
            // Checks only until a pull is found; after that pullFrom stays set for the gesture.
            detectPull(ev.getY());
        }
        // True steals the rest of the gesture from V: V receives ACTION_CANCEL, and later events
        // come to onTouchEvent.
        return pullFrom != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) return false;
        // Picked before the switch; while pullFrom is 0 it points at the footer and is picked
        // again after detectPull.
        LoadingLayout layout = pullFrom > 0 ? header : footer;
        // Measured from downY, so it includes the slop; at density 2 the finger must move 128px in
        // total.
        boolean farEnough = Math.abs(ev.getY() - downY) >= releaseDistance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullFrom = 0;
                // Claims the gesture when no child took the down event, so moves keep arriving
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullFrom == 0) {
                    detectPull(ev.getY());
                    layout = pullFrom > 0 ? header : footer;
                }
                // Shows the indicator and switches between the pull and release labels as the
                // finger crosses releaseDistance.
                if (pullFrom != 0) {
                    layout.setVisibility(VISIBLE);
                    layout.pulled(farEnough);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release past the distance starts the refresh and leaves that indicator
                // showing.
                if (pullFrom != 0 && farEnough) {
                    setRefreshing(pullFrom > 0);
                    return true;
                }
                // fall through: a short pull springs back
            case MotionEvent.ACTION_CANCEL:
                // A short or cancelled pull hides both indicators and clears pullFrom through
                // onRefreshComplete.
                if (pullFrom != 0) onRefreshComplete();
                return true;
            default:
                // Other actions, such as a second finger going down, are consumed and change
                // nothing.
                return true;
        }
    }
}
