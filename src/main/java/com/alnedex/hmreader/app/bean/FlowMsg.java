/*
 * Plain holder for the traffic-diversion settings. The four switches are ints rather than
 * booleans, so callers compare them against the numeric on value. The rest describe the promoted
 * app: identifiers, package name, summary, version name and number, update notes, deep link and
 * download address. Fields that are never set keep Java defaults: 0 for the ints and the long,
 * null for the Strings.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Traffic-diversion config (app/flowconfig): the promoted app, its package and switches (1 = on).
 */
public class FlowMsg {
    /**
     * A switch that is never set stays 0, so it counts as off.
     */
    private int downloadIsOpen;
    private int alertIsOpen;
    private int downloadWordIsOpen;
    private int downloadAudioIsOpen;
    private String flowAppId;
    private String flowAppName;
    private String flowAppSummary;
    private String flowAppStoreId;
    private String flowAppPackageName;
    private String flowVersion;
    /**
     * A long rather than a String, so callers can compare it numerically; it is 0 when the config
     * carries no value.
     */
    private long flowVersionCode;
    private String flowVersionContent;
    /**
     * Null when the config carries no deep link, so callers must check before using it.
     */
    private String flowDeepLink;
    private String flowVersionUrl;

    public int getDownloadIsOpen() {
        return downloadIsOpen;
    }

    public void setDownloadIsOpen(int downloadIsOpen) {
        this.downloadIsOpen = downloadIsOpen;
    }

    public int getAlertIsOpen() {
        return alertIsOpen;
    }

    public void setAlertIsOpen(int alertIsOpen) {
        this.alertIsOpen = alertIsOpen;
    }

    public int getDownloadWordIsOpen() {
        return downloadWordIsOpen;
    }

    public void setDownloadWordIsOpen(int downloadWordIsOpen) {
        this.downloadWordIsOpen = downloadWordIsOpen;
    }

    public int getDownloadAudioIsOpen() {
        return downloadAudioIsOpen;
    }

    public void setDownloadAudioIsOpen(int downloadAudioIsOpen) {
        this.downloadAudioIsOpen = downloadAudioIsOpen;
    }

    public void setFlowAppId(String flowAppId) {
        this.flowAppId = flowAppId;
    }

    public void setFlowAppName(String flowAppName) {
        this.flowAppName = flowAppName;
    }

    public String getFlowAppSummary() {
        return flowAppSummary;
    }

    public void setFlowAppSummary(String flowAppSummary) {
        this.flowAppSummary = flowAppSummary;
    }

    public void setFlowAppStoreId(String flowAppStoreId) {
        this.flowAppStoreId = flowAppStoreId;
    }

    public String getFlowAppPackageName() {
        return flowAppPackageName;
    }

    public void setFlowAppPackageName(String flowAppPackageName) {
        this.flowAppPackageName = flowAppPackageName;
    }

    public void setFlowVersion(String flowVersion) {
        this.flowVersion = flowVersion;
    }

    public long getFlowVersionCode() {
        return flowVersionCode;
    }

    public void setFlowVersionCode(long flowVersionCode) {
        this.flowVersionCode = flowVersionCode;
    }

    public void setFlowVersionContent(String flowVersionContent) {
        this.flowVersionContent = flowVersionContent;
    }

    public String getFlowDeepLink() {
        return flowDeepLink;
    }

    public void setFlowDeepLink(String flowDeepLink) {
        this.flowDeepLink = flowDeepLink;
    }

    public String getFlowVersionUrl() {
        return flowVersionUrl;
    }

    public void setFlowVersionUrl(String flowVersionUrl) {
        this.flowVersionUrl = flowVersionUrl;
    }
}
