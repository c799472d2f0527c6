package com.alnedex.hmreader.common.download;

import android.database.Cursor;
import android.os.Environment;

import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;
import com.alnedex.hmreader.common.base.HMApp;

import java.io.File;

/**
 * Where downloaded things live on external storage: book folders with their chapter files (regular,
 * temp and sliced, named by chapter index), covers, audio chapters, articles, lyrics and anchors;
 * and whether an audio chapter or an article is downloaded or still in the download store.
 */
public class DownloadManager {
    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public String getRootDir() {
        // This is the shared external storage root; every path below depends on it being mounted.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Every path getter creates its folder as a side effect, even when it is only used for an
     * existence check.
     */
    private String dir(String name) {
        File dir = new File(getRootDir() + "/readApp/download/" + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getBookDir() {
        return dir("book");
    }

    public File getBookPath(String bookId) {
        // The book folder carries the hm_ prefix; sliced chapters live in its slice subfolder.
        return new File(dir("content/hm_" + bookId));
    }

    public File getBookCoverPath(String bookId) {
        return new File(dir("cover"), bookId);
    }

    public String getChapterPath(String bookId, int chapterIndex) {
        // The file name is the bare chapter index with no extension, e.g. book 42 chapter 3 gives
        // .../content/hm_42/3.
        return getBookPath(bookId) + "/" + chapterIndex;
    }

    public boolean isChapterDownloaded(String bookId, int chapterIndex) {
        return new File(getChapterPath(bookId, chapterIndex)).exists();
    }

    public String getCachedChapterPath(String bookId, int chapterIndex) {
        return dir("temp/" + bookId) + "/" + chapterIndex;
    }

    public boolean isChapterCached(String bookId, int chapterIndex) {
        return new File(getCachedChapterPath(bookId, chapterIndex)).exists();
    }

    public String getSlicedChapterPath(String bookId, int chapterIndex) {
        return dir("content/hm_" + bookId + "/slice") + "/" + chapterIndex;
    }

    public String getSlicedChapterBackupPath(String bookId, int chapterIndex) {
        // A leftover .bak alone still makes isChapterSliced true.
        return getSlicedChapterPath(bookId, chapterIndex) + ".bak";
    }

    public boolean isChapterSliced(String bookId, int chapterIndex) {
        return new File(getSlicedChapterPath(bookId, chapterIndex)).exists()
                || new File(getSlicedChapterBackupPath(bookId, chapterIndex)).exists();
    }

    /** A text chapter that the book's running batch download is fetching now. */
    public boolean isDownloading(String bookId, int chapterIndex) {
        ChapterDownloader downloader = ChapterDownloader.getDownloader(bookId);
        return downloader != null && downloader.isDownloading(chapterIndex);
    }

    /** The mp3 of an audio chapter (the download store's target and the player's local source). */
    public String getChapterFilePath(String bookId, int audioChapterId) {
        // Audio files are named by chapter id, not by chapter index.
        return dir("audio/" + bookId) + "/" + audioChapterId + ".mp3";
    }

    public String getAudioChapterPath(String bookId, int audioChapterId) {
        return getChapterFilePath(bookId, audioChapterId);
    }

    public String getArticleFilePath(String articleId) {
        return dir("article") + "/" + articleId + ".mp3";
    }

    public String getLrcPath(String bookId, int audioChapterId) {
        return dir("lrc/" + bookId) + "/" + audioChapterId + ".lrc";
    }

    public String getAnchorDir() {
        return dir("anchor");
    }

    /** The built-in voice is an asset; downloaded ones are files in the anchor folder. */
    public String getAnchorResourcePath(String identifier) {
        // Only the exact identifier "xiaofeng" maps to the asset, whose path is relative to assets
        // and is not a file.
        return "xiaofeng".equals(identifier) ? "tts/xiaofeng.jet" : getAnchorDir() + "/" + identifier + ".jet";
    }

    public boolean isDownloaded(AudioChapter chapter) {
        // An audio chapter matches outer_type "book", item id = chapter id and outer_id = book id.
        return has("status=200", "book", String.valueOf(chapter.getChapterId()), chapter.getBookId());
    }

    public boolean isDownloaded(Article article) {
        // An article matches outer_type "author" and its id alone, with no outer_id check.
        return has("status=200", "author", article.getArticleId(), null);
    }

    /** Queued, running, paused or failed: in the download store but not finished. */
    public boolean isDownloading(AudioChapter chapter) {
        // status!=200 covers every unfinished row, so a failed row also reads as downloading.
        return has("status!=200", "book", String.valueOf(chapter.getChapterId()), chapter.getBookId());
    }

    public boolean isDownloading(Article article) {
        return has("status!=200", "author", article.getArticleId(), null);
    }

    private boolean has(String status, String outerType, String itemId, String bookId) {
        // The status text goes into the SQL as written; the ids go in as bound arguments.
        String where = status + " AND outer_type=? AND outer_item_id=?" + (bookId == null ? "" : " AND outer_id=?");
        String[] args = bookId == null ? new String[]{outerType, itemId} : new String[]{outerType, itemId, bookId};
        // The query passes through the provider, whose where() wraps this selection in
        // parentheses.
        Cursor cursor = HMApp.getInstance().getContentResolver().query(DownloadConstants.CONTENT_URI, new String[]{"_id"}, where, args, null);
        if (cursor == null) {
            return false;
        }
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
}
