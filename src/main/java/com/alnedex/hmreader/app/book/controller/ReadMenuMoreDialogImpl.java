/*
 * Binds the menu's views and click handlers through the annotation library's view-change notifier.
 * onCreate installs this instance's notifier while registering itself as listener, then restores
 * the previous one. onCreateView inflates the menu layout when the parent returns no view.
 * onViewCreated fires the notifier, which calls onViewChanged to look up views, attach one small
 * listener per button, and refresh the menu state. onDestroyView clears the stored views so they
 * are bound again on the next view creation.
 */
package com.alnedex.hmreader.app.book.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alnedex.hmreader.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public class ReadMenuMoreDialogImpl extends ReadMenuMoreDialog implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier around super.onCreate makes the registration in
        // injectDependencies land on this instance's holder. Restoring the previous notifier
        // afterwards keeps registrations from other components separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(holder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists and after it is destroyed, so lookups in those
        // windows find nothing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container; attaching is left to the
        // fragment machinery.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_read_menu_more, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped so nothing keeps the old hierarchy between view lifecycles.
        rootView = null;
        bookmarkButton = null;
        shareLayout = null;
        divider = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now that rootView is set, so the findViewById lookups can
        // succeed.
        holder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bookmarkButton = (ImageButton) hasViews.findViewById(R.id.btn_bookmark);
        shareLayout = (LinearLayout) hasViews.findViewById(R.id.layout_share);
        divider = hasViews.findViewById(R.id.divider);
        View close = hasViews.findViewById(R.id.btn_close);
        View bookDetail = hasViews.findViewById(R.id.btn_book_detail);
        View feedback = hasViews.findViewById(R.id.btn_feedback);
        View shareMoment = hasViews.findViewById(R.id.btn_share_moment);
        View shareWechat = hasViews.findViewById(R.id.btn_share_wechat);
        View shareQq = hasViews.findViewById(R.id.btn_share_qq);
        View shareQzone = hasViews.findViewById(R.id.btn_share_qzone);
        View shareSina = hasViews.findViewById(R.id.btn_share_sina);
        View copyLink = hasViews.findViewById(R.id.btn_copy_link);

        // Each button is optional; a layout that lacks one simply gets no handler for it.
        if (close != null) {
            close.setOnClickListener(new CloseClickListener(this));
        }
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(new BookmarkClickListener(this));
        }
        if (bookDetail != null) {
            bookDetail.setOnClickListener(new BookDetailClickListener(this));
        }
        if (feedback != null) {
            feedback.setOnClickListener(new FeedbackClickListener(this));
        }
        if (shareMoment != null) {
            shareMoment.setOnClickListener(new ShareMomentClickListener(this));
        }
        if (shareWechat != null) {
            shareWechat.setOnClickListener(new ShareWechatClickListener(this));
        }
        if (shareQq != null) {
            shareQq.setOnClickListener(new ShareQqClickListener(this));
        }
        if (shareQzone != null) {
            shareQzone.setOnClickListener(new ShareQzoneClickListener(this));
        }
        if (shareSina != null) {
            shareSina.setOnClickListener(new ShareSinaClickListener(this));
        }
        if (copyLink != null) {
            copyLink.setOnClickListener(new CopyLinkClickListener(this));
        }

        // Runs last because it needs bookmarkButton, shareLayout and divider, which are bound
        // above.
        updateMenuState();
    }
}
