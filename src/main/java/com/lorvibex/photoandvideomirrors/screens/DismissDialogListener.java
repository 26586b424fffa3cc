/*
 * Dialog button listener whose only action is to dismiss the clicked dialog, leaving the video
 * player activity untouched.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final VideoPlayerActivity activity;

    DismissDialogListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
    }
}
