// Replacement for the maker's utility library, written from the app's calls: a ring showing progress of max.
package com.iflytek.lab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {

    // status as the app sets it: 0 failed, 2 running, 3 waiting/stopped, 5 done
    private int status;
    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        float half = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - half + stroke, getHeight() / 2f - half + stroke,
                getWidth() / 2f + half - stroke, getHeight() / 2f + half - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(status == 0 ? Color.RED : 0xFF3DA8F5);
        float sweep = status == 5 ? 360 : max > 0 ? 360f * progress / max : 0;
        canvas.drawArc(oval, -90, sweep, false, paint);
        if (status == 2) {
            // running: pause bars; waiting/stopped: play triangle
            canvas.drawLine(oval.centerX() - stroke, oval.centerY() - half / 3, oval.centerX() - stroke, oval.centerY() + half / 3, paint);
            canvas.drawLine(oval.centerX() + stroke, oval.centerY() - half / 3, oval.centerX() + stroke, oval.centerY() + half / 3, paint);
        } else if (status == 3) {
            paint.setStyle(Paint.Style.FILL);
            Path p = new Path();
            p.moveTo(oval.centerX() - half / 4, oval.centerY() - half / 3);
            p.lineTo(oval.centerX() + half / 3, oval.centerY());
            p.lineTo(oval.centerX() - half / 4, oval.centerY() + half / 3);
            p.close();
            canvas.drawPath(p, paint);
        }
    }
}
