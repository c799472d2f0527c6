/*
 * The concrete bookstore screen: it inflates the bookstore layout, binds the tab strip, pager,
 * toolbar and search button, and then calls initViews to start loading. Binding goes through an
 * AndroidAnnotations notifier. onCreate registers this fragment as a listener, onViewCreated fires
 * the notifier, and onViewChanged looks up views through findViewById, which reads from the root
 * view kept by onCreateView. onDestroyView clears the root and the bound views so they are not
 * held after the view is gone.
 */
package com.alnedex.hmreader.app.bookstore.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookstoreFragment extends ChannelTabFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while injectViews registers the listener, then the
        // previous one is restored, so the registration lands on this fragment's own notifier.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public View findViewById(int viewId) {
        // Before onCreateView and after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply a view; the bookstore layout is inflated only when it returns
        // null.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_bookstore, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.toolbar = null;
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The tab strip is found by the platform id android.R.id.tabs rather than an app id.
        this.tabLayout = (TabLayout) hasViews.findViewById(android.R.id.tabs);
        this.viewPager = (ViewPager) hasViews.findViewById(R.id.viewPager);
        this.toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        View searchButton = hasViews.findViewById(R.id.search);
        if (searchButton != null) {
            searchButton.setOnClickListener(new SearchClickListener(this));
        }
        // initViews dereferences viewPager, so the layout must contain R.id.viewPager before this
        // runs.
        initViews();
    }
}
