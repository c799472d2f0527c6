/*
 * Opens a new detail screen for the book whose id showRecommends stored as the clicked view's tag,
 * which must be set.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

class RecommendClickListener implements View.OnClickListener {
	
	final BookDetailPage page;

	RecommendClickListener(BookDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		BookDetailPage.start(page, v.getTag().toString());
	}
}
