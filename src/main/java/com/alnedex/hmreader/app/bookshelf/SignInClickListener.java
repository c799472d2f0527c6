/*
 * Click handler that forwards every click to the owning fragment's checkSignIn, ignoring which
 * view was clicked.
 */
package com.alnedex.hmreader.app.bookshelf;

import android.view.View;

class SignInClickListener implements View.OnClickListener {

	final BookshelfFragment owner;
	
	SignInClickListener(BookshelfFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View paramView) {
		owner.checkSignIn();
	}
}
