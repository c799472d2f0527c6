package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.BalanceInfo;

/**
 * Receives the stages of a balance request and the loaded balance.
 */
public interface BalanceCallback {
    void onStart8();
    void onFinish11();
    void onError13(IflyException e);
    void onLoaded(BalanceInfo balanceInfo);
}
