/*
 * Shows the user's personal shop. onCreate builds the views and then calls loadWeidianInfo, which
 * posts to the shop-info endpoint. On success, infoCallback stores the WeidianBean, fills in the
 * shop name and member count, loads the avatar through Glide as a circle, and passes the returned
 * QR URL to parseQuery to draw a 400×400 code. onClick opens web pages in MallInterActivity using
 * the shop_id saved under "Login" in prefs. Entering the shop instead saves the pshop id and
 * finishes with result code 12, which requires weidianInfo to have been loaded.
 */
package com.draravex.o2o.personalcenter.weidian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.modelvip.WeidianBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

@NBSInstrumented
public class WeidianActivity extends BasePostActivity implements View.OnClickListener {
	/*
	 * 界面元素申明
	 */
	private LinearLayout shopLayout;
	private TextView titleView,shopNameView, memberCountView, memberView, walletView, orderView,rankView;
	private ImageView avatarView,qrImageView;
	private RelativeLayout backLayout;
	/**
	 * Used both as the encode size and to size the pixel array: 400 × 400 = 160000 ints.
	 */
	private static final int qrWidth = 400, qrHeight = 400;
	
	/*
	 * 数据申明
	 */
	private WeidianBean weidianInfo; // 个人微店信息
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_person_weidian);
		
		// Views are looked up first because infoCallback writes into them when the reply arrives.
		initViews();
		
		// 载入个人微店信息
		loadWeidianInfo();
	}

	/*
	 * 功能：初始化界面控件,并绑定监听器
	 */
	public void initViews() {
		// 头部标题部分
		titleView = (TextView) findViewById(R.id.tv_title);
		// 头部返回按钮
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView.setText("我的微店");

		
		avatarView = (ImageView) findViewById(R.id.iv_pic);
		avatarView.setOnClickListener(this);
		qrImageView = (ImageView) findViewById(R.id.iv_saoma);
		
		shopLayout = (LinearLayout) findViewById(R.id.ll_into_shop);
		shopLayout.setOnClickListener(this);
		shopNameView = (TextView) findViewById(R.id.tv_shop_name);
		memberCountView = (TextView) findViewById(R.id.tv_shop_num);
	
		memberView = (TextView) findViewById(R.id.tv_member);
		memberView.setOnClickListener(this);
		walletView = (TextView) findViewById(R.id.tv_wallt);
		walletView.setOnClickListener(this);
		orderView = (TextView) findViewById(R.id.tv_order);
		orderView.setOnClickListener(this);
		rankView = (TextView) findViewById(R.id.tv_rank);
		rankView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_pic:
			intent = new Intent(this, MallInterActivity.class);
			intent.putExtra("url_wai", ApiEndpoints.authToken+"wap/pshop-setting.html");
			startActivity(intent);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_order:
			intent = new Intent(this, MallInterActivity.class);
			// shop_id is read from the "Login" prefs rather than from weidianInfo, as are the
			// member, wallet and rank links below.
			intent.putExtra("url_wai", ApiEndpoints.authToken+"wap/wallet/distribution_orders.html?shop_id="+PrefUtils.getString(this, "Login", "shopId"));;
			startActivity(intent);
			break;
		case R.id.ll_into_shop:
			// weidianInfo stays null until infoCallback succeeds, so a tap before loading
			// finishes, or after an error, does nothing.
			if (weidianInfo == null) {
				break;
			}
			String pshop_id = weidianInfo.getPshop_info().getPshop_id();
			// The id is passed on only through PrefUtils; the result extra "pshopid" carries the
			// literal string "pshopid", not the id.
			PrefUtils.savePshopId(this, pshop_id);
			Intent intent_cast=new  Intent();
			intent_cast.putExtra("pshopid","pshopid");
			setResult(12, intent_cast);
			
			finish();
			break;
		case R.id.tv_member:
			intent = new Intent(this, MallInterActivity.class);
			intent.putExtra("url_wai", ApiEndpoints.authToken+"wap/pshop/user/list.html?shop_id="  +PrefUtils.getString(this, "Login", "shopId"));
			startActivity(intent);
			break;
		case R.id.tv_wallt:
			intent = new Intent(this, MallInterActivity.class);
			intent.putExtra("url_wai", ApiEndpoints.authToken+"wap/wallet/index.html?shop_id="  +PrefUtils.getString(this, "Login", "shopId"));
			startActivity(intent);
			break;
		case R.id.tv_rank:
			intent = new Intent(this, MallInterActivity.class);
			intent.putExtra("url_wai", ApiEndpoints.authToken+"wap/pshop/rank/item.html?shop_id="  +PrefUtils.getString(this, "Login", "shopId"));
			startActivity(intent);
			break;
		}
	}
	
	/*
	 * 功能：载入个人微店基本信息
	 */
	public void loadWeidianInfo() {
		progressDialog.show();
		String times = Long.toString((new Date().getTime()) / 1000);
		
		String url = ApiEndpoints.authToken + ApiEndpoints.pshopInfoPath;
		String token = PrefUtils.getToken(this);
		Map<String, String> map = new HashMap<String, String>();
		HttpClient2.getInstance().post(token, map, url, infoCallback);
		
	}
	
	/**
	 * onSuccess casts the parsed result to WeidianBean and keeps it in weidianInfo for later
	 * clicks.
	 */
	ApiCallback infoCallback = new ApiCallback<WeidianBean>(this, WeidianBean.class,new ResultCallback() {

		@Override
		public void onSuccess(Object result, String percent) {
			progressDialog.dismiss();
			weidianInfo = (WeidianBean) result;
			shopNameView.setText(weidianInfo.getShop_info().getShop_name());
			memberCountView.setText("会员数：" + weidianInfo.getShop_info().getMember_num());
			Glide.with(WeidianActivity.this)
			.load(weidianInfo.getUser_info().getPhoto())
			.error(R.drawable.moren_shequ)
			.transform(new CircleTransform(getApplicationContext()))
			.into(avatarView);
			// The QR image encodes the URL string returned by the server.
			parseQuery(weidianInfo.getQrcode().getUrl());
			
		}

		@Override
		public void onError(String code, String error) {
			progressDialog.dismiss();
			
		}

		@Override
		public void onUnauthorized() {
			progressDialog.dismiss();
			// The re-login listener only logs, so the shop info is not reloaded after a new token
			// is obtained.
			LoginManager refr=new LoginManager(WeidianActivity.this);
			refr.setCallback(new SuccessListener() {

				@Override
				public void onSuccess() {
					Log.i("TEST", "触发回调重新获取token-=-=->");
				}
			});
		}
	});

	public void parseQuery(String query) {
		//generating qr code in bitmatrix type
		try {
			
			// Null or empty input returns early and leaves the QR image view unchanged.
			if (query == null || "".equals(query) || query.length() < 1) {
				return;
			}
			
			final Map<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
    		// With the UTF-8 hint, non-ASCII characters in the URL are encoded as UTF-8 bytes.
    		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(query, BarcodeFormat.QR_CODE, qrWidth, qrHeight,hints);
			//converting bitmatrix to bitmap
			int width = qrWidth;
			int height = qrHeight;
			// Row-major layout: pixel (x, y) sits at y*width+x, so x=5, y=2 maps to index 805. Set
			// modules become opaque black and the rest opaque white.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y))
						pixels[y * width + x] = 0xff000000;
					else
						pixels[y * width + x] = 0xffffffff;
				}
			}
			// ARGB_8888 matches the 32-bit ARGB ints written above, and setPixels uses width as
			// the row stride.
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			qrImageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// If encoding fails, only the stack trace is printed and the image view keeps whatever
			// it showed before.
			e.printStackTrace();
		}
	}
}
