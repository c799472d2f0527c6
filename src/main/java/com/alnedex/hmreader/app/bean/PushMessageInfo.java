/*
 * Plain data holder for one stored push message, with no logic of its own; PushMessageInfoDao
 * copies its nine fields to and from the PUSH_MESSAGE_INFO columns in declaration order.
 */
package com.alnedex.hmreader.app.bean;

/**
 * Entity mapped to table "PUSH_MESSAGE_INFO".
 * A received push message.
 */
public class PushMessageInfo {
    /**
     * Row key; null until saved, then set by PushMessageInfoDao.updateKeyAfterInsert to the new
     * row id, and hasKey treats null as not yet stored.
     */
    private Long id;
    private String msgId;
    private String msgTitle;
    private String msgCover;
    private String msghtml;
    private String msgType;
    private String msgTime;
    private String msgContent;
    /**
     * Primitive, so it defaults to false and is never null, matching the NOT NULL READ column it
     * is stored in as 1 or 0.
     */
    private boolean read;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getMsgTitle() { return msgTitle; }
    public void setMsgTitle(String msgTitle) { this.msgTitle = msgTitle; }
    public String getMsgCover() { return msgCover; }
    public void setMsgCover(String msgCover) { this.msgCover = msgCover; }
    public String getMsghtml() { return msghtml; }
    public void setMsghtml(String msghtml) { this.msghtml = msghtml; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public String getMsgTime() { return msgTime; }
    public void setMsgTime(String msgTime) { this.msgTime = msgTime; }
    public String getMsgContent() { return msgContent; }
    public void setMsgContent(String msgContent) { this.msgContent = msgContent; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
}
