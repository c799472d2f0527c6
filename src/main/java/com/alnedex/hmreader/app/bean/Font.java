package com.alnedex.hmreader.app.bean;

import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Reader font from app/fonts (mapped by field name); an empty id is the built-in font.
 */
public class Font {
    private String id;
    private String name;
    private String iconUrl;
    private String downloadUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds the full address from iconUrl through AppConfig.buildOssUrl; the raw field has no
     * getter.
     */
    public String absoluteIconUrl() {
        return AppConfig.buildOssUrl(iconUrl);
    }

    /**
     * Builds the full download address the same way from downloadUrl.
     */
    public String absoluteDownloadUrl() {
        return AppConfig.buildOssUrl(downloadUrl);
    }
}
