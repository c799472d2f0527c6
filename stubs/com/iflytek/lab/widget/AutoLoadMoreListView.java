// Replacement for the maker's utility library, written from the app's calls: a ListView that asks for more at its end.
package com.iflytek.lab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class AutoLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadingMoreListener {
        void onLoading();
    }

    private OnLoadingMoreListener listener;
    private boolean loadingMore;
    private boolean loadAll;

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        this.listener = listener;
    }

    public void setIsLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !loadingMore && !loadAll && listener != null) {
            loadingMore = true;
            listener.onLoading();
        }
    }
}
