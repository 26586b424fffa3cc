package com.lorvibex.photoandvideomirrors.geometry;

/**
 * Keeps the height of the display area that the four-side reflection view last measured.
 */
public class DisplayUtil {

    private static int height;

    public static void setHeight(int height) {
        DisplayUtil.height = height;
    }
}
