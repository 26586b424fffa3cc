/*
 * Splits two shared images at the view's horizontal centre line, clipping the first into the top
 * half and the second into the bottom half. Each half goes through a buffer as wide as the first
 * image and half the view tall. Vertical drags call slideTopHalf or slideBottomHalf, depending on
 * which side of the centre the finger is on. Both move imageY and mirrorY by 4 pixels in opposite
 * directions and keep them in the saved fields. onDraw restores the saved position, turns mirrorY
 * into the bottom image's offset and draws both halves. initBuffers must run, from onSizeChanged
 * or refresh, before drawing, and it needs both shared images.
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
 * Displays the first image in the top half and the second
 * image in the bottom half; dragging vertically slides them
 * against each other.
 */
public class TopReflectionView extends View {

    /**
     * Buffers for the top and bottom halves, drawn at y 0 and at y halfHeight.
     */
    private Bitmap firstBitmap, secondBitmap;
    private Paint whitePaint;
    private Canvas firstCanvas, secondCanvas;
    private Paint bitmapPaint;
    private Paint clearPaint;

    /**
     * mirrorY minus halfHeight is the bottom image's y offset, starting at 0; imageY is the top
     * image's y, starting with its bottom edge on the centre line.
     */
    private int mirrorY;
    private int imageY;

    /**
     * -1 marks that the current drag has no recorded y yet.
     */
    private int lastTouchY = -1;
    private int viewHeight;

    private int halfHeight;

    private int margin;
    private int topY;

    /**
     * Last dragged positions, kept through initBuffers and restored by onDraw while either one is
     * not -1.
     */
    private int savedMirrorY = -1;
    private int savedImageY = -1;

    private Context context;

    public TopReflectionView(Context context) {
        super(context);
        this.context = context;
    }

    public TopReflectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TopReflectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Handles a drag in the bottom half of the
     * display
     *
     * @param y Y value in the bottom half of the display
     */
    private void slideBottomHalf(int y) {
        // A first move, or one with no change in y, only records y; each later move steps exactly
        // 4 pixels.
        if (lastTouchY == -1 || y == lastTouchY) {
            lastTouchY = y;
        } else if (y != lastTouchY) {
            if (y > lastTouchY) {
                //moving down
                if (imageY - 1 + ImageSaver.firstImage.getHeight() >= halfHeight) {
                    // Moving down in the bottom half spreads the images, allowed only while imageY
                    // plus the first image's height is below the centre; that edge starts on the
                    // centre, so the images must be pushed together first.
                    imageY -= 4;
                    mirrorY += 4;
                    savedMirrorY = mirrorY;
                    savedImageY = imageY;
                    invalidate();
                }
            } else {
                //moving up

                if (imageY + 1 <= halfHeight - margin) {
                    // Moving up pushes the images together until imageY reaches halfHeight minus
                    // margin.
                    imageY += 4;
                    mirrorY -= 4;
                    savedMirrorY = mirrorY;
                    savedImageY = imageY;
                    invalidate();
                }
            }
            lastTouchY = y;
        }
    }

    /**
     * Handles a drag in the top half of the display
     *
     * @param y Y value in the top half of the display
     */
    private void slideTopHalf(int y) {
        // In the top half the directions swap: moving down, toward the centre, pushes the images
        // together, and moving up spreads them apart.
        if (lastTouchY == -1 || y == lastTouchY) {
            lastTouchY = y;
        } else if (y != lastTouchY) {
            if (y > lastTouchY) {
                //moving down
                if (imageY + 1 <= halfHeight - margin) {
                    // Example: halfHeight 800, first image 600 tall and 500 wide: margin is 100,
                    // so imageY climbs from 200 to 700 in 125 steps.
                    imageY += 4;
                    mirrorY -= 4;
                    savedMirrorY = mirrorY;
                    savedImageY = imageY;
                    invalidate();
                }
            } else {
                //moving up

                if (imageY - 1 + ImageSaver.firstImage.getHeight() >= halfHeight) {
                    imageY -= 4;
                    mirrorY += 4;
                    savedMirrorY = mirrorY;
                    savedImageY = imageY;
                    invalidate();
                }
            }
            lastTouchY = y;
        }
    }

    private void initBuffers(Context context) {

        // Stored only for the log line that follows.
        topY = this.getTop();
        Log.e("Starting coordinate", "" + topY);
        // Without both images the method returns before allocating, leaving earlier buffers and
        // positions unchanged.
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

        viewHeight = getHeight();

        halfHeight = viewHeight / 2;

        mirrorY = viewHeight / 2;
        imageY = (viewHeight / 2) - ImageSaver.firstImage.getHeight();

        /**
         * Margin variable limits center slide.
         */
        margin = ImageSaver.firstImage.getWidth() / 5;

        // The buffers are as wide as the first image, so a wider view is left uncovered on the
        // right and the second image is cut to that width.
        firstBitmap = Bitmap.createBitmap(ImageSaver.firstImage.getWidth(), viewHeight / 2, Bitmap.Config.ARGB_8888);
        secondBitmap = Bitmap.createBitmap(ImageSaver.firstImage.getWidth(), viewHeight / 2, Bitmap.Config.ARGB_8888);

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

            int offsetY;

            // Restores the dragged position after initBuffers has reset mirrorY and imageY.
            if (savedMirrorY != -1 || savedImageY != -1) {
                mirrorY = savedMirrorY;
                imageY = savedImageY;
                offsetY = mirrorY - halfHeight;
            } else {
                offsetY = mirrorY - halfHeight;
            }


            // Clearing each reused buffer first keeps earlier frames from showing through its
            // transparent areas.
            secondCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // A negative offset lifts the second image above the centre, and the buffer's top edge
            // clips whatever would enter the top half.
            secondCanvas.drawBitmap(ImageSaver.secondImage, 0, offsetY, bitmapPaint);
            canvas.drawBitmap(secondBitmap, 0, halfHeight, bitmapPaint);

            firstCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            firstCanvas.drawBitmap(ImageSaver.firstImage, 0, imageY, bitmapPaint);
            canvas.drawBitmap(firstBitmap, 0, 0, bitmapPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        // Zero sizes are ignored; a host that is a SizeListener is told the size before the
        // buffers are rebuilt.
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

                // A new drag must not compare against the previous drag's last y.
                lastTouchY = -1;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // The half is chosen on each move from the current y, while lastTouchY is shared
                // by both handlers.
                if ((int) event.getY() <= halfHeight) {
                    Log.e("onTouchEvent()", "TopSideTouched");
                    slideTopHalf((int) event.getY());

                } else {
                    Log.e("onTouchEvent()", "BottomSideTouched");
                    slideBottomHalf((int) event.getY());
                }

                break;
            }

            default: {
                break;
            }

        }

        // Returning true for ACTION_DOWN is what keeps the gesture's move events coming to this
        // view.
        return true;
    }
}
