/*
 * Click handler that forwards every click to openSecondCategory on the BookDetailActivity_ given
 * at construction; the clicked view is ignored.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class SecondCategoryClickListener implements View.OnClickListener {
	
	final BookDetailActivity_ activity;

	SecondCategoryClickListener(BookDetailActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openSecondCategory();
	}
}
