/*
 * Draws a bitmap cropped to a circle. A clamped BitmapShader fills the circle with the shared
 * paint. Each time the bounds change, the shader is rescaled so the bitmap covers them, and the
 * radius is recomputed. Alpha and colour filter go to that same paint.
 */
package com.draravex.o2o.widget.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {

	public static final String TAG = "CircleDrawable";

	protected final BitmapShader shader;
	protected final Paint paint;
	/** 圆半径 */
	protected float radius;
	/** 外边距 */
	protected final int margin;
	/** Bitmap */
	protected Bitmap bitmap;

	public CircleBitmapDrawable(Bitmap bitmap) {
		this(bitmap, 0);
	}

	public CircleBitmapDrawable(Bitmap bitmap, int margin) {
		this.margin = margin;
		this.bitmap = bitmap;

		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		updateShaderMatrix();
		updateRadius();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.drawCircle(bounds.width() / 2f, bounds.height() / 2f, radius, paint);
	}

	@Override
	public int getOpacity() {
		// Pixels outside the circle stay transparent, so the drawable is never opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	public void updateShaderMatrix() {
		Rect bounds = getBounds();
		if (bounds == null) {
			return;
		}

		Matrix matrix = new Matrix();

		float scale;

		float scaleX = bounds.width() / (float) bitmap.getWidth();
		float scaleY = bounds.height() / (float) bitmap.getHeight();
		// The larger factor is used so the bitmap covers both sides. For example, a 100x200 bitmap
		// in 100x100 bounds gives scaleX 1 and scaleY 0.5, so scale is 1. Only scaling is applied,
		// so the image stays anchored at the top-left and the circle shows its top half.
		if (scaleX > scaleY) {
			scale = scaleX;
		} else {
			scale = scaleY;
		}

		// shrink or expand image to fill bounds
		matrix.postScale(scale, scale);
		shader.setLocalMatrix(matrix);
	}

	public void updateRadius() {
		Rect bounds = getBounds();
		// Half the shorter side minus the margin. For example, bounds 120x80 with margin 4 give a
		// radius of 80/2 - 4 = 36.
		radius = bounds.width() < bounds.height() ? bounds.width() / 2f - margin : bounds.height() / 2f - margin;
	}

}
