/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the digest as hex.
 */
package com.draravex.o2o.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The sign header of HttpClient2 and HttpUploader: the MD5 of session id + timestamp + Base64
 * parameter string, as 32 lower-case hex digits.
 */
public class SignUtils {

	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// & 0xff makes the byte unsigned and %02x pads it, so -1 gives "ff" and 5 gives "05".
			for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
