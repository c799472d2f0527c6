/*
 * Receives the synthesizer's init result and logs the code when it is not ErrorCode.SUCCESS, while
 * success is silent.
 */
package com.alnedex.hmreader.common.tts;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.lab.util.Logging;

class TtsInitListener implements InitListener {

    final TtsPlayer player;

    TtsInitListener(TtsPlayer player) {
        this.player = player;
    }

    @Override
    public void onInit(int code) {
        if (code != ErrorCode.SUCCESS) {
            Logging.e(TtsPlayer.tag, "初始化失败,错误码：" + "MscSpeechLog" + " " + code);
        }
    }
}
