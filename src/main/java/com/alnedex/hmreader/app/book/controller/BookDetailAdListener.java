package com.alnedex.hmreader.app.book.controller;

import com.alnedex.hmreader.app.ad.view.AdConfigCallback;

/**
 * Holds the page that requested a book detail ad.
 */
class BookDetailAdListener implements AdConfigCallback {
	
	final BookDetailPage page;

	BookDetailAdListener(BookDetailPage page) {
		this.page = page;
	}
}
