package com.lorvibex.photoandvideomirrors.screens;

/**
 * Label image 3 of the processing dialog: the same hand-over to the ad client as label 1.
 */
class ImageLabel3Listener extends ImageLabel1Listener {
	ImageLabel3Listener(VideoMirrorMainScreen screen) {
		super(screen);
	}
}
