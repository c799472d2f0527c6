/*
 * Describes one browsed item, a book or an article per the two type constants, with its title,
 * author, anchor, cover, description, time and audio details, and turns stored relative paths into
 * full addresses. The absolute* methods pass a path to AppConfig: for the cover and browse page
 * they pick buildFastdfsUrl or buildOssUrl by storageMedium, while the audio and text pages always
 * go through buildOssUrl. The no-argument constructor keeps the field defaults, while the full
 * constructor overwrites every field, including any nulls it is given.
 */
package com.alnedex.hmreader.app.bean;

import com.alnedex.hmreader.common.util.AppConfig;

public class BrowseInfo {
	public static final String BROWSE_TYPE_BOOK = "1";
	public static final String BROWSE_TYPE_ARTICLE = "2";
	/**
	 * Boxed Long, so it stays null until a key is set.
	 */
	private Long id; // 主键ID
	private String type; // 浏览类型：book/article
	private long time;
	private String browseId = ""; // 图书/文章/作者ID
	private String title = ""; // 图书/文章/作者标题
	private String cover = ""; // 封面
	private String description = "";
	private String author = ""; // 作者名称
	private String authorId = ""; // 作者ID
	private String anchor = ""; // 主播
	private String browseHtml = ""; // 浏览html页面，相对地址
	private String audioHtml = ""; // 音频介绍页
	private String ttsHtml="";  //文本介绍页
	/**
	 * Read by absoluteBrowseCover and absoluteBrowseHtml: "1" selects the FastDFS builder, and any
	 * other value, including this "0" default or null, selects OSS.
	 */
	private String storageMedium="0";  //0：oss  1：fastdfs
	private String audioDuration;
	private String audioSize;
	public String getStorageMedium() {
		return storageMedium;
	}
	public void setStorageMedium(String storageMedium) {
		this.storageMedium = storageMedium;
	}
	public String getAudioSize() {
		return audioSize;
	}
	public void setAudioSize(String audioSize) {
		this.audioSize = audioSize;
	}
	public String getAudioDuration() {
		return audioDuration;
	}
	public void setAudioDuration(String audioDuration) {
		this.audioDuration = audioDuration;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String absoluteBrowseTtsHtml(){
		return AppConfig.buildOssUrl(ttsHtml);
	}
	public BrowseInfo() {
	}

	/**
	 * Parameter order differs from field order: ttsHtml, audioDuration and audioSize come before
	 * storageMedium, so callers must follow this signature, not the field list.
	 */
	public BrowseInfo(Long id, String type, long time, String browseId, String title, String cover,
					  String description, String author, String authorId, String anchor, String browseHtml, String audioHtml,
					  String ttsHtml, String audioDuration, String audioSize, String storageMedium) {
		this.id = id;
		this.type = type;
		this.time = time;
		this.browseId = browseId;
		this.title = title;
		this.cover = cover;
		this.description = description;
		this.author = author;
		this.authorId = authorId;
		this.anchor = anchor;
		this.browseHtml = browseHtml;
		this.audioHtml = audioHtml;
		this.ttsHtml = ttsHtml;
		this.audioDuration = audioDuration;
		this.audioSize = audioSize;
		this.storageMedium = storageMedium;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getTtsHtml() {
		return ttsHtml;
	}

	public void setTtsHtml(String ttsHtml) {
		this.ttsHtml = ttsHtml;
	}
	public String absoluteAudioHtml(){
		return AppConfig.buildOssUrl(audioHtml);
	}
	public String getAudioHtml() {
		return audioHtml;
	}

	public void setAudioHtml(String audioHtml) {
		this.audioHtml = audioHtml;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getBrowseId() {
		return browseId;
	}
	public void setBrowseId(String browseId) {
		this.browseId = browseId;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String absoluteBrowseCover(){
		// Compares storageMedium with BROWSE_TYPE_BOOK only for its value "1". For example,
		// storageMedium "1" yields buildFastdfsUrl(cover), while "0" yields buildOssUrl(cover).
		if (BROWSE_TYPE_BOOK.equals(storageMedium)){
			return AppConfig.buildFastdfsUrl(cover);
		}else {
			return AppConfig.buildOssUrl(cover);
		}
	}
	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAnchor() {
		return anchor;
	}
	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}
	/**
	 * Uses the same storage choice as absoluteBrowseCover, applied to the relative browseHtml
	 * path.
	 */
	public String absoluteBrowseHtml(){
		if (BROWSE_TYPE_BOOK.equals(storageMedium)){
			return AppConfig.buildFastdfsUrl(browseHtml);
		}else {
			return AppConfig.buildOssUrl(browseHtml);
		}
	}
	public String getBrowseHtml() {
		return browseHtml;
	}

	public void setBrowseHtml(String browseHtml) {
		this.browseHtml = browseHtml;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
