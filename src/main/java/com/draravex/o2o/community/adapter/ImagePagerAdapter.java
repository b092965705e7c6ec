/*
 * Shows one pager page per image URL, inflating a page layout, loading the URL into its image with
 * Glide and falling back to a default drawable when loading fails. Each page view is added to the
 * container when created, returned as the page's key object and removed again when destroyed. A
 * tap anywhere on a page is forwarded to the listener given through setListener, which has to be
 * set before any page is tapped.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draravex.o2o.activityvip.VcodeActionListener;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    int currentIndex;
    String[] imageUrls;

    public void setListener(VcodeActionListener listener) {
        this.listener = listener;
    }

    VcodeActionListener listener;


    public ImagePagerAdapter(Context context, int currentIndex, String[] imageUrls) {
        this.context = context;
        this.currentIndex = currentIndex;
        this.imageUrls = imageUrls;

    }


    @Override
    public int getCount() {
        return imageUrls.length;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so identity comparison
        // is enough to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.i("TEST", "position-=-=-=>" + position);
        View view = LayoutInflater.from(context).inflate(
                R.layout.pageradapter_vip_postdetail, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        Glide.with(context).load(imageUrls[position]).error(R.drawable.image_default).into(iv_pic);
        container.addView(view);
        // The listener field is read when the tap happens, not when the page is built, so
        // setListener also takes effect on pages that already exist.
        ll_all.setOnClickListener((v) -> {listener.onAction();});

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
