/*
 * Shows a picked photo with a reflection on its right side. The launching intent's data URI is
 * decoded in onCreate into the static ImageSaver.sourceBitmap shared by the mirror screens. When
 * onSizeSet reports the view's size, an EffectTask applies the RIGHT effect. Saving goes through
 * RightMirrorSaveTask. On destroy, both static bitmaps and the view's bitmaps are recycled, and
 * the static fields are reset to null.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dexati.adclient.AdManager;
import com.lorvibex.photoandvideomirrors.R;
import com.lorvibex.photoandvideomirrors.beans.ReflectionMode;
import com.lorvibex.photoandvideomirrors.beans.RightReflectionView;
import com.lorvibex.photoandvideomirrors.beans.SizeListener;
import com.lorvibex.photoandvideomirrors.processing.EffectTask;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

public class RightMirrorScreen extends Activity implements SizeListener {

	RightReflectionView reflectionView;
	private Uri imageUri;

	@Override
	public void onReset() {
		reflectionView.refresh(this);
	}

	@Override
	public void onSizeSet(int w, int h) {
		// The guard keeps the task from starting when decoding in onCreate produced no bitmap; w
		// and h are unused.
		if(ImageSaver.sourceBitmap!=null){
		EffectTask task = new EffectTask(reflectionView, this,
				ReflectionMode.RIGHT);
		task.execute("");
		}

	}

	@Override
	public void onBackPressed() {
			
		
		if (AdManager.isAdReady(getApplication())) {
			
			AdManager.showAd();
			
		}
		
		super.onBackPressed();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_right_mirror_screen);
		reflectionView = (RightReflectionView) findViewById(R.id.imageView_mirror);
		Intent i = getIntent();
		if (i != null) {
			imageUri = i.getData();
		}

		if (imageUri != null) {
			ImageSaver.sourceBitmap = ImageSaver.decodeBitmap(imageUri,
					getApplicationContext());
		}
		
		if (AdManager.isAdReady(getApplication())) {
			
			AdManager.showAd();
			
		}
		
		
	}

	@Override
	protected void onDestroy() {
		// Nulling after recycle means a later screen decodes a fresh source instead of reusing a
		// recycled one.
		if (ImageSaver.sourceBitmap != null) {
			ImageSaver.sourceBitmap.recycle();
			ImageSaver.sourceBitmap = null;
		}

		if (ImageSaver.resultBitmap != null) {
			ImageSaver.resultBitmap.recycle();
			ImageSaver.resultBitmap = null;
		}

		reflectionView.recycleBitmaps();

		super.onDestroy();
	}

	public void saveMirrorImage(View v) {
		new RightMirrorSaveTask(this).execute();
	}

}
