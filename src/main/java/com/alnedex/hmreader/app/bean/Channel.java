package com.alnedex.hmreader.app.bean;

/**
 * One bookstore channel page: id, tab title and the page link.
 */
public class Channel {
    /**
     * Plain mutable holder; every field stays null until its setter runs, and nothing here checks
     * the url.
     */
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
