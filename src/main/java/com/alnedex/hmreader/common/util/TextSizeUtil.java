/*
 * Picks a pixel text size from the screen width and converts dp to pixels through CommonUtils.
 */
package com.alnedex.hmreader.common.util;

import android.content.Context;

import com.iflytek.lab.util.CommonUtils;

/**
 * 按屏幕宽度选字号（像素）：宽不超过 320 用 small，不超过 480 用 medium，否则用 large。
 */
public class TextSizeUtil {

    public static int getTextSize(Context context, int small, int medium, int large) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // On a 480-pixel-wide screen the second test holds and medium is returned; 481 already
        // gives large.
        return width <= 320 ? small : width <= 480 ? medium : large;
    }

    public static int dpToPx(Context context, float dp) {
        return CommonUtils.dp2px(context, dp);
    }
}
