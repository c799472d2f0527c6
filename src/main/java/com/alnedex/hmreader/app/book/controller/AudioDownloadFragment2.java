/*
 * Adds view binding and argument reading on top of AudioDownloadFragment for the audio download
 * dialog. During onCreate it registers itself with its own OnViewChangedNotifier and copies the
 * book and audio chapter from the arguments. onCreateView keeps the inflated root, and
 * onViewCreated fires the notifier so that onViewChanged looks up the size labels, icons and
 * buttons, wires each found button to its click listener and then loads storage info.
 * onDestroyView clears every view reference again, so the view fields are only non-null between
 * view creation and destruction.
 */
package com.alnedex.hmreader.app.book.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioDownloadFragment2 extends AudioDownloadFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Collects this fragment's view-changed listeners and is notified once the view exists.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around this span, so the listener registration made by
        // injectDependencies lands in viewInjector; the previous notifier is put back afterwards.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public View findViewById(int id) {
        // Looks up views inside this fragment's own root and returns null before onCreateView or
        // after onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the audio download layout only when the superclass supplied no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_book_audio_download, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // The view fields are cleared so the fragment does not keep the destroyed hierarchy;
        // onViewChanged fills them again for the next view.
        this.currentChapterLayout = null;
        this.currentChapterSize = null;
        this.next10Layout = null;
        this.next10Size = null;
        this.next50Layout = null;
        this.next50Size = null;
        this.remainingLayout = null;
        this.remainingSize = null;
        this.sdcardCapacityText = null;
        this.currentChapterIcon = null;
        this.next10Icon = null;
        this.next50Icon = null;
        this.remainingIcon = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        startCurrentDownload();
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        // Triggers onViewChanged, which is where the view fields are assigned, so they stay null
        // until after the superclass onViewCreated.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.currentChapterLayout = (ViewGroup) hasViews.findViewById(R.id.btn_download_current_audio_chapter);
        this.currentChapterSize = (TextView) hasViews.findViewById(R.id.current_chapter_label);
        this.next10Layout = (ViewGroup) hasViews.findViewById(R.id.btn_download_next_10_audio_chapters);
        this.next10Size = (TextView) hasViews.findViewById(R.id.next_10_chapter_label);
        this.next50Layout = (ViewGroup) hasViews.findViewById(R.id.btn_download_next_50_audio_chapters);
        this.next50Size = (TextView) hasViews.findViewById(R.id.next_50_chapter_label);
        this.remainingLayout = (ViewGroup) hasViews.findViewById(R.id.btn_download_rest_audio_chapters);
        this.remainingSize = (TextView) hasViews.findViewById(R.id.rest_chapter_label);
        this.sdcardCapacityText = (TextView) hasViews.findViewById(R.id.sdcard_available_capacity);
        this.currentChapterIcon = (ImageView) hasViews.findViewById(R.id.current_chapter_image);
        this.next10Icon = (ImageView) hasViews.findViewById(R.id.next_10_chapter_image);
        this.next50Icon = (ImageView) hasViews.findViewById(R.id.next_50_chapter_image);
        this.remainingIcon = (ImageView) hasViews.findViewById(R.id.rest_chapter_image);
        View closeButton = hasViews.findViewById(R.id.btn_close);
        // A lookup returns null when the layout lacks that id, so a listener is attached only to
        // views that were found.
        if (this.currentChapterLayout != null) {
            this.currentChapterLayout.setOnClickListener(new CurrentChapterClickListener(this));
        }
        if (this.next10Layout != null) {
            this.next10Layout.setOnClickListener(new Next10ClickListener(this));
        }
        if (this.next50Layout != null) {
            this.next50Layout.setOnClickListener(new Next50ClickListener(this));
        }
        if (this.remainingLayout != null) {
            this.remainingLayout.setOnClickListener(new RestChaptersClickListener(this));
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener2(this));
        }
        // Called last, after every label field has been assigned.
        loadStorageInfo();
    }

    private void startCurrentDownload() {
        // Missing arguments or missing keys leave book and chapter as they were.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("book")) {
                this.book = (Book) args.getParcelable("book");
            }
            if (args.containsKey("audioChapter")) {
                this.chapter = (AudioChapter) args.getParcelable("audioChapter");
            }
        }
    }
}
