/*
 * Lists every file in the output directory in a grid and opens a tapped file in
 * VideoPlayerActivity. onCreate loads the names once through loadFileNames. It shows the empty
 * message when the list is empty; otherwise it hands the list to PictureAdapter. onItemClick looks
 * up the name at the tapped position in the same list and rebuilds the full path from the output
 * directory.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.a_2;
import com.lorvibex.photoandvideomirrors.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvibex.photoandvideomirrors.processing.OutputFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ViewPhotoBook extends Activity implements AdapterView.OnItemClickListener {

	GridView gridView;
	ArrayList<String> videoNames;
	PictureAdapter adapter;
	/**
	 * Filled by loadFileNames and returned by it, so videoNames refers to this same list.
	 */
	ArrayList<String> fileNames = new ArrayList<String>();
	File[] files;

	TextView emptyMessage;

	/**
	 * Appends each file name to fileNames in FileComparator order and returns that list. It
	 * returns the list unchanged when the output directory is not a directory.
	 */
	public ArrayList<String> loadFileNames() {

		File root = OutputFiles.getOutputDirectory();
		if (root.isDirectory()) {
			// The files field keeps the listed File objects; only their names go into the list.
			files = root.listFiles();
			// null when the folder cannot be read, which lists nothing.
			if (files == null) {
				return fileNames;
			}
			Arrays.sort(files, new FileComparator(this));

			for (int i = 0; i < files.length; i++) {
				fileNames.add(files[i].getName());
			}
		}

		return fileNames;

	}

	
	@Override
	public void onBackPressed() {
		if(a_2.b(this.getApplication())) a_2.a();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_photo_book);

		gridView = (GridView) findViewById(R.id.gridview_books);
		emptyMessage = (TextView) findViewById(R.id.textViewNoVideoMSG);
		videoNames = loadFileNames();

		// The shared image loader is initialised before the adapter that may use it is created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The item click listener is attached only when there is at least one name to show.
		if (videoNames != null && videoNames.size() > 0) {
			emptyMessage.setVisibility(View.GONE);
			adapter = new PictureAdapter(this, videoNames);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		} else {
			
			emptyMessage.setVisibility(View.VISIBLE);
		}
		
		if (a_2.b(this.getApplication())) a_2.a();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes videoNames, the same list given to the adapter.
		String videoName = videoNames.get(position);

		// The player path is rebuilt from the file name in the output directory that was listed.
		Uri videoUri = Uri.parse(OutputFiles.getOutputDirectory()
				+ "/"
				+ videoName);

		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra("videoPath", videoUri.toString());
		startActivity(intent);

	}

}
