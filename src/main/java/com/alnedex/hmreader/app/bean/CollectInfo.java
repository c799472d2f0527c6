/*
 * Mutable record of a locally kept collected item: its display name and cover, the collected id,
 * links to audio, tts and html content, a time, and audio size and duration as strings. id is a
 * boxed Long that starts as null.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Entity mapped to table "COLLECT_INFO".
 * A collected article, kept locally.
 */
public class CollectInfo {
    /**
     * The type value that marks an article; it is a String, so compare it with equals rather than
     * ==.
     */
    public static final String COLLECT_TYPE_ARTICLE = "2";

    /**
     * Boxed Long, so it starts as null instead of 0.
     */
    private Long id;
    private String type;
    private String name;
    private String cover;
    private String collectId;
    private String audioUrl;
    private String ttsUrl;
    private String htmlUrl;
    /**
     * Primitive, so a time that was never set is 0 rather than null.
     */
    private long time;
    /**
     * Duration and size are kept here as strings and are neither parsed nor checked.
     */
    private String audioDuration;
    private String audioSize;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getCollectId() { return collectId; }
    public void setCollectId(String collectId) { this.collectId = collectId; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getTtsUrl() { return ttsUrl; }
    public void setTtsUrl(String ttsUrl) { this.ttsUrl = ttsUrl; }
    public String getHtmlUrl() { return htmlUrl; }
    public void setHtmlUrl(String htmlUrl) { this.htmlUrl = htmlUrl; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getAudioDuration() { return audioDuration; }
    public void setAudioDuration(String audioDuration) { this.audioDuration = audioDuration; }
    public String getAudioSize() { return audioSize; }
    public void setAudioSize(String audioSize) { this.audioSize = audioSize; }
}
