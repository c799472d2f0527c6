/*
 * Downloads a run of consecutive chapters of one book in the background, one chapter at a time.
 * downloadChapters skips leading chapters already on disk, then creates a downloader that
 * registers itself per book in a static map. start requests the chapter-list page that covers the
 * first chapter, and onDownloadInfos hands that page to prepareChapter. prepareChapter either
 * skips a stored chapter or fetches its text through the shared OkHttp client;
 * ChapterResponseCallback saves the text and calls loadNext, which counts progress, moves the
 * cursor and asks for a new list page every 100 chapters. The run ends in finishLoad or failLoad,
 * which unregister it, post the listener callback to the UI thread and report statistics.
 */
package com.alnedex.hmreader.app.book.download;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.handler.Dispatch;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.TextChapterDownloadInfo;
import com.alnedex.hmreader.app.book.loader.ChapterDownloadPresenter;
import com.alnedex.hmreader.app.book.view.ChapterDownloadCallback;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.AesUtil;
import com.alnedex.hmreader.common.util.StatisticsReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jsoup.helper.StringUtil;

public class ChapterDownloader implements ChapterDownloadCallback {
    /**
     * Holds at most one live downloader per book id; start adds the entry, finishLoad and failLoad
     * remove it, and getDownloader reads it.
     */
    private static Map<String, ChapterDownloader> downloaders = new HashMap<>();

    //下载章节文本用的 HTTP 客户端
    private static OkHttpClient httpClient;

    /**
     * Progress counters and the chapter cursor are package-private so the posted tasks and the
     * response callback can read or change them.
     */
    int totalCount;
    int doneCount;
    /**
     * The chapter currently being prepared or fetched; prepareChapter overwrites it with the id of
     * the list entry.
     */
    int chapterId;
    String bookId;
    /**
     * downloadChapters reads this flag to refuse a second run for the same book, and isDownloading
     * reads it too.
     */
    boolean downloading;
    WeakReference<ChapterListener> listenerRef;
    private ChapterDownloadPresenter chapterLoader;
    private List<TextChapterDownloadInfo> chapters;
    private TextChapterDownloadInfo currentChapter;
    /**
     * Set once the run ends; after that loadNext does nothing, so late callbacks cannot restart
     * the chain.
     */
    private boolean finished;
    /**
     * Records whether a listener was passed to start, apart from the weak reference, so
     * reportStats can still choose its flag after the listener is gone.
     */
    private boolean hasListener;
    /**
     * Chooses between DownloadManager's downloaded-chapter and cached-chapter paths and checks.
     */
    private boolean audioBook;
    /**
     * Counts HTTP responses received; reportStats sends nothing while it is zero.
     */
    int successCount;

    private ChapterDownloader() {
        // The presenter calls back into this object through ChapterDownloadCallback with a
        // chapter-list page or an error.
        chapterLoader = new ChapterDownloadPresenter(this);
    }

    /**
     * Failure path posts the failure callback, then tears down like finishLoad.
     */
    private void failLoad() {
        if (listenerRef != null && listenerRef.get() != null) {
            Dispatch.getInstance().postDelayedByUIThread(new LoadStartTask(this), 0);
        }
        // Unregistering lets downloadChapters start a fresh run for this book.
        downloaders.remove(bookId);
        downloading = false;
        finished = true;
        reportStats();
    }

    /**
     * Normal end of a run: the count is reached, or the list page is empty or too short for the
     * next slot.
     */
    private void finishLoad() {
        if (listenerRef != null && listenerRef.get() != null) {
            Dispatch.getInstance().postDelayedByUIThread(new LoadFinishTask(this), 0);
        }
        downloaders.remove(bookId);
        downloading = false;
        finished = true;
        reportStats();
    }

    private void reportStats() {
        if (successCount != 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("EVENT_AUDIO_BOOK_ID", bookId);
            params.put("EVENT_DOWNLOAD_CHAPTER_NUM", String.valueOf(successCount));
            // The flag is "0" when a listener was given at start and "1" otherwise.
            params.put("EVENT_DOWNLOAD_CHAPTER_FLAG", hasListener ? "0" : "1");
            StatisticsReporter.onEvent("EVENT_DOWNLOAD_CHAPTER", params);
        }

    }

    /**
     * Writes one chapter AES-encrypted under the current chapterId. This runs before loadNext
     * moves chapterId on, so the file matches the fetched chapter. Blank bodies and unsuccessful
     * responses are not written, and write errors are only printed.
     */
    final void saveChapter(String chapterContent, boolean success) {
        if (!StringUtils.isBlank(chapterContent) && success) {
            try {
                String cacheDir = audioBook ? DownloadManager.getInstance().getChapterPath(bookId, chapterId) : DownloadManager.getInstance().getCachedChapterPath(bookId, chapterId);
                chapterContent = AesUtil.encrypt(chapterContent);
                FileUtils.writeDataToFile(cacheDir, chapterContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the run on by one chapter, whether the last one was fetched, skipped as stored, or
     * failed. For example, starting at 98 with count 5, after 98, 99 and 100 the cursor reaches
     * 101 and page 2 is requested instead of reading the current list.
     */
    final void loadNext() {
        if (!finished) {
            doneCount++;
            // Progress is posted before the end check, so the listener sees doneCount equal
            // totalCount before completion.
            Dispatch.getInstance().postDelayedByUIThread(new ProgressTask(this), 0);
            if (doneCount >= totalCount) {
                finishLoad();
            } else {
                chapterId++;
                // 章节列表按每页100章拉取，进入新的一页时重新请求列表
                if (doneCount > 0 && chapterId % 100 == 1) {
                    loadChapterList();
                } else {
                    prepareChapter();
                }
            }
        }
    }

    /**
     * Maps chapterId to its slot in the current 100-entry page: 101 gives index 0, 150 gives 49,
     * and 200 gives 99 because 200 % 100 is 0.
     */
    private void prepareChapter() {
        int index = chapterId % 100;
        index = index == 0 ? 99 : index - 1;
        // A short page ends the whole run.
        if (chapters != null && chapters.size() > index) {
            currentChapter = chapters.get(index);
        } else {
            finishLoad();
            return;
        }

        if (currentChapter != null) {
            // The cursor takes the entry's own chapter id, so file paths and later paging follow
            // the ids the server returned.
            chapterId = currentChapter.getChapterId();
        }

        // A chapter already stored counts toward progress without a network call; loadNext is
        // called directly here.
        if (!audioBook) {
            if (!DownloadManager.getInstance().isChapterCached(bookId, chapterId)) {
                downloadCurrent();
            } else {
                loadNext();
            }
        } else {
            if (!DownloadManager.getInstance().isChapterDownloaded(bookId, chapterId)) {
                downloadCurrent();
            } else {
                loadNext();
            }
        }

    }

    private void downloadCurrent() {
        // An entry with no URL is counted as done and the run moves on.
        if (currentChapter != null && !StringUtil.isBlank(currentChapter.getChapterUrl())) {
            downloadUrl(currentChapter.getChapterUrl());
        } else {
            downloading = false;
            loadNext();
        }
    }

    /**
     * Sets all run state before loadChapterList, because the list result drives the rest of the
     * run; registering first lets getDownloader find the run at once.
     */
    private void start(String bookId, int chapterId, int count, ChapterListener listener) {
        hasListener = listener != null;
        this.bookId = bookId;
        // A null listener still gives a non-null reference whose get() is null, and the posted
        // tasks check for that.
        listenerRef = new WeakReference<>(listener);
        this.chapterId = chapterId;
        totalCount = count;
        downloading = true;
        audioBook = BookManager.getInstance().isVisibleBook(bookId);
        ChapterDownloader.downloaders.put(bookId, this);
        loadChapterList();
        try {
            // A statistics error is printed and does not stop the run.
            StatisticsReporter.wordsDownRange(bookId, "1", this.totalCount + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadChapterList() {
        String userId = PreferenceUtils.getInstance().getString("app_user_id");
        // Page number is 1-based: chapterId 1..100 gives page 1, 101..200 page 2.
        int pageNumber = (chapterId - 1) / 100 + 1;
        // Asks for a page of 100 entries; the result arrives in onDownloadInfos or onError.
        this.chapterLoader.downloadChapters(userId, this.bookId, pageNumber, 100);
    }

    private void downloadUrl(String url) {
        Request.Builder reqBuilder = new Request.Builder();
        if (!StringUtils.isBlank(url)) {
            reqBuilder.url(url);
            Request request = reqBuilder.build();
            // The response arrives on OkHttp's dispatcher threads through ChapterResponseCallback.
            httpClient.newCall(request).enqueue(new ChapterResponseCallback(this));
        }
    }

    /**
     * Builds the shared client once, with 30-second connect and read timeouts and retry on
     * connection failure. downloadChapters calls this before each start, so httpClient is set
     * before downloadUrl runs.
     */
    private static void initHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            builder.readTimeout(30, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
    }

    /**
     * 从服务器下载章节
     *
     * @param bookId    书籍Id
     * @param chapterId 章节Id
     * @param count     章节数量
     * @param listener  下载进度回调
     */
    public static void downloadChapters(String bookId, int chapterId, int count, ChapterListener listener) {
        // A zero count starts nothing. A book whose registered downloader is still marked
        // downloading also starts nothing, and then the listener gets no start call.
        if (count != 0) {
            ChapterDownloader downloader = ChapterDownloader.downloaders.get(bookId);
            if (downloader == null || !downloader.downloading) {
                // onDownloadStart gets the requested count, not the count left after skipping
                // saved chapters.
                if (listener != null) {
                    listener.onDownloadStart(count);
                }
                long start = System.currentTimeMillis();
                int fore = 0;
                // Leading chapters already saved are skipped: with chapterId 10, count 5 and
                // 10..11 saved, the run starts at 12 with count 3. This check always uses the
                // shelf book's files, whatever the book type.
                while (fore < count) {
                    boolean cached = DownloadManager.getInstance().isChapterDownloaded(bookId, chapterId + fore);
                    if (!cached) {
                        break;
                    }
                    fore++;
                }
                int downloadChapterId = chapterId + fore;
                int downloadChapterCount = count - fore;
                Logging.d("TAG", "cost" + (System.currentTimeMillis() - start) + "ms");
                initHttpClient();
                ChapterDownloader downloader1 = new ChapterDownloader();
                downloader1.start(bookId, downloadChapterId, downloadChapterCount, listener);
            }
        }
    }

    /**
     * Each row is read as a begin and an end chapter id; rows with begin 0 or end -1 are skipped,
     * and every other row becomes its own range request.
     */
    public static void downloadRanges(String bookId, String sourceId, int[][] chapterRange) {
        if (chapterRange == null || chapterRange.length == 0) {
            return;
        }
        for (int i = 0; i < chapterRange.length; i++) {
            if (chapterRange[i][0] != 0 && chapterRange[i][1] != -1) {
                downloadRange(bookId, sourceId, chapterRange[i][0], chapterRange[i][1]);
            }
        }

    }

    public static void downloadRange(String bookId, String sourceId, int beginChapterId, int endChapterId) {
        // Delegates to the loader-package class with the same simple name, built with a null
        // callback, so no result comes back here.
        com.alnedex.hmreader.app.book.loader.ChapterDownloader presenter = new com.alnedex.hmreader.app.book.loader.ChapterDownloader(null);
        presenter.download(bookId, sourceId, beginChapterId, endChapterId);
    }

    public void setListener(ChapterListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Returns the run registered for the book, or null when none is active.
     */
    public static ChapterDownloader getDownloader(String bookId) {
        return downloaders.get(bookId);
    }

    /** Whether this run is fetching that chapter now. */
    public boolean isDownloading(int chapterId) {
        return downloading && this.chapterId == chapterId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDownloadInfos(List<TextChapterDownloadInfo> downloadInfo) {
        // An empty page ends the run as completed, not failed.
        if (!ListUtils.isEmpty(downloadInfo)) {
            chapters = downloadInfo;
            prepareChapter();
        } else {
            finishLoad();
        }
    }

    @Override
    public void onError(IflyException e) {
        // An error from the list request ends the whole run through the failure path.
        failLoad();
    }

    @Override
    public void onFinish() {
    }
}
