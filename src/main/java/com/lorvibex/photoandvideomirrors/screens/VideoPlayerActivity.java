/*
 * Plays one video, whose path arrives as the "videoPath" extra, and offers share and delete
 * actions. onCreate reads the path and calls setupPlayer, which sizes the view to the display and
 * starts playback. onPause records the position if the video is playing, and onResume seeks to
 * that position and starts again. savedPosition is 0 until the activity is paused during playback,
 * so the first resume plays from the start.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dexati.adclient.a_2;
import com.lorvibex.photoandvideomirrors.R;

public class VideoPlayerActivity extends Activity {

	VideoView videoView;
	MediaController mediaController;

	String videoPath;
	
	DisplayMetrics metrics;
	
	int savedPosition;

	/**
	 * videoPath must be set before this runs, because it becomes the view's source.
	 */
	public void setupPlayer() {

		videoView = (VideoView) findViewById(R.id.video_player_view);
		mediaController = new MediaController(this);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		
		videoView.setZOrderOnTop(true);
		// The minimum size is taken from the display's pixel width and height, so the view is at
		// least as large as the screen.
		videoView.setMinimumWidth(width);
		videoView.setMinimumHeight(height);
		
		videoView.setMediaController(mediaController);
		videoView.setVideoPath(videoPath);
		videoView.start();
		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));

	}

	/**
	 * The dialog cannot be cancelled, so the user must choose Yes, handled by
	 * DeleteConfirmListener, or No, handled by DismissDialogListener.
	 */
	public void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();
		dialog.setTitle(getResources().getString(R.string.title_delete));
		dialog.setMessage(getString(R.string.msg_confirm_delete));
		dialog.setCancelable(false);
	
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.msg_yes), new DeleteConfirmListener(this));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.msg_no), new DismissDialogListener(this));
	
		dialog.show();
		
	}
	
	public void deleteImage(View view) {
		confirmDelete();
	}


	@Override
	public void onBackPressed() {
		if(a_2.b(this.getApplication())) a_2.a();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_player);

		Bundle bundle = getIntent().getExtras();
		// The extras bundle and the "videoPath" key must be present when the activity starts.
		videoPath = bundle.getString("videoPath");
		setupPlayer();
		
		if (a_2.b(this.getApplication())) a_2.a();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The position is saved only when the video is playing; otherwise the last saved position
		// is kept.
		if(videoView.isPlaying()){
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// The saved position is in milliseconds from getCurrentPosition.
		videoView.seekTo(savedPosition);
		videoView.start();
	}
	
	public void shareImage(View view) {
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + videoPath));
		try {
			startActivity(Intent.createChooser(intent, "Share Video"));
		} catch (Exception e) {
			
		}
		
	}

}
