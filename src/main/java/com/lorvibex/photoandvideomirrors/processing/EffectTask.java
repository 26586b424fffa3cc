package com.lorvibex.photoandvideomirrors.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;

import com.lorvibex.photoandvideomirrors.beans.ReflectionMode;
import com.lorvibex.photoandvideomirrors.beans.SizeListener;

/**
 * Builds ImageSaver.firstImage and ImageSaver.secondImage from ImageSaver.sourceBitmap for the
 * view's size, then asks the screen (a SizeListener) to refresh its view.
 */
public class EffectTask extends AsyncTask<String, Void, Bitmap[]> {

	private final View view;
	private final Context context;
	private final ReflectionMode mode;

	public EffectTask(View view, Context context, ReflectionMode mode) {
		this.view = view;
		this.context = context;
		this.mode = mode;
	}

	@Override
	protected Bitmap[] doInBackground(String... params) {
		Bitmap source = ImageSaver.sourceBitmap;
		if (source == null || source.isRecycled()) {
			return null;
		}
		boolean horizontal = mode == ReflectionMode.LEFT || mode == ReflectionMode.RIGHT;

		// The photo fits half the view: half its width beside the mirror, or half its height
		// above or below it.
		float boxWidth = horizontal ? view.getWidth() / 2 : view.getWidth();
		float boxHeight = horizontal ? view.getHeight() : view.getHeight() / 2;
		float scale = Math.min(boxWidth / source.getWidth(), boxHeight / source.getHeight());
		int width = Math.max(1, Math.round(source.getWidth() * scale));
		int height = Math.max(1, Math.round(source.getHeight() * scale));

		// A new bitmap is made even at the same size, so the screen's onDestroy, which recycles
		// the source, never recycles what the views draw.
		Matrix matrix = new Matrix();
		matrix.setScale((float) width / source.getWidth(), (float) height / source.getHeight());
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(photo).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

		Matrix flip = new Matrix();
		flip.preScale(horizontal ? -1 : 1, horizontal ? 1 : -1);
		Bitmap mirror = Bitmap.createBitmap(photo, 0, 0, width, height, flip, false);

		// BottomReflectionView draws the first image above the centre line, so there the mirror
		// goes first and the upright photo below it.
		if (mode == ReflectionMode.BOTTOM) {
			return new Bitmap[] { mirror, photo };
		}
		return new Bitmap[] { photo, mirror };
	}

	@Override
	protected void onPostExecute(Bitmap[] images) {
		if (images == null) {
			return;
		}
		// Set on the UI thread, so a view never draws one new image beside one old one.
		ImageSaver.firstImage = images[0];
		ImageSaver.secondImage = images[1];
		if (context instanceof SizeListener) {
			((SizeListener) context).onReset();
		}
	}
}
