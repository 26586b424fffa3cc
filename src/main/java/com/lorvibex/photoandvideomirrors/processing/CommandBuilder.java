package com.lorvibex.photoandvideomirrors.processing;

import android.content.Context;

/**
 * Builds the ffmpeg argument lists, program first, for the four video mirror effects. Video is
 * encoded with mpeg4 and sound with aac, the encoders that every ffmpeg build has.
 */
public class CommandBuilder {

	private static final String FFMPEG = "ffmpeg";

	/**
	 * The commands need nothing from the context; the screen hands in itself.
	 */
	public CommandBuilder(Context context) {
	}

	/** Keeps the left half and mirrors it onto the right. */
	public String[] leftMirrorCommand(String input, String output) {
		return command(input, output, "crop=iw/2:ih:0:0,split[a][b];[b]hflip[c];[a][c]hstack");
	}

	/** Keeps the right half and mirrors it onto the left. */
	public String[] rightMirrorCommand(String input, String output) {
		return command(input, output, "crop=iw/2:ih:iw/2:0,split[a][b];[b]hflip[c];[c][a]hstack");
	}

	/** Keeps the upper half and mirrors it onto the lower. */
	public String[] topMirrorCommand(String input, String output) {
		return command(input, output, "crop=iw:ih/2:0:0,split[a][b];[b]vflip[c];[a][c]vstack");
	}

	/** Keeps the lower half and mirrors it onto the upper. */
	public String[] bottomMirrorCommand(String input, String output) {
		return command(input, output, "crop=iw:ih/2:0:ih/2,split[a][b];[b]vflip[c];[c][a]vstack");
	}

	private String[] command(String input, String output, String filter) {
		return new String[] { FFMPEG, "-y", "-nostdin", "-i", input, "-vf", filter,
				"-c:v", "mpeg4", "-q:v", "2", "-c:a", "aac", output };
	}
}
