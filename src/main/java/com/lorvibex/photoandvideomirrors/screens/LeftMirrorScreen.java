/*
 * Shows a picked photo with a reflection on its left side. onCreate decodes the intent's data URI
 * into the shared static ImageSaver.sourceBitmap. Once the reflection view's size arrives in
 * onSizeSet, an EffectTask draws the LEFT effect into it. LeftMirrorSaveTask handles saving.
 * onDestroy recycles both static bitmaps and clears them, along with the view's own bitmaps,
 * before the activity goes away.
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
import com.lorvibex.photoandvideomirrors.beans.LeftReflectionView;
import com.lorvibex.photoandvideomirrors.beans.ReflectionMode;
import com.lorvibex.photoandvideomirrors.beans.SizeListener;
import com.lorvibex.photoandvideomirrors.processing.EffectTask;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

public class LeftMirrorScreen extends Activity implements SizeListener {

	LeftReflectionView reflectionView;
	private Uri imageUri;

	@Override
	public void onReset() {
		reflectionView.refresh(this);
	}

	@Override
	public void onSizeSet(int w, int h) {
		// The task is started only when a source bitmap exists. The reported width and height are
		// not passed on.
		if(ImageSaver.sourceBitmap!=null){
		EffectTask task = new EffectTask(reflectionView, this,
				ReflectionMode.LEFT);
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
		setContentView(R.layout.activity_left_mirror_screen);
		reflectionView = (LeftReflectionView) findViewById(R.id.imageView_mirror);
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
		// The static fields are cleared as well as recycled, so no other screen or callback finds
		// a recycled bitmap through them.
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
		new LeftMirrorSaveTask(this).execute();
	}

}
