/*
 * Applies a newly chosen font to the book text and, when a sticky ad is present, to the ad's title
 * and detail text.
 */
package com.alnedex.hmreader.app.book.controller;

import android.graphics.Typeface;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Font;
import com.alnedex.hmreader.common.widget.BookView;

class FontChangeHandler implements FontController.FontChangeCallback {
    final BookReadController controller;

    FontChangeHandler(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public void onFontChanged(String str, Font font) {
        // The font path is set on the book view with the flag set to true.
        this.controller.bookView.setFontPath(str, true);
        // Without an ad view, only the book text changes.
        if (this.controller.stickAdView != null) {
            TextView textView = (TextView) this.controller.stickAdView.findViewById(R.id.title);
            TextView textView2 = (TextView) this.controller.stickAdView.findViewById(R.id.detail);
            // The typeface is loaded once from the same path and shared by both ad text views.
            Typeface typeface = BookView.loadTypeface(str);
            textView.setTypeface(typeface);
            textView2.setTypeface(typeface);
        }
    }
}
