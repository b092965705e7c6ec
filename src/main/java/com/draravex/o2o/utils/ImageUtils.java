/*
 * Bitmap helpers: a plain file decode, and a greyscale copy drawn through a colour matrix.
 */
package com.draravex.o2o.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageUtils {

	/** The picture file at path, or null when it is missing or no image. */
	public static Bitmap loadBitmap(String path) {
		// Decodes at full size with no sampling, so a large photo takes its full pixel memory.
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/** A grey copy of the bitmap (used for medals not yet earned). */
	public static Bitmap convertBitmap(Bitmap source) {
		Bitmap grey = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 maps each colour to its luminance and leaves alpha alone; the source bitmap
		// is not changed.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(grey).drawBitmap(source, 0, 0, paint);
		return grey;
	}
}
