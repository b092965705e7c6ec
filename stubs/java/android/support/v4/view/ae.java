// Stand-in for PagerAdapter under its shortened name (android.support.v4.view.ae); maps the pager's calls to the short names.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;

public abstract class ae extends PagerAdapter {
    public abstract int b();

    public abstract boolean a(View view, Object object);

    public Object a(View container, int position) { return super.instantiateItem(container, position); }

    public void a(View container, int position, Object object) { super.destroyItem(container, position, object); }

    public void a(View container) { }

    public void b(View container) { }

    public CharSequence c(int position) { return null; }

    public Parcelable a() { return null; }

    /** notifyDataSetChanged */
    public void c() { notifyDataSetChanged(); }

    public void a(Parcelable state, ClassLoader loader) { }

    @Override public int getCount() { return b(); }

    @Override public boolean isViewFromObject(View view, Object object) { return a(view, object); }

    @Override public Object instantiateItem(View container, int position) { return a(container, position); }

    @Override public void destroyItem(View container, int position, Object object) { a(container, position, object); }

    @Override public void startUpdate(View container) { a(container); }

    @Override public void finishUpdate(View container) { b(container); }

    @Override public CharSequence getPageTitle(int position) { return c(position); }

    @Override public Parcelable saveState() { return a(); }

    @Override public void restoreState(Parcelable state, ClassLoader loader) { a(state, loader); }
}
