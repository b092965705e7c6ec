/*
 * Shows one image from the "imageUrl" extra at full screen width and closes on tap. An empty URL
 * closes the screen at once. A URL ending in ".gif" loads straight into the ImageView. Any other
 * URL is decoded as a bitmap, scaled so its width equals the screen width, and the view is resized
 * to the scaled height. Both paths show `image_default` while loading or on error, and cache at
 * every Glide disk level.
 */
package com.draravex.o2o.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

public class PicZoomOutActivity extends BasePostActivity {

	private ImageView imageView;
	private LinearLayout container;
	private final String tag = this.getClass().getSimpleName();
	private int screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_zoom_out);

		imageView = (ImageView) findViewById(R.id.iv_pic);
		container = (LinearLayout) findViewById(R.id.id_rl);
		String imagrUrl = getIntent().getStringExtra("imageUrl");
		if (TextUtils.isEmpty(imagrUrl)) {
			finish();
			// `finish()` does not stop `onCreate`; without this return, the code below would run
			// with an empty URL.
			return;
		}
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		// `endsWith` is case-sensitive, so ".GIF" takes the bitmap path below.
		if (imagrUrl.endsWith(".gif")) {
			Glide.with(this)
					.load(imagrUrl)
					.error(R.drawable.image_default)
					.placeholder(R.drawable.image_default)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);
		} else {
			Glide.with(this)
					.load(imagrUrl).asBitmap().placeholder(R.drawable.image_default)
					.error(R.drawable.image_default)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
							// The float cast keeps the fraction. Example: on a 1080-pixel screen,
							// a 720×400 bitmap gives scale 1.5 rather than 1, and the result is a
							// 1080×600 bitmap.
							float scaleWidth = (float) screenWidth / resource.getWidth();
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidth, scaleWidth); //长和宽放大缩小的比例
							// Uniform scaling keeps the aspect ratio; the true flag filters the
							// image to smooth it when resized.
							Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
							imageView.setImageBitmap(bitmap);
							ViewGroup.LayoutParams lp = imageView.getLayoutParams();
							lp.width = screenWidth;
							// The view height follows the scaled bitmap, so tall images make the
							// view extend past the screen height.
							lp.height = bitmap.getHeight();
							imageView.setLayoutParams(lp);
						}
					});
		}
		// Any tap on the image closes the screen, including while the placeholder is showing.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});


	}

}
