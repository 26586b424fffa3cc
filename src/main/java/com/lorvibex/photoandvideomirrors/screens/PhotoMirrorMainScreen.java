/*
 * Lets the user pick one local photo, previews it, and opens one of four mirror screens for it.
 * getFile asks the system picker for an image. onActivityResult keeps the returned URI only if
 * ImageSaver can decode it, so selectedUri is non-null only for a photo that loaded. Each apply
 * method hands that URI to its mirror screen as intent data, where it is decoded again. Without a
 * selection, the apply methods show a toast instead.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.lorvibex.photoandvideomirrors.R;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

public class PhotoMirrorMainScreen extends Activity {

	/**
	 * Request code that ties the picker's result back to onActivityResult.
	 */
	private static final int REQUEST_CODE_READ = 12;

	private Uri selectedUri;
	private ImageView selectedImageView;

	public void applyBottomEffect(View v) {
		if (selectedUri != null) {
			Intent intent = new Intent(this, BottomMirrorScreen.class)
					.setData(selectedUri);
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.msg_sel_photo),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void applyLeftEffect(View v) {
		if (selectedUri != null) {
			Intent intent = new Intent(this, LeftMirrorScreen.class)
					.setData(selectedUri);
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.msg_sel_photo),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void applyRightEffect(View v) {
		if (selectedUri != null) {
			Intent intent = new Intent(this, RightMirrorScreen.class)
					.setData(selectedUri);
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.msg_sel_photo),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void applyTopEffect(View v) {
		if (selectedUri != null) {
			Intent intent = new Intent(this, TopMirrorScreen.class)
					.setData(selectedUri);
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.msg_sel_photo),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void getFile(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		// Asks the picker to offer only content already on the device.
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

		startActivityForResult(intent, REQUEST_CODE_READ);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_READ:
			if (resultCode == Activity.RESULT_OK) {
				// The URI is stored before decoding and cleared again on either failure path
				// below, so an unloadable pick never reaches the apply methods.
				selectedUri = data.getData();
				try {
					Bitmap bitmap = ImageSaver.decodeBitmap(selectedUri, this);
					if (bitmap != null) {
						selectedImageView.setImageBitmap(bitmap);
						// After a successful load the gallery button is hidden, and nothing in
						// this screen shows it again.
						findViewById(R.id.button_gallery).setVisibility(
								View.GONE);
					} else {
						selectedUri = null;
						Toast.makeText(
								this,
								getString(R.string.msg_unable_to_load_img),
								Toast.LENGTH_LONG).show();

					}
					
					
					// An ad may show after a pick whether or not decoding returned a bitmap, but
					// not after an IllegalArgumentException.
					if (AdManager.isAdReady(getApplication())) {
						
						AdManager.showAd();
						
					}
					
					
				} catch (IllegalArgumentException e) {
					selectedUri = null;
					Toast.makeText(this,
							getString(R.string.msg_unable_to_load_img),
							Toast.LENGTH_LONG).show();
				}

			}
			break;
		default:
			break;
		}
		// Results for other request codes, and cancelled picks, leave selectedUri unchanged.
		super.onActivityResult(requestCode, resultCode, data);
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
		setContentView(R.layout.activity_photo_mirror_main_screen);

		selectedImageView = ((ImageView) findViewById(R.id.imageView_selected_pic));
		
		if (AdManager.isAdReady(getApplication())) {
			
			AdManager.showAd();
			
		}
		
		
	}

}
