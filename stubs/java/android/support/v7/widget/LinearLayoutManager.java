// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget.LinearLayoutManager): items in one row or one column.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * This layout manager ignores reverseLayout and takes any orientation value; the support library's
 * setOrientation throws IllegalArgumentException for values other than HORIZONTAL and VERTICAL.
 * Any such value makes neither direction scrollable. Every child is measured and placed, not just
 * those in view, with no recycling. Scrolling itself is done by the RecyclerView, not by this
 * class.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    private int orientation;

    public LinearLayoutManager(Context context) { this(context, VERTICAL, false); }

    /** Reversed layout is not supported; the callers pass false. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) { this.orientation = orientation; }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() { return orientation; }

    @Override public boolean canScrollHorizontally() { return orientation == HORIZONTAL; }

    @Override public boolean canScrollVertically() { return orientation == VERTICAL; }

    /** Measures every item (unbounded along the list) and wraps them where the spec allows. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean h = orientation == HORIZONTAL;
        int padW = rv.getPaddingLeft() + rv.getPaddingRight(), padH = getPaddingTop() + getPaddingBottom(), main = 0, cross = 0;
        int ws = h ? free(widthSpec) : widthSpec, hs = h ? heightSpec : free(heightSpec);
        Rect in = new Rect();
        for (int k = 0; k < rv.getChildCount(); k++) {
            View v = rv.getChildAt(k);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            rv.insets(v, in);
            int mw = in.left + in.right + lp.leftMargin + lp.rightMargin, mh = in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            v.measure(ViewGroup.getChildMeasureSpec(ws, padW + mw, lp.width), ViewGroup.getChildMeasureSpec(hs, padH + mh, lp.height));
            int sw = v.getMeasuredWidth() + mw, sh = v.getMeasuredHeight() + mh;
            main += h ? sw : sh;
            cross = Math.max(cross, h ? sh : sw);
        }
        setMeasuredDimension(View.resolveSize((h ? main : cross) + padW, widthSpec), View.resolveSize((h ? cross : main) + padH, heightSpec));
    }

    private static int free(int spec) { return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), View.MeasureSpec.UNSPECIFIED); }

    /** Places the items one after another from the start, each inside its decoration offsets and margins. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean h = orientation == HORIZONTAL;
        int pos = h ? rv.getPaddingLeft() : getPaddingTop();
        Rect in = new Rect();
        for (int k = 0; k < rv.getChildCount(); k++) {
            View v = rv.getChildAt(k);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            rv.insets(v, in);
            int l = (h ? pos : rv.getPaddingLeft()) + in.left + lp.leftMargin, t = (h ? getPaddingTop() : pos) + in.top + lp.topMargin;
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
            pos = h ? v.getRight() + lp.rightMargin + in.right : v.getBottom() + lp.bottomMargin + in.bottom;
        }
        if (h) rv.contentWidth = Math.max(rv.getWidth(), pos + rv.getPaddingRight());
        else rv.contentHeight = Math.max(rv.getHeight(), pos + getPaddingBottom());
    }
}
