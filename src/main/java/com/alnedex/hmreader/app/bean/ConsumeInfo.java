/*
 * Records one consumption entry as three strings, a charge detail, a book token and a creation
 * time, with a readable toString.
 */
package com.alnedex.hmreader.app.bean;

public class ConsumeInfo {
    private String chargeDetail;
    private String bookToken;
    private String createTime;

    public String getChargeDetail() {
        return chargeDetail;
    }

    public void setChargeDetail(String chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    public String getBookToken() {
        return bookToken;
    }

    public void setBookToken(String bookToken) {
        this.bookToken = bookToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Prints each field in single quotes, with nulls shown as the text null. For example,
     * chargeDetail "a", bookToken null and createTime "t" give ConsumeInfo{chargeDetail='a',
     * bookToken='null', createTime='t'}.
     */
    @Override
    public String toString() {
        return "ConsumeInfo{" +
                "chargeDetail='" + chargeDetail + '\'' +
                ", bookToken='" + bookToken + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
