package com.lorvibex.photoandvideomirrors.screens;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first, for the local photo list; the owner reference
 * is not read.
 */
class FileDateComparator implements Comparator<File> {
	final LocalPhotoList owner;
	FileDateComparator(LocalPhotoList owner) {
		this.owner = owner;
	}
	@Override
	public int compare(File f1, File f2) {
		return Long.compare(f1.lastModified(), f2.lastModified());
	}
	
}
