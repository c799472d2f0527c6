package com.alnedex.hmreader.app.book.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;

/**
 * Callbacks for loading chapter charge information.
 */
public interface ChaptersChargeCallback {
    void onStart9();

    void onFinish8();

    void onChargeInfo(ChaptersChargeInfo chargeInfo);

    void onError10(IflyException e);
}
