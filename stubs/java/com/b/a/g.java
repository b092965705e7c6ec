// Stand-in for Glide 3's request builders (DrawableTypeRequest / BitmapTypeRequest; not named in the code, com.b.a.g here).
// Loads the source (http(s) URL, file path, file:// or content:// uri) on a worker thread with the platform's
// HttpURLConnection / ContentResolver and BitmapFactory, applies the transformations, and hands the bitmap over on
// the main looper. The placeholder shows meanwhile; on failure the fallback (null source), error or placeholder image.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.b.a.d.d.a.e_2;
import com.b.a.h.b.j;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class g {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request per view (main thread only): a recycled view shows only its last request's result. */
    private static final Map<ImageView, g> CURRENT = new WeakHashMap<>();

    private final Context context;
    private final String model;
    private int placeholder, error, fallback;
    private e_2[] transforms = new e_2[0];

    g(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    /** placeholder */
    public g j(int resId) {
        placeholder = resId;
        return this;
    }

    /** placeholder (after asBitmap) */
    public g b(int resId) {
        placeholder = resId;
        return this;
    }

    /** error */
    public g d(int resId) {
        error = resId;
        return this;
    }

    /** fallback, shown when the source is null */
    public g i(int resId) {
        fallback = resId;
        return this;
    }

    /** diskCacheStrategy: accepted; this loader caches nothing, each load reads its source. */
    public g a(com.b.a.d.b.c_2 strategy) {
        return this;
    }

    /** transform */
    public g a(e_2... t) {
        transforms = t;
        return this;
    }

    /** asBitmap: every load here decodes to a Bitmap already. */
    public g j() {
        return this;
    }

    /** into(ImageView) */
    public void a(final ImageView view) {
        show(view, placeholder);
        CURRENT.put(view, this);
        load(view.getWidth(), view.getHeight(), bmp -> {
            if (CURRENT.get(view) != this) return;
            CURRENT.remove(view);
            if (bmp != null) view.setImageBitmap(bmp);
            else show(view, model == null && fallback != 0 ? fallback : error != 0 ? error : placeholder);
        });
    }

    /** into(Target): the target gets the bitmap; on failure it is not called. */
    public void b(final j<Bitmap> target) {
        load(target.width, target.height, bmp -> {
            if (bmp != null) target.a(bmp, null);
        });
    }

    private static void show(ImageView view, int resId) {
        if (resId != 0) view.setImageResource(resId);
        else view.setImageDrawable(null);
    }

    private void load(final int w, final int h, final Consumer<Bitmap> done) {
        POOL.execute(() -> {
            Bitmap bmp = null;
            try {
                bmp = decode();
                for (e_2 t : transforms) {
                    bmp = t.transform(bmp, w > 0 ? w : bmp.getWidth(), h > 0 ? h : bmp.getHeight());
                }
            } catch (Exception e) {
                Log.w("ImageLoader", "load failed: " + model + ": " + e);
                bmp = null;
            }
            final Bitmap result = bmp;
            MAIN.post(() -> done.accept(result));
        });
    }

    private Bitmap decode() throws IOException {
        if (model == null || model.isEmpty()) throw new IOException("no image source");
        Uri uri = Uri.parse(model);
        String scheme = uri.getScheme();
        InputStream in;
        if (scheme == null) {
            in = new FileInputStream(model);
        } else if (scheme.equals("http") || scheme.equals("https")) {
            HttpURLConnection c = (HttpURLConnection) new URL(model).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (c.getResponseCode() >= 400) throw new IOException("HTTP " + c.getResponseCode());
            in = c.getInputStream();
        } else if (scheme.equals("file")) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("cannot open " + model);
        }
        try {
            Bitmap bmp = BitmapFactory.decodeStream(in);
            if (bmp == null) throw new IOException("cannot decode " + model);
            return bmp;
        } finally {
            in.close();
        }
    }
}
