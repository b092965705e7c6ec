// Stand-in for the support library's SwipeRefreshLayout (android.support.v4.widget.SwipeRefreshLayout): pulling down at the top of its child asks the listener to refresh.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing, pulling;
    private float downY;
    private final int slop;

    public SwipeRefreshLayout(Context context) { this(context, null); }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener l) { listener = l; }

    /**
     * No spinner is ever drawn; the flag only blocks new pulls until setRefreshing(false), whereas
     * the support SwipeRefreshLayout shows its progress circle.
     */
    public void setRefreshing(boolean refreshing) { this.refreshing = refreshing; }

    private boolean atTop() {
        for (int k = 0; k < getChildCount(); k++) if (getChildAt(k).canScrollVertically(-1)) return false;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && atTop() && ev.getY() - downY > slop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) return true;
        if (action == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            if (ev.getY() - downY > 64 * getResources().getDisplayMetrics().density && !refreshing) {
                refreshing = true;
                if (listener != null) listener.onRefresh();
            }
        }
        if (action == MotionEvent.ACTION_CANCEL) pulling = false;
        return true;
    }
}
