/*
 * Turns a picture uri into a scaled JPEG file for upload and reads back facts about picture paths.
 * compressImage decodes twice, first for the size only and then for the pixels at a power-of-two
 * sample size, and writes the result into the cache directory. The other upload methods and
 * getTagFromPath and getOrientation are aliases that all lead to compressImage, getImageTag or
 * readPictureDegree.
 */
package com.draravex.o2o.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.draravex.o2o.application.HaoMengApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Prepares picked or taken pictures for upload.
 */
public class ImageFileUtils {
	/** Longest side of an uploaded picture, in pixels. */
	private static final int MAX_SIDE = 1280;

	/**
	 * Writes the picture at uri, scaled down to at most MAX_SIDE and as JPEG, to
	 * PostPicture/upload_index.jpg under the app cache (index keeps the pictures of one post
	 * apart) and returns that path.
	 */
	public static String compressImage(Context context, Uri uri, int index) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels, and the
		// returned bitmap is null.
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		// Doubles the sample size until the longer side fits; for 4000x3000, 4000/1 and 4000/2 are
		// above 1280, so 4000/4 = 1000 stops at 4 and the bitmap decodes to about 1000x750.
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		// The second pass opens a new stream through decode, because the first stream was read and
		// closed.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(context, uri, options);
		// decodeStream gives null for data it cannot decode; this surfaces that as an IOException
		// instead of writing a file.
		if (bitmap == null) {
			throw new IOException("not a picture: " + uri);
		}
		File dir = new File(HaoMengApplication.getInstance().getCacheDirPath(context) + "/PostPicture/");
		// The mkdirs result is ignored; if the directory is missing, the FileOutputStream below
		// throws instead.
		dir.mkdirs();
		// The same index overwrites the previous file, so callers give each picture of one post
		// its own index.
		File file = new File(dir, "upload_" + index + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 80 of 100 trades size for detail; the scaled bitmap is only written, not
			// kept.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			// Closed in finally so a failed compress does not leave the file handle open.
			out.close();
		}
		return file.getPath();
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * Alias of compressImage.
	 */
	public static String saveForUpload(Context context, Uri uri, int index) throws IOException {
		return compressImage(context, uri, index);
	}

	/**
	 * Alias of compressImage.
	 */
	public static String saveCompressedImage(Context context, Uri uri, int index) throws IOException {
		return compressImage(context, uri, index);
	}

	/**
	 * Alias of compressImage; it returns the local file path, not a server address.
	 */
	public static String getUploadUrl(Context context, Uri uri, int index) throws IOException {
		return compressImage(context, uri, index);
	}

	/** The ImageItem tag of a picture: "2" for a server picture (http), "1" for a local one. */
	public static String getImageTag(String path) {
		// Both http and https paths start with "http" and give "2"; null or a local file path
		// gives "1".
		return path != null && path.startsWith("http") ? "2" : "1";
	}

	/**
	 * Alias of getImageTag.
	 */
	public static String getTagFromPath(String path) {
		return getImageTag(path);
	}

	/** The rotation (0, 90, 180, 270) recorded in the picture's EXIF data. */
	public static int readPictureDegree(String path) {
		// Flipped or transposed orientations fall to 0 too, and a missing tag reads as normal and
		// also gives 0.
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file or EXIF block is treated as unrotated.
			return 0;
		}
	}

	/**
	 * Alias of readPictureDegree.
	 */
	public static int getOrientation(String path) {
		return readPictureDegree(path);
	}
}
