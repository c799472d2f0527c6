package com.alnedex.hmreader.app.mine.view;

/**
 * Supplies the feedback fields and is told the stages of the submit.
 */
public interface FeedBackInfoProvider {
    /**
     * Each getter supplies one field of the submitted feedback.
     */
    String getClientType();
    String getImei();
    String getImsi();
    String getContent();
    String getContact();
    String getDeviceInfo();
    void onSubmitStart();
    void onSubmitSuccess();
    void onSubmitFailed();
    void onSubmitFinished();
}
