// Stand-in for the design library's CoordinatorLayout (android.support.design.widget.CoordinatorLayout): keeps the content below an AppBarLayout and lets nested scrolling collapse the bar.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public abstract static class Behavior<V extends View> {
        public Behavior() { }

        public Behavior(Context context, AttributeSet attrs) { }
    }

    /** A child's app:layout_behavior names its Behavior class, built with (Context, AttributeSet). */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior<?> behavior;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int k = 0; attrs != null && k < attrs.getAttributeCount(); k++) {
                if (!"layout_behavior".equals(attrs.getAttributeName(k))) continue;
                String name = attrs.getAttributeValue(k);
                if (name.startsWith(".")) name = c.getPackageName() + name;
                try {
                    behavior = (Behavior<?>) Class.forName(name, true, c.getClassLoader())
                            .getConstructor(Context.class, AttributeSet.class).newInstance(c, attrs);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
                }
            }
        }
    }

    public CoordinatorLayout(Context context) { this(context, null); }

    public CoordinatorLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    private AppBarLayout bar() {
        for (int k = 0; k < getChildCount(); k++) if (getChildAt(k) instanceof AppBarLayout) return (AppBarLayout) getChildAt(k);
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This stub pushes every child that overlaps the bar below it, whatever that child's
        // behavior. In the design library only a child with ScrollingViewBehavior is placed
        // beneath the bar.
        AppBarLayout bar = bar();
        if (bar == null) return;
        bar.offsetTopAndBottom(bar.getOffset());
        for (int k = 0; k < getChildCount(); k++) {
            View c = getChildAt(k);
            if (c != bar && c.getTop() < bar.getBottom()) c.offsetTopAndBottom(bar.getBottom() - c.getTop());
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0 && bar() != null;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) consumed[1] = collapse(dy);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) collapse(dyUnconsumed);
    }

    private int collapse(int dy) {
        AppBarLayout bar = bar();
        int used = bar == null ? 0 : bar.scroll(dy);
        for (int k = 0; used != 0 && k < getChildCount(); k++) if (getChildAt(k) != bar) getChildAt(k).offsetTopAndBottom(-used);
        return used;
    }
}
