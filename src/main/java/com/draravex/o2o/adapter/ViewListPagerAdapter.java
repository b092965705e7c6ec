/*
 * Feeds a fixed list of prebuilt views to a ViewPager, with titles from a parallel list. Each page
 * is added to and removed from the pager container directly, and the view itself serves as the
 * page key, which isViewFromObject checks by identity.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> pages;
    private Context context;
    private List<String> titles;

    public ViewListPagerAdapter(List<View> pages, List<String> titles, Context context) {
        this.pages = pages;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be at least as long as the pages list. A null entry shows its
        // position instead, so a null title at index 2 gives "2".
        String title = titles.get(position);
        if (title == null){
            title = String.valueOf(position);
        }
        return title;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // The view is inserted at child index 0 and returned as its own key.
        return pages.get(position);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    /**
     * Nothing is saved, and restoreState(Parcelable, ClassLoader) ignores its arguments.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
