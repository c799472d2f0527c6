package com.alnedex.hmreader.common.base;

import com.iflytek.lab.exception.IflyException;

import java.util.List;

/**
 * A paged list screen driven by ListLoader: page 1 is a refresh, later pages load more.
 */
public interface BaseView<T> {

    /**
     * Page numbers start at 1: page 1 is the refresh, so the first load-more asks for page 2.
     */
    int getPageIndex();

    int getPageSize();

    void onRefreshStart();

    void onRefreshSuccess(List<T> list);

    void onRefreshFailure(IflyException e);

    void onRefreshFinish();

    void onLoadMoreStart();

    void onLoadMoreSuccess(List<T> list);

    void onLoadMoreFailure(IflyException e);

    void onLoadMoreFinish();

    void onNoMoreData();
}
