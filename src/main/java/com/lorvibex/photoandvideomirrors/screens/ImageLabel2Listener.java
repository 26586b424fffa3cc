package com.lorvibex.photoandvideomirrors.screens;

/**
 * Label image 2 of the processing dialog: the same hand-over to the ad client as label 1.
 */
class ImageLabel2Listener extends ImageLabel1Listener {
	ImageLabel2Listener(VideoMirrorMainScreen screen) {
		super(screen);
	}
}
