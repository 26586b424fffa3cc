/*
 * Supplies item views for a list of picture file names. Each view shows the name and a thumbnail
 * that Universal Image Loader loads asynchronously from a fixed folder under the public Pictures
 * directory. The shared loader singleton is fetched once and set up with a placeholder icon,
 * in-memory caching and a preprocessor that shrinks each decoded bitmap to 100×100 before it is
 * displayed.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvibex.photoandvideomirrors.R;

import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private ArrayList<String> listOfFileNames;

    /*************** Imageloader ***********************/
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * The caller's list is stored as is, and position i maps to listOfFileNames.get(i), so the
     * list must not shrink while the view can still ask for old positions.
     */
    public PictureAdapter(Context context, ArrayList<String> listOfFileNames) {

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listOfFileNames = listOfFileNames;

        /**************** Create Image Loader **********************/
        this.imageLoader = ImageLoader.getInstance();
        // The same gallery icon shows while loading and after a failure. The preprocessor runs
        // before the bitmap goes into the memory cache, so the cached copies are already
        // thumbnails.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(android.R.drawable.ic_menu_gallery)
                .cacheInMemory(true)
                .preProcessor(new ThumbnailProcessor(this))
                .build();
    }

    @Override
    public int getCount() {

        return listOfFileNames.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {

             // A fresh row is inflated only when the list has no recycled view to offer. The name
             // and image are always bound again below, so a reused row shows its new position.
             view = this.inflater.inflate(R.layout.adapter_viewbook, null);
        }

        // file name and thumbnail of the picture
        TextView textView_filename = (TextView) view.findViewById(R.id.textView_filename);
        textView_filename.setText(listOfFileNames.get(position));

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

        imageLoader.displayImage("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PhotAndVideoMirrors/" + this.listOfFileNames.get(position), imageView, displayOptions);

        return view;
    }
}
