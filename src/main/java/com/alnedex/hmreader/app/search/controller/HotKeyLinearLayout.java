/*
 * Flows its children left to right in rows, starting a new row when the next child would pass the
 * available width. One pass of place() serves both measuring, where only the total height matters,
 * and layout, where it also positions each child. onMeasure measures each child at most the full
 * width with free height before place() sums the rows, and onLayout reruns place() with the final
 * width. setSpacing asks for a new layout pass.
 */
package com.alnedex.hmreader.app.search.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the hot words out in rows, wrapping to a new row when a word does not fit.
 */
public class HotKeyLinearLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public HotKeyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        }
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Returns the height the rows take.
     */
    private int place(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 check keeps the first child of a row where it is, so no row is ever left
            // empty.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // No spacing follows the last row; e.g. rows 40 and 30 high with vertical spacing 8 give
        // 40 + 8 + 30 = 78, and no children give 0.
        return y + rowHeight;
    }
}
