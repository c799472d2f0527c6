/*
 * Confirms the audio-to-TTS switch. It closes the dialog, broadcasts a TTS listen-start request
 * for the given book and chapter index, clears the pending-switch preference, turns on TTS mode in
 * the controller, and fetches the controller's current chapter at its saved position.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.Book;

class TtsListenStartListener implements AlertDialog.OnClickListener {
    final BookReadController controller;
    final Book book;
    /**
     * Chapter index sent to the TTS starter. It is fixed when the dialog is built.
     */
    final int chapterIndex;

    TtsListenStartListener(BookReadController bookReadController, Book book, int i) {
        this.controller = bookReadController;
        this.book = book;
        this.chapterIndex = i;
    }

    @Override
    public void onClick(View view) {
        this.controller.audioToTtsDialog.dismiss();
        Intent intent = new Intent("com.iflytek.ggread.ACTION_TTS_LISTEN_START");
        intent.putExtra("bookId", this.book.getBookId());
        intent.putExtra("chapterIndex", this.chapterIndex);
        // Sent through LocalBroadcastManager, so only receivers inside this app's process get it.
        LocalBroadcastManager.getInstance(this.controller).sendBroadcast(intent);
        PreferenceUtils.getInstance().putString("audio_to_tts_book_id", "");
        // TTS mode is set before the fetch, so it is already on when the controller receives the
        // chapter.
        this.controller.isTtsMode = true;
        // The chapter id comes from the controller, while book id, content id and the flag come
        // from the book captured at construction.
        this.controller.chapterLoader.fetchChapter(this.book.getBookId(), this.book.getContentId(), this.controller.chapterId, this.book.isVt9Book(), "", this.controller.getChapterPosition(this.book.getBookId(), this.controller.chapterId), this.controller);
    }
}
