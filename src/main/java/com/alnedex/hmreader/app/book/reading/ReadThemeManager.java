/*
 * Provides the reading page themes from one lazily created instance. getThemes builds five day
 * themes once and keeps them in a list, and getNightTheme builds a separate night theme on each
 * call. getThemeByName searches only the five day themes and falls back to a new white theme.
 */
package com.alnedex.hmreader.app.book.reading;

import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ReadTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页主题管理类
 */

public class ReadThemeManager {
    /**
     * Null until the first getThemes call, then holds the five day themes in the order white,
     * yellow, green, blue, dark_blue.
     */
    private List<ReadTheme> themes;
    private static ReadThemeManager instance;

    private ReadThemeManager() {

    }

    /**
     * Created on the first call and kept in a static field for the life of the process.
     */
    public static ReadThemeManager getInstance() {
        if (instance == null) {
            instance = new ReadThemeManager();
        }
        return instance;
    }

    /**
     * Later calls return the same cached list, so a change a caller makes to it is seen by every
     * later caller; it is rebuilt only when ListUtils.isEmpty reports it empty. Each theme is
     * built from a name, two button images, a page background image and three color resources.
     */
    public List<ReadTheme> getThemes() {
        if (!ListUtils.isEmpty(themes)) {
            return themes;
        }
        themes = new ArrayList<>();
        ReadTheme white = new ReadTheme("white",
                R.mipmap.btn_read_bg_white_normal,
                R.mipmap.btn_read_bg_white_selected,
                R.mipmap.bg_read_white,
                R.color.read_settings_theme_white_background_color,
                R.color.read_settings_theme_white_text_color,
                R.color.read_settings_theme_white_shadow_color);

        ReadTheme yellow = new ReadTheme("yellow",
                R.mipmap.btn_read_bg_yellow_normal,
                R.mipmap.btn_read_bg_yellow_selected,
                R.mipmap.bg_read_yellow,
                R.color.read_settings_theme_yellow_background_color,
                R.color.read_settings_theme_yellow_text_color,
                R.color.read_settings_theme_yellow_shadow_color);

        ReadTheme green = new ReadTheme("green",
                R.mipmap.btn_read_bg_green_normal,
                R.mipmap.btn_read_bg_green_selected,
                R.mipmap.bg_read_green,
                R.color.read_settings_theme_green_background_color,
                R.color.read_settings_theme_green_text_color,
                R.color.read_settings_theme_green_shadow_color);

        ReadTheme blue = new ReadTheme("blue",
                R.mipmap.btn_read_bg_blue_normal,
                R.mipmap.btn_read_bg_blue_selected,
                R.mipmap.bg_read_blue,
                R.color.read_settings_theme_blue_background_color,
                R.color.read_settings_theme_blue_text_color,
                R.color.read_settings_theme_blue_shadow_color);

        ReadTheme darkBlue = new ReadTheme("dark_blue",
                R.mipmap.btn_read_bg_dark_blue_normal,
                R.mipmap.btn_read_bg_dark_blue_selected,
                R.mipmap.bg_read_dark_blue,
                R.color.read_settings_theme_black_background_color,
                R.color.read_settings_theme_dark_blue_text_color,
                R.color.read_settings_theme_dark_blue_shadow_color);

        themes.add(white);
        themes.add(yellow);
        themes.add(green);
        themes.add(blue);
        themes.add(darkBlue);
        return themes;
    }

    /**
     * Not part of the cached list, and every call returns a new object; it reuses the white button
     * images with its own background image and night colors.
     */
    public ReadTheme getNightTheme() {
        return new ReadTheme("night",
                R.mipmap.btn_read_bg_white_normal,
                R.mipmap.btn_read_bg_white_selected,
                R.mipmap.bg_read_black,
                R.color.read_settings_theme_night_background_color,
                R.color.read_settings_theme_night_text_color,
                R.color.read_settings_theme_night_shadow_color);
    }

    /**
     * Compares names with equals on each theme's name, so a null or unknown name, including
     * "night", gives the fallback. The fallback is a new object with the same resources as the
     * cached white theme, so a caller comparing by identity will not find it in getThemes.
     */
    public ReadTheme getThemeByName(String name) {
        List<ReadTheme> themes = getThemes();
        if (!ListUtils.isEmpty(themes)) {
            for (ReadTheme theme : themes) {
                if (theme.getName().equals(name)) {
                    return theme;
                }
            }
        }
        return new ReadTheme("white",
                R.mipmap.btn_read_bg_white_normal,
                R.mipmap.btn_read_bg_white_selected,
                R.mipmap.bg_read_white,
                R.color.read_settings_theme_white_background_color,
                R.color.read_settings_theme_white_text_color,
                R.color.read_settings_theme_white_shadow_color);
    }
}
