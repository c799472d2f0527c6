/*
 * Runs paged book searches for a list view: the base ListLoader supplies the callback that
 * delivers results to the view, and each search sends one request through SearchRequest with a new
 * callback.
 */
package com.alnedex.hmreader.app.search.presenter;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.search.model.SearchRequest;
import com.alnedex.hmreader.common.base.BaseView;
import com.alnedex.hmreader.common.base.ListLoader;

import java.util.List;

public class BookSearchPresenter extends ListLoader<Book> {

    private SearchRequest request;

    public BookSearchPresenter(BaseView<Book> view) {
        super(view);
        request = new SearchRequest();
    }

    @Override
    protected ActionCallback<List<Book>> createCallback() {
        // Returns the ListLoader callback unchanged.
        return super.createCallback();
    }

    public void search(String key, String pageNum, String pageSize) {
        request.searchBooks(key, pageNum, pageSize, createCallback());
    }
}
