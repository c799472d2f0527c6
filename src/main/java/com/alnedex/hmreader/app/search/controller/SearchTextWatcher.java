package com.alnedex.hmreader.app.search.controller;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While the user types: leaves the results, matches the shelf and the collected articles, and asks
 * for suggestions.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchBaseActivity activity;

    SearchTextWatcher(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped while SearchHandler fills in a keyword. Every other edit is handled, including
        // clearing the box to empty.
        if (activity.searchEnabled) {
            String key = s.toString();
            activity.hideTabs();
            activity.searchLocalBooks(key);
            activity.searchLocalArticles(key);
            activity.suggestPresenter.search(key);
        }
    }
}
