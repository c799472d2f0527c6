/*
 * Binds the list views of RechargeRecordFragment and triggers its first load. onCreate makes this
 * instance's notifier current while the superclass is created, so the listener registered there
 * belongs to this fragment. onCreateView keeps the root view and falls back to inflating
 * fragment_migu_record. onViewCreated fires the notifier, and onViewChanged looks up the list and
 * refresh layout before loading page one. onDestroyView drops those references.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.lab.widget.AutoLoadMoreListView;
import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the recharge record list and its pull-to-refresh layout, then loads the first page.
 */
public final class RechargeRecordFragment_ extends RechargeRecordFragment implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier, kept separate from whichever notifier was current before onCreate.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the previous notifier, which is restored right after
        // super.onCreate so later registrations do not land on this fragment.
        OnViewChangedNotifier oldViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldViewHelper);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because lookups go through the
        // kept root view.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass provides no view, the layout is inflated without attaching it,
        // leaving attachment to the fragment machinery.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_migu_record, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so the fragment does not keep destroyed views while it lives
        // on.
        rootView = null;
        listView = null;
        refreshLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated, once the root view is in place for
        // findViewById.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (AutoLoadMoreListView) hasViews.findViewById(R.id.record_list);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout);
        // Runs every time a view is created, so a recreated view loads page one again.
        loadFirstPage();
    }
}
