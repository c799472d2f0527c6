/*
 * Click handler that forwards every click to openAnchor on the BookDetailActivity_ given at
 * construction; the clicked view is ignored.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class AnchorClickListener2 implements View.OnClickListener {
	
	final BookDetailActivity_ activity;

	AnchorClickListener2(BookDetailActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAnchor();
	}
}
