/*
 * Listener for a participate request with start, finish, error and ParticipateInfo stages;
 * getSource lets the implementer supply a source string.
 */
package com.alnedex.hmreader.app.mine.view;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.app.bean.ParticipateInfo;

public interface ParticipateCallback {
    void onParticipateStart();
    void onParticipateFinish();
    void onError(IflyException e);
    void onLoaded(ParticipateInfo participateInfo);
    String getSource();
}
