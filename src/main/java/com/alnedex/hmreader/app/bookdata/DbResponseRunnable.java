/*
 * Runs queryDbBooks inside this posted step rather than on the loader thread, then hands the list
 * to onResponse. Any exception is reported as onResponse(null).
 */
package com.alnedex.hmreader.app.bookdata;

import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

class DbResponseRunnable implements Runnable {

	final LoadDbBooksThread loader;

	DbResponseRunnable(LoadDbBooksThread loadDbBooksThread) {
		this.loader = loadDbBooksThread;
	}

	@Override
	public void run() {
		try {
			List<Book> books = loader.model.queryDbBooks();
			loader.callback.onResponse(books);
		} catch (Exception e) {
			loader.callback.onResponse(null);
		}
	}

}
