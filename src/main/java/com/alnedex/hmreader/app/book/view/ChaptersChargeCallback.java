/*
 * Callback contract for ChaptersChargeInfo: start and finish notices, the charge info result, and
 * an IflyException on error.
 */
package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;

public interface ChaptersChargeCallback {
    void onChargeInfoStart();

    void onChargeInfoFinish();

    void onChargeInfo(ChaptersChargeInfo chargeInfo);

    void onChargeInfoError(IflyException e);
}
