/*
 * Closes the audio-to-TTS dialog without switching and clears the stored book id preference.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.util.PreferenceUtils;

class TtsDialogDismissListener implements AlertDialog.OnClickListener {
    final BookReadController controller;

    TtsDialogDismissListener(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public void onClick(View view) {
        this.controller.audioToTtsDialog.dismiss();
        // The stored id is cleared by writing an empty string.
        PreferenceUtils.getInstance().putString("audio_to_tts_book_id", "");
    }
}
