/*
 * Base for the bookmark list. newInstance returns the BookmarkFragment subclass with the book as
 * its "book" argument. loadBookmarks fills the list from BookmarkManager, and openBookmark stores
 * the bookmark's position on the book and opens the reader.
 */
package com.alnedex.hmreader.app.book.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.Bookmark;
import com.alnedex.hmreader.app.book.reading.BookmarkManager;
import com.alnedex.hmreader.common.base.BaseFragment;
import com.alnedex.hmreader.common.store.BookManager;

import java.util.List;

public class BookmarkListFragment extends BaseFragment {

    ListView listView;
    View emptyView;
    Book book;
    List<Bookmark> bookmarks;

    public static android.support.v4.app.Fragment newInstance(Book book) {
        BookmarkListFragment f = new BookmarkFragment();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        f.setArguments(args);
        return f;
    }

    /**
     * Needs book, and also listView when bookmarks exist, so it runs after view binding; an empty
     * result shows the empty-bookmark view instead of setting an adapter.
     */
    void loadBookmarks() {
        BookmarkManager manager = new BookmarkManager();
        bookmarks = manager.queryBookmarks(book.getBookId());
        if (ListUtils.isEmpty(bookmarks)) {
            showEmptyView(R.drawable.empty_bookmark, R.string.empty_bookmark_top, R.string.empty_bookmark);
        } else {
            BookmarkListAdapter adapter = new BookmarkListAdapter(this, getActivity(), bookmarks, R.layout.item_list_bookmark);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The book is reloaded from BookManager by the bookmark's book id, switched to text reading
     * and given the bookmark's chapter index and offset. It is saved before launch, so the stored
     * record already holds that position when the reader starts.
     */
    void openBookmark(Bookmark bookmark) {
        Book targetBook = BookManager.getInstance().queryBook(bookmark.getBookId());
        targetBook.setReadType(Book.BOOK_READ_TYPE_READ);
        targetBook.setReadTextChapterId(bookmark.getChapterIndex());
        targetBook.setReadTextChapterOffset(bookmark.getOffset());
        /* 更新Book中阅读相关的信息 */
        BookManager.getInstance().saveBook(targetBook);
        BookReadController.launchBook(getActivity(), targetBook, false, "from_bookmark_list");
    }
}
