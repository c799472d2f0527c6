package com.alnedex.hmreader.app.article.view;

import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

/**
 * Stages of loading an author's books.
 */
public interface AuthorBooksView {

    void onLoadStart();

    void onBooksLoaded(List<Book> books);

    /**
     * Carries no error detail, unlike the IflyException passed by the other views.
     */
    void onLoadError();

    void onFinish();
}
