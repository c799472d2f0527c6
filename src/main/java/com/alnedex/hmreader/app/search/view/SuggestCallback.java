/*
 * Callbacks a view implements to show loading, clear the suggestions, or display a list of search
 * suggestions.
 */
package com.alnedex.hmreader.app.search.view;

import com.alnedex.hmreader.app.search.bean.SuggestInfo;

import java.util.List;

public interface SuggestCallback {

    void showSuggestsLoading();

    void clearSuggests();

    void showSuggests(List<SuggestInfo> suggestInfos);

}
