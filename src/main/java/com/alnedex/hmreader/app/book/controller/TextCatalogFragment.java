/*
 * Lists a book's chapters and opens the reader at a tapped one. The book comes from the fragment
 * arguments, and onCreateView starts the chapter load. onInfosLoaded builds the adapter with the
 * ids of the book's purchased chapters and scrolls to the chapter the book records as read. A tap
 * launches the reader at that chapter with source from_book_text_catalog and finishes the host
 * activity.
 */
package com.alnedex.hmreader.app.book.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.book.adapter.TextCatalogAdapter;
import com.alnedex.hmreader.app.book.loader.ChapterListLoader;
import com.alnedex.hmreader.app.book.view.TextChapterInfoCallback;
import com.alnedex.hmreader.common.store.PurchaseRecordManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录页：章节列表，点击从该章开始阅读
 */
public class TextCatalogFragment extends Fragment implements TextChapterInfoCallback, AdapterView.OnItemClickListener {

    ListView listView;
    Book book;

    public static TextCatalogFragment newInstance(Book book) {
        TextCatalogFragment fragment = new TextCatalogFragment();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        // The book travels in the arguments bundle, so it is read back in onCreateView even after
        // the fragment is recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        book = getArguments().getParcelable("book");
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(this);
        new ChapterListLoader(this).loadChaptersDefault(book);
        return listView;
    }

    @Override
    public void onStart6() {
    }

    @Override
    public void onFinish6() {
    }

    @Override
    public void onInfosLoaded(List<TextChapterInfo> chapterInfos) {
        // A null chapter list, or a callback before the list view exists, leaves the screen as it
        // is.
        if (listView == null || chapterInfos == null) {
            return;
        }
        // Used as a set: each purchased chapter id maps to itself, and a duplicate record just
        // overwrites the same entry.
        Map<String, String> purchased = new HashMap<>();
        for (PurchaseRecordInfo record : PurchaseRecordManager.getInstance().queryPurchaseRecords(book.getBookId())) {
            purchased.put(record.getChapterId(), record.getChapterId());
        }
        // The adapter gets the read chapter id and the purchased map, so it can mark those rows
        // itself.
        TextCatalogAdapter adapter = new TextCatalogAdapter(getActivity(), chapterInfos, book.getReadTextChapterId(), book, purchased);
        listView.setAdapter(adapter);
        // Every matching row calls setSelection, so with more than one match the list ends on the
        // last one, and with none it stays at the top.
        for (int i = 0; i < chapterInfos.size(); i++) {
            if (chapterInfos.get(i).getChapterId() == book.getReadTextChapterId()) {
                listView.setSelection(i);
            }
        }
    }

    @Override
    public void onError6(IflyException e) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextChapterInfo info = (TextChapterInfo) parent.getAdapter().getItem(position);
        // The chapter id comes from the adapter item at the tapped position, not from the original
        // list.
        BookReadController.launchAtChapter(getActivity(), book, info.getChapterId(), false, "from_book_text_catalog");
        // The host activity is finished after the launch, so going back from the reader does not
        // return to this catalog.
        getActivity().finish();
    }
}
