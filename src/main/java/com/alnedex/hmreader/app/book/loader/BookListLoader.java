/*
 * Fetches one page of books from the remote API, with page index and size taken from the view,
 * through the ListLoader base callback.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.common.base.BaseView;
import com.alnedex.hmreader.common.base.ListLoader;

import java.util.List;

public class BookListLoader extends ListLoader<Book> {

    private BookRemoteApi repository;

    public BookListLoader(BaseView<Book> view) {
        super(view);
        this.repository = new BookRemoteApi();
    }

    /**
     * Adds nothing; the base class's callback is returned unchanged.
     */
    @Override
    protected ActionCallback<List<Book>> createCallback() {
        return super.createCallback();
    }

    /**
     * 获取书籍列表
     */
    public void loadBooks() {
        repository.getBookList(view.getPageIndex(), view.getPageSize(), createCallback());
    }
}
