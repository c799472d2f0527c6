/*
 * Adds view binding and argument reading to BaseDownloadFragment for the text download dialog.
 * onCreate registers the fragment with its own notifier and reads the book, start chapter index
 * and chapter count from the arguments. onViewCreated then fires the notifier, so onViewChanged
 * attaches the next-50 and remaining buttons to startNext50Download and startRestDownload.
 */
package com.alnedex.hmreader.app.book.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextDownloadFragment extends BaseDownloadFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only during this span is viewInjector the active notifier, so the registration in
        // injectDependencies goes to it; the old one is restored after.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The text download layout is inflated only when the superclass returned no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_book_text_download, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        // Runs onViewChanged now that findViewById can reach the root.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View next50Button = hasViews.findViewById(R.id.btn_download_next_50);
        View restButton = hasViews.findViewById(R.id.btn_download_rest);
        // A button missing from the layout is skipped instead of failing.
        if (next50Button != null) {
            next50Button.setOnClickListener(new TextNext50ClickListener(this));
        }
        if (restButton != null) {
            restButton.setOnClickListener(new TextRestClickListener(this));
        }
    }

    private void readArguments() {
        // Keys match those written by newInstance; an absent key leaves the field unchanged, 0 for
        // the ints on a new fragment.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("book")) {
                this.book = (Book) args.getParcelable("book");
            }
            if (args.containsKey("startChapterIndex")) {
                this.chapterIndex = args.getInt("startChapterIndex");
            }
            if (args.containsKey("downloadChapterCount")) {
                this.downloadCount = args.getInt("downloadChapterCount");
            }
        }
    }
}
