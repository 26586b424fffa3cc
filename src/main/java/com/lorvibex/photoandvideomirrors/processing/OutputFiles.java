package com.lorvibex.photoandvideomirrors.processing;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Where the mirror videos go: VideoMirror/ at the root of external storage, the folder that the
 * creations' video grid lists.
 */
public class OutputFiles {

	public static File getOutputDirectory() {
		return new File(Environment.getExternalStorageDirectory(), "VideoMirror");
	}

	/**
	 * A new yyyyMMddHHmmss.mp4 path in the output directory, which is made when missing. The input
	 * path only names the video being mirrored.
	 */
	public static String createOutputPath(String inputPath) {
		File dir = getOutputDirectory();
		dir.mkdirs();
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
		return new File(dir, name).getPath();
	}
}
