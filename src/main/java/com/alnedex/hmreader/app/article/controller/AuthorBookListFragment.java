/*
 * Shows an author's books in a non-scrolling list. newInstance stores the author id in the
 * arguments; the injector subclass reads it and calls loadBooks once the list view is bound.
 * AuthorBooksPresenter returns its result through onBooksLoaded, and showBooks sets the adapter
 * and broadcasts the book count.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.adapter.BookListAdapter;
import com.alnedex.hmreader.app.article.presenter.AuthorBooksPresenter;
import com.alnedex.hmreader.app.article.view.AuthorBooksView;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.widget.NoScrollListView;

import java.util.List;

public class AuthorBookListFragment extends BaseFragment implements AuthorBooksView {
    NoScrollListView authorBookListView;

    AuthorBooksPresenter bookListPresenter;

    BookListAdapter bookAdapter;

    String authorId;

    /**
     * Returns the injector subclass, which reads the "authorId" argument and binds the views; the
     * plain class would do neither.
     */
    public static AuthorBookListFragment newInstance(String authorId) {
        AuthorBookListFragment fragment = new AuthorBookListFragmentInjector();
        Bundle bundle = new Bundle();
        bundle.putString("authorId", authorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    void loadBooks() {
        bookListPresenter = new AuthorBooksPresenter(this);
        // Asks for page "1" with size "100", so at most the first 100 books are shown.
        bookListPresenter.loadAuthorBooks(authorId, "1", "100");
    }

    public void showBooks(List<Book> books) {
        // Skipped when books is null or the view is gone, since the injector clears the list view
        // in onDestroyView. An empty list still broadcasts a count of 0.
        if (books != null && authorBookListView != null) {
            bookAdapter = new BookListAdapter(getContext(), books, R.layout.activity_author_book_list_item);
            authorBookListView.setAdapter(bookAdapter);

            Intent intent = new Intent("com.iflytek.ggread.action_AUTHOR_BOOK_NUM_CALLBACK");
            intent.putExtra("bookNum", books.size());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }

    }

    @Override
    public void onBooksLoaded(List<Book> books) {
        showBooks(books);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onFinish() {

    }
}
