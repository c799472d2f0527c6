/*
 * Runs queryLocalBooks when executed and passes the result, possibly null, to onResponse. If the
 * scan throws, the exception is dropped and onResponse is not called.
 */
package com.alnedex.hmreader.app.bookdata;

import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

class LocalResponseRunnable implements Runnable {

	final LoadLocalBooksThread loader;

	LocalResponseRunnable(LoadLocalBooksThread loadLocalBooksThread) {
		this.loader = loadLocalBooksThread;
	}

	@Override
	public void run() {
		try {
			List<Book> books = loader.model.queryLocalBooks();
			loader.callback.onResponse(books);
		} catch (Exception e) {

		}
	}

}
