package com.alnedex.hmreader.app.bean;

import com.alnedex.hmreader.common.util.AppConfig;

/**
 * A "guess you like" book (mapped by field name); storageMedium "1" keeps the cover on fastdfs.
 */
public class BookRecommend {
    private String id;
    private String name;
    private String coverUrl;
    private String storageMedium;
    /**
     * Mapped by field name, so the response key must be isAudio.
     */
    private boolean isAudio;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAudio() {
        return isAudio;
    }

    /**
     * A null storageMedium takes the OSS branch.
     */
    public String absoluteCoverUrl() {
        return "1".equals(storageMedium) ? AppConfig.buildFastdfsUrl(coverUrl) : AppConfig.buildOssUrl(coverUrl);
    }
}
