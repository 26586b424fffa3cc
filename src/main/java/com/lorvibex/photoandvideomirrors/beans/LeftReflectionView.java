/*
 * Splits two shared images at the view's vertical centre line, clipping the first into the left
 * half and the second into the right half, each through its own half-width offscreen buffer.
 * Horizontal drags go to slideLeftHalf or slideRightHalf, depending on which side of the centre
 * the finger is on. Each handler moves imageX and mirrorX by 4 pixels in opposite directions and
 * copies them into the saved fields. onDraw turns mirrorX into the right image's offset.
 * initBuffers must run, from onSizeChanged or refresh, before anything is drawn, and it needs both
 * ImageSaver images to be set.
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
import android.view.MotionEvent;
import android.view.View;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;

/**
 * Displays the first image in the left half and the second
 * image in the right half; dragging slides them against
 * each other.
 */
public class LeftReflectionView extends View {

    /**
     * Half-width buffers that clip each image to its own half; firstBitmap is drawn at x 0 and
     * secondBitmap at x halfWidth.
     */
    private Bitmap firstBitmap, secondBitmap;
    private Paint whitePaint;
    private Canvas firstCanvas, secondCanvas;
    private Paint bitmapPaint;
    private Paint clearPaint;

    /**
     * mirrorX minus halfWidth is the right image's x offset inside its buffer; mirrorX starts at
     * halfWidth, so that offset starts at 0. Every slide changes mirrorX by the opposite of
     * imageX, so imageX plus mirrorX stays fixed.
     */
    private int mirrorX;
    /**
     * Left edge of the first image inside the left buffer; starting at halfWidth minus the image
     * width puts its right edge exactly on the centre line.
     */
    private int imageX;

    /**
     * -1 means the current drag has no recorded position yet.
     */
    private int lastTouchX = -1;
    private int viewWidth;

    private int halfWidth;

    /**
     * A fifth of the first image's width; an inward slide stops once imageX reaches halfWidth
     * minus margin, so that many pixels of the image stay visible.
     */
    private int margin;

    /**
     * Last dragged positions; they survive initBuffers, which resets mirrorX and imageX, and
     * onDraw copies them back while either one is not -1.
     */
    private int savedMirrorX = -1;
    private int savedImageX = -1;
    private Context context;

    public LeftReflectionView(Context context) {
        super(context);
        this.context = context;
    }

    public LeftReflectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LeftReflectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Handles a drag in the right half of the screen
     *
     * @param x X value on the right side of the screen
     */
    private void slideRightHalf(int x) {
        // The first move after ACTION_DOWN, or a move with no change in x, only records the
        // position; each later move shifts the images by exactly 4 pixels, however far the finger
        // went.
        if (lastTouchX == -1 || x == lastTouchX) {
            lastTouchX = x;
        } else {
            // In the right half, moving away from the centre spreads the images apart and moving
            // toward it pushes them together.
            if (x > lastTouchX) {
                //moving right
                if (imageX - 1 + ImageSaver.firstImage.getWidth() >= halfWidth) {
                    // Allowed only while the first image's right edge, imageX plus its width, is
                    // past the centre; that edge starts on the centre and every step is 4, so the
                    // images must be pushed together before they can spread.
                    imageX -= 4;
                    mirrorX += 4;
                    savedMirrorX = mirrorX;
                    savedImageX = imageX;

                    invalidate();
                }

            } else {
                //moving left
                if (imageX + 1 <= halfWidth - margin) {
                    // Allowed only while imageX is below halfWidth minus margin. Example:
                    // halfWidth 540, width 500, margin 100: imageX runs from 40 to 440 in 100
                    // steps, leaving the image's leftmost 100 pixels in the left half.
                    imageX += 4;
                    mirrorX -= 4;
                    savedMirrorX = mirrorX;
                    savedImageX = imageX;

                    invalidate();
                }
            }
            lastTouchX = x;
        }
    }

    /**
     * Handles a drag in the left half of the screen
     *
     * @param x X value on the left side of the screen
     */
    private void slideLeftHalf(int x) {
        // In the left half the directions swap: moving right, toward the centre, pushes the images
        // together, and moving left spreads them, with the same limits.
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

        // Without both images the method returns before allocating, leaving any earlier buffers
        // and positions as they were.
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

        halfWidth = viewWidth / 2;

        mirrorX = viewWidth / 2;
        imageX = (viewWidth / 2) - ImageSaver.firstImage.getWidth();

        margin = ImageSaver.firstImage.getWidth() / 5;

        // Both buffers are half the view wide and as tall as the first image, so the second image
        // is also cut to that height.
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

            // Puts back the last dragged position, which matters after initBuffers has reset
            // mirrorX and imageX.
            if (savedMirrorX != -1 || savedImageX != -1) {

                mirrorX = savedMirrorX;
                imageX = savedImageX;
                offsetX = mirrorX - halfWidth;

            } else {
                offsetX = mirrorX - halfWidth;
            }


            // The buffers are reused every frame, so each is cleared to transparent first;
            // otherwise pixels from the previous position would remain.
            secondCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // A negative offset shifts the second image left past the centre, and the buffer's
            // left edge clips whatever would cross into the left half.
            secondCanvas.drawBitmap(ImageSaver.secondImage, offsetX, 0, bitmapPaint);
            canvas.drawBitmap(secondBitmap, halfWidth, 0, bitmapPaint);

            firstCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            firstCanvas.drawBitmap(ImageSaver.firstImage, imageX, 0, bitmapPaint);
            // Drawn at x 0, the left buffer cuts off any part of the first image that slid beyond
            // the centre.
            canvas.drawBitmap(firstBitmap, 0, 0, bitmapPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        // Zero sizes are ignored; a host context that is a SizeListener is told the new size
        // before the buffers are rebuilt.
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

                // Forget the last x so the first move of a new drag is not compared with the old
                // drag's position.
                lastTouchX = -1;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // The half is chosen from the current x on every move, while lastTouchX is shared,
                // so a drag that crosses the centre keeps comparing against its last position.
                if ((int) event.getX() <= halfWidth) {
                    slideLeftHalf((int) event.getX());

                } else {
                    slideRightHalf((int) event.getX());
                }

                break;
            }

            default: {
                break;
            }

        }

        // Consuming every event, ACTION_DOWN included, keeps the gesture's move events coming to
        // this view.
        return true;
    }
}
