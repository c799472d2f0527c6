/*
 * Plain holder for one error-report type; type and other are primitives, so they read as 0 and
 * false until set.
 */
package com.alnedex.hmreader.app.bean;

/**
 * One error-report type offered by content/errTypes.
 */
public class ErrorType {
    private String id;
    private String tip;
    private int type;
    private boolean other;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOther(boolean other) {
        this.other = other;
    }
}
