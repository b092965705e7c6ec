// Stand-in for xUtils 2's BitmapUtils: display(view, url) hands on to Glide (com.bumptech.glide.Glide) with the configured loading and failure images.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * display loads images through Glide, where xUtils 2 uses its own bitmap loader and cache.
 */
public class BitmapUtils {
    private final Context context;
    private int loadingImage, failedImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
        return this;
    }

    public void display(ImageView view, String uri) {
        Glide.with(context).load(uri).placeholder(loadingImage).error(failedImage).into(view);
    }
}
