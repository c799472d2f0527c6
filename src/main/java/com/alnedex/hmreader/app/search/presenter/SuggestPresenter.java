/*
 * Turns input text into suggestion requests: empty text goes straight to showSuggestsLoading on
 * the view without a network call, and other text starts a request whose SuggestCallback reports
 * back through the same view field.
 */
package com.alnedex.hmreader.app.search.presenter;

import android.text.TextUtils;

import com.alnedex.hmreader.app.search.model.SearchRequest;

public class SuggestPresenter {

    com.alnedex.hmreader.app.search.view.SuggestCallback view;
    SearchRequest request;

    public SuggestPresenter(com.alnedex.hmreader.app.search.view.SuggestCallback view) {
        this.view = view;
        request = new SearchRequest();
    }

    public void search(String key) {
        // TextUtils.isEmpty treats both null and "" as empty; the view is not null-checked on this
        // path.
        if (TextUtils.isEmpty(key)) {
            view.showSuggestsLoading();
        } else {
            request.getSuggestions(key, new SuggestCallback(this));
        }
    }
}
