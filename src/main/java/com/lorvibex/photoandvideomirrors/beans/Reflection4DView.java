/*
 * Draws the two shared images as four quadrants meeting at the view centre: the first image on the
 * left and the second on the right, upright on top and flipped vertically underneath, so the
 * bottom row mirrors the top. onSizeChanged records the size and calls initialize, which makes the
 * flipped copies, sets the starting offsets and allocates four quarter-size buffers. moveOnTouch
 * steps the horizontal and vertical offsets by 4 pixels per move, each axis on its own. onDraw
 * places every image through its buffer so that each stays inside its quadrant. Each size change
 * resets the offsets.
 */
package com.lorvibex.photoandvideomirrors.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.lorvibex.photoandvideomirrors.geometry.DisplayUtil;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

/**
 * A four side reflection view capability. The view simulates a mirror on
 * all four sides of the image.
 *
 */
public class Reflection4DView extends View {

    /**
     * The sources point at the shared images; the flipped copies are new bitmaps made by
     * flipVertically.
     */
    private Bitmap firstSource, secondSource, firstFlipped, secondFlipped;
    private Bitmap topLeftBitmap, topRightBitmap, bottomLeftBitmap, bottomRightBitmap;
    private Paint whitePaint;
    private Paint bitmapPaint;
    private Paint clearPaint;
    private Canvas topLeftCanvas, topRightCanvas, bottomLeftCanvas, bottomRightCanvas;

    private int viewWidth, viewHeight;

    private int halfWidth, halfHeight;

    /**
     * sourceX and sourceY place the left and top images; mirrorX and mirrorY, minus the half
     * sizes, give the offsets of the right and bottom images. Each step moves a source and its
     * mirror by 4 in opposite directions.
     */
    private int sourceX;
    private int mirrorX;
    private int sourceY;
    private int mirrorY;

    private int lastTouchX = -1;
    private int lastTouchY = -1;

    private int margin;

    private Context context;

    public Reflection4DView(Context context) {
        super(context);
        this.context = context;
    }

    public Reflection4DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Reflection4DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Utility to vertically flip a bitmap
     *
     * @param source bitmap to flip
     * @return the flipped copy
     */
    private Bitmap flipVertically(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        // Scaling y by -1 turns the image upside down; createBitmap applies the matrix and keeps
        // the same width and height.
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
    }

    /*
     * Slides the images horizontally and vertically
     * as the touch moves
     *
     * @param x touch X value
     * @param y touch Y value
     */
    private void moveOnTouch(int x, int y) {

        // The x and y axes are handled independently, so a diagonal drag moves both; unlike the
        // two-half views, the direction does not depend on which part of the view the finger is
        // in.
        if (lastTouchX == -1 || x == lastTouchX) {
            lastTouchX = x;
        } else if (x != lastTouchX) {
            if (x > lastTouchX) {
                //moving right
                if (sourceX - 1 + secondSource.getWidth() >= halfWidth) {

                    // Moving right separates the images, allowed only while sourceX plus the
                    // second image's width is past the horizontal centre; that sum starts on the
                    // centre, so the images must first be pushed together.
                    sourceX -= 4;
                    mirrorX += 4;

                    invalidate();
                }

            } else {
                //moving left
                if (sourceX + 1 <= halfWidth - margin) {

                    // Moving left pushes the images together until sourceX reaches halfWidth minus
                    // margin.
                    sourceX += 4;
                    mirrorX -= 4;

                    invalidate();
                }
            }
            lastTouchX = x;
        }

        if (lastTouchY == -1 || y == lastTouchY) {
            lastTouchY = y;
        } else if (y != lastTouchY) {
            if (y > lastTouchY) {
                //moving down
                if (sourceY - 1 + secondSource.getHeight() >= halfHeight) {
                    // Moving down separates the top and bottom images under the same rule as x,
                    // using the second image's height.
                    sourceY -= 4;
                    mirrorY += 4;

                    invalidate();
                }

            } else {
                //moving up
                if (sourceY + 1 <= halfHeight - margin) {

                    // Moving up pushes them together. Example: halfHeight 800, image height 600,
                    // margin 100: sourceY rises from 200 to 700 in 125 steps.
                    sourceY += 4;
                    mirrorY -= 4;

                    invalidate();
                }
            }
            lastTouchY = y;
        }
    }

    /**
     * Initialize buffers and offsets
     */
    private void initialize(Context context) {

        this.context = context;

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();

        DisplayUtil.setHeight(viewHeight);

        firstSource = ImageSaver.firstImage;
        secondSource = ImageSaver.secondImage;
        // Both shared images must already be set when the view gets a size, because they are used
        // here without checks.
        secondFlipped = flipVertically(secondSource);
        firstFlipped = flipVertically(firstSource);

        halfWidth = viewWidth / 2;
        halfHeight = viewHeight / 2;

        mirrorX = viewWidth / 2;
        // The starting offsets use the second image's size and put the image corner on the view
        // centre, with offsetX and offsetY at 0.
        sourceX = (viewWidth / 2) - secondSource.getWidth();

        mirrorY = viewHeight / 2;
        sourceY = (viewHeight / 2) - secondSource.getHeight();

        // Each buffer is a quarter of the view, so drawing through it clips the image to its
        // quadrant.
        topLeftBitmap = Bitmap.createBitmap(viewWidth / 2, viewHeight / 2, Bitmap.Config.ARGB_8888);
        topRightBitmap = Bitmap.createBitmap(viewWidth / 2, viewHeight / 2, Bitmap.Config.ARGB_8888);
        bottomLeftBitmap = Bitmap.createBitmap(viewWidth / 2, viewHeight / 2, Bitmap.Config.ARGB_8888);
        bottomRightBitmap = Bitmap.createBitmap(viewWidth / 2, viewHeight / 2, Bitmap.Config.ARGB_8888);

        topLeftCanvas = new Canvas(topLeftBitmap);
        topRightCanvas = new Canvas(topRightBitmap);
        bottomLeftCanvas = new Canvas(bottomLeftBitmap);
        bottomRightCanvas = new Canvas(bottomRightBitmap);

        // The same margin, a fifth of the first image's width, limits both the horizontal and the
        // vertical slide.
        margin = ImageSaver.firstImage.getWidth() / 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        /*
         * Guard against drawing
         * until ready
         */
        if (ImageSaver.firstImage == null
                || ImageSaver.secondImage == null
                || topLeftCanvas == null
                || bottomRightCanvas == null
                || topRightCanvas == null
                || bottomLeftCanvas == null) {

            // Returning early here also skips super.onDraw.
            return;
        }

        int offsetX;
        int offsetY;

        // offsetX and offsetY start at 0 and grow as the images are pulled apart; only the right
        // and bottom images use them.
        offsetX = mirrorX - halfWidth;
        offsetY = mirrorY - halfHeight;

        topRightCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The upright second image shares sourceY with the top-left image, so both top images move
        // up and down together.
        topRightCanvas.drawBitmap(secondSource, offsetX, sourceY, bitmapPaint);
        canvas.drawBitmap(topRightBitmap, halfWidth, 0, bitmapPaint);

        topLeftCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        topLeftCanvas.drawBitmap(firstSource, sourceX, sourceY, bitmapPaint);
        canvas.drawBitmap(topLeftBitmap, 0, 0, bitmapPaint);

        bottomRightCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // offsetY grows by the same 4 pixels that sourceY shrinks, so the flipped images move
        // opposite to the upright ones and stay mirrored across the horizontal centre.
        bottomRightCanvas.drawBitmap(secondFlipped, offsetX, offsetY, bitmapPaint);
        canvas.drawBitmap(bottomRightBitmap, halfWidth, halfHeight, bitmapPaint);

        bottomLeftCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bottomLeftCanvas.drawBitmap(firstFlipped, sourceX, offsetY, bitmapPaint);
        canvas.drawBitmap(bottomLeftBitmap, 0, halfHeight, bitmapPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        if (width > 0 && height > 0) {

            // Stored before initialize runs, because initialize reads these fields instead of
            // getWidth and getHeight.
            viewWidth = width;
            viewHeight = height;

            if (context instanceof SizeListener) {
                ((SizeListener) context).onSizeSet(width, height);
            }

            initialize(context);
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                // Both axes forget their last position, so a new drag starts without a stale
                // comparison.
                lastTouchX = -1;
                lastTouchY = -1;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                moveOnTouch((int) event.getX(), (int) event.getY());
                break;
            }

            default: {
                break;
            }

        }

        // Consuming every event keeps the gesture's move events arriving at this view.
        return true;
    }
}
