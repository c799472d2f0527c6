package com.alnedex.hmreader.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of an author's article and book lists.
 */
public class ArticleViewPager extends ViewPager {

    /**
     * Only the inflation constructor exists, so the pager is meant to come from a layout.
     */
    public ArticleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
