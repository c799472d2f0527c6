package com.alnedex.hmreader.app.bean;

/**
 * Result of a daily sign-in: the book tokens credited.
 */
public class SignInInfo {
    /**
     * Tokens credited by this sign-in, held as an int; stays 0 if never set.
     */
    private int bookToken;
    private String description;

    public int getBookToken() {
        return bookToken;
    }

    public void setBookToken(int bookToken) {
        this.bookToken = bookToken;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
