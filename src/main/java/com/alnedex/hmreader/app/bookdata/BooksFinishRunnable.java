/*
 * Last step posted by LoadBooksThread; when run, it calls onFinish on the loader's callback.
 */
package com.alnedex.hmreader.app.bookdata;

class BooksFinishRunnable implements Runnable {
	
	final LoadBooksThread loader;

	BooksFinishRunnable(LoadBooksThread loadBooksThread) {
		this.loader = loadBooksThread;
	}
	
	@Override
	public void run() {
		loader.callback.onFinish();
	}

}
