/*
 * Saves the top mirror screen's reflection view as an image in the background. The spinner and the
 * drawing-cache capture happen on the UI thread in onPreExecute, and ImageSaver writes the
 * captured bitmap in doInBackground. onPostExecute calls showResult, which closes the spinner,
 * disables the cache, shows a toast when saving failed, and calls a_2.a if a_2.b returns true for
 * the application.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dexati.adclient.a_2;
import com.lorvibex.photoandvideomirrors.R;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

class TopMirrorSaveTask extends AsyncTask<String, Integer, Boolean> {

    final TopMirrorScreen screen;

    Bitmap bitmap = null;
    ProgressDialog progressDialog;

    TopMirrorSaveTask(TopMirrorScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // The bitmap set in onPreExecute is used here. The view's cache stays enabled until
        // showResult runs after this returns.
        return ImageSaver.saveBitmap(bitmap, screen);
    }

    protected void showResult(Boolean result) {

        if ( progressDialog != null && progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }

        screen.reflectionView.setDrawingCacheEnabled(false);

        if ( !result ) {
            Toast.makeText(screen, R.string.failed, Toast.LENGTH_SHORT).show();
        }

        if (a_2.b(screen.getApplication())) {
            a_2.a();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {

        progressDialog = new ProgressDialog(screen);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(screen.getResources().getString(R.string.msg_saving));
        progressDialog.setCancelable(false);
        progressDialog.show();

        screen.reflectionView.setDrawingCacheEnabled(true);
        // Capturing must come before the background save. A null drawing cache is passed on to
        // ImageSaver as it is.
        bitmap = screen.reflectionView.getDrawingCache();
        super.onPreExecute();
    }
}
