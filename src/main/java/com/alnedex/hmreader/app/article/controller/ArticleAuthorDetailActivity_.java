/*
 * Wires AuthorDetailActivity's fields to the intent and the layout. onCreate reads authorId,
 * registers two local broadcast receivers, runs the parent onCreate and then sets the layout.
 * Through the setContentView overrides, setting the layout triggers onViewChanged, which looks up
 * the views, attaches the click handlers and calls initViews. The tab counts arrive later through
 * the receivers, which stay registered until onDestroy. setIntent reads authorId again.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.widget.ArticleViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of the author screen: reads authorId, binds the header, tabs and buttons, and
 * receives the article and book counts of the two tabs.
 */
public final class ArticleAuthorDetailActivity_ extends AuthorDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Made current during onCreate so that this activity is registered on it, and notified after
     * every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final BroadcastReceiver articleNumReceiver_ = new ArticleBroadcastReceiver(this);
    private final BroadcastReceiver bookNumReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without bookNum sets the book tab count to 0.
            setBookTabCount(intent.getIntExtra("bookNum", 0));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so authorId is already set when the parent's
        // onCreate runs.
        injectExtras_();
        // Both receivers are registered before the parent onCreate and before any layout is set.
        LocalBroadcastManager.getInstance(this).registerReceiver(articleNumReceiver_, new IntentFilter("com.iflytek.ggread.action_AUTHOR_ARTICLE_NUM_CALLBACK"));
        LocalBroadcastManager.getInstance(this).registerReceiver(bookNumReceiver_, new IntentFilter("com.iflytek.ggread.action_AUTHOR_BOOK_NUM_CALLBACK"));
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged through the override below, so view binding
        // and initViews run after the parent's onCreate.
        setContentView(R.layout.activity_author_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is in place, so a later setContentView call
        // binds the fields and runs initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerLayout = (RelativeLayout) hasViews.findViewById(R.id.header_layout);
        avatarView = (SimpleDraweeView) hasViews.findViewById(R.id.avatar);
        nameView = (TextView) hasViews.findViewById(R.id.name);
        viewCountView = (TextView) hasViews.findViewById(R.id.view_count);
        summaryView = (TextView) hasViews.findViewById(R.id.summary);
        appBar = (AppBarLayout) hasViews.findViewById(R.id.app_bar);
        collapsingToolbar = (CollapsingToolbarLayout) hasViews.findViewById(R.id.collapsing_toolbar);
        shareButton = (ImageView) hasViews.findViewById(R.id.btn_share);
        tabLayout = (TabLayout) hasViews.findViewById(R.id.tabLayout);
        viewPager = (ArticleViewPager) hasViews.findViewById(R.id.viewPager);
        backgroundView = (SimpleDraweeView) hasViews.findViewById(R.id.blur_bg);
        View close = hasViews.findViewById(R.id.btn_close);
        View back = hasViews.findViewById(R.id.btn_back);
        // Each button is optional: a missing one is skipped, while the fields above are simply
        // left null.
        if (close != null) {
            close.setOnClickListener(view -> close());
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(view -> showShareDialog());
        }
        if (back != null) {
            back.setOnClickListener(view -> onBack());
        }
        // initViews runs only after all fields and click handlers are set.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without the key, authorId keeps its previous value.
        if (extras_ != null && extras_.containsKey("authorId")) {
            authorId = extras_.getString("authorId");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the extra is refreshed; the views are not bound again.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Both receivers are removed before the parent's onDestroy, matching their registration in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(articleNumReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookNumReceiver_);
        super.onDestroy();
    }
}
