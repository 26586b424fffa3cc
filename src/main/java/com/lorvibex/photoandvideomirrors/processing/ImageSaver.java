package com.lorvibex.photoandvideomirrors.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Decodes the picked photo and saves finished mirror images. The static bitmaps are shared by the
 * mirror screens, EffectTask and the reflection views.
 */
public class ImageSaver {

	/**
	 * The decoded photo of the current mirror screen.
	 */
	public static Bitmap sourceBitmap;
	public static Bitmap resultBitmap;

	/**
	 * Made by EffectTask from sourceBitmap and drawn by the reflection views.
	 */
	public static Bitmap firstImage;
	public static Bitmap secondImage;

	/**
	 * A decoded side is kept at or below this many pixels; larger images are sampled down by a
	 * power of two.
	 */
	private static final int MAX_SIDE = 1024;

	/**
	 * Null when the Uri cannot be opened or does not hold an image.
	 */
	public static Bitmap decodeBitmap(Uri uri, Context context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, context, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}

			int sampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return decode(uri, context, options);
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options)
			throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * Writes the bitmap as Pictures/PhotAndVideoMirrors/yyyyMMddHHmmss.jpg, the folder that
	 * LocalPhotoList lists.
	 */
	public static boolean saveBitmap(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return false;
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "PhotAndVideoMirrors");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return false;
		}
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		try {
			OutputStream out = new FileOutputStream(new File(dir, name));
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
