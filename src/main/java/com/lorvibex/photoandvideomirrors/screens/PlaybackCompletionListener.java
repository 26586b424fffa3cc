/*
 * Media player completion callback that closes the video player activity as soon as playback
 * reaches the end.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayerActivity activity;

    PlaybackCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    	// finish activity when video reaches end
    	activity.finish();
    }
}
