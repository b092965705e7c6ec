// Stand-in for the support library's FragmentPagerAdapter under its shortened name (android.support.v4.app.aj):
// each page is a Fragment added to the pager through the FragmentManager, detached when it leaves and
// attached again when it comes back. Shortened members: a(int) getItem, b() getCount, c(int) getPageTitle,
// a(ViewGroup,int,Object) destroyItem, a(Object) getItemPosition, b(DataSetObserver) unregisterDataSetObserver.
package android.support.v4.app;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class aj extends PagerAdapter {
    private final FragmentManager fm;
    private FragmentTransaction cur;
    private Fragment primary;

    public aj(FragmentManager fm) { this.fm = fm; }

    public Fragment getItem(int position) { return a(position); }

    public Fragment a(int position) { return getItem(position); }

    @Override public int getCount() { return b(); }

    public int b() { return getCount(); }

    @Override public CharSequence getPageTitle(int position) { return c(position); }

    public CharSequence c(int position) { return super.getPageTitle(position); }

    @Override public int getItemPosition(Object object) { return a(object); }

    public int a(Object object) { return super.getItemPosition(object); }

    @Override public void unregisterDataSetObserver(DataSetObserver observer) { b(observer); }

    public void b(DataSetObserver observer) { super.unregisterDataSetObserver(observer); }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        if (cur == null) cur = fm.beginTransaction();
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment f = fm.find(tag);
        if (f != null) {
            cur.t.attach(f.host);
        } else {
            f = a(position);
            cur.t.add(container.getId(), f.host, tag);
        }
        if (f != primary) f.setUserVisibleHint(false);
        return f;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) { a(container, position, object); }

    public void a(ViewGroup container, int position, Object object) {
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
