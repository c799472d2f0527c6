/*
 * Entity persisted by PurchaseRecordInfoDao, which reads and writes each field through these
 * accessors. Every field but id is an unparsed String, bookToken and createTime included. id stays
 * null until the DAO inserts the row and stores SQLite's key.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Entity mapped to table "PURCHASE_RECORD_INFO".
 * A chapter bought by a user.
 */
public class PurchaseRecordInfo {
    /**
     * Boxed so that null can mean not yet stored; a null id is left unbound on insert, so SQLite
     * assigns one.
     */
    private Long id;
    private String userId;
    private String bookId;
    private String chapterId;
    private String bookToken;
    private String createTime;
    private String chapterName;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getChapterId() { return chapterId; }
    public void setChapterId(String chapterId) { this.chapterId = chapterId; }
    public String getBookToken() { return bookToken; }
    public void setBookToken(String bookToken) { this.bookToken = bookToken; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
}
