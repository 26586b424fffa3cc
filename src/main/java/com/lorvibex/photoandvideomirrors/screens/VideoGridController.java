/*
 * Lists the .mp4 files in a VideoMirror folder on external storage as a grid of thumbnail cells
 * inside a given container. refresh rebuilds the shared videos list from disk, builds a new
 * adapter over that same list and shows or hides the empty message. Item clicks are resolved by
 * VideoItemClickListener against the same videos field, so the list and the grid stay in step. The
 * grid stays empty until refresh is first called.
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
import java.util.Date;

public class VideoGridController {

    private RelativeLayout container;
    private GridView gridView;
    private VideoGridAdapter adapter;
    private TextView emptyMessage;

    /*************** Imageloader ***********************/
    protected ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * The container must already hold the grid and message views. The context is handed only to
     * the click listener; the adapter takes its context from the container.
     */
    public VideoGridController(Context context, RelativeLayout container) {

        this.container = container;

        /**************** Create Image Loader **********************/
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(android.R.drawable.ic_menu_gallery)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        gridView = (GridView) this.container.findViewById(R.id.gridview_web_images);
        emptyMessage = (TextView) this.container.findViewById(R.id.textview_msg);
        // no videos to display yet
        emptyMessage.setVisibility(View.VISIBLE);

        gridView.setOnItemClickListener(new VideoItemClickListener(this, context));
    }

    /**
     * A new list replaces this field on each load. The click listener reads it by position, so it
     * is null until refresh runs.
     */
    ArrayList<VideoItem> videos;

    /**
     * Builds one VideoItem per non-empty file, in the order set by VideoFileComparator, labelled
     * with a date parsed from the file name.
     */
    private void loadVideos() {

        Log.e("Inside", "getData()");
        videos = new ArrayList<VideoItem>();

        // The path is the external storage root plus a separator plus "VideoMirror/". If that
        // folder is missing, videos stays empty.
        String path = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "VideoMirror/";
        Log.e("File Path", "" + path);
        File directory = new File(path);

        if (directory.exists()) {
            Mp4FilenameFilter fileFilter = new Mp4FilenameFilter(this);
            File[] listFiles = directory.listFiles(fileFilter);

            // listFiles gives null when the folder cannot be read, which also leaves the list
            // empty.
            if (listFiles != null) {
                Arrays.sort(listFiles, new VideoFileComparator(this));

                for (int i = 0; i < listFiles.length; i++) {

                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");

                    DateFormat readFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String s = listFiles[i].getName();
                    // The filter guarantees a dot, so this keeps everything before the last dot. A
                    // stem in the yyyyMMddHHmmss pattern is then shown as month, day and 12-hour
                    // time with AM/PM.
                    s = s.substring(0, s.lastIndexOf("."));
                    String formattedDate = s;
                    // If parsing throws, the raw stem stays as the label.
                    try {
                        Date date = readFormat.parse(s);
                        formattedDate = sdf.format(date);
                    } catch (ParseException e) {
                    }
                    // skip zero-length files
                    if (listFiles[i].length() > 0) {
                        VideoItem video = new VideoItem(formattedDate, listFiles[i].getAbsolutePath());
                        videos.add(video);
                    }
                }
            }
        }
    }

    public void refresh() {

        loadVideos();

        // A new adapter is made on each refresh over the freshly built list, so the grid and the
        // click listener see the same objects.
        adapter = new VideoGridAdapter(container.getContext(), videos);

        // The message is shown only when the list is empty and hidden otherwise.
        if (videos.size() <= 0) {
            // no videos to display
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.GONE);
        }

        gridView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    public void setContainerVisible(boolean visible) {

        if (visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Non-static inner adapter, so it can reach the controller's image loader and empty message.
     */
    public class VideoGridAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        ArrayList<VideoItem> videos;

        public VideoGridAdapter(Context applicationContext,
                                ArrayList<VideoItem> videos) {
            this.context = applicationContext;
            inflater = LayoutInflater.from(context);
            this.videos = videos;

            Log.e("List size", "" + this.videos.size());
        }

        public VideoItem getVideo(int position) {
            return videos.get(position);
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return getVideo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_album_item, null);
            }

            // Each bound cell hides the empty message again, in addition to the check in refresh.
            emptyMessage.setVisibility(View.GONE);
            ImageView imageItem = (ImageView) convertView
                    .findViewById(R.id.imageView1);

            TextView albumName = (TextView) convertView.findViewById(R.id.albumName);

            VideoItem video = videos.get(position);
            imageLoader.displayImage("file://" + video.path, imageItem);
            albumName.setText(video.name);

            return convertView;
        }
    }

    /**
     * Pairs the display label (the formatted date or the raw stem) with the absolute path used for
     * thumbnails and playback.
     */
    public class VideoItem {

        private String name;
        String path;

        public VideoItem(String name, String path) {
            super();
            this.name = name;
            this.path = path;
        }
    }
}
