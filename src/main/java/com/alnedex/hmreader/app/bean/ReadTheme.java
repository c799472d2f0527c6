/*
 * Holds one reading-page theme; the constructor resolves the three colour resource ids once
 * through the app's Resources, so the colour getters return ready colour values while the icon and
 * background ints are stored as passed in.
 */
package com.alnedex.hmreader.app.bean;

import android.content.res.Resources;

import com.alnedex.hmreader.common.base.HMApp;

/**
 * Reading page theme: button icons, background image and the colours (taken from colour resources
 * as ARGB values). Themes are equal when their names are.
 */
public class ReadTheme {
    private String name;
    private int normalIcon;
    private int selectedIcon;
    private int background;
    private int backgroundColor;
    private int textColor;
    private int shadowColor;

    public ReadTheme(String name, int normalIcon, int selectedIcon, int background, int backgroundColor, int textColor, int shadowColor) {
        // Relies on HMApp.getInstance() already being available whenever a theme is constructed.
        Resources resources = HMApp.getInstance().getResources();
        this.name = name;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.background = background;
        this.backgroundColor = resources.getColor(backgroundColor);
        this.textColor = resources.getColor(textColor);
        this.shadowColor = resources.getColor(shadowColor);
    }

    public String getName() {
        return name;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getBackground() {
        return background;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public boolean equals(Object o) {
        // Compares names only, so two themes that share a name but differ in colours are equal; a
        // null name throws NullPointerException here.
        return o instanceof ReadTheme && name.equals(((ReadTheme) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
