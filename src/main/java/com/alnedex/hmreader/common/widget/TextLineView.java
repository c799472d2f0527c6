/*
 * Draws one line of chapter text centred in the view, with an optional highlighted span within it.
 * setLine supplies the line, its width and the baseline, which also serves as the view's height.
 * setHighLight maps an absolute text range onto the line. onDraw paints the parts before, inside
 * and after that span in the normal and highlight colours.
 */
package com.alnedex.hmreader.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.common.network.ReadSettings;

public class TextLineView extends View {
    private static final String TAG = TextLineView.class.getName();
    private Paint paint = new Paint();
    private TextChapter.LineInfo lineInfo;
    private int baseline;
    private int lineWidth;
    private int leftOffset;
    /**
     * Normal text is a translucent white, so the highlighted part, in opaque white, stands out.
     */
    private int normalColor = Color.parseColor("#50FFFFFF");
    private int highlightColor = Color.WHITE;
    private int highlightStart, highlightEnd;

    public TextLineView(Context context) {
        this(context, null);
    }

    public TextLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = ReadSettings.toPixelSize(36);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    public void setLine(TextChapter.LineInfo lineInfo, int lineWidth, int baseline) {
        this.lineInfo = lineInfo;
        this.baseline = baseline;
        this.lineWidth = lineWidth;
        // Clearing the span here means a new line starts with no highlight until setHighLight is
        // called again.
        this.highlightEnd = 0;
        this.highlightStart = 0;
        // Layout is requested because the measured height equals the baseline.
        requestLayout();
    }

    /**
     * range holds absolute start and end positions; the line's absolute bounds add positionOffset
     * to its own positions. The branches are tried in order and store the span relative to the
     * line start. Example: for a line covering 100 to 120, range 105 to 130 fails the first two
     * tests and hits the third, giving 5 to 20, while range 90 to 110 reaches the fourth, giving 0
     * to 10. A range wholly outside the line clears the highlight.
     */
    public void setHighLight(int[] range) {
        int start = lineInfo.startPosition + lineInfo.positionOffset;
        int end = lineInfo.endPosition + lineInfo.positionOffset;
        if (range[0] <= start && range[1] >= end) {
            //起始range小和末尾大 即全高亮
            this.highlightStart = 0;
            this.highlightEnd = end - start;
        } else if (range[0] >= start && range[1] <= end) {
            this.highlightStart = range[0] - start;
            this.highlightEnd = range[1] - start;
        } else if (range[0] >= start && range[0] < end && range[1] >= end) {
            this.highlightStart = range[0] - start;
            this.highlightEnd = end - start;
        } else if (range[1] > start && range[1] <= end) {
            this.highlightStart = 0;
            this.highlightEnd = range[1] - start;
        } else {
            this.highlightEnd = 0;
            this.highlightStart = 0;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is the baseline value from setLine.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), baseline);
    }

    protected void onDraw(Canvas canvas) {
        // Centres the line by adding half the spare width before the line's own originX.
        leftOffset = (getWidth() - lineWidth) / 2;
        String line = lineInfo.chapter.content().substring(lineInfo.startPosition,
                lineInfo.endPosition);
        if (line == null) {
            return;
        }
        float lineStartX = leftOffset + lineInfo.originX;
        // Lifting the text by the descent keeps descenders within the view's bottom edge, which
        // sits at the baseline value.
        float y = baseline - paint.descent();

        // Equal start and end means no highlight, so the whole slice is drawn in one colour
        // straight from the chapter content.
        if (highlightStart == highlightEnd) {
            paint.setColor(normalColor);
            canvas.drawText(lineInfo.chapter.content(), lineInfo.startPosition,
                    lineInfo.endPosition, leftOffset + lineInfo.originX, y, paint);
        } else {
            if (highlightStart > 0) {
                paint.setColor(normalColor);
                canvas.drawText(line, 0, highlightStart, leftOffset + lineInfo.originX, y, paint);
                // x advances by each drawn segment's measured width, so the next segment starts
                // where the last one ended.
                lineStartX += paint.measureText(line, 0, highlightStart);
            }
            paint.setColor(highlightColor);
            canvas.drawText(line, highlightStart, highlightEnd, lineStartX, y, paint);
            lineStartX += paint.measureText(line, highlightStart, highlightEnd);
            // The trailing part is drawn only when the highlight ends before the line does.
            if (highlightEnd < lineInfo.endPosition - lineInfo.startPosition){
                paint.setColor(normalColor);
                canvas.drawText(line, highlightEnd, line.length(), lineStartX, y, paint);
            }
        }
    }
}
