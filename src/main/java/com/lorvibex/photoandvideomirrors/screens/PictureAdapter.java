package com.lorvibex.photoandvideomirrors.screens;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.lorvibex.photoandvideomirrors.R;

import java.util.ArrayList;

/**
 * Lists saved pictures by file name, each row with a thumbnail read from the public Pictures
 * folder.
 */
public class PictureAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private ArrayList<String> listOfFileNames;

    /*************** Imageloader ***********************/
    d_2 imageLoader;
    c_2 displayOptions;

    public PictureAdapter(Context context, ArrayList<String> listOfFileNames) {

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is held by reference, so changes to it show in the grid after
        // notifyDataSetChanged.
        this.listOfFileNames = listOfFileNames;

        /**************** Create Image Loader **********************/
        this.imageLoader = d_2.a();
        // These options carry a ThumbnailProcessor, which scales every bitmap it is given to
        // 100x100.
        displayOptions = new c_2.a()
                .a(android.R.drawable.ic_menu_gallery)
                .b(android.R.drawable.ic_menu_gallery)
                .a(true)
                .a(new ThumbnailProcessor(this))
                .c();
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

        return listOfFileNames.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {

             // Inflated with no parent, so a recycled convertView is reused as is when present.
             view = this.inflater.inflate(R.layout.adapter_viewbook, null);
        }

        // file name and thumbnail of the picture
        TextView textView_filename = (TextView) view.findViewById(R.id.textView_filename);
        textView_filename.setText(listOfFileNames.get(position));

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

        imageLoader.a("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PhotAndVideoMirrors/" + this.listOfFileNames.get(position), imageView, displayOptions);

        return view;
    }
}
