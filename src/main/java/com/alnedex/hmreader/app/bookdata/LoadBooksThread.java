/*
 * One-shot thread behind loadBookListAsync. It posts a start step, queries the visible books from
 * the model's dbHelper on this thread, then posts the response and finish steps through Dispatch
 * with zero delay. A null callback skips every post, but the query still runs.
 */
package com.alnedex.hmreader.app.bookdata;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.handler.Dispatch;
import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

class LoadBooksThread extends Thread {

	final BookShelfModel model;
	final ActionCallback callback;

	LoadBooksThread(BookShelfModel model, ActionCallback callback) {
		this.model = model;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new StartCallbackRunnable(this), 0);
		}
		final List<Book> books = model.dbHelper.queryVisibleBooks();
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new BooksResponseRunnable(this, books), 0);
		}
		if (callback != null) {
			Dispatch.getInstance().postDelayedByUIThread(new BooksFinishRunnable(this), 0);
		}
	}

}
