package com.lorvibex.photoandvideomirrors.screens;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog; the stored screen is never read.
 */
class DismissListener implements DialogInterface.OnClickListener {
	final ImageDisplayScreen screen;
	DismissListener(ImageDisplayScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
