/*
 * Draws a circular download indicator: a white ring, a red arc whose sweep follows progress as a
 * percentage, and the file size text centred near the bottom. The setters only store values, so
 * refresh must be called to redraw with them.
 */
package com.alnedex.hmreader.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {

    private Paint circlePaint;
    private Paint progressPaint;
    private int radius;
    private String fileSize = "0.0M";
    /**
     * A percentage from 0 to 100; the arc sweep is progress * 360 / 100 degrees in integer math.
     */
    private int progress = 0;
    private int width = 0;


    public RoundProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }


    /**
     * There is no invalidate here, so the new value shows only after refresh or another redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void refresh() {
        invalidate();
    }

    public void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2F);
        circlePaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setColor(Color.RED);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2F);
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circlePaint == null) {
            initPaints();
        }
        // Stroke settings are reset on each draw because the text step below leaves circlePaint in
        // FILL style with a 1 px stroke.
        circlePaint.setStrokeWidth(2F);
        circlePaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2F);
        width = this.getWidth();
        // Only the width is used, for the radius and for both centre coordinates, so the ring sits
        // width / 2 down from the top whatever the height.
        radius = width / 4;
        int center = width / 2;
        canvas.drawCircle(center, center, radius, circlePaint);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        // The arc starts at 0 degrees, the right of the circle, and sweeps clockwise; progress 33
        // gives 11880 / 100 = 118 degrees.
        canvas.drawArc(oval, 0, (progress * 360 / 100), false, progressPaint);
        circlePaint.setTextSize(getTextSize(width));
        circlePaint.setStrokeWidth(1F);
        float fileSizeWidth = circlePaint.measureText(fileSize);
        circlePaint.setStyle(Paint.Style.FILL);
        // The text is centred horizontally, with its baseline 10 px above y = width.
        canvas.drawText(fileSize, center - fileSizeWidth / 2, center * 2 - 10, circlePaint);
    }

    public int getTextSize(int paddingWidth) {
        // Equals width / 6 in integer math; a width of 120 gives a text size of 20.
        return (paddingWidth * 20) / (30 * 4);
    }

}
