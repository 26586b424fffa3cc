/*
 * Handles the confirming button of a delete dialog in the video player. It closes the dialog,
 * pauses playback if it is running and keeps the position, removes the file at the activity's
 * video path, then closes the activity.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final VideoPlayerActivity activity;

    DeleteConfirmListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();

        // stop the video from playing
		if (activity.videoView.isPlaying()) {
			// The position is saved before pausing so the activity holds where playback stopped.
			activity.savedPosition = activity.videoView.getCurrentPosition();
			activity.videoView.pause();
		}
		
        // delete the file
        File file = new File(activity.videoPath);
        if( file != null && file.exists() ) {
        	file.delete();
        }
        
        // Runs whether or not a file was removed, so the screen closes after every confirmation.
        activity.finish();
    }
}
