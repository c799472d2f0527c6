/*
 * Holds the list queried by LoadBooksThread and, when run, passes it unchanged to onResponse on
 * the loader's callback.
 */
package com.alnedex.hmreader.app.bookdata;

import java.util.List;

class BooksResponseRunnable implements Runnable {
	
	final LoadBooksThread loader;
	
	final List books;

	BooksResponseRunnable(LoadBooksThread loadBooksThread, List books) {
		this.loader = loadBooksThread;
		this.books = books;
	}
	
	@Override
	public void run() {
		loader.callback.onResponse(books);
	}

}
