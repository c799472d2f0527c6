/*
 * Holds one auto-buy setting row: user, book, book name, the switch value as a string and a first
 * flag. Its DAO reads and writes these fields through the getters and setters.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Entity mapped to table "AUTO_BUY_INFO".
 * Auto-buy switch of one user for one book; switchValue "1" is on.
 */
public class AutoBuyInfo {
    /**
     * Row id, null until its DAO inserts the row and copies the generated key back.
     */
    private Long id;
    private String userId;
    private String bookId;
    private String bookName;
    private String switchValue;
    private boolean first;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getBookName() { return bookName; }
    public void setBookName(String bookName) { this.bookName = bookName; }
    public String getSwitchValue() { return switchValue; }
    public void setSwitchValue(String switchValue) { this.switchValue = switchValue; }
    public boolean getFirst() { return first; }
    public void setFirst(boolean first) { this.first = first; }
}
