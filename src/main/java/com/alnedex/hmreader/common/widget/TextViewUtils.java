/*
 * Measures a TextView's text with the view's own paint, and caps the view's layout width at a
 * given value.
 */
package com.alnedex.hmreader.common.widget;

import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Returns 0 for a null view, a null paint, or any exception while measuring.
     */
    public static float measureTextWidth(TextView textView) {
        float width = 0;
        if (textView != null) {
            try {
                TextPaint paint = textView.getPaint();
                if (paint != null) {
                    String text = textView.getText().toString();
                    width = paint.measureText(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return width;
    }

    public static void setMinWidth(TextView textView, float minWidth) {
        if (textView != null) {
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            float realwidth = measureTextWidth(textView);
            // The width becomes the smaller of the text width and minWidth, truncated to int: text
            // 80 with minWidth 120 gives 80, and text 200 gives 120.
            int setWidth = (int) (realwidth > minWidth ? minWidth : realwidth);
            lp.width = setWidth;
            textView.setLayoutParams(lp);
        }
    }
}
