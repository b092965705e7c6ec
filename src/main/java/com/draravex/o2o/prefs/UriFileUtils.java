package com.draravex.o2o.prefs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriFileUtils {

	/** The file behind a file:// or plain-path uri, or the MediaStore file of a content:// uri. */
	public static File getFileFromUri(Context context, Uri uri) {
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					// An empty cursor or a null DATA value skips to the fallback, and the finally
					// still closes the cursor.
					if (cursor.moveToFirst() && cursor.getString(0) != null) {
						return new File(cursor.getString(0));
					}
				} finally {
					cursor.close();
				}
			}
		}
		// For a content uri with no row this is the uri's path part, which need not exist on disk,
		// so callers should check exists().
		return new File(uri.getPath());
	}
}
