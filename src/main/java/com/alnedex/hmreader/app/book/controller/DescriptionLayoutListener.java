/*
 * After each layout, reads how many lines the description wraps to and stores that count in
 * expandButton's tag for toggleDescription. Over three lines, it unregisters itself, clamps the
 * text to three lines and shows the button. Otherwise the button becomes INVISIBLE, keeping its
 * space, and the listener stays registered for later layouts.
 */
package com.alnedex.hmreader.app.book.controller;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class DescriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final BookDetailPage page;

	DescriptionLayoutListener(BookDetailPage page) {
		this.page = page;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		int lines = page.description.getLineCount();
		if(lines > 3) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				page.description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				page.description.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			page.description.setLines(3);
			page.expandButton.setVisibility(View.VISIBLE);
			page.expandButton.setTag(lines);
		} else {
			page.expandButton.setVisibility(View.INVISIBLE);
			page.expandButton.setTag(lines);
		}
	}
}
