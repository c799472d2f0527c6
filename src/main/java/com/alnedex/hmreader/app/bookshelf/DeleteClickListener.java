/*
 * Click handler that forwards every click to the owning fragment's confirmDelete, ignoring which
 * view was clicked.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	
	final BookshelfFragment owner;

	DeleteClickListener(BookshelfFragment fragment) {
		this.owner = fragment;
	}
	
	
	@Override
	public void onClick(View paramView) {
		owner.confirmDelete();
	}
}
