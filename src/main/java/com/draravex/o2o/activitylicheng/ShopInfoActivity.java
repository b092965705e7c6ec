/*
 * Shows the shop's public page address as text and as a QR code, and lets the user copy the
 * address. onCreate requests account info with the stored access token. On a "0000" reply, the
 * handler builds the page URL from the returned shop_id, renders it into a 400×400 bitmap through
 * parseQuery, and writes it into addressText. The copy button reads addressText back into the
 * clipboard.
 */
package com.draravex.o2o.activitylicheng;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tongmenghui.o2o.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺信息
 */

public class ShopInfoActivity extends BasePostActivity implements
		View.OnClickListener {

	/**
	 * Bitmap and QR matrix size in pixels; the pixel buffer therefore holds 400 × 400 = 160000
	 * ints.
	 */
	private static final int QR_WIDTH = 400;
	private static final int QR_HEIGHT = 400;
	private RelativeLayout backLayout;
	private TextView titleText;
	private ImageView qrCodeImage;
	private TextView addressText;
	private TextView copyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopinfo);
		initViews();
		loadShopInfo();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Log.i("TEST", "店铺信息-=-=->" + result);
			switch (msg.what) {
			case 17:
				try {
					JSONObject j1 = new JSONObject(result);
					String code = j1.optString("code");
					if (code.equals("0000")) {
						// URL built as currentAppUrl + "wap/shopcenter.html?shop_id=" + id; for
						// example, shop_id 12 gives currentAppUrl followed by
						// "wap/shopcenter.html?shop_id=12".
						JSONObject j2 = j1.optJSONObject("data");
						String url = UrlConfig.currentAppUrl
								+ "wap/shopcenter.html?shop_id="
								+ j2.optString("shop_id");
						Log.i("TEST", "url店铺信息-=-=->" + url);
						parseQuery(url);
						addressText.setText(url);
					} else {
						ToastUtils2.showToast(ShopInfoActivity.this, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("店铺信息");
		qrCodeImage = (ImageView) findViewById(R.id.iv_code);
		addressText = (TextView) findViewById(R.id.tv_adress);
		copyText = (TextView) findViewById(R.id.tv_fuzhi);
		copyText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_fuzhi:
			// Copies whatever addressText currently shows, which is empty until the account-info
			// reply has filled it.
			ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// 将文本内容放到系统剪贴板里。
			cm.setText(addressText.getText().toString());
			Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
			break;
		}

	}

	public void parseQuery(String content) {
		try {
			// 判断URL合法性
			if (content == null || "".equals(content) || content.length() < 1) {

				return;
			}
			// The UTF-8 hint makes ZXing encode non-ASCII characters in the content as UTF-8
			// bytes.
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
			// Row-major layout: pixel (x, y) goes to index y * 400 + x, so x=5, y=2 lands at 805;
			// set bits become opaque black and the rest opaque white.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			int BLACK = 0xff000000;
			int WHITE = 0xffffffff;
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y))
						pixels[y * QR_WIDTH + x] = BLACK;
					else
						pixels[y * QR_WIDTH + x] = WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			// 显示到一个ImageView上面
			qrCodeImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	public void loadShopInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(this, "Login", "access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is handled in the handler under code 17.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_ACCOUNT_INFO, jsonObject, requestQueue, handler, 17);

	}
}
