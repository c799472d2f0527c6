/*
 * Holds remote configuration for the app: base addresses for OSS, FastDFS, pages and services,
 * share-link addresses for articles, authors and books, a timestamp and a charge switch. It is a
 * plain bean with no logic. Every string defaults to "" and the switch defaults to closed.
 */
package com.alnedex.hmreader.app.bean;

public class ConfigInfo {
    /**
     * Only these two values are defined for chargeSwitch: 0 means closed and 1 means open. The
     * setter accepts any int without checking it.
     */
    public static final int CHARGE_SWITCH_CLOSE=0;
    public static final int CHARGE_SWITCH_OPEN=1;
    private long time;
    private String oss = "";
    private String fastdfsUrl = "";
    private String pageUrl = "";
    private String serviceUrl = "";
    private String shareArticleUrl = "";
    private String shareAuthorUrl = "";
    private String shareBookUrl="";
   /**
    * Defaults to CHARGE_SWITCH_CLOSE, so charging reads as off until a setter stores
    * CHARGE_SWITCH_OPEN.
    */
   private int chargeSwitch=CHARGE_SWITCH_CLOSE;
    public int getChargeSwitch() {
        return chargeSwitch;
    }

    public void setChargeSwitch(int chargeSwitch) {
        this.chargeSwitch = chargeSwitch;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }



    public String getShareBookUrl() {
        return shareBookUrl;
    }
    public void setShareBookUrl(String shareBookUrl) {
        this.shareBookUrl = shareBookUrl;
    }
    public String getOss() {
        return oss;
    }
    public void setOss(String oss) {
        this.oss = oss;
    }
    public String getPageUrl() {
        return pageUrl;
    }
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
    public String getServiceUrl() {
        return serviceUrl;
    }
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
    public String getShareArticleUrl() {
        return shareArticleUrl;
    }
    public void setShareArticleUrl(String shareArticleUrl) {
        this.shareArticleUrl = shareArticleUrl;
    }
    public String getShareAuthorUrl() {
        return shareAuthorUrl;
    }
    public void setShareAuthorUrl(String shareAuthorUrl) {
        this.shareAuthorUrl = shareAuthorUrl;
    }
	public String getFastdfsUrl() {
		return fastdfsUrl;
	}
	public void setFastdfsUrl(String fastdfsUrl) {
		this.fastdfsUrl = fastdfsUrl;
	}
}
