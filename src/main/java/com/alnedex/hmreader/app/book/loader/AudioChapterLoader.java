/*
 * Loads a book's audio chapter catalog for a weakly held view, either from the network or from the
 * local AudioChapterManager store. The network path hands results to AudioChaptersCallback, which
 * saves them. The local path calls the view directly with the same sequence of start, loaded or
 * error, and finish.
 */
package com.alnedex.hmreader.app.book.loader;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.reading.AudioChapterApi;
import com.alnedex.hmreader.app.book.view.AudioChapterListCallback;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.store.AudioChapterManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class AudioChapterLoader {

    private AudioChapterApi dataSource;
    WeakReference<AudioChapterListCallback> viewRef;

    public AudioChapterLoader(AudioChapterListCallback view) {
        this.viewRef = new WeakReference<AudioChapterListCallback>(view);
        this.dataSource = new AudioChapterApi();
    }

    public void loadAudioChapters(Book book) {
        // The local count decides the source: a book reporting 12 latest chapters with 10 stored
        // is fetched when online, 0 reported and 0 stored is also fetched, while 10 and 10 reads
        // the local store.
        long chapterCount = AudioChapterManager.getInstance().countChapters(book.getBookId());
        // Fetch from the server when the local catalog is missing or outdated and the network is available
        if (((book.getAudioLatestChapterCount() == 0 && chapterCount == 0) || book.getAudioLatestChapterCount() > chapterCount)
                && IflyHelper.isConnectNetwork(HMApp.getInstance())) {
            dataSource.fetchCatalog(book.getBookId(), 1, 10000, new AudioChaptersCallback(this, book));
        } else {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onChapterListStart();
                try {
                    List<AudioChapter> chapters = AudioChapterManager.getInstance().getCatalog(book.getBookId());
                    viewRef.get().onAudioChaptersLoaded(chapters);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure reading the local catalog becomes an IflyException for the view,
                    // and onChapterListFinish is still called afterwards.
                    viewRef.get().onChapterListError(IflyException.getException(e));
                }
                viewRef.get().onChapterListFinish();
            }
        }

    }
}
