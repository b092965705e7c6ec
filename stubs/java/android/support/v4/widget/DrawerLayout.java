// Stand-in for the support library's DrawerLayout (android.support.v4.widget.DrawerLayout): children with a left/right layout_gravity are drawers, hidden until opened.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context) { super(context); }

    public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    private int side(int gravity) { return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK; }

    private int drawerSide(View child) {
        int s = side(((LayoutParams) child.getLayoutParams()).gravity);
        return s == Gravity.LEFT || s == Gravity.RIGHT ? s : 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerSide(child) != 0) child.setVisibility(View.GONE);
    }

    private void show(int gravity, boolean open) {
        for (int k = 0; k < getChildCount(); k++) {
            View c = getChildAt(k);
            if (drawerSide(c) != 0 && drawerSide(c) == side(gravity)) {
                c.setVisibility(open ? View.VISIBLE : View.GONE);
                if (open) c.bringToFront();
            }
        }
    }

    /**
     * With no drawer on that side nothing happens, while the support DrawerLayout throws
     * IllegalArgumentException; drawers here appear at once, with no slide, scrim or swipe.
     */
    public void openDrawer(int gravity) { show(gravity, true); }

    public void closeDrawer(int gravity) { show(gravity, false); }
}
