/*
 * Callback that receives either the loaded shelf books or a failure signal that carries no cause.
 */
package com.alnedex.hmreader.app.shelf.view;

import com.alnedex.hmreader.app.bean.Book;

import java.util.List;

/**
 * 书架书籍加载结果
 */
public interface ShelfListener {
    void onBooksLoaded(List<Book> books);

    void onBooksLoadFailed();
}
