/*
 * Fills ArticleDetailBaseActivity's fields from the intent and the layout. onCreate reads article,
 * articles and articleId, runs the parent onCreate, then sets the layout, which makes
 * onViewChanged bind the cover and collect images, wire four click actions and call initData.
 * setIntent reads the extras again.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of the article detail screen: reads the extras, binds the views and clicks,
 * then runs initData.
 */
public final class ArticleDetailActivity_ extends ArticleDetailBaseActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are in place before the parent's onCreate runs.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after restoring the previous notifier still reaches onViewChanged,
        // because the overrides notify this activity's own notifier directly.
        setContentView(R.layout.activity_article_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        coverImage = (ImageView) hasViews.findViewById(R.id.cover);
        collectImage = (ImageView) hasViews.findViewById(R.id.btn_collect);
        View back = hasViews.findViewById(R.id.btn_back);
        View more = hasViews.findViewById(R.id.btn_more);
        // Tapping the cover opens the player; each listener is attached only if its view exists in
        // the layout.
        if (coverImage != null) {
            coverImage.setOnClickListener(view -> openPlayer());
        }
        if (back != null) {
            back.setOnClickListener(view -> close());
        }
        if (more != null) {
            more.setOnClickListener(view -> showMoreDialog());
        }
        if (collectImage != null) {
            collectImage.setOnClickListener(view -> toggleCollect());
        }
        // initData runs on every notify, so it runs again whenever setContentView is called again.
        initData();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each key is read only if present and an absent one leaves its field unchanged, so an
        // intent may carry only an articleId or only an article.
        if (extras_ != null) {
            if (extras_.containsKey("article")) {
                article = extras_.getParcelable("article");
            }
            if (extras_.containsKey("articles")) {
                articleList = extras_.getParcelableArrayList("articles");
            }
            if (extras_.containsKey("articleId")) {
                articleId = extras_.getString("articleId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }
}
