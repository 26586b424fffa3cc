/*
 * Saves the left-mirror screen's reflection view as an image without blocking the UI thread. On
 * the UI thread, onPreExecute shows a spinner that cannot be cancelled, enables the view's drawing
 * cache and keeps its bitmap. The worker passes that bitmap to ImageSaver.saveBitmap.
 * onPostExecute forwards the result to onSaveResult, which closes the spinner, turns the cache off
 * and shows a toast on failure. The bitmap field carries the captured image from the UI thread to
 * the worker.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dexati.adclient.a_2;
import com.lorvibex.photoandvideomirrors.R;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

class LeftMirrorSaveTask extends AsyncTask<String, String, Boolean> {
	final LeftMirrorScreen screen;
	
	LeftMirrorSaveTask(LeftMirrorScreen screen) {
		this.screen = screen;
	}
	ProgressDialog progressDialog;
	/**
	 * Null until onPreExecute captures it from the drawing cache.
	 */
	Bitmap bitmap = null;
	
	/**
	 * The path arguments are not used; the image is the bitmap captured earlier.
	 */
	protected Boolean saveImage(String... imagePath) {
		return ImageSaver.saveBitmap(bitmap, screen);
	}

	protected void onSaveResult(Boolean success) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// Turned off here, after the background save no longer needs the cached bitmap.
		screen.reflectionView.setDrawingCacheEnabled(false);

		if (!success) {
			Toast.makeText(screen, R.string.failed, Toast.LENGTH_SHORT).show();
		}
		
		if(a_2.b(screen.getApplication())) a_2.a();
		
		super.onPostExecute(success);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(screen);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(screen.getResources().getString(R.string.msg_saving));
		progressDialog.setCancelable(false);

		progressDialog.show();
		// Enabling the cache first means getDrawingCache returns a rendering of the view's current
		// content.
		screen.reflectionView.setDrawingCacheEnabled(true);
		bitmap = screen.reflectionView.getDrawingCache();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return saveImage(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onSaveResult(result);
	}
}
