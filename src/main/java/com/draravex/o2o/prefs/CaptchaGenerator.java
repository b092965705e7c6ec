/*
 * Produces four-digit numeric codes and draws a given code onto a 200×100 bitmap. Each character
 * gets a random color, bold, skew and position, and three randomly colored lines are added on top.
 * Callers generate a code, keep it for comparison, then pass it to createImage. The single
 * instance shares one StringBuilder and one Random, and the cursor fields carry position between
 * characters within one createImage call.
 */
package com.draravex.o2o.prefs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaGenerator {

	private static final char[] DIGITS = "0123456789".toCharArray();

	private static final int CODE_LENGTH = 4;
	private static final int TEXT_SIZE = 60;
	private static final int NOISE_LINE_COUNT = 3;
	private static final int MIN_CHAR_SPACING = 20;
	private static final int CHAR_SPACING_RANGE = 35;
	private static final int BASELINE_BASE = 62;
	private static final int BASELINE_RANGE = 15;

	private static final int IMAGE_WIDTH = 200;
	private static final int IMAGE_HEIGHT = 100;

	private static final int BACKGROUND_GRAY = 223;

	private static CaptchaGenerator instance;

	private int cursorX;
	private int cursorY;

	/**
	 * Reused buffer for both generateCode and randomColor; each clears it first, so a result must
	 * be taken before the next call.
	 */
	private StringBuilder builder = new StringBuilder();
	private Random random = new Random();

	public static CaptchaGenerator getInstance() {
		if (instance == null) {
			instance = new CaptchaGenerator();
		}
		return instance;
	}

	public Bitmap createImage(String code) {
		// Cursor restarts for each image; each character then advances it from here.
		cursorX = 0;
		cursorY = 0;
		Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(BACKGROUND_GRAY, BACKGROUND_GRAY,
				BACKGROUND_GRAY));

		Paint paint = new Paint();
		paint.setTextSize(TEXT_SIZE);
		for (int i = 0; i < code.length(); i++) {
			applyRandomStyle(paint);
			advanceCursor();
			canvas.drawText("" + code.charAt(i), cursorX, cursorY, paint);
		}

		for (int i = 0; i < NOISE_LINE_COUNT; i++) {
			drawNoiseLine(canvas, paint);
		}

		canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
				| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.restore();

		return bitmap;
	}

	public String generateCode() {
		builder.delete(0, builder.length());
		for (int i = 0; i < CODE_LENGTH; i++) {
			builder.append(DIGITS[random.nextInt(DIGITS.length)]);
		}
		return builder.toString();
	}

	private void drawNoiseLine(Canvas canvas, Paint paint) {
		int color = randomColor();
		int startX = random.nextInt(IMAGE_WIDTH);
		int startY = random.nextInt(IMAGE_HEIGHT);
		int stopX = random.nextInt(IMAGE_WIDTH);
		int stopY = random.nextInt(IMAGE_HEIGHT);
		paint.setStrokeWidth(1);
		paint.setColor(color);

		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	private int randomColor() {
		builder.delete(0, builder.length());
		String haxString;
		for (int i = 0; i < 3; i++) {
			// Each channel is 0x00–0xFE, padded to two hex digits so the string is always
			// "#RRGGBB".
			haxString = Integer.toHexString(random.nextInt(0xFF));
			if (haxString.length() == 1) {
				haxString = "0" + haxString;
			}
			builder.append(haxString);
		}

		return Color.parseColor("#" + builder.toString());
	}

	private void applyRandomStyle(Paint paint) {
		int color = randomColor();
		paint.setColor(color);
		paint.setFakeBoldText(random.nextBoolean());
		float skewX = random.nextInt(11) / 10;
		skewX = random.nextBoolean() ? skewX : -skewX;
		paint.setTextSkewX(skewX);
	}

	private void advanceCursor() {
		// x grows by 20 to 54 per character, e.g. 20+15=35; y is reset each time to 62–76, so the
		// characters jitter vertically.
		cursorX += MIN_CHAR_SPACING + random.nextInt(CHAR_SPACING_RANGE);

		cursorY = BASELINE_BASE + random.nextInt(BASELINE_RANGE);
	}
}
