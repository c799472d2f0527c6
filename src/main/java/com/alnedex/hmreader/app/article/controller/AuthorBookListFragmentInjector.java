/*
 * Wires AuthorBookListFragment to its arguments and layout. onCreate swaps in this fragment's own
 * notifier, so the registration made in injectArguments goes there; it reads authorId and then
 * restores the previous notifier. onCreateView inflates fragment_author_book_list when the
 * superclass returns no view. onViewCreated fires the notifier, which calls onViewChanged to bind
 * book_list and start loadBooks. onDestroyView drops the view references, so findViewById returns
 * null and showBooks does nothing.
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

public final class AuthorBookListFragmentInjector extends AuthorBookListFragment implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public AuthorBookListFragmentInjector()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Listeners registered during creation go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Runs before super.onCreate, so authorId is already set by then.
        injectArguments(bundle);
        super.onCreate(bundle);
        // Puts the earlier notifier back so that later registrations elsewhere do not land on this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int i)
    {
        // Returns null before onCreateView and after onDestroyView.
        return rootView != null ? rootView.findViewById(i) : null;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The superclass view is used when there is one; otherwise the layout is inflated here
        // without attaching it to the container.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_author_book_list, viewgroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        authorBookListView = null;
    }

    private void injectArguments(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs on every view creation, so a recreated view binds again and triggers another
        // loadBooks.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        authorBookListView = (NoScrollListView)hasViews.findViewById(R.id.book_list);
        // Loading starts only after the list view is bound, so showBooks has a view to fill.
        loadBooks();
    }

    private void readArguments()
    {
        Bundle bundle = getArguments();
        // Missing arguments, or a missing key, leave authorId null.
        if (bundle != null)
        {
            if (bundle.containsKey("authorId"))
                authorId = bundle.getString("authorId");
        }
    }
}
