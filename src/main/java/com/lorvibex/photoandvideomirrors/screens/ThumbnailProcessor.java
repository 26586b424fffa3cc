/*
 * Image-loader preprocessor that scales every decoded bitmap to exactly 100×100 pixels without
 * filtering and ignores the aspect ratio, so a 400×200 picture is squashed to 100×100.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class ThumbnailProcessor implements BitmapProcessor {

    final PictureAdapter owner;

    ThumbnailProcessor(PictureAdapter owner) {

        this.owner = owner;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {

        int scaledWidth = 100;
        int scaledHeight = 100;
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
    }
}
