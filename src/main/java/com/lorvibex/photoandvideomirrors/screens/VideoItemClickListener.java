/*
 * Opens VideoPlayerActivity for a tapped grid cell and passes the clicked video's absolute path
 * under the extra "videoPath". The position is looked up in the controller's current videos list,
 * so that list must match what the adapter shows.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final VideoGridController owner;
    final Context context;

    VideoItemClickListener(VideoGridController owner, Context context) {

        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(context, VideoPlayerActivity.class);

        VideoGridController.VideoItem video = owner.videos.get(position);
        intent.putExtra("videoPath", video.path);

        context.startActivity(intent);
    }
}
