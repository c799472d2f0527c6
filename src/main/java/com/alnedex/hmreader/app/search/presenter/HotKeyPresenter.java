/*
 * Fetches the hot search words through one SearchRequest created with the presenter. Each
 * loadHotKeys call passes a new HotKeyCallback built around this presenter, which keeps the view
 * to report to.
 */
package com.alnedex.hmreader.app.search.presenter;

import com.alnedex.hmreader.app.search.model.SearchRequest;

/**
 * Loads the hot search words for the view.
 */
public class HotKeyPresenter {

    com.alnedex.hmreader.app.search.view.HotKeyCallback view;
    private SearchRequest request;

    public HotKeyPresenter(com.alnedex.hmreader.app.search.view.HotKeyCallback view) {
        this.view = view;
        request = new SearchRequest();
    }

    public void loadHotKeys() {
        request.getHotKeys(new HotKeyCallback(this));
    }
}
