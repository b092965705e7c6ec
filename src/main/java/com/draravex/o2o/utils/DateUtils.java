/*
 * String formatting helpers that hand the input back unchanged when they cannot read it, so the
 * caller still has something to display.
 */
package com.draravex.o2o.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class DateUtils {
	/**
	 * isSpecialChar uses find(), so a single listed character, ASCII or full-width, anywhere in
	 * the text is enough: "a，b" counts.
	 */
	private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"\\-_！￥…（）—【】‘；：”“’。，、？·]");

	/**
	 * Reads the start of date with pattern and writes it back the same way, so "2016-05-03 10:00:00"
	 * with "yyyy-MM-dd" gives "2016-05-03". Text that does not parse is returned unchanged.
	 */
	public static String formatDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			// parse ignores any text after what the pattern needs; a null date is caught and
			// returned as null.
			return format.format(format.parse(date));
		} catch (ParseException | NullPointerException e) {
			return date;
		}
	}

	/** A price with two decimals: "12" gives "12.00"; text that is no number is returned as is. */
	public static String formatPrice(String price) {
		try {
			// HALF_UP rounds "2.345" to "2.35"; a null price is caught and returned as null.
			return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return price;
		}
	}

	/** A number without trailing zeros: "10.00" gives "10", "2.50" gives "2.5". */
	public static String formatNumber(String number) {
		try {
			// stripTrailingZeros turns "10.00" into 1E+1; toPlainString writes it as "10" again.
			return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			return number;
		}
	}

	/** True when the text holds a punctuation or symbol character. */
	public static boolean isSpecialChar(String text) {
		return text != null && SPECIAL.matcher(text).find();
	}
}
