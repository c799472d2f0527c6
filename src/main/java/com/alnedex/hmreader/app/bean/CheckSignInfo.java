package com.alnedex.hmreader.app.bean;

/**
 * Sign-in state of today; signStatus 1 means not signed in yet.
 */
public class CheckSignInfo {
    /**
     * Only the value 1 has a stated meaning here: not signed in yet.
     */
    private int signStatus;
    private String description;

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
