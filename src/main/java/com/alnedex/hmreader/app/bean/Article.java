/*
 * Carries one article both as a greenDAO row (see ArticleDao) and as a Parcelable for moving
 * between Android components. The Parcel constructor reads the fourteen fields in exactly the
 * order writeToParcel writes them, with id as a nullable value and isInPlayList as a byte, so the
 * two must change together. The absolute...Url methods pass a stored path through
 * AppConfig.buildOssUrl and leave the field as stored; the plain getters return it unchanged.
 */
package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Entity mapped to table "ARTICLE".
 * A voice article; isInPlayList marks the rows of the current play list.
 */
public class Article implements Parcelable {
    /**
     * Local row id. It is null on a new Article, and ArticleDao sets it after an insert.
     */
    private Long id;
    /**
     * Server-side article id, which equals compares on. It is separate from the local row id.
     */
    private String articleId;
    private String title;
    private String author;
    private String authorId;
    private String anchor;
    private String coverUrl;
    private String audioUrl;
    /**
     * Duration and size are kept as strings, and ArticleDao stores them in TEXT columns as well.
     */
    private String audioDuration;
    private String audioSize;
    private String contentUrl;
    private String htmlUrl;
    private String updateTime;
    /**
     * Parcelled as a byte and stored as INTEGER 1 or 0, so the flag survives both an Intent and a
     * database round trip.
     */
    private boolean isInPlayList;

    public Article() {
    }

    protected Article(Parcel in) {
        // readValue pairs with writeValue so a null id comes back as null. The class loader lets
        // it rebuild the Long.
        id = (Long) in.readValue(Long.class.getClassLoader());
        articleId = in.readString();
        title = in.readString();
        author = in.readString();
        authorId = in.readString();
        anchor = in.readString();
        coverUrl = in.readString();
        audioUrl = in.readString();
        audioDuration = in.readString();
        audioSize = in.readString();
        contentUrl = in.readString();
        htmlUrl = in.readString();
        updateTime = in.readString();
        // Any non-zero byte reads back as true.
        isInPlayList = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild Articles, and arrays of them, from a Parcel.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    @Override
    public int describeContents() {
        // No field is a file descriptor, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor. Swapping title and author
        // here but not there would silently exchange the two strings on arrival.
        dest.writeValue(id);
        dest.writeString(articleId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(authorId);
        dest.writeString(anchor);
        dest.writeString(coverUrl);
        dest.writeString(audioUrl);
        dest.writeString(audioDuration);
        dest.writeString(audioSize);
        dest.writeString(contentUrl);
        dest.writeString(htmlUrl);
        dest.writeString(updateTime);
        dest.writeByte((byte) (isInPlayList ? 1 : 0));
    }

    public String absoluteCoverUrl() { return AppConfig.buildOssUrl(coverUrl); }
    public String absoluteAudioUrl() { return AppConfig.buildOssUrl(audioUrl); }
    public String absoluteContentUrl() { return AppConfig.buildOssUrl(contentUrl); }
    public String absoluteHtmlUrl() { return AppConfig.buildOssUrl(htmlUrl); }

    /** Same article id: copies that came through an Intent or binder count as the same article. */
    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null articleIds as equal. Two Articles without an id
        // therefore match each other, but not one that has an id.
        return obj instanceof Article && TextUtils.equals(((Article) obj).articleId, articleId);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getArticleId() { return articleId; }
    public void setArticleId(String articleId) { this.articleId = articleId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getAnchor() { return anchor; }
    public void setAnchor(String anchor) { this.anchor = anchor; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getAudioDuration() { return audioDuration; }
    public void setAudioDuration(String audioDuration) { this.audioDuration = audioDuration; }
    public String getAudioSize() { return audioSize; }
    public void setAudioSize(String audioSize) { this.audioSize = audioSize; }
    public String getContentUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
    public String getHtmlUrl() { return htmlUrl; }
    public void setHtmlUrl(String htmlUrl) { this.htmlUrl = htmlUrl; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
    public boolean isInPlayList() { return isInPlayList; }
    /**
     * The setter drops the "is" prefix of the field. ArticleDao.readEntity calls it for the
     * IS_IN_PLAY_LIST column.
     */
    public void setInPlayList(boolean isInPlayList) { this.isInPlayList = isInPlayList; }
}
