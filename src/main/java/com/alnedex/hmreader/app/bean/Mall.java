package com.alnedex.hmreader.app.bean;

/**
 * The welfare (mall) tab: page title, tab label and page address (app/mallconfig, mapped by field
 * name).
 */
public class Mall {
    private String title;
    private String buttonName;
    private String url;

    /**
     * The only place the fields are set, so a Mall never changes after it is built.
     */
    public Mall(String title, String buttonName, String url) {
        this.title = title;
        this.buttonName = buttonName;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getUrl() {
        return url;
    }
}
