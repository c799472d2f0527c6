/*
 * Keeps text chapter content available in three layers: a small in-memory cache keyed by chapter
 * id, encrypted files on disk tracked per book in downloadedChapters, and remote download through
 * BookRemoteApi. fetchChapter answers from memory when it can. Otherwise it queues the caller
 * under a book-plus-index key and either reads the file on a background task or downloads it. A
 * successful read notifies every queued caller and caches the chapter, while a failed read drops
 * the id from the index and downloads again. The index is rebuilt from the "books"
 * SharedPreferences at construction and written back by saveState.
 */
package com.alnedex.hmreader.app.book.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.reading.BookRemoteApi;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.util.AesUtil;
import com.alnedex.hmreader.common.util.ExceptionHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChapterCache {
    private static ChapterCache instance;
    /*
     * Map bookId with a set of chapterIds,
     * which represent what chapters have been downloaded.
     */
    private ConcurrentHashMap<String, Set<Integer>> downloadedChapters;
    /*
     * Callbacks awaiting for chapters' content,
     * called when chapter content loaded
     */
    ConcurrentHashMap<String, List<WeakReference<ChapterCallback>>> pendingCallbacks;
    /*
     * Memory cache for chapter content,
     * map chapter ids with chapter content, avoiding
     * frequent reading from file system.
     */
    private SparseArray<TextChapter> chapterCache;
    /*
     * Download chapter content
     */
    private BookRemoteApi chapterRemote;
    /*
     *Where chapter content files stored in file system
     */
    private DownloadManager storagePaths;

    /**
     * Each preference key is a book id whose value is a comma-separated list of chapter ids. An id
     * is kept only if a cached or downloaded file exists for its chapter index, so files removed
     * from disk drop out of the index.
     */
    private ChapterCache(Context context) {
        downloadedChapters = new ConcurrentHashMap<String, Set<Integer>>();
        pendingCallbacks = new ConcurrentHashMap<String, List<WeakReference<ChapterCallback>>>();
        chapterCache = new SparseArray<TextChapter>();
        chapterRemote = new BookRemoteApi();
        SharedPreferences sharedPreferences = context.getSharedPreferences("books", Context.MODE_PRIVATE);
        Map<String, ?> idChapters = sharedPreferences.getAll();
        storagePaths = DownloadManager.getInstance();
        for (String id : idChapters.keySet()) {
            String chapters = (String) idChapters.get(id);
            // String.split drops trailing empty strings, so the trailing comma saveState writes is
            // harmless: "3,7," yields 3 and 7.
            String[] chapterIds = chapters.split(",");
            Set<Integer> chapterIdSet = new HashSet<Integer>();
            for (String chapterId : chapterIds) {
                try {
                    // Files are named by chapter index, as ReadChapterTask looks them up.
                    int cid = TextChapterManager.getInstance().getChapterIndex2(id, Integer.parseInt(chapterId));
                    // Either location counts, matching ReadChapterTask, which reads the cached
                    // path when present and otherwise the downloaded path.
                    if (storagePaths.isChapterCached(id, cid) || storagePaths.isChapterDownloaded(id, cid)) {
                        chapterIdSet.add(Integer.parseInt(chapterId));
                    }
                } catch (Exception e) {
                    // A non-numeric id or failed index lookup skips only that id; the book is
                    // still put in the map, possibly with an empty set.
                    e.printStackTrace();
                }
            }
            downloadedChapters.put(id, chapterIdSet);
        }
    }

    /**
     * Writes each book's ids with a trailing comma, e.g. ids 3 and 7 become "3,7," in HashSet
     * order. Entries already in the preferences are only overwritten, never removed.
     */
    public void saveState(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("books", Context.MODE_PRIVATE).edit();
        for (String id : ((AbstractMap<String, Set<Integer>>) downloadedChapters).keySet()) {
            Set<Integer> chapterIds = downloadedChapters.get(id);
            StringBuilder builder = new StringBuilder();
            for (Integer chapterId : chapterIds) {
                builder.append(chapterId).append(",");
            }
            editor.putString(id, builder.toString());
        }
        editor.commit();
    }

    /**
     * The Context matters only on the first call, which builds the instance; later calls return it
     * and ignore their argument.
     */
    public static ChapterCache getInstance(Context context) {
        if (instance == null) {
            instance = new ChapterCache(context);
        }
        return instance;
    }

    /**
     * A memory hit calls back at once on the caller's thread. Otherwise the callback is queued
     * under bookId + chapterIdx, e.g. book "b1" at index 12 gives "b112". The chapter is then read
     * from disk if downloadedChapters lists its id, or downloaded if not.
     */
    public void fetchChapter(String bookId, String contentId, int chapterId, boolean usingVolume, String voicerKey, int chapterIdx, ChapterCallback callback) {
        TextChapter chapter = chapterCache.get(chapterId);
        // chapterCache is keyed only by chapter id, so the book check keeps the same id from
        // another book from being returned.
        if (chapter != null && bookId.equals(chapter.getBookId())) {
            if (callback != null) {
                callback.onLoaded(chapter);
            }
        } else {
            String chapterKey = bookId + chapterIdx;
            // A second request for the same key joins the existing list but still starts its own
            // read or download below.
            if (pendingCallbacks.containsKey(chapterKey)) {
                List<WeakReference<ChapterCallback>> callbacks = pendingCallbacks.get(chapterKey);
                callbacks.add(new WeakReference<ChapterCallback>(callback));
            } else {
                List<WeakReference<ChapterCallback>> callbacks = new LinkedList<WeakReference<ChapterCallback>>();
                // Held weakly, so a caller collected before the content arrives is skipped rather
                // than kept alive.
                callbacks.add(new WeakReference<ChapterCallback>(callback));
                pendingCallbacks.put(chapterKey, callbacks);
            }
            if (downloadedChapters.containsKey(bookId) && downloadedChapters.get(bookId).contains(chapterId)) {
                // Parameter order (bookId, chapterIdx, chapterId, contentId, usingVolume,
                // voicerKey, callback) must match the casts in readChapter and onPostExecute.
                new ReadChapterTask().execute(bookId, chapterIdx, chapterId, contentId, usingVolume, voicerKey, callback);
            } else {
                chapterRemote.loadChapter(bookId, contentId, chapterId, usingVolume, voicerKey, chapterIdx, new com.alnedex.hmreader.app.book.loader.ChapterLoadCallback(this, voicerKey, bookId, contentId, chapterId, callback, chapterIdx));
            }
        }
    }

    /**
     * Holds chapters of one book only. When more than five are held and the new chapter has the
     * lowest or highest id, the chapter at the opposite end is dropped. Null or blank chapters are
     * ignored, and exceptions are logged and swallowed.
     */
    void cacheChapter(TextChapter chapter) {
        try {
            if (chapter == null || StringUtils.isBlank(chapter.content())) return;

            // 缓存内容为其他书籍的内容, 情况缓存
            if (chapterCache != null && chapterCache.size() > 0) {
                // Every entry belongs to one book, so entry 0 stands for all of them; a chapter
                // from another book clears the cache and becomes its only entry.
                TextChapter c = chapterCache.valueAt(0);
                if (!c.getBookId().equals(chapter.getBookId())) {
                    this.chapterCache.clear();
                    if (!StringUtils.isBlank(chapter.content()))
                    this.chapterCache.put(chapter.getChapterId(), chapter);
                    return;
                }
            }

            if (!StringUtils.isBlank(chapter.content()))
            chapterCache.put(chapter.getChapterId(), chapter);

            // 缓存数量大于5个章节时清理章节的缓存
            if (chapterCache != null && chapterCache.size() > 5) {
                // With ids 4 to 8 cached and 9 added, 9 is the maximum, so 4 is removed; adding 3
                // instead removes 8. A new id between the ends removes nothing, so the size can
                // stay above five.
                int maxChapterId = chapter.getChapterId();
                int minChapterId = chapter.getChapterId();
                for (int i = 0; i< chapterCache.size(); i++) {
                    int id = chapterCache.keyAt(i);
                    if (id > maxChapterId) {
                        maxChapterId = id;
                    }
                    if (id < minChapterId) {
                        minChapterId = id;
                    }
                }

                if (chapter.getChapterId() == minChapterId) {
                    chapterCache.remove(maxChapterId);
                } else if (chapter.getChapterId() == maxChapterId) {
                    chapterCache.remove(minChapterId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ChapterCallback {
        void onLoaded(TextChapter chapter);

        void onLoadError(IflyException iflyException);
    }

    /*
     * AsyncTask for reading chapter content from file system
     */
    private class ReadChapterTask extends AsyncTask<Object, Void, TextChapter> {
        /**
         * Keeps the execute arguments so onPostExecute can start a download for the same request
         * when the read fails.
         */
        private Object[] fetchParams;

        @Override
        protected TextChapter doInBackground(Object... params) {
            fetchParams = params;
            return readChapter(params);
        }

        @Override
        protected void onPostExecute(TextChapter textChapter) {
            if (textChapter == null) {
                // The file could not be read: drop it from the index and download it again.
                String bookId = (String) fetchParams[0];
                // Unboxes the Integer and Boolean that autoboxing made in fetchChapter's execute
                // call; a different argument order there throws ClassCastException here.
                int chapterIdx = (int) fetchParams[1];
                int chapterId = (int) fetchParams[2];
                String contentId = (String) fetchParams[3];
                String voicerKey = (String) fetchParams[5];
                Set<Integer> ids = downloadedChapters.get(bookId);
                if (ids != null) {
                    ids.remove(chapterId);
                }
                // The callback passed to execute, at index 6, is handed to the download.
                chapterRemote.loadChapter(bookId, contentId, chapterId, (boolean) fetchParams[4], voicerKey, chapterIdx, new ChapterLoadCallback(ChapterCache.this, voicerKey, bookId, contentId, chapterId, (ChapterCallback) fetchParams[6], chapterIdx));
                return;
            }
            deliverChapter(textChapter);
        }

        /**
         * Runs on the background thread. It reads the cached-file path if that file exists,
         * otherwise the downloaded path, both located by chapterIdx. The content is decrypted with
         * AesUtil, reversing WriteChapterTask, and tagged with book id, chapter id and index. A
         * missing or blank file or any other failure is logged under BLANK_SCREEN, and null is
         * returned.
         */
        protected TextChapter readChapter(Object... params) {
            String bookId = (String) params[0];
            int chapterIdx = (int) params[1];
            int chapterId = (int) params[2];
            String contentFile = storagePaths.isChapterCached(bookId, chapterIdx) ?
                    storagePaths.getCachedChapterPath(bookId, chapterIdx) :
                    storagePaths.getChapterPath(bookId, chapterIdx);
            TextChapter chapter;
            try {
                if (!new File(contentFile).exists()) {
                    throw new Exception("[BLANK_SCREEN]章节文件不存在 bookId = " + bookId + "chapterId = " + chapterId + "\n");
                }
                String content = FileUtils.readDataFromFile(contentFile);
                if (!StringUtils.isBlank(content)) {
                    String str=AesUtil.decrypt(content);
                    Logging.d("AESUtil encrypt","第"+chapterId+"章 content = "+str);
                     chapter = new TextChapter(str);
                    chapter.setBookId(bookId);
                    chapter.setChapterId(chapterId);
                    chapter.setChapterIndex(String.valueOf(chapterIdx));
                } else {
                    throw new Exception("\t[BLANK_SCREEN]章节文件内容为空 bookId = " + bookId + "chapterId = " + chapterId + "\n");
                }
            } catch (Throwable e) {
                chapter = null;
                String tip = "\t[BLANK_SCREEN]阅读出现白屏 bookId = " + bookId + "chapterId = " + chapterId + "\n";
                ExceptionHandler.logException("BLANK_SCREEN", new Exception(tip, e));
            }

            return chapter;
        }

        protected void deliverChapter(TextChapter chapter) {
            try {
                // Runs on the main thread. A chapter that could not be read is downloaded again
                // by onPostExecute instead of being delivered here.
                if (chapter != null && downloadedChapters != null) {
                    if (StringUtils.isBlank(chapter.content())) {
                        // A blank chapter only loses its id from the index, so the next fetch
                        // downloads it; queued callbacks are not called.
                        downloadedChapters.get(chapter.getBookId()).remove(chapter.getChapterId());
                    } else {
                        // Matches fetchChapter's key because readChapter set the index from the
                        // same chapterIdx.
                        String chapterKey = chapter.getBookId() + chapter.getChapterIndex();
                        try {
                            if (pendingCallbacks == null) return;
                            List<WeakReference<ChapterCallback>> callbacks = pendingCallbacks.get(chapterKey);
                            if (callbacks != null) {
                                for (WeakReference<ChapterCallback> callbackWeakReference : callbacks) {
                                    ChapterCallback callback = callbackWeakReference.get();
                                    if (callback != null) {
                                        callback.onLoaded(chapter);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing the key lets a later fetch start a fresh queue, and caching
                        // afterwards lets later fetches hit memory first.
                        pendingCallbacks.remove(chapterKey);
                        cacheChapter(chapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * AsyncTask for writing chapter content to file system
     * after chapter content is downloaded.
     */
    class WriteChapterTask extends AsyncTask<Object, Void, Boolean> {
        private TextChapter chapter;

        @Override
        protected Boolean doInBackground(Object... params) {
            return writeChapter(params);
        }

        @Override
        protected void onPostExecute(Boolean yes) {
            onChapterWritten(yes);
        }

        /**
         * Expects the TextChapter at params[0]. Encrypted htmlText goes to the downloaded path for
         * visible books and to the cached path otherwise, both named by chapter index. A blank
         * htmlText or any exception, such as a non-numeric index, returns false.
         */
        protected Boolean writeChapter(Object... params) {
            chapter = (TextChapter) params[0];
            try {
                if (!StringUtils.isBlank(chapter.htmlText())) {
                    Logging.d("TTS_PAY", chapter.getChapterId() + " chapter ：" + chapter.htmlText());
                    if (BookManager.getInstance().isVisibleBook(chapter.getBookId())) {
                        FileUtils.writeDataToFile(storagePaths.getChapterPath(chapter.getBookId(), Integer.parseInt(chapter.getChapterIndex())),AesUtil.encrypt(chapter.htmlText()));
                    } else {
                        FileUtils.writeDataToFile(storagePaths.getCachedChapterPath(chapter.getBookId(), Integer.parseInt(chapter.getChapterIndex())), AesUtil.encrypt(chapter.htmlText()));
                    }
                    return true;   //成功把内容写入文件 
                }else{
                    Logging.d("TTS_PAY", chapter.getChapterId() + " chapter没有内容不缓存 ：");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        protected void onChapterWritten(Boolean yes) {
            // Only a successful write adds the id to the book's index, creating the set on first
            // use; fetchChapter checks this index before reading from disk, and saveState persists
            // it.
            if (chapter != null && yes && !StringUtils.isBlank(chapter.content())) {
                if (downloadedChapters.containsKey(chapter.getBookId())) {
                    downloadedChapters.get(chapter.getBookId()).add(chapter.getChapterId());
                } else {
                    Set<Integer> chapterIds = new HashSet<Integer>();
                    chapterIds.add(chapter.getChapterId());
                    downloadedChapters.put(chapter.getBookId(), chapterIds);
                }
            }
        }
    }
}
