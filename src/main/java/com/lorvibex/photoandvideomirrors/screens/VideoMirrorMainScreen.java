/*
 * Lets the user pick a video, shows a preview, applies one of four mirror effects through
 * FfmpegTask and opens the result in VideoPlayerActivity. onActivityResult stores the picked URI,
 * a file path resolved from it and the video's duration. Each apply*Effect handler needs that
 * path; it shows a progress dialog and calls runEffect, which builds a command from the pressed
 * button's id and starts the task. The task reports back through the ProcessListener methods:
 * onProgress updates the arc, and onProcessFinished closes the dialog and opens the player with
 * the returned path.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dexati.adclient.a_2;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lorvibex.photoandvideomirrors.R;
import com.lorvibex.photoandvideomirrors.processing.CommandBuilder;
import com.lorvibex.photoandvideomirrors.processing.FfmpegTask;
import com.lorvibex.photoandvideomirrors.processing.MediaUtils;
import com.lorvibex.photoandvideomirrors.processing.OutputFiles;
import com.lorvibex.photoandvideomirrors.processing.UriPaths;

import java.io.File;

public class VideoMirrorMainScreen extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, FfmpegTask.ProcessListener{
	
	private VideoView videoView;
	
	private Dialog progressDialog;
	private ArcProgress progressView;
	/**
	 * Assigned by buildCommand for each run and then passed to the task as its output location.
	 */
	private String outputPath;
	/**
	 * Milliseconds from MediaPlayer.getDuration. It is 0 while the picked video cannot be opened by
	 * a probe player, and it is handed to each new FfmpegTask.
	 */
	private int videoDuration;
	/**
	 * A new task is created for each effect run; this field holds the latest one.
	 */
	private FfmpegTask processor;
	private Uri videoUri;
	private String videoPath;

	private MediaController mediaController;
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		setContentView(R.layout.activity_video_mirror_main_screen);

		videoView = (VideoView) findViewById(R.id.videoView);

		videoView.setVisibility(View.VISIBLE);

		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		mediaController.setMediaPlayer(videoView);
		mediaController.setVisibility(View.VISIBLE);
		videoView.setZOrderOnTop(true);

		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);

		videoView.setMediaController(mediaController);

		videoView.requestFocus();
		
		if(a_2.b(this.getApplication())) a_2.a();

	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		

	}
	
	/**
	 * A playing preview is paused before the effect starts.
	 */
	private void runEffect(int rId) {
		
		if(videoView!=null){
			if(videoView.isPlaying()){
				videoView.pause();
			}
		}
		
		// buildCommand must run before setOutputPath, because it is the step that assigns
		// outputPath for this run.
		String cmd[] = buildCommand(rId);
		// The duration is passed on as stored, and it is 0 when it could not be read.
		processor = new FfmpegTask(this, this, videoDuration);
		processor.setCommand(cmd);
		processor.setOutputPath(outputPath);
		processor.execute("sh");
		
	}
	
	/**
	 * Only percent is used. The bottom text is always "1/1" because one video is processed
	 * per run. Updates are dropped while the dialog is not showing.
	 */
	private void updateProgress(final int totalFiles, final int processedImages, final int percent) {

		if (progressDialog != null && progressDialog.isShowing()) {
			if (progressView != null) {
				progressView.setProgress(percent);
				progressView.setBottomText("1/1");
			}
		}

	}

	/**
	 * The path travels under the "videoPath" extra, which VideoPlayerActivity reads in onCreate.
	 */
	private void openPlayer(String value) {
		
		Intent i = new Intent();
		i.setClass(VideoMirrorMainScreen.this,VideoPlayerActivity.class);
		i.putExtra("videoPath", value);
		startActivity(i);
		
	}


	private String[] buildCommand(int rId) {

		CommandBuilder builder = new CommandBuilder(VideoMirrorMainScreen.this);

		// Each call creates a new output path derived from the input path.
		outputPath = OutputFiles.createOutputPath(videoPath);

		String cmd[] = null;

		MediaUtils.isLargerThan(videoPath, 1280, 720);

		MediaUtils.hasVideoTrack(new File(videoPath));

		// The button id selects the command; any other id falls back to the left mirror.
		switch (rId) {
		case R.id.button_left:
			cmd = builder.leftMirrorCommand(videoPath, outputPath);
			break;
		case R.id.button_right:
			cmd = builder.rightMirrorCommand(videoPath, outputPath);
			break;
		case R.id.button_top:
			cmd = builder.topMirrorCommand(videoPath, outputPath);
			break;
		case R.id.button_bottom:
			cmd = builder.bottomMirrorCommand(videoPath, outputPath);
			break;

		default:
			cmd = builder.leftMirrorCommand(videoPath, outputPath);
			break;
		}

		// The array is joined only for the log; the command is returned as separate arguments.
		StringBuilder buffer = new StringBuilder();
		for (String s : cmd) {
			buffer.append(s + " ");
		}

		Log.e("Command", "" + buffer.toString());

		return cmd;
	}
	



	/**
	 * Does nothing when no dialog exists or none is showing.
	 */
	private void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	
	@Override
	public void onProcessStart() {
	}


	@Override
	public void onProgress(int totalFiles, int processedImages, int percent) {
		updateProgress(totalFiles, processedImages, percent);
	}

	@Override
	public void onProcessFinished(String value) {
		 dismissDialog();
		 openPlayer(value);
	}


	/**
	 * The four apply handlers behave the same way; the command depends on the clicked view's id,
	 * not on which handler was called. Nothing runs until a video path has been set by
	 * onActivityResult.
	 */
	public void applyBottomEffect(View view) {
		
		if (videoPath != null) {
			showProgressDialog();
			runEffect(view.getId());
	
		} else {
			Toast.makeText(VideoMirrorMainScreen.this,
					getString(R.string.msg_sel_video), Toast.LENGTH_SHORT)
					.show();
		}
		
	}

	public void applyLeftEffect(View view) {
		
		if (videoPath != null) {
			showProgressDialog();
			runEffect(view.getId());
	
		} else {
			Toast.makeText(VideoMirrorMainScreen.this,
					getString(R.string.msg_sel_video), Toast.LENGTH_SHORT)
					.show();
		}
		
	}

	public void applyRightEffect(View view) {

		if (videoPath != null) {
			showProgressDialog();
			runEffect(view.getId());
	
		} else {
			Toast.makeText(VideoMirrorMainScreen.this,
					getString(R.string.msg_sel_video), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void applyTopEffect(View view) {
	
		if (videoPath != null) {
			showProgressDialog();
			runEffect(view.getId());
	
		} else {
			Toast.makeText(VideoMirrorMainScreen.this,
					getString(R.string.msg_sel_video), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * Each call builds a new dialog and replaces both progressDialog and progressView, so
	 * updateProgress always targets the newest one. The dialog cannot be cancelled, so it closes
	 * only through dismissDialog. It starts at 0 percent with the bottom text "1/1", matching what
	 * updateProgress sets.
	 */
	public void showProgressDialog() {

		View view = getLayoutInflater().inflate(R.layout.layout_dialog_processing, null);

		progressView = (ArcProgress) view.findViewById(R.id.arc_progress);
		progressDialog = new Dialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progressDialog.setContentView(view);

		progressView.setProgress(0);
		progressView.setBottomText("1/1");

		progressDialog.setCancelable(false);

		progressDialog.show();
		
		// The labels are looked up after show(), once the dialog's content view is in place.
		ImageView imageLabel1 = (ImageView) progressDialog
				.findViewById(R.id.imageLabel1);
		ImageView imageLabel2 = (ImageView) progressDialog
				.findViewById(R.id.imageLabel2);
		ImageView imageLabel3 = (ImageView) progressDialog
				.findViewById(R.id.imageLabel3);
		ImageView imageLabel4 = (ImageView) progressDialog
				.findViewById(R.id.imageLabel4);
		
		imageLabel1.setOnClickListener(new ImageLabel1Listener (this)); 
		imageLabel2.setOnClickListener(new ImageLabel2Listener (this));
		imageLabel3.setOnClickListener(new ImageLabel3Listener (this));
		imageLabel4.setOnClickListener(new ImageLabel4Listener (this));
	}

	/**
	 * Asks for a local video with request code 100; onActivityResult does not check the code, so
	 * any RESULT_OK result is handled as a picked video.
	 */
	public void getFile(View view) {
		
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, getString(R.string.msg_complete_action)),
				100);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		if (resultCode == RESULT_OK) {
			videoUri = data.getData();

			try {
				videoView.setVideoURI(videoUri);

				// The file path resolved here becomes the preview source in the next line,
				// replacing the URI set above.
				videoPath = UriPaths.getPath(VideoMirrorMainScreen.this,
						videoUri);
				videoView.setVideoPath(videoPath);

				// A short-lived player only reads the duration and is released at once. If it
				// cannot be created, the duration is 0 (unknown) and the gallery button stays
				// visible.
				MediaPlayer mediaPlayer = MediaPlayer.create(
						VideoMirrorMainScreen.this, Uri.parse(videoPath));

				if (mediaPlayer != null) {
					videoDuration = mediaPlayer.getDuration();
					mediaPlayer.release();
					
					// The gallery button is hidden only after the duration has been read
					// successfully.
					findViewById(R.id.button_gallery).setVisibility(View.GONE);

				} else {
					videoDuration = 0;
					Toast.makeText(VideoMirrorMainScreen.this,
							R.string.msg_play_video_error, Toast.LENGTH_SHORT)
							.show();
				}

				videoView.start();
				
				if(a_2.b(this.getApplication())) a_2.a();

			} catch (IllegalArgumentException e) {
				// Only videoUri is cleared; videoPath keeps whatever value it had when the
				// exception was thrown.
				videoUri = null;
				Toast.makeText(this, R.string.msg_unable_to_sellect_video,
						Toast.LENGTH_LONG).show();
			}

			
		}

		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		if(a_2.b(this.getApplication())) a_2.a();
		super.onBackPressed();
	}
	 
	@Override
	protected void onResume() {
		// Restarts the preview each time the activity comes back to the front, for example after
		// the player screen closes.
		if(videoView != null)
			videoView.start();
		super.onResume();
	}
}
