/*
 * Opens the book detail page for a book row of the browse list by passing the entry's browse id to
 * BookDetailPage.start with the adapter's context.
 */
package com.alnedex.hmreader.app.mine.list;

import android.view.View;

import com.alnedex.hmreader.app.bean.BrowseInfo;
import com.alnedex.hmreader.app.book.controller.BookDetailPage;

class BrowseBookClickListener implements View.OnClickListener {
    final BrowseListAdapter adapter;
    final BrowseInfo info;

    BrowseBookClickListener(BrowseListAdapter adapter, BrowseInfo bean) {
        this.adapter = adapter;
        this.info = bean;
    }

    @Override
    public void onClick(View v) {
        BookDetailPage.start(adapter.context, this.info.getBrowseId());
    }
}
