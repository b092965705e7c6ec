/*
 * Html.fromHtml calls getDrawable for each image and lays the text out at once, so a zero-sized
 * LevelListDrawable holds the place. Glide loads the picture asynchronously; its callback fills
 * level 1 of that same drawable, sets its size and resets the text so the spans are measured
 * again.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;

/**
 * For Html.fromHtml: each &lt;img&gt; gets an empty drawable at once; its picture is loaded by the image
 * loader and then put in, narrowed to the TextView's width if wider, and the text laid out again.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        holder.setBounds(0, 0, 0, 0);
        Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                // The usable width; before layout it is 0 or less, and the picture then keeps its
                // own size.
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (max > 0 && width > max) {
                    // Height is scaled before width changes: 1200x800 into 680 gives 800*680/1200
                    // = 453, so 680x453.
                    height = height * max / width;
                    width = max;
                }
                holder.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                holder.setBounds(0, 0, width, height);
                // Level 0 has no drawable, so nothing shows until the level moves to 1.
                holder.setLevel(1);
                textView.setText(textView.getText());
            }
        });
        return holder;
    }
}
