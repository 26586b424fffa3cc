package com.lorvibex.photoandvideomirrors.screens;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names ending in ".jpg" in any case, so "a.JPG" passes and "a.jpeg" does not; the owner
 * reference is not read.
 */
class JpgFilter implements FilenameFilter {
	final LocalPhotoList owner;
	JpgFilter(LocalPhotoList owner) {
		this.owner = owner;
	}
	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".jpg");
	}
	
}
