// Stand-in for the design library's AppBarLayout (android.support.design.widget.AppBarLayout): a vertical bar that CoordinatorLayout scrolls away, telling listeners its offset.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int offset;

    public AppBarLayout(Context context) { this(context, null); }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener l) { listeners.add(l); }

    /** Children read layout_scrollFlags; 1 (scroll) lets the child scroll away. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        int scrollFlags;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int k = 0; attrs != null && k < attrs.getAttributeCount(); k++)
                if ("layout_scrollFlags".equals(attrs.getAttributeName(k))) scrollFlags = attrs.getAttributeIntValue(k, 0);
        }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    /** Heights of the leading children that scroll away. */
    public int getTotalScrollRange() {
        // This stub sums only the bare child heights and reads only the scroll bit. The design
        // library also adds each child's vertical margins and subtracts the minimum height of
        // exitUntilCollapsed children.
        int range = 0;
        for (int k = 0; k < getChildCount(); k++) {
            View c = getChildAt(k);
            if (!(c.getLayoutParams() instanceof LayoutParams) || (((LayoutParams) c.getLayoutParams()).scrollFlags & 1) == 0) break;
            range += c.getHeight();
        }
        return range;
    }

    int getOffset() { return offset; }

    /** Moves the bar up by dy (down when negative) within its range; returns what it used. */
    int scroll(int dy) {
        int next = Math.max(-getTotalScrollRange(), Math.min(0, offset - dy)), used = offset - next;
        if (used != 0) {
            offsetTopAndBottom(next - offset);
            offset = next;
            for (OnOffsetChangedListener l : new ArrayList<>(listeners)) l.onOffsetChanged(this, offset);
        }
        return used;
    }
}
