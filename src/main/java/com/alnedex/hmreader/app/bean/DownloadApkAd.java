/*
 * Entity persisted by DownloadApkAdDao, which reads and writes every field through these
 * accessors. The four URL fields hold JSON text stored as-is, and the four report flags record
 * which stage has been reported. id stays null until the DAO inserts the row and stores the
 * generated key.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Entity mapped to table "DOWNLOAD_APK_AD".
 * An app-download ad with its tracking URLs (JSON arrays) and which of them
 * have been reported.
 */
public class DownloadApkAd {
    /**
     * Boxed so that null can mean not yet inserted; the DAO leaves a null id unbound so SQLite
     * assigns one.
     */
    private Long id;
    private String adKey;
    private String title;
    private String subTitle;
    private String packageName;
    private String landingUrl;
    private String instDownStartUrls;
    private String instDownSuccUrls;
    private String instInstallStartUrls;
    private String instInstallSuccUrls;
    /**
     * The report flags are primitives, so a new ad starts with all four false, and the DAO stores
     * them as 0 or 1 in NOT NULL columns.
     */
    private boolean isDownStartReport;
    private boolean isDownSuccReport;
    private boolean isInstallStartReport;
    private boolean isInstallSuccReport;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAdKey() { return adKey; }
    public void setAdKey(String adKey) { this.adKey = adKey; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getLandingUrl() { return landingUrl; }
    public void setLandingUrl(String landingUrl) { this.landingUrl = landingUrl; }
    public String getInstDownStartUrls() { return instDownStartUrls; }
    public void setInstDownStartUrls(String instDownStartUrls) { this.instDownStartUrls = instDownStartUrls; }
    public String getInstDownSuccUrls() { return instDownSuccUrls; }
    public void setInstDownSuccUrls(String instDownSuccUrls) { this.instDownSuccUrls = instDownSuccUrls; }
    public String getInstInstallStartUrls() { return instInstallStartUrls; }
    public void setInstInstallStartUrls(String instInstallStartUrls) { this.instInstallStartUrls = instInstallStartUrls; }
    public String getInstInstallSuccUrls() { return instInstallSuccUrls; }
    public void setInstInstallSuccUrls(String instInstallSuccUrls) { this.instInstallSuccUrls = instInstallSuccUrls; }
    /**
     * The getIs and setIs accessor names are what DownloadApkAdDao calls, so renaming them means
     * changing the DAO too.
     */
    public boolean getIsDownStartReport() { return isDownStartReport; }
    public void setIsDownStartReport(boolean isDownStartReport) { this.isDownStartReport = isDownStartReport; }
    public boolean getIsDownSuccReport() { return isDownSuccReport; }
    public void setIsDownSuccReport(boolean isDownSuccReport) { this.isDownSuccReport = isDownSuccReport; }
    public boolean getIsInstallStartReport() { return isInstallStartReport; }
    public void setIsInstallStartReport(boolean isInstallStartReport) { this.isInstallStartReport = isInstallStartReport; }
    public boolean getIsInstallSuccReport() { return isInstallSuccReport; }
    public void setIsInstallSuccReport(boolean isInstallSuccReport) { this.isInstallSuccReport = isInstallSuccReport; }
}
