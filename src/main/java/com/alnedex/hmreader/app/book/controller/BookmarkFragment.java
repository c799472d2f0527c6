/*
 * Bookmark list fragment that binds its views through the OnViewChangedNotifier mechanism.
 * onCreate reads the book argument and registers for view changes, and onCreateView keeps or
 * inflates the root view. onViewCreated then fires the notifier, and onViewChanged binds the list
 * and empty views, attaches the item listener and loads the bookmarks. findViewById resolves
 * against the root view, so lookups only work between onCreateView and onDestroyView.
 */
package com.alnedex.hmreader.app.book.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookmarkFragment extends BookmarkListFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while injection runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier; the previous notifier is restored
        // afterwards.
        final OnViewChangedNotifier backupInjector = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(backupInjector);
    }

    @Override
    public View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A root view from the superclass takes precedence; fragment_bookmark is inflated only
        // when it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflate the layout of this fragment
            rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and bound view references so the fragment does not keep the destroyed
        // views; onViewChanged binds them again for the next view.
        rootView = null;
        listView = null;
        emptyView = null;
    }

    /*
     * @描述 : 执行注入
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // argument
        readBookArgument();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        listView = (ListView) finder.findViewById(android.R.id.list);
        emptyView = finder.findViewById(android.R.id.empty);
        // The item listener is attached only when the list exists, but loadBookmarks runs either
        // way.
        if (listView != null) {
            listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        }
        loadBookmarks();
    }

    /**
     * Leaves book unchanged when there are no arguments or no "book" key; loadBookmarks calls
     * book.getBookId, so it needs that key.
     */
    private void readBookArgument() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("book")) {
            book = (Book) args.getParcelable("book");
        }
    }

}
