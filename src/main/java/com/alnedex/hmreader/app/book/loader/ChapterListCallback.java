/*
 * Receives a book's chapter catalog, links each entry to its neighbours, saves the list to the
 * local chapter store and hands it to the weakly held TextChapterInfoCallback. Start, failure and
 * finish are relayed to the same view when it is still reachable.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.common.store.TextChapterManager;

import java.util.List;

class ChapterListCallback extends ActionCallback {
    final ChapterListLoader loader;
    final Book book;
    ChapterListCallback(ChapterListLoader loader,Book book){
        this.loader = loader;
        this.book = book;
    }
    @Override
    public void onResponse(Object response) {
        handleChapterList((List<TextChapterInfo>) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onStart6();
        }
    }

    public void handleChapterList(List<TextChapterInfo> infos){
        // Example for three chapters with ids 10, 20, 30: indexes become "1", "2", "3", previous
        // ids "-1", "10", "20" and next ids "20", "30", "-1". Indexes are 1-based positions in the
        // response, not values from the server.
        for (int i = 0; i < infos.size(); i++) {
            TextChapterInfo chapterInfo = infos.get(i);
            // Every entry is stamped with book.getBookId(), even though the request was made with
            // getUseBookId().
            chapterInfo.setBookId(book.getBookId());

            chapterInfo.setChapterIndex(String.valueOf(i + 1));

            try {
                if (i == 0) {
                    chapterInfo.setPreChapterId(String.valueOf(-1));
                } else {
                    // A null neighbour leaves this link unset rather than -1.
                    if (infos.get(i - 1) != null) {
                        chapterInfo.setPreChapterId(String.valueOf(infos.get(i - 1).getChapterId()));
                    }
                }
            } catch (Exception e) {
                // If reading the neighbour throws, the link falls back to -1 and the loop goes on.
                chapterInfo.setPreChapterId(String.valueOf(-1));
                e.printStackTrace();
            }

            try {
                if (i == infos.size() - 1) {
                    chapterInfo.setNextChapterId(String.valueOf(-1));
                } else {
                    if (infos.get(i + 1) != null) {
                        chapterInfo.setNextChapterId(String.valueOf(infos.get(i + 1).getChapterId()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                chapterInfo.setNextChapterId(String.valueOf(-1));
            }
        }
        // Saved before the view is told, so the store already holds the linked list when
        // onInfosLoaded runs.
        TextChapterManager.getInstance().saveTextChapterInfos(infos);
        if (loader.viewRef != null && loader.viewRef.get() != null) {
            loader.viewRef.get().onInfosLoaded(infos);
        }
    }

    @Override
    public void onFailure(IflyException exception) {
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onError6(exception);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if(loader.viewRef != null && loader.viewRef.get() != null){
            loader.viewRef.get().onFinish6();
        }
    }
}
