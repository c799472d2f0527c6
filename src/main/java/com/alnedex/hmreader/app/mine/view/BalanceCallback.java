/*
 * Listener for a balance load: start, finish, an IflyException on error, or the loaded
 * BalanceInfo.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.BalanceInfo;

public interface BalanceCallback {
    void onBalanceStart();
    void onBalanceFinish();
    void onBalanceError(IflyException e);
    void onLoaded(BalanceInfo balanceInfo);
}
