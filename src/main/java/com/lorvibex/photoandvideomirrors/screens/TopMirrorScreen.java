/*
 * Shows a picked photo with a reflection along its top edge. onCreate decodes the intent's URI
 * into the static ImageSaver.sourceBitmap, which the mirror screens share. After the view's size
 * arrives via onSizeSet, an EffectTask renders the TOP effect. TopMirrorSaveTask performs saving.
 * onDestroy recycles and nulls both static bitmaps and recycles the view's bitmaps before calling
 * super.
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
import com.lorvibex.photoandvideomirrors.beans.SizeListener;
import com.lorvibex.photoandvideomirrors.beans.TopReflectionView;
import com.lorvibex.photoandvideomirrors.processing.EffectTask;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

public class TopMirrorScreen extends Activity implements SizeListener {

	TopReflectionView reflectionView;
	private Uri imageUri;

	@Override
	public void onReset() {
		reflectionView.refresh(this);
	}

	@Override
	public void onSizeSet(int w, int h) {
		// Nothing is rendered unless a source bitmap was decoded; the given width and height are
		// not used.
		if(ImageSaver.sourceBitmap!=null){
		EffectTask task = new EffectTask(reflectionView, this,
				ReflectionMode.TOP);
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
		setContentView(R.layout.activity_top_mirror_screen);
		reflectionView = (TopReflectionView) findViewById(R.id.imageView_mirror);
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
		// Clearing each static reference after recycle stops later checks from treating a recycled
		// bitmap as present.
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
		new TopMirrorSaveTask(this).execute();
	}

}
