/*
 * Gives ArticleListFragment its receivers, its view lookup and its binding. onCreate registers two
 * local receivers on the activity: one passes the next article to resetAdapter, the other calls
 * refreshAdapter for two actions. onCreateView keeps the root so that findViewById can search it.
 * onViewCreated triggers onViewChanged, which binds the list and the refresh layout, wires item
 * clicks and loads the first page each time a view is created. The receivers live from onCreate to
 * onDestroy, longer than any one view.
 */
package com.alnedex.hmreader.app.article.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
 * Generated subclass of the article feed: binds the list and the refresh layout, opens an article
 * on item click, then loads the first page. The list follows the player (next article, play state)
 * and the download state.
 */
public final class ArticleListPageFragment_ extends ArticleListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view; it is null before onCreateView and after onDestroyView, and
     * findViewById then returns null.
     */
    private View contentView_;
    private final BroadcastReceiver nextArticleReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The article extra is passed as is and is null when the broadcast lacks it.
            resetAdapter(intent.getParcelableExtra("article"));
        }
    };
    private final BroadcastReceiver refreshReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAdapter();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // One receiver serves both the list refresh action and the play state action.
        IntentFilter refreshFilter = new IntentFilter("com.iflytek.ggread.action_REFRESH_ARTICLE_LIST");
        refreshFilter.addAction("com.alnedex.hmread.PLAYER_PLAY_STATE");
        // getActivity() supplies the LocalBroadcastManager in both onCreate and onDestroy, so the
        // fragment must be attached at both points.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(nextArticleReceiver_, new IntentFilter("com.alnedex.hmread.NEXT_ARTICLE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver_, refreshFilter);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(nextArticleReceiver_);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver_);
        super.onDestroy();
    }

    @Override
    public View findViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it makes one; otherwise fragment_article_list is inflated
        // without being attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_article_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root makes findViewById return null once the view is gone.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated binds the fields against the view just created, so
        // every recreated view is bound again and loads its first page again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (AutoLoadMoreListView) hasViews.findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.refresh_layout);
        if (listView != null) {
            // Item clicks pass the raw adapter position to openArticle.
            listView.setOnItemClickListener((parent, view, position, id) -> openArticle(position));
        }
        // loadFirstPage runs even if the list or the refresh layout was not found.
        loadFirstPage();
    }
}
