/*
 * Handles the confirming button of a delete dialog. It dismisses the dialog, deletes the file at
 * the screen's imagePath if that file exists, and then finishes the screen.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.content.DialogInterface;

import java.io.File;

class DeleteImageListener implements DialogInterface.OnClickListener {
	final ImageDisplayScreen screen;
	DeleteImageListener(ImageDisplayScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		File file = new File(screen.imagePath);
		
		if(file!=null && file.exists()){
			file.delete();
		}
		
		// The screen closes whether or not the file was deleted.
		screen.finish();
		
	}
	
}
