/*
 * Applies the server's update report to books on the local shelf, as the callback that
 * BookUpdateChecker passes with the comma-separated id list it sent. For each reported book found
 * in BookManager, applyUpdates raises the update flag when a server chapter index passes the
 * stored count, copies pricing and content fields, and saves the book. Which counts are compared
 * depends on read type: both for TTS, text for READ, audio otherwise. Local ids absent from a
 * non-null response are deleted, and the view learns through onUpdateChecked whether anything
 * changed.
 */
package com.alnedex.hmreader.app.shelf.sync;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.BookUpdateInfo;
import com.alnedex.hmreader.app.bean.BookUpdateInfoWrapper;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.store.TextChapterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BookUpdateCallback extends ActionCallback {

    final BookUpdateChecker checker;
    /**
     * The comma-separated ids that were sent; they are split in applyUpdates to find local books
     * the server left out.
     */
    final String bookIds;

    BookUpdateCallback(BookUpdateChecker checker, String bookIds) {
        this.checker = checker;
        this.bookIds = bookIds;

    }

    @Override
    public void onResponse(Object data) {
        BookUpdateInfoWrapper wrapper = (BookUpdateInfoWrapper) data;
        applyUpdates(wrapper);
    }

    public void applyUpdates(BookUpdateInfoWrapper wrapper) {
        // A blank id list returns before the view is called at all.
        if (StringUtils.isBlank(bookIds))return;
        // For example "12,34" gives [12, 34]; the list is only read, so the fixed-size list from
        // Arrays.asList is enough.
        List<String> localIds = Arrays.asList(bookIds.split(","));
        List<String> onLineBookIds = new ArrayList<>();

        // Becomes true if any book gained chapters or any book was removed; it is reported to the
        // view at the end.
        boolean result = false;
        if (wrapper != null) {
            List<BookUpdateInfo> bookUpdateInfos = wrapper.getBooks();
            for (BookUpdateInfo info : bookUpdateInfos) {
                // Every reported id is recorded, even one skipped below, so it is not treated as
                // removed later.
                onLineBookIds.add(info.getBookId());
                Book book = BookManager.getInstance().queryBook(info.getBookId());
                if (book == null) {
                    // A server book missing locally is skipped.
                    continue;
                }
                // TTS books are flagged when either count lags; e.g. stored 10 text and 8 audio
                // against server 10 and 9 sets the flag and copies both counts.
                if (Book.BOOK_READ_TYPE_TTS == book.getReadType()) {
                    if (book.getLatestChapterCount() < info.getLatestChapterIndex() || book.getAudioLatestChapterCount() < info.getLatestAudioChapterIndex()) {
                        book.setUpdateStatus(true);
                        book.setLatestChapterCount(info.getLatestChapterIndex());
                        book.setAudioLatestChapterCount(info.getLatestAudioChapterIndex());
                        result = true;
                    }
                    book.setStartChargeChapter(info.getStartChargeChapter());
                    book.setPrice(info.getPrice());
                    book.setPromotionPrice(info.getPromotionPrice());
                    book.setChargeMode(info.getChargeMode());
                    book.setStorageMedium(info.getStorageMedium());
                    // When the charge system changes, that book's chapter infos are cleared. If
                    // the old value was "1", the stored read chapter id is first replaced by what
                    // getChapterIndex2 returns for it, or by 1 when that is -1. This lookup runs
                    // before deleteTextChapterInfos.
                    if (!book.getChargeSys().equals(info.getChargeSys())) {
                        if ("1".equals(book.getChargeSys())) {
                            int readPosition = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), book.getReadTextChapterId());
                            if (readPosition == -1) readPosition = 1;
                            book.setReadTextChapterId(readPosition);
                        }
                        TextChapterManager.getInstance().deleteTextChapterInfos(book.getBookId());
                    }
                    // Set only after the comparison above, which needs the old value.
                    book.setChargeSys(info.getChargeSys());
                    book.setContentType(info.getContentType());
                    book.setContentId(info.getContentId());
                    // Saved whether or not the flag was raised, so price and content fields follow
                    // the server in every case.
                    BookManager.getInstance().updateBook(book);
                } else if (Book.BOOK_READ_TYPE_READ == book.getReadType()) {
                    if (book.getLatestChapterCount() < info.getLatestChapterIndex()) {
                        book.setUpdateStatus(true);
                        book.setLatestChapterCount(info.getLatestChapterIndex());
                        book.setAudioLatestChapterCount(info.getLatestAudioChapterIndex());
                        result = true;
                    }
                    book.setStartChargeChapter(info.getStartChargeChapter());
                    book.setPrice(info.getPrice());
                    book.setPromotionPrice(info.getPromotionPrice());
                    book.setChargeMode(info.getChargeMode());
                    book.setStorageMedium(info.getStorageMedium());
                    if (!book.getChargeSys().equals(info.getChargeSys())) {
                        if ("1".equals(book.getChargeSys())) {
                            int readPosition = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), book.getReadTextChapterId());
                            if (readPosition == -1) readPosition = 1;
                            book.setReadTextChapterId(readPosition);
                        }
                        TextChapterManager.getInstance().deleteTextChapterInfos(book.getBookId());
                    }
                    book.setChargeSys(info.getChargeSys());
                    book.setContentType(info.getContentType());
                    book.setContentId(info.getContentId());
                    BookManager.getInstance().updateBook(book);
                } else {
                    if (book.getAudioLatestChapterCount() < info.getLatestAudioChapterIndex()) {
                        book.setUpdateStatus(true);
                        book.setLatestChapterCount(info.getLatestChapterIndex());
                        book.setAudioLatestChapterCount(info.getLatestAudioChapterIndex());
                        result = true;
                    }
                    book.setStartChargeChapter(info.getStartChargeChapter());
                    book.setPrice(info.getPrice());
                    book.setPromotionPrice(info.getPromotionPrice());
                    book.setChargeMode(info.getChargeMode());
                    book.setStorageMedium(info.getStorageMedium());
                    if (!book.getChargeSys().equals(info.getChargeSys())) {
                        if ("1".equals(book.getChargeSys())) {
                            int readPosition = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), book.getReadTextChapterId());
                            if (readPosition == -1) readPosition = 1;
                            book.setReadTextChapterId(readPosition);
                        }
                        TextChapterManager.getInstance().deleteTextChapterInfos(book.getBookId());
                    }
                    book.setChargeSys(info.getChargeSys());
                    book.setContentType(info.getContentType());
                    book.setContentId(info.getContentId());
                    BookManager.getInstance().updateBook(book);
                }
            }
        }
        // Local books missing from the server response are removed from the shelf
        for (String localId : localIds) {
            // The wrapper check means a null response deletes nothing, instead of treating every
            // local id as gone.
            if (wrapper != null && !onLineBookIds.contains(localId)) {
                Book localBook = BookManager.getInstance().queryBook(localId);
                // Each removal goes through deleteBooks with a one-element list.
                ArrayList<Book> deleteBook = new ArrayList<>();
                deleteBook.add(localBook);
                BookManager.getInstance().deleteBooks(deleteBook);
                result = true;
            }
        }
        // The view is held weakly; once it has been collected, the result is dropped.
        if (checker.view != null && checker.view.get() != null)
            checker.view.get().onUpdateChecked(result);
    }

    /**
     * A failed request leaves every book unchanged and never calls onUpdateChecked.
     */
    @Override
    public void onFailure(IflyException e) {
    }

}
