/*
 * Drives one scan-and-act cycle. A main-thread Handler repeats scanTask, which grabs a camera
 * frame, shows it and decodes it. scanTask stops rescheduling itself once a code is found, and
 * onCodeScanned then sends a request chosen by the states extra. Replies come back on replyHandler
 * tagged with a what code: a failed reply restarts the scan loop, while a success either finishes,
 * chains the barcode item lookup or opens the item page. onResume and onPause start and stop the
 * loop, so scanning runs only while the screen is visible.
 */
package com.draravex.o2o.qrcodeT;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activitylicheng.InternetActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.qrcodeT.camera.CameraPreview;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The merchant's scan screen. It looks at the camera's picture every half second until zxing finds
 * a code in it, then acts by the "states" extra:
 * "2" (shop home) redeems the coupon: POST PATH_UPDATE_COUPON + code;
 * "-1" (a self-pickup order) checks the pickup code: POST PATH_ZITI_CHECK {ziti_code};
 * "goods" (goods tab) checks the barcode, POST PATH_ITEM_BARCODE_CHECK {barcode}, then gets its item,
 * POST PATH_ITEM_BARCODE {barcode}, and opens the item's page.
 * Replies have code "0000" on success; otherwise their msg is shown and scanning goes on.
 */
public class MipcaActivityCapture extends BasePostActivity implements View.OnClickListener {
    /**
     * Milliseconds between frames, and the wait before scanning resumes after a failed reply.
     */
    private static final long SCAN_INTERVAL = 500;
    /**
     * Tags passed with each request and returned in msg.what, so replyHandler knows which call a
     * reply belongs to.
     */
    private static final int WHAT_COUPON = 1, WHAT_ZITI = 2, WHAT_BARCODE_CHECK = 3, WHAT_BARCODE = 4;
    private String states;
    /**
     * The last decoded text; postCode reads it, so the barcode follow-up request sends the same
     * code as the check.
     */
    private String code;
    private ImageView previewView;
    private TextView hintView;
    private final Handler scanHandler = new Handler();
    /**
     * Runs on the main thread; it reschedules itself only while nothing is found, so after a hit
     * only replyHandler can restart it.
     */
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            // A null frame just waits one interval and tries again.
            Bitmap picture = CameraPreview.takePicture();
            if (picture != null) {
                previewView.setImageBitmap(picture);
                String text = decode(picture);
                if (text != null) {
                    // Returns without posting, which leaves scanning stopped while the request is
                    // in flight.
                    onCodeScanned(text);
                    return;
                }
            }
            scanHandler.postDelayed(this, SCAN_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // A missing extra leaves states null, which onCodeScanned treats like "goods", the barcode
        // flow.
        states = getIntent().getStringExtra("states");
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("goods".equals(states) ? "扫描商品条码" : "扫一扫");
        previewView = (ImageView) findViewById(R.id.iv_preview);
        hintView = (TextView) findViewById(R.id.tv_hint);
        hintView.setText("将二维码/条码放入框内，即可自动扫描");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes first so a resume can never leave two scan loops queued.
        scanHandler.removeCallbacks(scanTask);
        scanHandler.post(scanTask);
    }

    @Override
    protected void onPause() {
        // Stops the loop before pausing, so frames are not grabbed while the screen is hidden.
        scanHandler.removeCallbacks(scanTask);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) finish();
    }

    /** The text of the QR or bar code in the picture, or null if there is none. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // One int per pixel in ARGB order, allocated for every frame; a 1280x720 frame needs
        // 921,600 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries
            // every supported format, so QR codes and barcodes both decode.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            // No code in this frame; the caller schedules the next one.
            return null;
        }
    }

    private void onCodeScanned(String text) {
        // Stored before posting, because postCode and the later barcode step read the field, not a
        // parameter.
        code = text;
        hintView.setText(text);
        if ("2".equals(states)) {
            // The coupon path carries the code itself, so no body key is added.
            postCode(UrlConfig.PATH_UPDATE_COUPON + code, null, WHAT_COUPON);
        } else if ("-1".equals(states)) {
            postCode(UrlConfig.PATH_ZITI_CHECK, "ziti_code", WHAT_ZITI);
        } else {
            postCode(UrlConfig.PATH_ITEM_BARCODE_CHECK, "barcode", WHAT_BARCODE_CHECK);
        }
    }

    /** POSTs the access token, and the scanned code under codeKey when given, to the merchant API. */
    private void postCode(String path, String codeKey, int what) {
        JSONObject body = new JSONObject();
        try {
            // The token is read from the Login file at send time, so a value stored after the
            // screen opened is still used.
            body.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
            if (codeKey != null) body.put(codeKey, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The what tag travels with the request and comes back as msg.what on replyHandler.
        RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + path, body, requestQueue,
                replyHandler, what);
    }

    private final Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the reply text as handed over by RequestUtils.
            String result = (String) msg.obj;
            Log.i("TEST", "扫码-=-=->" + result);
            JSONObject reply;
            try {
                reply = new JSONObject(result);
            } catch (JSONException e) {
                // An unparsable reply becomes an empty object, which fails the code check below
                // and is handled as a failure.
                reply = new JSONObject();
            }
            // Any code other than "0000" shows the server msg, or a default text when it is empty,
            // and restarts scanning after one interval while the screen stays open.
            if (!"0000".equals(reply.optString("code"))) {
                String message = reply.optString("msg");
                ToastUtils2.showToast(MipcaActivityCapture.this, message.isEmpty() ? "扫描失败，请重试" : message);
                scanHandler.postDelayed(scanTask, SCAN_INTERVAL);
                return;
            }
            // Only successful replies reach this switch.
            switch (msg.what) {
                case WHAT_COUPON:
                case WHAT_ZITI:
                    // Coupon redemption and pickup-code checks end the same way: a toast, then the
                    // screen closes.
                    ToastUtils2.showToast(MipcaActivityCapture.this, "核销成功");
                    finish();
                    break;
                case WHAT_BARCODE_CHECK:
                    // A passed check chains the item lookup with the same code; scanning stays
                    // stopped until that reply arrives.
                    postCode(UrlConfig.PATH_ITEM_BARCODE, "barcode", WHAT_BARCODE);
                    break;
                case WHAT_BARCODE:
                    // With no data object, itemid is sent as "".
                    JSONObject data = reply.optJSONObject("data");
                    startActivity(new Intent(MipcaActivityCapture.this, InternetActivity.class)
                            .putExtra("itemid", data == null ? "" : data.optString("item_id")));
                    finish();
                    break;
            }
        }
    };
}
