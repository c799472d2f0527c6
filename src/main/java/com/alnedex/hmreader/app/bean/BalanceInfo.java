package com.alnedex.hmreader.app.bean;

/**
 * Account balance (account/balance, mapped by field name); vt9Balance -1 means no vt9 account.
 */
public class BalanceInfo {
    /**
     * Filled by field name: renaming a field leaves it 0 after parsing.
     */
    private int balance;
    private int vt9Balance;

    public int getBalance() {
        return balance;
    }

    public int getVt9Balance() {
        return vt9Balance;
    }
}
