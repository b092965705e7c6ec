/*
 * Shared base for the merchant tests, built on the activity-level MerchantTest. startMerchantApp
 * sets the token and main fields that every helper here and every subclass test reads, so it must
 * run first. cell, click and shown act on views, and qr produces the camera picture the scanning
 * tests hand to CameraPreview.
 */
package com.draravex.o2o.goods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.draravex.o2o.activity.MainActivity2;
import com.draravex.o2o.activitylicheng.LoginActivityLicheng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/** The merchant app's tests: the merchant logged in, the app started from its launcher. */
abstract class MerchantTest extends com.draravex.o2o.activitylicheng.MerchantTest {
    protected String token;
    protected MainActivity2 main;

    /** Logs in, starts the launcher, which goes on to MainActivity2, and waits for the shop home. */
    protected MainActivity2 startMerchantApp() {
        token = loginMerchant();
        open(LoginActivityLicheng.class, null);
        // The launcher is opened without an intent, and the MainActivity2 intent it starts is
        // opened next. The wait ends once the shop's name is rendered.
        main = open(MainActivity2.class, nextStarted());
        settleUntil(() -> texts(main).contains("同盟汇旗舰店"));
        return main;
    }

    /** Taps a bottom cell of MainActivity2 and returns the fragment it shows. */
    protected Fragment cell(int id) {
        main.findViewById(id).performClick();
        settle();
        return main.getCurrentFragment();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** The view with this id that is shown (sibling fragments share ids). */
    protected static View shown(View root, int id) {
        // Searches depth first. The root wins if it has the id and is shown; otherwise the first
        // shown match among its descendants wins, and null means none.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A QR code picture of the text, as the camera would see it. */
    protected static Bitmap qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            // Each module of the 200 by 200 matrix becomes one black or white pixel.
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            return b;
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }
}
