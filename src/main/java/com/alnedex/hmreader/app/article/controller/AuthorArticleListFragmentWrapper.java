/*
 * Supplies argument injection and view binding for the article list fragment through the
 * AndroidAnnotations notifier API. onCreate installs this fragment's notifier while it copies
 * authorId from the arguments and registers itself. onCreateView inflates the layout when the base
 * class returns no view. onViewCreated then fires onViewChanged, which finds the list and starts
 * loading.
 */
package com.alnedex.hmreader.app.article.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.widget.NoScrollListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthorArticleListFragmentWrapper extends AuthorArticleListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around inject and super.onCreate, so the registration
        // lands on this fragment's notifier; the previous one is restored afterwards.
        final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old);
    }


    @Override
    public View findViewById(int id) {
        // Searches only this fragment's root view, so it returns null before onCreateView or after
        // onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_author_article_list, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // Dropping the list reference makes showArticles ignore results that arrive after the view
        // is gone.
        this.listView = null;
    }

    private void inject(final Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        final Bundle extras = getArguments();
        if (extras != null) {
            // Only a present key overwrites authorId; without arguments it stays null.
            if (extras.containsKey("authorId")) {
                final String authorId = extras.getString("authorId");
                this.authorId = authorId;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is stored, so findViewById can resolve the list inside
        // onViewChanged.
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.listView = (NoScrollListView) finder.findViewById(R.id.article_list);
        // Loading starts every time the view is recreated, so a fragment that comes back from the
        // back stack fetches its articles again.
        loadArticles();
    }
}
