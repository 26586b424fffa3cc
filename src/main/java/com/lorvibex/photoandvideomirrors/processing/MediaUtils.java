/*
 * Reads a video's metadata through MediaMetadataRetriever: whether its pixel count exceeds a given
 * size, and whether it has a video track. Each query makes its own retriever, turns any runtime
 * failure into false, and releases the retriever in finally, so it is freed on every path.
 */
package com.lorvibex.photoandvideomirrors.processing;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Reads a video's metadata. A file that cannot be read answers false.
 */
public class MediaUtils {

	public static boolean isLargerThan(String path, int width, int height) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			// Compares pixel counts, not sides: 1920x1080 and 1080x1920 both give 2073600, so
			// either is larger than a 1280x720 bound (921600). Missing metadata gives false, and a
			// non-numeric value makes parseInt throw, which the catch below also turns into false.
			return w != null && h != null
					&& Integer.parseInt(w) * Integer.parseInt(h) > width * height;
		} catch (RuntimeException e) {
			return false;
		} finally {
			release(retriever);
		}
	}

	public static boolean hasVideoTrack(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getPath());
			return "yes".equals(retriever.extractMetadata(
					MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
		} catch (RuntimeException e) {
			return false;
		} finally {
			release(retriever);
		}
	}

	/**
	 * Release errors are swallowed because an exception thrown from finally would replace the
	 * answer already being returned.
	 */
	private static void release(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
		}
	}
}
