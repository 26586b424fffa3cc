package com.lorvibex.photoandvideomirrors.screens;

/**
 * Label image 4 of the processing dialog: the same hand-over to the ad client as label 1.
 */
class ImageLabel4Listener extends ImageLabel1Listener {
	ImageLabel4Listener(VideoMirrorMainScreen screen) {
		super(screen);
	}
}
