/*
 * Directory-listing filter that accepts only names ending in .mp4 in any letter case, so
 * "clip.MP4" passes and "clip.mp4.tmp" does not.
 */
package com.lorvibex.photoandvideomirrors.screens;

import java.io.File;
import java.io.FilenameFilter;

class Mp4FilenameFilter implements FilenameFilter {

    final VideoGridController owner;

    Mp4FilenameFilter(VideoGridController owner) {

        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {

        return filename.toLowerCase().endsWith(".mp4");
    }
}
