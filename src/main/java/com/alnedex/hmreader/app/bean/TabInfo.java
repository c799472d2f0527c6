/*
 * Plain holder for one tab entry's drawable name, label, id and two show flags, with no logic.
 */
package com.alnedex.hmreader.app.bean;

/**
 * One bottom tab from assets/tab.json: drawable name, label, id and show flags (1 = shown).
 */
public class TabInfo {
    /**
     * Kept as a drawable name in text, not a resource id.
     */
    private String background;
    private String name;
    private int id;
    /**
     * Both flags default to 0 when unset, which does not equal the shown value 1.
     */
    private int show;
    private int textShow;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getTextShow() {
        return textShow;
    }

    public void setTextShow(int textShow) {
        this.textShow = textShow;
    }
}
