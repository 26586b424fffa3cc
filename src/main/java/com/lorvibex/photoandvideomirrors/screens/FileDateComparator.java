package com.lorvibex.photoandvideomirrors.screens;

import java.io.File;
import java.util.Comparator;

class FileDateComparator implements Comparator<File> {
	final LocalPhotoList owner;
	FileDateComparator(LocalPhotoList owner) {
		this.owner = owner;
	}
	@Override
	public int compare(File f1, File f2) {
		Long f1Count = f1.lastModified();
		Long f2Count = f2.lastModified();

		return f1Count.compareTo(f2Count);
	}
	
}
