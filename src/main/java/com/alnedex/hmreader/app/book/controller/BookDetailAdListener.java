package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.alnedex.hmreader.app.ad.view.AdConfigCallback;

/**
 * Holds the page that requested a book detail ad.
 */
class BookDetailAdListener implements AdConfigCallback {
	
	final BookDetailPage page;

	BookDetailAdListener(BookDetailPage page) {
		this.page = page;
	}

	/**
	 * The detail page has no ad slot, so the ad is not shown.
	 */
	@Override
	public void onAdLoaded(View ad) {
	}
}
