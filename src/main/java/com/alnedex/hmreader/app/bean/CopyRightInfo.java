package com.alnedex.hmreader.app.bean;

/**
 * Copyright notice shown on the book detail page when show is set.
 */
public class CopyRightInfo {
    private long id;
    private String name;
    private String content;
    /**
     * Primitive, so it is false until set; the notice is shown only when it is true.
     */
    private boolean show;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
