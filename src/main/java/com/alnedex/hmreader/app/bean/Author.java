/*
 * Holds an article author's id, name, icon path, summary and view count as plain strings, with a
 * helper that builds the full icon address.
 */
package com.alnedex.hmreader.app.bean;

import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Author of articles, filled by AuthorParser.
 */
public class Author {
    private String authorId;
    private String name;
    private String iconUrl;
    private String summary;
    private String pviews;

    /**
     * Runs the stored path through AppConfig.buildOssUrl on each call, so iconUrl itself keeps the
     * value it was given.
     */
    public String absoluteIconUrl() {
        return AppConfig.buildOssUrl(iconUrl);
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPviews() {
        return pviews;
    }

    public void setPviews(String pviews) {
        this.pviews = pviews;
    }
}
