package com.lorvibex.photoandvideomirrors.beans;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Displays the photo upright in the bottom half and its mirror in the top half. It draws as
 * TopReflectionView does; EffectTask hands it the mirror as the first image and the photo as the
 * second.
 */
public class BottomReflectionView extends TopReflectionView {

    public BottomReflectionView(Context context) {
        super(context);
    }

    public BottomReflectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomReflectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
