/*
 * A ScrollView that forwards each scroll position change to an optional callback set through
 * setScrollViewListener. It passes itself along with the new and old offsets.
 */
package com.alnedex.hmreader.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alnedex.hmreader.app.book.view.BookDetailScrollCallback;

/**
 * 书籍详情页面专用ScrollView
 */
public class BookDetailScrollView extends ScrollView {

    private BookDetailScrollCallback scrollListener = null;

    public BookDetailScrollView(Context context) {
        super(context);
    }

    public BookDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookDetailScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(BookDetailScrollCallback scrollViewListener){
        this.scrollListener = scrollViewListener;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own scroll handling is done before the callback sees
        // the change; with no listener set, only ScrollView handles the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
