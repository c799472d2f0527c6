package com.alnedex.hmreader.app.bean;

import java.util.List;

/**
 * Response of book/guessYouLike (mapped by field name).
 */
public class BookRecommendReturn {
    /**
     * Stays null if the response has no books field.
     */
    private List<BookRecommend> books;

    public List<BookRecommend> getBooks() {
        return books;
    }
}
