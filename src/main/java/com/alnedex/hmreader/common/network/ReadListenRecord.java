/*
 * Remembers the user's last activity in a private SharedPreferences file named after the package.
 * That activity is either an article (read, TTS or audio, with a position) or a book. Every save
 * overwrites last_operate_type, and each query checks that type before reading the matching id, so
 * only the most recent kind is reported. Book saves also store the Book through BookManager, and
 * book queries load it back by id, so read type and visibility come from the stored Book, not from
 * the preferences. Article lookups go through ArticleManager.
 */
package com.alnedex.hmreader.common.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.store.ArticleManager;
import com.alnedex.hmreader.common.store.BookManager;

public class ReadListenRecord {
    private static final String TAG = ReadListenRecord.class.getName();

    private static ReadListenRecord instance;
    private SharedPreferences preferences;

    /**
     * The file name is the package name plus .read_listen_record, so there is one file per app.
     */
    private ReadListenRecord() {
        String PREF_NAME = IflyHelper.getPackageName() + ".read_listen_record";
        preferences = HMApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static ReadListenRecord getInstance() {
        if (instance == null) {
            instance = new ReadListenRecord();
        }
        return instance;
    }

    /**
     * Article saves use commit, which writes before returning. Each one clears the position key
     * that does not apply to its type, so a read save keeps neither an offset nor an audio time.
     * last_operate_book_id is left as it was.
     */
    public void saveArticleRead(Article readingArticle) {
        if (null != readingArticle) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_operate_type", "article");
            editor.putString("last_operate_article_id", readingArticle.getArticleId());
            editor.putString("last_operate_article_type", "read");
            editor.remove("last_operate_article_tts_offset");
            editor.remove("last_operate_article_audio_time");
            editor.commit();
        }
    }

    /**
     * offsetInUTF8Text is stored as given, with no range check.
     */
    public void saveArticleTts(Article readingArticle, int offsetInUTF8Text) {
        if (null != readingArticle) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_operate_type", "article");
            editor.putString("last_operate_article_id", readingArticle.getArticleId());
            editor.putString("last_operate_article_type", "tts");
            editor.putInt("last_operate_article_tts_offset", offsetInUTF8Text);
            editor.remove("last_operate_article_audio_time");
            editor.commit();
        }
    }

    public void saveArticleAudio(Article readingArticle, int audioPosition) {
        if (null != readingArticle) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_operate_type", "article");
            editor.putString("last_operate_article_id", readingArticle.getArticleId());
            editor.putString("last_operate_article_type", "audio");
            editor.putInt("last_operate_article_audio_time", audioPosition);
            editor.remove("last_operate_article_tts_offset");
            editor.commit();
        }
    }

    /**
     * Stores the Book first, then marks it as the last item and drops every article key. Unlike
     * the other saves it uses apply, which writes asynchronously.
     */
    public void saveBook(Book readingBook) {
        if (null != readingBook) {
            BookManager.getInstance().saveBook(readingBook);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_operate_type", "book");
            editor.putString("last_operate_book_id", readingBook.getBookId());

            editor.remove("last_operate_article_id");
            editor.remove("last_operate_article_audio_time");
            editor.remove("last_operate_article_tts_offset");
            editor.remove("last_operate_article_type");
            editor.apply();
        }
    }

    /**
     * Copies the visibility that BookManager already records for this id onto the Book before
     * storing it, so this save does not change visibility. The preferences are committed
     * afterwards.
     */
    public void saveBookWithVisibility(Book readingBook) {
        if (null != readingBook) {

            if (BookManager.getInstance().isVisibleBook(readingBook.getBookId())) {
                readingBook.setVisibility(true);
            } else {
                readingBook.setVisibility(false);
            }

            BookManager.getInstance().saveBook(readingBook);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_operate_type", "book");
            editor.putString("last_operate_book_id", readingBook.getBookId());

            editor.remove("last_operate_article_id");
            editor.remove("last_operate_article_audio_time");
            editor.remove("last_operate_article_tts_offset");
            editor.remove("last_operate_article_type");
            editor.commit();
        }
    }

    /**
     * Gives the same result as saveBookWithVisibility, but commits the preferences before the Book
     * is stored.
     */
    public void saveBookAndUpdateVisibility(Book readingBook) {
        if (null != readingBook) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_operate_type", "book");
            editor.putString("last_operate_book_id", readingBook.getBookId());

            editor.remove("last_operate_article_id");
            editor.remove("last_operate_article_audio_time");
            editor.remove("last_operate_article_tts_offset");
            editor.remove("last_operate_article_type");
            editor.commit();

            if (BookManager.getInstance().isVisibleBook(readingBook.getBookId())) {
                readingBook.setVisibility(true);
            } else {
                readingBook.setVisibility(false);
            }
            BookManager.getInstance().saveBook(readingBook);
        }
    }

    /**
     * When addToBookshelf is true, the Book is stored with the audio read type and visibility
     * false; otherwise it is stored unchanged. The preferences are committed first.
     */
    public void saveBookReadType(Book readingBook, boolean addToBookshelf) {
        if (null != readingBook) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_operate_type", "book");
            editor.putString("last_operate_book_id", readingBook.getBookId());

            editor.remove("last_operate_article_id");
            editor.remove("last_operate_article_audio_time");
            editor.remove("last_operate_article_tts_offset");
            editor.remove("last_operate_article_type");
            editor.commit();

            if (addToBookshelf) {
                readingBook.setReadType(Book.BOOK_READ_TYPE_AUDIO);
                readingBook.setVisibility(false);
            }
            BookManager.getInstance().saveBook(readingBook);
        }
    }

    /**
     * True only if the last item is a book, BookManager still has it, and its read type is audio
     * or TTS. An empty or unknown id gives false.
     */
    public boolean isAudioOrTtsBook() {
        String type = preferences.getString("last_operate_type", "");
        if ("book".equals(type)) {
            String id = preferences.getString("last_operate_book_id", "");
            Book book = BookManager.getInstance().queryBook(id);
            if (book != null
                    && (Book.BOOK_READ_TYPE_AUDIO == book.getReadType() || Book.BOOK_READ_TYPE_TTS == book.getReadType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored Book for the last book id, or null when the last item was an article or
     * nothing is stored. getLastOperatedBook returns the same.
     */
    public Book getLastBook() {
        String type = preferences.getString("last_operate_type", "");
        if ("book".equals(type)) {
            String id = preferences.getString("last_operate_book_id", "");
            Book book = BookManager.getInstance().queryBook(id);
            if (null != book) {
                return book;
            }
        }
        return null;
    }

    public boolean isReadBook() {
        String type = preferences.getString("last_operate_type", "");
        if ("book".equals(type)) {
            String id = preferences.getString("last_operate_book_id", "");
            Book book = BookManager.getInstance().queryBook(id);
            if (null != book && Book.BOOK_READ_TYPE_READ == book.getReadType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only preference keys; the article itself is not looked up.
     */
    public boolean isLastArticleRead() {
        String type = preferences.getString("last_operate_type", "");
        if ("article".equals(type) && preferences.getString("last_operate_article_type", "").equals("read")) {
            return true;
        }
        return false;
    }

    /**
     * Counts both audio and tts as listening.
     */
    public boolean isLastArticleAudio() {
        String type = preferences.getString("last_operate_type", "");
        if ("article".equals(type) && (preferences.getString("last_operate_article_type", "").equals("audio")
                || preferences.getString("last_operate_article_type", "").equals("tts"))) {
            return true;
        }
        return false;
    }

    public Book getLastOperatedBook() {
        String type = preferences.getString("last_operate_type", "");
        if ("book".equals(type)) {
            String id = preferences.getString("last_operate_book_id", "");
            final Book book = BookManager.getInstance().queryBook(id);
            return book;
        }
        return null;
    }

    /**
     * Null when the last item was not an article. Otherwise it is whatever ArticleManager returns
     * for the stored id, and that id is the empty string if the key is missing.
     */
    public Article getLastArticle() {
        String type = preferences.getString("last_operate_type", "");
        if ("article".equals(type)) {
            String id = preferences.getString("last_operate_article_id", "");
            final Article article = ArticleManager.getInstance().getArticleById(id);
            return article;
        }
        return null;
    }
}
