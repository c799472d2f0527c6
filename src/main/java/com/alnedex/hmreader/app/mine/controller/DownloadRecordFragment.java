/*
 * Builds the download record screen with view injection. In onCreate the fragment registers itself
 * for view-change callbacks and reads the record passed in its arguments. In onViewCreated it
 * looks up the bars and buttons by id, wires the clear and delete click handlers, and then binds
 * the base class's listeners. findViewById searches only the inflated root view, so lookups before
 * onCreateView or after onDestroyView return null.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadRecordFragment extends DownloadBaseFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this fragment's notifier while initializing, then restore the previous one
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view supplied by the base class is used as is; fragment_download is inflated only when
        // it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_download, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the view fields keeps them from outliving the destroyed view.
        rootView = null;
        clearEditBar = null;
        deleteBar = null;
        deleteButton = null;
        selectAllButton = null;
    }

    private void injectArguments(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readRecordArgument();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the finder, so every lookup goes through
        // the root view set in onCreateView.
        viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        clearEditBar = finder.findViewById(R.id.bar_clear_edit);
        deleteBar = finder.findViewById(R.id.bar_delete);
        deleteButton = (TextView) finder.findViewById(R.id.btn_delete);
        selectAllButton = (TextView) finder.findViewById(R.id.btn_select_all);
        View clear = finder.findViewById(R.id.btn_clear);
        // A layout without a clear button is accepted; its listener is simply skipped.
        if (clear != null) {
            clear.setOnClickListener(new ClearClickListener(this));
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
        // Runs last, after the bar and button fields have been filled.
        bindListeners();
    }

    private void readRecordArgument() {
        Bundle args = getArguments();
        // A missing bundle or a missing "record" key leaves record unchanged.
        if (args != null && args.containsKey("record")) {
            record = (AudioDownloadRecord) args.getParcelable("record");
        }
    }

}
