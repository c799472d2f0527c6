/*
 * A TextView that colours the first occurrence of a key in its current text with a settable
 * highlight colour, red by default.
 */
package com.alnedex.hmreader.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class HighLightTextView extends TextView {

    public int highLightColor = Color.RED;

    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public int getHighLightColor() {
        return highLightColor;
    }

    /**
     * 高亮颜色
     */
    public void setHighLightColor(int color) {
        // The new colour applies only to later highlightText calls; text already highlighted keeps
        // its old span.
        highLightColor = color;
    }

    public void highlightText(String highlightKey) {
        try {
            String totalString = getText().toString();
            // Only the first match is coloured. If the key is missing, start is -1 and setSpan
            // throws; the exception is caught and printed, and the text stays unchanged.
            int start = totalString.indexOf(highlightKey);
            int end = start + highlightKey.length();
            // The builder starts from the plain string, so any earlier spans, including a previous
            // highlight, are dropped.
            SpannableStringBuilder style = new SpannableStringBuilder(getText().toString());
            style.setSpan(new ForegroundColorSpan(highLightColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            setText(style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
