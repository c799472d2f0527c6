/*
 * Click handler that forwards every click to the owning fragment's cancelSelect, ignoring which
 * view was clicked.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final BookshelfFragment owner;

	CancelClickListener(BookshelfFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public void onClick(View paramView) {
		owner.cancelSelect();
	}

}
