// Stand-in for the support library's FragmentPagerAdapter (android.support.v4.app.FragmentPagerAdapter):
// each page is a Fragment added to the pager through the FragmentManager, detached when it leaves and
// attached again when it comes back.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private FragmentTransaction cur;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) { this.fm = fm; }

    public abstract Fragment getItem(int position);

    @Override public Object instantiateItem(ViewGroup container, int position) {
        if (cur == null) cur = fm.beginTransaction();
        // The tag is built from the position itself, while the support library builds it from
        // getItemId, which this stub lacks; the support library also refuses a container without
        // an id.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment f = fm.find(tag);
        if (f != null) {
            cur.t.attach(f.host);
        } else {
            f = getItem(position);
            cur.t.add(container.getId(), f.host, tag);
        }
        if (f != primary) f.setUserVisibleHint(false);
        return f;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        if (cur == null) cur = fm.beginTransaction();
        cur.t.detach(((Fragment) object).host);
    }

    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == primary) return;
        if (primary != null) primary.setUserVisibleHint(false);
        primary = (Fragment) object;
        if (primary != null) primary.setUserVisibleHint(true);
    }

    @Override public void finishUpdate(ViewGroup container) {
        if (cur == null) return;
        cur.t.commitAllowingStateLoss();
        cur = null;
        fm.execNow();
    }

    @Override public boolean isViewFromObject(View view, Object object) { return ((Fragment) object).getView() == view; }
}
