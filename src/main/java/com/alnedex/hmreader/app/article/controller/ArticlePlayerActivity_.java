/*
 * Connects ArticleController to its intent, its layout and the player's local broadcasts. onCreate
 * first runs init_, which registers this activity as view listener, reads article and articles and
 * registers sixteen receivers, one per action. Then the parent onCreate runs and the layout is
 * set. This fires onViewChanged, which binds the views, attaches the back, previous, play and next
 * clicks and the seek bar listener, and calls initPlayer. Every receiver is tracked in receivers_
 * so that onDestroy can remove them all.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated subclass of the article player: reads the article extras, binds the views and the four
 * buttons, and forwards the player broadcasts to ArticleController.
 */
public final class ArticlePlayerActivity_ extends ArticleController implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds every receiver registered by register_, so onDestroy unregisters exactly those.
     */
    private final List<BroadcastReceiver> receivers_ = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Receivers are registered and extras read before super.onCreate, so article and articles
        // are set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_article_player);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Each action gets its own receiver instance bound to this activity; a receiver registered
        // without register_ would not be removed in onDestroy.
        register_(new PlayerLoadReceiver(this), "com.alnedex.hmread.PLAYER_PREPARING");
        register_(new PlayerOpenReceiver(this), "com.alnedex.hmread.PLAYER_PREPARED");
        register_(new PlayerPlayReceiver(this), "com.alnedex.hmread.PLAYER_START");
        register_(new PlayerEventReceiver(this), "com.alnedex.hmread.PLAYER_PAUSE");
        register_(new PlayerDoneReceiver(this), "com.alnedex.hmread.PLAYER_COMPLETE");
        register_(new PlayerErrorReceiver(this), "com.alnedex.hmread.PLAYER_ERROR");
        register_(new PlayerChangeReceiver(this), "com.alnedex.hmread.PLAYER_PLAY_STATE");
        register_(new PlayerBufferReceiver(this), "com.alnedex.hmread.PLAYER_BUFFERING");
        // Actions are matched as exact strings, and they come from several prefixes, so a sender
        // must use the same full string.
        register_(new PlayerInfoReceiver(this), "com.iflytek.ggread.ACTION_LISTEN_BOOK_BUFFER_RESUME");
        register_(new PlayerAlertReceiver(this), "com.alnedex.hmread.WARNING_WHEN_PLAY_USE_CELLULAR");
        register_(new PlayerNoticeReceiver(this), "com.alnedex.hmread.HAS_NO_NEXT_ARTICLE");
        register_(new PlayerCloseReceiver(this), "com.iflytek.ggread.action.LISTEN_CLOSE_TIMER");
        register_(new PlayerResultReceiver(this), "com.iflytek.ggread.ACTION_LISTEN_BOOK_FAILED_AFTER_TRY_MANY_TIMES");
        register_(new PlayerArticleReceiver(this), "com.alnedex.hmread.NEXT_ARTICLE");
        register_(new PlayerPlayTimeReceiver(this), "com.iflytek.ggread.action.TIME_PLAYER");
        register_(new PlayerProgressReceiver(this), "com.alnedex.hmread.PLAYER_PROGRESS_CHANGED");
    }

    private void register_(BroadcastReceiver receiver, String action) {
        // Adding to the list before registering keeps cleanup in step with registration.
        receivers_.add(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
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
        titleView = (TextView) hasViews.findViewById(R.id.title);
        authorView = (TextView) hasViews.findViewById(R.id.subtitle);
        coverView = (SimpleDraweeView) hasViews.findViewById(R.id.cover);
        playButton = (ImageView) hasViews.findViewById(R.id.play_pause_btn);
        seekBar = (SeekBar) hasViews.findViewById(R.id.seekBar);
        timeStart = (TextView) hasViews.findViewById(R.id.time_start);
        timeEnd = (TextView) hasViews.findViewById(R.id.time_end);
        loadingView = hasViews.findViewById(R.id.player_loading);
        countTimeView = (TextView) hasViews.findViewById(R.id.countTimeBtn);
        catalogList = (ListView) hasViews.findViewById(R.id.audio_catalog);
        View back = hasViews.findViewById(R.id.btn_back);
        View previous = hasViews.findViewById(R.id.prev_chapter);
        View next = hasViews.findViewById(R.id.next_chapter);
        if (back != null) {
            // Back, previous and next are looked up locally and not kept, while the play button
            // and the seek bar are ArticleController fields.
            back.setOnClickListener(new PlayerFirstClickListener(this));
        }
        if (previous != null) {
            previous.setOnClickListener(new PlayerSecondClickListener(this));
        }
        if (playButton != null) {
            playButton.setOnClickListener(new PlayerThirdClickListener(this));
        }
        if (next != null) {
            next.setOnClickListener(new PlayerFourthClickListener(this));
        }
        // The seek bar listener is attached only if the layout has a seek bar.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        }
        // initPlayer runs after every field and listener above is set, even when some views were
        // missing.
        initPlayer();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves its field unchanged.
            if (extras_.containsKey("article")) {
                article = extras_.getParcelable("article");
            }
            if (extras_.containsKey("articles")) {
                articles = extras_.getParcelableArrayList("articles");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent given through setIntent refreshes article and articles, but the player is
        // not initialized again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Each receiver in receivers_ is unregistered before the parent's onDestroy.
        for (BroadcastReceiver receiver : receivers_) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
