/*
 * Turns a Uri into a file path. A file Uri yields its path directly, and a content Uri yields the
 * DATA column of the first row its provider returns. A null Uri, any other scheme, or a failed
 * lookup ends in IllegalArgumentException.
 */
package com.lorvibex.photoandvideomirrors.processing;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked video's Uri into the file path that ffmpeg reads.
 */
public class UriPaths {

	/**
	 * @throws IllegalArgumentException when the Uri names no file path
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())
				&& uri.getPath() != null) {
			return uri.getPath();
		}
		if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			// The lookup can fail in four ways: a null cursor, no DATA column (index -1), no rows,
			// or a null value. Each one falls through to the throw, and the cursor is closed in
			// finally before that happens.
			if (cursor != null) {
				try {
					int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
						return cursor.getString(column);
					}
				} finally {
					cursor.close();
				}
			}
		}
		throw new IllegalArgumentException("No file path for " + uri);
	}
}
