package com.lorvibex.photoandvideomirrors.screens;

import android.view.View;

import com.dexati.adclient.a_2;

/**
 * Tapping the processing dialog's label image 1 hands over to the ad client, as the screen's own
 * ad moments do.
 */
class ImageLabel1Listener implements View.OnClickListener {
	final VideoMirrorMainScreen screen;
	ImageLabel1Listener(VideoMirrorMainScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		if (a_2.b(screen.getApplication())) a_2.a();
	}
	
}
