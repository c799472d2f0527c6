/*
 * First step posted by LoadLocalBooksThread; when run, it calls onStart on the loader's callback.
 */
package com.alnedex.hmreader.app.bookdata;

class LocalStartRunnable implements Runnable {
	
	final LoadLocalBooksThread loader;

	LocalStartRunnable(LoadLocalBooksThread loadLocalBooksThread) {
		this.loader = loadLocalBooksThread;
	}
	
	@Override
	public void run() {
		loader.callback.onStart();
	}

}
