/*
 * Plain mutable holder for what one share needs: the kind of item, its id, title, body text, image
 * address, audio link and the book's author. It only stores values. Strings left unset stay null,
 * and an unset type stays 0, which matches none of the codes 1 to 3.
 */
package com.alnedex.hmreader.app.share.bean;

/**
 * What to share: shareType 1 book, 2 article, 3 author, with its id, texts, image and audio link.
 */
public class ShareInfo {
    /**
     * Not checked: any int is kept as given.
     */
    private int shareType;
    private String shareId;
    private String shareTitle;
    private String shareText;
    private String shareImageUrl;
    private String shareAudioLink;
    private String shareBookAuthor;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareAudioLink() {
        return shareAudioLink;
    }

    public void setShareAudioLink(String shareAudioLink) {
        this.shareAudioLink = shareAudioLink;
    }

    public String getShareBookAuthor() {
        return shareBookAuthor;
    }

    public void setShareBookAuthor(String shareBookAuthor) {
        this.shareBookAuthor = shareBookAuthor;
    }
}
