/*
 * Listener for a PurchaseRecordInfo list load with start, finish and empty signals; it has no
 * error stage.
 */
package com.alnedex.hmreader.app.mine.view;

import com.alnedex.hmreader.app.bean.PurchaseRecordInfo;

import java.util.List;

public interface PurchaseRecordCallback {
    void onStart();
    void onFinish();
    void onEmpty();
    void onLoaded(List<PurchaseRecordInfo> recordList);
}
