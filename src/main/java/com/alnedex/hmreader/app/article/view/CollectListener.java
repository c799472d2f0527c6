package com.alnedex.hmreader.app.article.view;

/**
 * Outcome of collecting or uncollecting an article on the server.
 */
public interface CollectListener {

    /**
     * Collecting and cancelling each have their own success and failure callbacks, so a caller can
     * tell which request finished.
     */
    void onCollectSuccess();

    void onCollectFailure();

    void onCancelCollectSuccess();

    void onCancelCollectFailure();
}
