/*
 * Draws a battery icon: an outlined body, a filled head on the right, and a fill bar whose pixel
 * width is the level. The colour comes from the reading theme when one is set. setLevel stores the
 * value and invalidates the view to redraw it.
 */
package com.alnedex.hmreader.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.common.network.ReadSettings;

public class BatteryView extends View {

    private int level;
    private Paint paint = new Paint();

    public BatteryView(Context context) {
        this(context, null);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Size comes from the layout params rather than the measured size, so the view needs an
        // exact width and height in its layout.
        ViewGroup.LayoutParams lp = getLayoutParams();
        int width = lp.width;
        int height = lp.height;
        int headWidth = 4;
        // Example: a height of 20 gives headHeight 5, so the 4 px head spans y 5 to 15.
        int headHeight = height / 4;
        int padding = 2;
        if (!isInEditMode() && ReadSettings.getTheme() != null) {
            paint.setColor(ReadSettings.getTheme().getTextColor());
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, width - headWidth, height - paint.getStrokeWidth(), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(width - headWidth, headHeight, width, height - headHeight, paint);
        // The level is used as a width in pixels, inset by the 2 px padding, and is not scaled to
        // the body width.
        canvas.drawRect(padding, padding, level + padding, height - padding, paint);
    }
}
