/*
 * First step posted by LoadDbBooksThread; when run, it calls onStart on the loader's callback.
 */
package com.alnedex.hmreader.app.bookdata;

class DbStartRunnable implements Runnable {
	
	final LoadDbBooksThread loader;

	DbStartRunnable(LoadDbBooksThread loadDbBooksThread) {
		this.loader = loadDbBooksThread;
	}
	
	@Override
	public void run() {
		loader.callback.onStart();
	}

}
