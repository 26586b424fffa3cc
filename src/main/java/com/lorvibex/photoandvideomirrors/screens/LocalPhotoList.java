/*
 * Fills a grid with the JPEG photos found in a fixed folder under the public Pictures directory
 * and shows a message text when there are none. The constructor finds the grid and the message and
 * attaches the item click listener. refresh rebuilds items through loadItems, wraps the list in a
 * new PhotoAdapter and sets that adapter on the grid. The items list is shared with
 * ItemClickListener, which reads paths by position, so the list and the adapter must change
 * together.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvibex.photoandvideomirrors.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class LocalPhotoList {

	private GridView gridView;
	private PhotoAdapter adapter;
	private TextView emptyText;
	private RelativeLayout container;

	/**
	 * Replaced by a new list on every loadItems call and null until the first refresh.
	 */
	ArrayList<PhotoItem> items;

	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public LocalPhotoList(final Context context,
			RelativeLayout containerLayout) {
		
		container = containerLayout;
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(android.R.drawable.ic_menu_gallery)
		.showImageOnFail(android.R.drawable.ic_menu_gallery).cacheInMemory(true).cacheOnDisk(true).build();

		gridView = (GridView) container.findViewById(R.id.gridview_local_photo);
		emptyText = (TextView) container.findViewById(R.id.textview_msg_image);
		// The message stays visible until refresh finds at least one photo.
		emptyText.setVisibility(View.VISIBLE);

		gridView.setOnItemClickListener(new ItemClickListener(this, context));

	}
 
	private void loadItems() {

		Log.e("Inside", "getData()");
		items = new ArrayList<PhotoItem>();

		String orgPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES)
				+ "/PhotAndVideoMirrors/";

		Log.e("File Path", "" + orgPath);

		File dir = new File(orgPath);

		if (dir.exists() && dir.length()>0) {

			File[] fileList = dir.listFiles(new JpgFilter(this));

			if (fileList != null) {
				// Sorted oldest first by last-modified time, so the newest photos come last in the
				// grid.
				Arrays.sort(fileList, new FileDateComparator(this));

				for (int x = 0; x < fileList.length; x++) {
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");

					DateFormat readFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					// The name without its last extension, so "a.b.jpg" gives "a.b"; a name with
					// no dot throws here.
					String value = fileList[x].getName().substring(0, fileList[x].getName().lastIndexOf("."));

					try {
						// A name in yyyyMMddHHmmss form becomes a title such as month, day, hour,
						// minutes and AM/PM; if parsing fails, the bare name stays as the title.
						value = sdf.format(readFormat.parse(value));
					} catch (ParseException e) {

					}

					// Empty files are skipped, so the grid never shows a zero-byte image.
					if(fileList[x].length()>0){
						items.add(new PhotoItem(value, fileList[x].getAbsolutePath()));
					}
				}

			}
		}

	}

	public void refresh() {

		loadItems();

		// A new adapter is built on each refresh, so it always holds the list that loadItems has
		// just created.
		adapter = new PhotoAdapter(container.getContext(), items);
		
		if(items.size() <= 0){
			emptyText.setVisibility(View.VISIBLE);
		}
		else{
			emptyText.setVisibility(View.GONE);
		}
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
	
	public void setContainerVisible(boolean show){
		
		if(show){
			container.setVisibility(View.VISIBLE);
		}else{
			container.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Keeps its own reference to the list it was given; later loads replace the outer field, not
	 * this one.
	 */
	public class PhotoAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context context;
		ArrayList<PhotoItem> items;

		public PhotoAdapter(Context context, ArrayList<PhotoItem> items) {
			
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);

			this.items = items;

			Log.e("List size", "" + this.items.size());
		}

		public PhotoItem getItemAt(int index) {
			return items.get(index);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View albumView = convertView;

			if (albumView == null) {
				// A new cell is inflated only when there is no recycled view to reuse.
				albumView = inflater.inflate(R.layout.row_album_item, null);
			}

			// Drawing any cell hides the message text.
			emptyText.setVisibility(View.GONE);

			ImageView itemThumbnail = (ImageView) albumView.findViewById(R.id.imageView1);
			TextView itemName = (TextView) albumView.findViewById(R.id.albumName);

			imageLoader.displayImage("file://" + items.get(position).path, itemThumbnail);
			itemName.setText(items.get(position).title);

			return albumView;
		}
	}

	public class PhotoItem {
		private String title;
		String path;

		public PhotoItem(String fileName, String filePath) {

			this.title = fileName;
			this.path = filePath;

		}

	}

}
