package com.alnedex.hmreader.app.mine.profile;

/**
 * Runs on the UI thread: hands the loaded collects to the callback, then finishes it (onStart was
 * already called by CollectRepository).
 */
class CollectLoadedTask implements Runnable {
    final CollectLoader loader;

    CollectLoadedTask(CollectLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.callback.onResponse(loader.owner.cachedArticles);
        loader.callback.onFinish();
    }
}
