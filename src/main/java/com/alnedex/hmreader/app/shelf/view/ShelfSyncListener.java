/*
 * Callback for syncing a book with the cloud: a pair of calls to show and hide progress, and one
 * result for each book id.
 */
package com.alnedex.hmreader.app.shelf.view;

import com.alnedex.hmreader.app.bean.Book;

/**
 * 单本书与云端同步的过程; remote 为 null 表示书已下架
 */
public interface ShelfSyncListener {
    void showSyncProgress();

    void hideSyncProgress();

    void onBookSynced(String bookId, Book remote);
}
