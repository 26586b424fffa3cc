/*
 * Shows a picked photo with a reflection along its bottom edge. onCreate decodes the URI from the
 * launching intent into the static ImageSaver.sourceBitmap, which all four mirror screens share.
 * When the reflection view's size is reported through onSizeSet, an EffectTask renders the BOTTOM
 * effect into that view. Saving runs BottomMirrorSaveTask. onDestroy recycles and clears both
 * static bitmaps so the next mirror screen does not start with them.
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
import com.lorvibex.photoandvideomirrors.beans.BottomReflectionView;
import com.lorvibex.photoandvideomirrors.beans.ReflectionMode;
import com.lorvibex.photoandvideomirrors.beans.SizeListener;
import com.lorvibex.photoandvideomirrors.processing.EffectTask;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

public class BottomMirrorScreen extends Activity implements SizeListener {

	BottomReflectionView reflectionView;
	private Uri imageUri;

	@Override
	public void onReset() {
		reflectionView.refresh(this);
	}

	@Override
	public void onSizeSet(int w, int h) {
		// The effect starts only if onCreate decoded a bitmap; a missing or undecodable URI leaves
		// the view untouched. The w and h values are ignored here.
		if(ImageSaver.sourceBitmap!=null){
		EffectTask task = new EffectTask(reflectionView, this,
				ReflectionMode.BOTTOM);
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
		setContentView(R.layout.activity_bottom_mirror_screen);
		reflectionView = (BottomReflectionView) findViewById(R.id.imageView_mirror);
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
		// Each static bitmap is set to null after recycle, so later null checks such as the one in
		// onSizeSet skip it instead of using recycled pixels.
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
		new BottomMirrorSaveTask(this).execute();
	}

}
