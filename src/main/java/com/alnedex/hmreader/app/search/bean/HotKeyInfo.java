/*
 * Plain holder for one hot search word, with its id, name, type and source as strings. The id and
 * type have setters only; name and source can also be read back.
 */
package com.alnedex.hmreader.app.search.bean;

/**
 * One hot search word; source "0" is drawn highlighted.
 */
public class HotKeyInfo {
    private String id;
    private String name;
    private String type;
    private String source;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
