/*
 * Shows a saved image full screen from a file path passed as the "image" extra, and lets the user
 * share or delete it. Deleting always goes through a confirmation dialog whose Yes and No buttons
 * hand off to DeleteImageListener and DismissListener.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dexati.adclient.AdManager;
import com.lorvibex.photoandvideomirrors.R;

public class ImageDisplayScreen extends Activity {

	private ImageView imageView;
	/**
	 * Holds a plain filesystem path: onCreate parses it as given, while shareImage adds the file
	 * scheme in front.
	 */
	String imagePath;

	
	 public void showDeleteConfirmation(){
			AlertDialog dialog=new AlertDialog.Builder(this).create();
			dialog.setTitle(getString(R.string.title_delete));
			dialog.setMessage(getString(R.string.msg_confirm_delete));
			// With cancelable set to false, the back key does not close the dialog, so the user
			// must choose Yes or No.
			dialog.setCancelable(false);
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.msg_yes), new DeleteImageListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.msg_no), new DismissListener(this));
			dialog.show();
		}

	
	public void deleteImage(View view){
		
		showDeleteConfirmation();
		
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
		setContentView(R.layout.activity_image_display);
		imageView = (ImageView) findViewById(R.id.imgFullScreen);
		Intent i = getIntent();
		if (i != null) {
			imagePath = i.getStringExtra("image");
			imageView.setImageURI(Uri.parse(imagePath));
		}
		
		if (AdManager.isAdReady(getApplication())) {
			
			AdManager.showAd();
			
		}
		
		
	}

	public void shareImage(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
		// If starting the share chooser throws, the exception is caught and the screen stays as it
		// was.
		try {
			startActivity(Intent.createChooser(share,
					getString(R.string.title_share_photo)));
		} catch (Exception e) {
		}
	}
}
