// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Stand-in for the maker's utility library: view helpers. */
public class ViewUtils {
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** The view drawn into a bitmap of its size; null when it has no size yet. */
    public static Bitmap getViewBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
