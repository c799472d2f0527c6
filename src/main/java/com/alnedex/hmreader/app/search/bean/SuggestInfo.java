/*
 * Plain holder for one search suggestion: a keyword and a type, both strings with getters and
 * setters.
 */
package com.alnedex.hmreader.app.search.bean;

/**
 * One search suggestion.
 */
public class SuggestInfo {
    private String keyword;
    private String type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
