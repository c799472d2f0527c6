/*
 * Click listener for the bookstore's search button that forwards each click to the fragment's
 * openSearch.
 */
package com.alnedex.hmreader.app.bookstore.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final BookstoreFragment fragment;

    SearchClickListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
