/*
 * Click handler that forwards every click to openThirdCategory on the BookDetailActivity_ given at
 * construction; the clicked view is ignored.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class ThirdCategoryClickListener implements View.OnClickListener {
	
	final BookDetailActivity_ activity;

	ThirdCategoryClickListener(BookDetailActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openThirdCategory();
	}
}
