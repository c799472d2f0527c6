/*
 * Builds a bare list view and starts loading recommended books through the presenter as the view
 * is created. When the books arrive, it fills the list with an adapter. A tap passes the tapped
 * book, true and the source tag from_recommend to BookReadController.launchBook.
 */
package com.alnedex.hmreader.app.book.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.adapter.RecommendListenBookAdapter;
import com.alnedex.hmreader.app.book.loader.BookListPresenter;
import com.alnedex.hmreader.app.book.view.BookListCallback;

import java.util.List;

/**
 * 没有书时的听书推荐：列出推荐书，点击开始听书
 */
public class RecommendListenBookFragment extends Fragment implements BookListCallback, AdapterView.OnItemClickListener {

    ListView listView;

    public static RecommendListenBookFragment newInstance() {
        return new RecommendListenBookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(this);
        new BookListPresenter(this).loadBooks();
        return listView;
    }

    @Override
    public void onBooksLoaded(List<Book> books) {
        // A null result, or a call that comes before onCreateView has set the list, leaves the
        // list unchanged.
        if (listView != null && books != null) {
            listView.setAdapter(new RecommendListenBookAdapter(getActivity(), books));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The book is taken from the adapter at the tapped position and cast to Book, so the list
        // must hold only Book items.
        BookReadController.launchBook(getActivity(), (Book) parent.getAdapter().getItem(position), true, "from_recommend");
    }
}
