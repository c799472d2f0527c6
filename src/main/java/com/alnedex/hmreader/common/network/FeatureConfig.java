/*
 * Reads on/off feature switches from the config.properties asset. The file loads once, on the
 * first flag read, and stays in the single instance. Boolean.valueOf is true only for the text
 * true in any case. A missing key, any other value, or a failed load (which prints the stack trace
 * and leaves the properties empty) therefore reads as false.
 */
package com.alnedex.hmreader.common.network;

import com.alnedex.hmreader.common.base.HMApp;

import java.util.Properties;

public class FeatureConfig {
    private static FeatureConfig instance;
    private Properties properties = new Properties();

    private static FeatureConfig getInstance() {
        if (instance == null) {
            instance = new FeatureConfig();
        }
        return instance;
    }

    private FeatureConfig() {
        try {
            properties.load(HMApp.getInstance().getAssets().open("config.properties"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean getFlag(String flag) {
        return Boolean.valueOf(getInstance().properties.getProperty(flag));
    }

    public static boolean isMineShowFavorite() {
        return getFlag("mine_show_favorite");
    }

    public static boolean isSearchShowArticle() {
        return getFlag("search_show_article");
    }

    public static boolean isAuthorShowArticle() {
        return getFlag("author_show_article");
    }

    public static boolean isShowShare() {
        return getFlag("show_share");
    }

    public static boolean isTabShowMall() {
        return getFlag("tab_show_mall");
    }

    public static boolean isTtsUseOfflineAnchor() {
        return getFlag("tts_use_offline_anchor");
    }

    public static boolean isChargeVersion(){
        return getFlag("is_build_as_charge_version");
    }

}
