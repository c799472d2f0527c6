/*
 * Book results tab of the search. load passes the keyword, page number and page size to
 * BookSearchPresenter, which reports back to this fragment. createAdapter wraps the results in a
 * SearchBookAdapter that also receives the keyword.
 */
package com.alnedex.hmreader.app.search.controller;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.search.adapter.SearchBookAdapter;
import com.alnedex.hmreader.app.search.presenter.BookSearchPresenter;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;

import java.util.List;

/**
 * The books tab of the search results (search type 1).
 */
public class BookResultFragment extends SearchResultFragment<Book> {

    /**
     * The presenter is created with this fragment and lives exactly as long as it.
     */
    private final BookSearchPresenter presenter = new BookSearchPresenter(this);

    public static BookResultFragment newInstance(String keyword) {
        return withKeyword(new BookResultFragment(), keyword);
    }

    @Override
    void load(String keyword, int page) {
        // Page and page size are converted to strings before the presenter call.
        presenter.search(keyword, String.valueOf(page), String.valueOf(getPageSize()));
    }

    @Override
    BaseListAdapter<Book> createAdapter(List<Book> results, String keyword) {
        return new SearchBookAdapter(getContext(), results, R.layout.search_book_list_item, keyword);
    }
}
