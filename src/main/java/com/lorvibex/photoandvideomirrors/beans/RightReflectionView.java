/*
 * Splits the two shared images at the vertical centre line, with the second image clipped into the
 * left half and the first into the right half, each through a half-width buffer. Horizontal drags
 * step imageX and mirrorX by 4 pixels in opposite directions, using slideLeftHalf or
 * slideRightHalf depending on which side of the centre the finger is on. Both handlers keep the
 * latest position in the saved fields, which onDraw restores after initBuffers has reset the
 * offsets. initBuffers must run, from onSizeChanged or refresh, before drawing, and it needs both
 * shared images. The starting offsets and slide limits come from the first image's width.
 */
package com.lorvibex.photoandvideomirrors.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

/**
 * Displays the second image in the left half and the first
 * image in the right half; dragging slides them against
 * each other.
 */
public class RightReflectionView extends View {

    /**
     * Buffers for the two halves: firstBitmap holds the second image and is drawn at x 0, and
     * secondBitmap holds the first image and is drawn at halfWidth.
     */
    private Bitmap firstBitmap, secondBitmap;
    private Paint whitePaint;
    private Canvas firstCanvas, secondCanvas;
    private Paint bitmapPaint;
    private Paint clearPaint;

    /**
     * mirrorX minus halfWidth is the right-half image's offset, and imageX is the left-half
     * image's x; slides change them by 4 in opposite directions, so their sum stays fixed.
     */
    private int mirrorX;
    private int imageX;

    private int lastTouchX = -1;
    /**
     * This holds the last x recorded by slideRightHalf; slideLeftHalf never updates it.
     */
    private int previousTouchX = -1;
    private int viewWidth;

    private int halfWidth;

    private int margin;
    private int topY;

    /**
     * Saved positions outlive initBuffers; -1 in both means nothing has been dragged yet.
     */
    private int savedMirrorX = -1;
    private int savedImageX = -1;


    private Context context;

    public RightReflectionView(Context context) {
        super(context);
        this.context = context;
    }

    public RightReflectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RightReflectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Handles a drag in the right half of the screen
     *
     * @param x X value on the right side of the screen
     */
    private void slideRightHalf(int x) {

        // The first move of a drag, or a move with no change in x, only records x; every later
        // move is worth exactly 4 pixels.
        if (lastTouchX == -1 || x == lastTouchX) {
            lastTouchX = x;
            previousTouchX = lastTouchX;
        } else {
            if (x > lastTouchX) {

                //moving right
                if (imageX - 1 + ImageSaver.firstImage.getWidth() >= halfWidth) {
                    // Moving right in the right half spreads the images, permitted only while
                    // imageX plus the first image's width is past the centre; that sum starts on
                    // the centre, so the images must be pushed inward first.
                    imageX -= 4;
                    mirrorX += 4;

                    savedMirrorX = mirrorX;
                    savedImageX = imageX;

                    invalidate();
                }

            } else {

                //moving left
                if (imageX + 1 <= halfWidth - margin) {
                    // Moving left pushes the images together until imageX reaches halfWidth minus
                    // margin.
                    imageX += 4;
                    mirrorX -= 4;

                    savedMirrorX = mirrorX;
                    savedImageX = imageX;

                    invalidate();
                }
            }
            lastTouchX = x;
            previousTouchX = lastTouchX;
        }
    }

    /**
     * Handles a drag in the left half of the screen
     *
     * @param x X value on the left side of the screen
     */
    private void slideLeftHalf(int x) {
        // In the left half the directions swap: moving right, toward the centre, pushes the images
        // together, and moving left spreads them.
        if (lastTouchX == -1 || x == lastTouchX) {
            lastTouchX = x;
        } else if (x != lastTouchX) {
            if (x > lastTouchX) {
                //moving right
                if (imageX + 1 <= halfWidth - margin) {

                    imageX += 4;
                    mirrorX -= 4;
                    savedMirrorX = mirrorX;
                    savedImageX = imageX;

                    invalidate();
                }

            } else {
                //moving left
                if (imageX - 1 + ImageSaver.firstImage.getWidth() >= halfWidth) {

                    imageX -= 4;
                    mirrorX += 4;
                    savedMirrorX = mirrorX;
                    savedImageX = imageX;

                    invalidate();
                }
            }
            lastTouchX = x;
        }
    }

    /**
     * Initialize buffers and offsets
     */
    private void initBuffers(Context context) {

        // The view's top edge is recorded only for the log line below.
        topY = this.getTop();

        Log.e("Starting coordinate", "" + topY);
        // Without both images nothing is allocated, and any earlier buffers and positions stay as
        // they were.
        if (ImageSaver.firstImage == null
                || ImageSaver.secondImage == null) {

            return;
        }

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(
                                   PorterDuff.Mode.SRC_OUT));
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();

        viewWidth = getWidth();

        /**
         * Margin variable limits center slide.
         */
        margin = ImageSaver.firstImage.getWidth() / 5;

        halfWidth = viewWidth / 2;

        mirrorX = viewWidth / 2;
        // This start puts the image's right edge on the centre line; with halfWidth 540 and width
        // 500, imageX starts at 40 and inward slides stop at 440, the margin of 100 short of the
        // centre.
        imageX = (viewWidth / 2) - ImageSaver.firstImage.getWidth();

        // Both buffers take the first image's height, so the second image is cut to it.
        firstBitmap = Bitmap.createBitmap(viewWidth / 2, ImageSaver.firstImage.getHeight(), Bitmap.Config.ARGB_8888);
        secondBitmap = Bitmap.createBitmap(viewWidth / 2, ImageSaver.firstImage.getHeight(), Bitmap.Config.ARGB_8888);

        firstCanvas = new Canvas(firstBitmap);
        secondCanvas = new Canvas(secondBitmap);
    }

    /**
     * Frees both buffers and drops the references; refresh allocates new ones.
     */
    public void recycleBitmaps() {
        if (firstBitmap != null) {
            firstBitmap.recycle();
            firstBitmap = null;
        }
        if (secondBitmap != null) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
    }

    public void refresh(Context context) {
        initBuffers(context);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        /**
         * Guard against drawing
         * until ready
         */
        if (ImageSaver.firstImage != null
                && ImageSaver.secondImage != null
                && firstCanvas != null
                && secondCanvas != null) {

            int offsetX;

            if (savedMirrorX != -1 || savedImageX != -1) {

                // Puts back the dragged position after initBuffers has reset mirrorX and imageX.
                mirrorX = savedMirrorX;
                imageX = savedImageX;
                offsetX = mirrorX - halfWidth;

            } else {
                offsetX = mirrorX - halfWidth;
            }


            // Each reused buffer is cleared first so that the previous frame's pixels do not
            // remain.
            secondCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // A negative offset moves the first image left past the centre, and the buffer's left
            // edge clips it.
            secondCanvas.drawBitmap(ImageSaver.firstImage, offsetX, 0, bitmapPaint);
            canvas.drawBitmap(secondBitmap, halfWidth, 0, bitmapPaint);

            firstCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            firstCanvas.drawBitmap(ImageSaver.secondImage, imageX, 0, bitmapPaint);
            canvas.drawBitmap(firstBitmap, 0, 0, bitmapPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        // Zero sizes are skipped; the host hears the new size before the buffers are rebuilt.
        if (width > 0 && height > 0) {

            if (context instanceof SizeListener) {
                ((SizeListener) context).onSizeSet(width, height);
            }

            initBuffers(context);
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Cleared, so the first move of a new drag only records its position.
                lastTouchX = -1;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // The side is picked on each move from the current x, but lastTouchX is shared, so
                // a drag across the centre keeps its comparison going.
                if ((int) event.getX() <= halfWidth) {
                    Log.e("onTouchEvent()", "LeftSideTouched");
                    slideLeftHalf((int) event.getX());

                } else {
                    Log.e("onTouchEvent()", "RightSideTouched");
                    slideRightHalf((int) event.getX());
                }

                break;
            }

            default: {
                break;
            }

        }

        // Consuming every event keeps the gesture's move events arriving here.
        return true;
    }
}
