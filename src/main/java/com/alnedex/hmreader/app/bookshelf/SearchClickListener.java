/*
 * Click handler that forwards every click to the owning fragment's openSearch, ignoring which view
 * was clicked.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	
	final BookshelfFragment owner;
	
	SearchClickListener(BookshelfFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View paramView) {
		owner.openSearch();
	}
}
