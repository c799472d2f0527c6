/*
 * Routes the outcome of one list request to the loader's view, treating page 1 as a refresh and
 * every other page as a load-more. Start, success, failure and finish each map to the matching
 * refresh or load-more callback on the view. When the loader's cache type is the article type, raw
 * responses are also written to a per-page JSON file in the external cache directory.
 */
package com.alnedex.hmreader.common.base;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;

import java.io.File;
import java.util.List;

class ListLoadCallback<T> extends ActionCallback<List<T>> {
    final ListLoader<T> loader;
    /**
     * The page index captured when this callback is created: 1 means refresh, and any other value
     * means load-more.
     */
    final int pageType;

    ListLoadCallback(ListLoader<T> loader, int pageType) {
        this.loader = loader;
        this.pageType = pageType;
    }


    @Override
    public void onResponse(List<T> ts) {
        handleList(ts);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 第1页为刷新，其余为加载更多
        if (pageType == 1) {
            loader.view.onRefreshStart();
        } else {
            loader.view.onLoadMoreStart();
        }
    }

    public void handleList(List<T> ts) {
        if (pageType == 1) {
            loader.view.onRefreshSuccess(ts);
        } else {
            loader.view.onLoadMoreSuccess(ts);
            // A short page ends paging: with a page size of 20, a load-more that returns 12 items
            // also triggers onNoMoreData. The refresh branch makes no such check.
            if (ts.size() < loader.view.getPageSize()) {
                loader.view.onNoMoreData();
            }
        }
    }

    @Override
    public void onRawResponse(String response) {
        super.onRawResponse(response);
        if (loader.cacheType == ListLoader.cacheTypeArticle) {
            File rootDir = new File(HMApp.getInstance().getExternalCacheDir(), ListLoader.cacheDir);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            // The file name uses the view's page index at the moment the response arrives; for
            // example, page 3 is written to article3.json inside the article cache folder.
            File file = new File(rootDir + "/" + ListLoader.fileNamePrefix + loader.view.getPageIndex() + ".json");
            try {
                FileUtils.writeDataToFile(file.getPath(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (pageType == 1) {
            loader.view.onRefreshFailure(e);
        } else {
            loader.view.onLoadMoreFailure(e);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (pageType == 1) {
            loader.view.onRefreshFinish();
        } else {
            loader.view.onLoadMoreFinish();
        }
    }
}
