/*
 * Subclass of ErrorCorrectionActivity, in AndroidAnnotations style, that reads intent extras into
 * the superclass fields and binds its views once a layout is set. onCreate installs a private
 * notifier, reads the extras, runs the superclass onCreate, restores the previous notifier, and
 * then sets the layout. Every setContentView override then calls onViewChanged, which looks up the
 * views, attaches the send and item listeners, and calls restoreDraft. setIntent re-reads the
 * extras, so a replacement intent updates the same fields.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.widget.NoScrollListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

// Generated subclass that binds views and reads intent extras.
public final class ErrorCorrectionActivity_ extends ErrorCorrectionActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, which is put back after the
        // superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        // Runs before the superclass onCreate, so the extras are already in the fields when the
        // superclass code runs.
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        this.setContentView(R.layout.activity_error_correction);
    }

    private void initState(Bundle savedInstanceState) {
        // At this point the current notifier is helper, so this activity is registered on helper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * An instance field is created at construction, so it exists before onCreate first uses it.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        scrollView = ((ScrollView) finder.findViewById(R.id.content));
        errorTypeList = ((NoScrollListView) finder.findViewById(android.R.id.list));
        submitButton = ((Button) finder.findViewById(R.id.btn_send));
        contentInput = ((EditText) finder.findViewById(R.id.edt_content));
        contactInput = ((EditText) finder.findViewById(R.id.feedback_edt_contact));
        lengthLabel = ((TextView) finder.findViewById(R.id.tv_input_text_num));
        // findViewById returns null for an id the layout lacks, so the listeners are attached only
        // to views that were found.
        if (submitButton != null) {
            submitButton.setOnClickListener(new SendClickListener(this));
        }
        if (errorTypeList != null) {
            errorTypeList.setOnItemClickListener(new ItemClickListener(this));
        }

        // Called only after all view fields are assigned, so it can work with the bound inputs.
        restoreDraft();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        // Each key is copied only if present; a missing key leaves the field's earlier value,
        // which matters when setIntent supplies a second intent.
        if (extras_.containsKey("type")) {
            feedbackType = (extras_.getInt("type"));
        }
        if (extras_.containsKey("contentId")) {
            contentId = (extras_.getString("contentId"));
        }
        if (extras_.containsKey("chapterId")) {
            chapterId = (extras_.getString("chapterId"));
        }
        if (extras_.containsKey("chapterName")) {
            chapterName = (extras_.getString("chapterName"));
        }
        if (extras_.containsKey("errorLocation")) {
            errorLocation = (extras_.getInt("errorLocation"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

}
