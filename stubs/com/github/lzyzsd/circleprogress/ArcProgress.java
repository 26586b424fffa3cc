/*
 * Small working replacement for the ArcProgress view of the circleprogress library, which is not
 * served. It draws a 270-degree arc track, the part of it that the progress (0 to 100) fills, the
 * percent in the middle and the bottom text below it. Only what the app calls is here.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private int progress;
    private String bottomText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        arcPaint.setStrokeWidth(stroke);
        arcBounds.set(stroke, stroke, size - stroke, size - stroke);

        arcPaint.setColor(Color.DKGRAY);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(79, 195, 247));
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, arcPaint);

        textPaint.setTextSize(size / 5f);
        canvas.drawText(progress + "%", size / 2f, size / 2f + size / 15f, textPaint);
        textPaint.setTextSize(size / 10f);
        canvas.drawText(bottomText, size / 2f, size - stroke, textPaint);
    }
}
