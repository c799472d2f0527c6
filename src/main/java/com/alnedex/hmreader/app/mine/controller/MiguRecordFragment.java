/*
 * Binds the record list screen's views to fields kept in BaseRecordFragment and reads the record
 * type from the fragment arguments. During onCreate its own OnViewChangedNotifier is swapped in so
 * that prepare registers this fragment with it, and the previous notifier is restored afterwards.
 * onCreateView keeps the root view the superclass returns, or inflates fragment_migu_record if
 * there is none. onViewCreated then fires the notifier, whose onViewChanged looks the views up
 * through findViewById and calls initViews. onDestroyView drops the root and view references, so
 * they are null between one view and the next.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.lab.widget.AutoLoadMoreListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MiguRecordFragment extends BaseRecordFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in prepare adds to whichever notifier is current, so the
        // swap must come before prepare and be undone only after super.onCreate.
        OnViewChangedNotifier oldViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        {
            prepare(savedInstanceState);

            super.onCreate(savedInstanceState);
        }
        OnViewChangedNotifier.replaceNotifier(oldViewHelper);
    }


    @Override
    public View findViewById(int id){
        // Lookups before onCreateView or after onDestroyView return null, because rootView is null
        // at those times.
        return rootView == null ? null : rootView.findViewById(id);
    }


    private View rootView;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState) ;
        if(null==rootView)
            rootView = inflater.inflate(com.alnedex.hmreader.R.layout.fragment_migu_record, container, false);
        return  rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView() ;
        //Releasing references to UI controls
        rootView = null;
        listView = null;
        swipeRefreshLayout = null;
        loadingLayout = null;
    }

    private void prepare(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadRecordType();
    }


    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (AutoLoadMoreListView) hasViews.findViewById(com.alnedex.hmreader.R.id.record_list);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.findViewById(com.alnedex.hmreader.R.id.swipeRefreshLayout);
        loadingLayout = (LinearLayout) hasViews.findViewById(com.alnedex.hmreader.R.id.loading_layout);
        initViews() ;
    }

    private void loadRecordType() {
        Bundle b = getArguments();
        // A missing bundle or a missing "type" key leaves recordType at the value it already
        // holds.
        if (b != null) {
            if (b.containsKey("type")) {
                recordType = b.getInt("type");
            }
        }
    }
}
