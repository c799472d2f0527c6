/*
 * First step posted by LoadBooksThread; when run, it calls onStart on the loader's callback.
 */
package com.alnedex.hmreader.app.bookdata;

class StartCallbackRunnable implements Runnable {
	
	final LoadBooksThread loader;

	StartCallbackRunnable(LoadBooksThread loadBooksThread) {
		this.loader = loadBooksThread;
	}
	
	@Override
	public void run() {
		loader.callback.onStart();
	}

}
