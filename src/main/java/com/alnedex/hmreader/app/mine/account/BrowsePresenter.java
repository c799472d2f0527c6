/*
 * Loads browse history through BrowseHistory, with a BrowseCallback reporting to the view, and
 * clears it directly on the repository.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.profile.BrowseHistory;

public class BrowsePresenter {

    com.alnedex.hmreader.app.mine.view.BrowseCallback view;
    BrowseHistory repository;

    public BrowsePresenter(com.alnedex.hmreader.app.mine.view.BrowseCallback view) {
        this.view = view;
        repository = new BrowseHistory();
    }

    public void loadBrowseHistory() {
        repository.loadBrowseHistory(new BrowseCallback(this));
    }

    public void clearHistory() {
        // No callback is passed here, so the view is not notified of the clear by this path.
        repository.clearBrowseHistory();
    }

}
