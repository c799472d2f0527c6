/*
 * Stores Book rows through the greenDAO BookDao and cleans up the data tied to a book when it is
 * removed. Saves are upserts keyed on bookId, and saving a book as invisible sweeps away the other
 * invisible books. deleteBooks removes rows in one transaction and re-saves the last-read book as
 * invisible so its row survives. It then starts a BookDeleteTask per book for files, purchase
 * records and auto-buy info, and deletes that book's visible audio download records. Most methods
 * catch and print exceptions, then return null, false or nothing.
 */
package com.alnedex.hmreader.common.store;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioDownloadRecord;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookDao;
import com.alnedex.hmreader.app.bean.DaoSession;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.network.ReadListenRecord;
import com.alnedex.hmreader.common.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookManager {

    private static BookManager instance;
    private BookDao bookDao;

    public static BookManager getInstance() {
        if (instance == null)
            instance = new BookManager();
        return instance;
    }

    /**
     * bookDao stays null when the app has no DaoSession. Methods wrapped in try/catch then return
     * their fallback result, while hasBooks and hasBook let the exception through.
     */
    private BookManager() {
        DaoSession daoSession = HMApp.getInstance().getDaoSession();
        if (daoSession != null) {
            bookDao = daoSession.getBookDao();
        }
    }

    public void saveBook(Book book) {
        if (book == null) {
            return;
        }
        try {
            // Looks up the book by bookId first. Copying the old row's id onto the new object
            // makes updateBook overwrite that row instead of inserting a second one.
            Book oldBook = queryBook(book.getBookId());
            if (oldBook == null) {
                long s = System.currentTimeMillis();
                bookDao.insert(book);
                long e = System.currentTimeMillis();
                Logging.d("[SQLite]", "[BOOK] save book(" + book.getBookId() + ") cost " + (e - s) + "ms");
            } else {
                book.setId(oldBook.getId());
                updateBook(book);
            }
            // Saving a hidden book purges the other hidden books through deleteBooks, which also
            // removes their files and audio records.
            if (!book.getVisibility()) {
                deleteGoneBooksExcept(book.getBookId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteGoneBooksExcept(String bookId) {
        List<Book> zoneBooks = queryGoneBooksExcept(bookId);
        deleteBooks(zoneBooks);
    }

    public void saveBooks(List<Book> books) {
        try {
            bookDao.saveInTx(books);
            Logging.d("[SQLite]", "[BOOK] save books");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteBook(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        try {
            Book book = queryBook(bookId);
            if (book != null) {
                bookDao.delete(book);
            }
            Logging.d("[SQLite]", "[BOOK] delete");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteBooks(List<Book> books) {
        if (books == null) {
            return;
        }
        try {
            // Works on a copy of the list, but the Book objects inside it are still shared with
            // the caller.
            List<Book> eventualBooks = new ArrayList<>(books);
            long s = System.currentTimeMillis();
            Book lastBook = ReadListenRecord.getInstance().getLastBook();
            int lastBookIndex = -1;
            // Finds the position of the last-read book by bookId; if it appears more than once,
            // the later index wins.
            for (int i = 0; i < eventualBooks.size(); i++) {
                if (lastBook != null && eventualBooks.get(i).getBookId().equals(lastBook.getBookId())) {
                    lastBookIndex = i;
                }
            }
            bookDao.deleteInTx(eventualBooks);
            // 将最后一次读到的图书置为不可见后再次保存
            if (lastBookIndex != -1) {
                Book eventualLastBook = eventualBooks.get(lastBookIndex);
                if (eventualLastBook != null) {
                    eventualLastBook.setVisibility(false);
                }
                // saveBook now finds no row, so it inserts the book; because the book is
                // invisible, it also runs deleteGoneBooksExcept for it. That nested deleteBooks
                // call excludes this bookId, so it does not save this book again.
                saveBook(eventualLastBook);
            }
            // File deletion starts asynchronous tasks with no callback, so this method returns
            // before the files are gone.
            deleteBookFiles(eventualBooks, null);
            deleteBookAudioRecords(eventualBooks);

            long e = System.currentTimeMillis();
            Logging.d("[SQLite]", "[BOOK] delete books" + (e - s));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBook(Book book) {
        try {
            long s = System.currentTimeMillis();
            bookDao.update(book);
            long e = System.currentTimeMillis();
            Logging.d("[SQLite]", "[BOOK] update book(" + book.getBookId() + ") cost " + (e - s) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row with this bookId, or null when none is found or the query fails.
     */
    public Book queryBook(String bookId) {
        try {
            long s = System.currentTimeMillis();
            List<Book> books = bookDao.queryBuilder().where(BookDao.Properties.BookId.eq(bookId)).limit(1)
                    .list();
            long e = System.currentTimeMillis();
            Logging.d("[SQLite]", "[BOOK] query book (" + bookId + ") cost " + (e - s) + "ms");
            if (books == null || books.size() < 1) {
                return null;
            }
            return books.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the hidden books other than bookId. Returns null on failure, which deleteBooks
     * treats as nothing to do.
     */
    public List<Book> queryGoneBooksExcept(String bookId) {
        try {
            long s = System.currentTimeMillis();
            List<Book> books = bookDao.queryBuilder().where(BookDao.Properties.Visibility.eq(false))
                    .where(BookDao.Properties.BookId.notEq(bookId)).list();
            long e = System.currentTimeMillis();
            Logging.d("[SQLite]", "[BOOK] query gone book (" + books.size() + ") cost " + (e - s) + "ms");
            return books;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the visible books, most recently read first, or null on failure.
     */
    public List<Book> queryVisibleBooks() {
        try {
            long s = System.currentTimeMillis();
            List<Book> books = bookDao.queryBuilder().where(BookDao.Properties.Visibility.eq(true)).orderDesc(BookDao.Properties.LastReadTime).list();
            long e = System.currentTimeMillis();
            Logging.d("[SQLite]", "[BOOK] query where visibility = true cost " + (e - s) + "ms");
            return books;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both conditions passed to one where call are combined with AND.
     */
    public boolean isVisibleBook(String bookId) {
        try {
            long num = bookDao.queryBuilder().where(BookDao.Properties.BookId.eq(bookId),
                    BookDao.Properties.Visibility.eq(true)).count();
            return num > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hasBooks() {
        return bookDao.queryBuilder().count() > 0;
    }

    public boolean hasBook(String bookId) {
        long num = bookDao.queryBuilder().where(BookDao.Properties.BookId.eq(bookId)).count();
        return num > 0;
    }

    /**
     * Only visible audio records are checked. A record matches when its outer id equals a bookId,
     * whatever its outer type.
     */
    public void deleteBookAudioRecords(List<Book> books) {
        List<AudioDownloadRecord> records = AudioDownloadRecordManager
                .getInstance().getRecordsByVisibility(true);
        for (int i = 0; i < records.size(); i++) {
            for (int j = 0; j < books.size(); j++) {
                if (books.get(j).getBookId().equals(records.get(i).getOuterId())) {
                    AudioDownloadManager.getInstance().deleteRecord(records.get(i));
                }
            }
        }
    }

    /**
     * Starts one AsyncTask per book. A shared callback therefore receives onStart, onFinish and a
     * result once for each book.
     */
    public void deleteBookFiles(List<Book> books, ActionCallback<Void> callback) {
        for (int i = 0; i < books.size(); i++) {
            BookDeleteTask task = new BookDeleteTask(books.get(i), callback);
            task.execute();
        }
    }

    /**
     * Does the cleanup for one book: records and files are removed in the background, and the
     * result is reported to the callback in onPostExecute.
     */
    private class BookDeleteTask extends AsyncTask<Void, Void, Boolean> {

        private Book book;
        private ActionCallback<Void> callback;

        BookDeleteTask(Book book, ActionCallback<Void> callback) {
            this.book = book;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File bookPath = DownloadManager.getInstance().getBookPath(book.getBookId());
            File bookCoverPath = DownloadManager.getInstance().getBookCoverPath(book.getBookId());
            // 删除购买记录
            PurchaseRecordManager.getInstance().deletePurchaseRecords(book.getBookId());
            // 删除自动购买记录
            AutoBuyInfoManager.getInstance().deleteInfo(book.getBookId());
            // The non-short-circuit | makes both deletes run. The result is true if either call
            // returned true.
            return FileUtils.delete(bookPath) | FileUtils.delete(bookCoverPath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onFinish();
                if (result) {
                    callback.onResponse(null);
                } else {
                    // A false result is reported as error code -3001 with the localized book
                    // delete error text.
                    callback.onFailure(new IflyException("-3001", HMApp.getInstance().getString(R.string.book_delete_err)));
                }
            }
        }
    }

}
