/*
 * Opens the bookmark at the tapped position: the item comes from the list's adapter and goes to
 * the fragment's openBookmark.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;
import android.widget.AdapterView;

import com.alnedex.hmreader.app.bean.Bookmark;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

    final BookmarkFragment fragment;

    BookmarkItemClickListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The cast expects the adapter to hold Bookmark items, as BookmarkListAdapter does.
        Bookmark bookmark = (Bookmark) parent.getAdapter().getItem(pos);
        fragment.openBookmark(bookmark);

    }
}
