/*
 * Base class for list loaders, holding the view that receives their results. createCallback reads
 * the view's page index at call time, so that index must already be set for the request before the
 * callback is made.
 */
package com.alnedex.hmreader.common.base;

import com.iflytek.lab.callback.ActionCallback;

import java.util.List;

public abstract class ListLoader<T> {
    public static String fileNamePrefix = "article";
    public static String cacheDir = "article";
    public static String cacheTypeArticle = "cache_type_article";
    protected BaseView<T> view;
    public String cacheType;

    public ListLoader(BaseView<T> view) {
        this.view = view;
    }

    protected ActionCallback<List<T>> createCallback() {
        int pageType = view.getPageIndex();
        return new ListLoadCallback(this, pageType);
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }
}
