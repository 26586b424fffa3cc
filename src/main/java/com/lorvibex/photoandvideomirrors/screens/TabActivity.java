/*
 * Holds two panels, a local photo list and a video grid, in one screen, and switches which
 * container is visible. onCreate configures the ImageLoader singleton before building both panels.
 * onResume, which also runs right after onCreate, refreshes both panels. onDestroy wipes the
 * loader's memory and disk caches. The static currentActivity field exposes the live instance.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dexati.adclient.AdManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvibex.photoandvideomirrors.R;

/**
 * Hosts the local photo panel and the video grid panel in one screen and switches between them.
 */
public class TabActivity extends Activity {

	/**
	 * These are the containers whose isShown state decides each toggle. isShown is false if the
	 * view or any of its ancestors is hidden.
	 */
	private RelativeLayout localPhotoLayout, videoLayout;
	private LocalPhotoList localPhotoPanel;

	private VideoGridController videoPanel;
	/**
	 * Taken from the "editimagepath" extra only when that extra is present; otherwise it stays
	 * null.
	 */
	private String editImagePath;
	
	/**
	 * Set to the newest instance in onCreate and cleared in onDestroy.
	 */
	public  static Activity currentActivity = null;

	@Override
	public void onBackPressed() {
			
		if (AdManager.isAdReady(getApplication())) {
			
			AdManager.showAd();
			
		}
		
		super.onBackPressed();
	}
	
	/**
	 * Toggles on the local layout's current visibility. If it is shown, the video panel is shown
	 * instead; otherwise the local one is. Both button backgrounds change in the same step.
	 */
	public void onClickLocalPhoto(View v) {
		if (localPhotoLayout.isShown()) {
			videoPanel.setContainerVisible(true);
			localPhotoPanel.setContainerVisible(false);
			findViewById(R.id.button_local_photo)
					.setBackgroundResource(R.drawable.btn_image_mirror_selected);
			findViewById(R.id.button_remote_photo)
					.setBackgroundResource(R.drawable.btn_video_mirror_normal);
		} else {
			localPhotoPanel.setContainerVisible(true);
			videoPanel.setContainerVisible(false);
			findViewById(R.id.button_local_photo)
					.setBackgroundResource(R.drawable.btn_image_mirror_normal);
			findViewById(R.id.button_remote_photo)
					.setBackgroundResource(R.drawable.btn_video_mirror_selected);
		}
	}

	/**
	 * Same toggle, keyed on whether the video layout is shown.
	 */
	public void onClickRemotePhoto(View v) {
		if (videoLayout.isShown()) {
			videoPanel.setContainerVisible(false);
			localPhotoPanel.setContainerVisible(true);
			findViewById(R.id.button_remote_photo)
					.setBackgroundResource(R.drawable.btn_video_mirror_selected);
			findViewById(R.id.button_local_photo)
					.setBackgroundResource(R.drawable.btn_image_mirror_normal);
		} else {
			localPhotoPanel.setContainerVisible(false);
			videoPanel.setContainerVisible(true);
			findViewById(R.id.button_remote_photo)
					.setBackgroundResource(R.drawable.btn_video_mirror_normal);
			findViewById(R.id.button_local_photo)
					.setBackgroundResource(R.drawable.btn_image_mirror_selected);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab);
		Intent i = getIntent();
		// Assigned before any view lookup, so the static reference is already set while the panels
		// are constructed.
		currentActivity = this;
		if (i != null && i.getStringExtra("editimagepath") != null) {
			editImagePath = i.getStringExtra("editimagepath");
		}

		localPhotoLayout = (RelativeLayout) findViewById(R.id.layout_local_photo);

		videoLayout = (RelativeLayout) findViewById(R.id.layout_remote_photo);

		// Initialised ahead of creating LocalPhotoList and VideoGridController, so the loader has
		// a configuration before either panel exists.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		localPhotoPanel = new LocalPhotoList(this, localPhotoLayout);
		videoPanel = new VideoGridController(this, videoLayout);

		
		if (AdManager.isAdReady(getApplication())) {
			
			AdManager.showAd();
			
		}
		
	}

	@Override
	protected void onDestroy() {
		// Both caches are emptied each time this screen is destroyed, so reopening it loads images
		// again from their sources.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		currentActivity = null;
		
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		
		
		// The panels are refreshed before super.onResume, including on first start just after
		// onCreate built them.
		localPhotoPanel.refresh();
		videoPanel.refresh();
		super.onResume();
	}
}
