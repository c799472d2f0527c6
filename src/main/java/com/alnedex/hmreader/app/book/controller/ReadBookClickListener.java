/*
 * Click handler that forwards every click to readBook on the BookDetailActivity_ given at
 * construction; the clicked view is ignored.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class ReadBookClickListener implements View.OnClickListener {

	final BookDetailActivity_ activity;

	ReadBookClickListener(BookDetailActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.readBook();
	}
}
