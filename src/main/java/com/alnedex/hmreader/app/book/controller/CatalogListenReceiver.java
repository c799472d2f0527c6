/*
 * Dispatches listening-related broadcasts to the reading controller and its audio player view by
 * intent action: starting from the catalog, highlighting sentences, reacting to buffering and
 * repeated failure, updating play progress, and offering the audio-to-TTS switch. Actions it does
 * not handle fall through to a no-op default.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnedex.hmreader.app.bean.Chapter;

class CatalogListenReceiver extends BroadcastReceiver {
    final BookReadController controller;

    CatalogListenReceiver(BookReadController bookReadController) {
        this.controller = bookReadController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Second argument to the highlight call. It stays true unless the intent says the sentence
        // is not the first.
        boolean z = true;
        switch (intent.getAction()) {
            // Leaves lyric mode and, if a text chapter is present, loads it at its saved
            // position.
            case "com.iflytek.ggread.ACTION_LISTEN_BOOK_START_FROM_CATALOG": {
                this.controller.isLrcChapterMode = false;
                this.controller.fromSource = "from_book_text_catalog";
                this.controller.updateMenu(false, false);
                this.controller.setImmersive(false);
                // The parcel may hold an audio chapter, a text chapter or both, and each present
                // part is handled on its own.
                Chapter chapter = (Chapter) intent.getParcelableExtra("audioChapter");
                if (chapter.getAudioChapter() != null) {
                    this.controller.switchAudioChapter(chapter.getAudioChapter());
                }
                if (chapter.getTextChapter() != null) {
                    this.controller.isListening = true;
                    // The saved position is looked up before the fetch so that reading resumes
                    // where it stopped instead of at the chapter start.
                    int position = this.controller.getChapterPosition(this.controller.book.getBookId(), chapter.getTextChapter().getChapterId());
                    // The controller is passed as the callback that receives the fetched chapter.
                    this.controller.chapterLoader.fetchChapter(chapter.getTextChapter().getBookId(), this.controller.book.getContentId(), chapter.getTextChapter().getChapterId(), this.controller.book.isVt9Book(), "", position, this.controller);
                }
                break;
            }
            case "com.iflytek.ggread.ACTION_LISTEN_BOOK_CHANGE_SENTENCE": {
                int[] intArrayExtra = intent.getIntArrayExtra("sentence");
                // A missing extra defaults to true, which clears the flag. It is passed as true
                // only when the sender explicitly marks the sentence as not the first.
                if (intent.getBooleanExtra("isFirstSentence", true)) {
                    z = false;
                }
                this.controller.audioPlayerView.highlightParagraphs(intArrayExtra, z);
                this.controller.audioPlayerView.refreshHighlight();
                break;
            }
            case "com.iflytek.ggread.ACTION_LISTEN_BOOK_BUFFER_RESUME":
                // On buffer resume the player steps back one unit, so the part cut off by
                // buffering is replayed.
                this.controller.audioPlayerView.previous();
                break;
            case "com.iflytek.ggread.ACTION_LISTEN_BOOK_FAILED_AFTER_TRY_MANY_TIMES":
                this.controller.audioPlayerView.previous();
                this.controller.audioPlayerView.pause();
                // After stepping back and pausing, this flag records that retries ran out.
                this.controller.audioPlayerView.setFailedAfterRetryManyTimes(true);
                break;
            case "com.iflytek.ggread.action.PLAY_MEDIA_TIMER": {
                // Both extras default to 0 when absent, and the pair is handed to the progress
                // display as is.
                int type = intent.getIntExtra("type", 0);
                int playTime = intent.getIntExtra("playTime", 0);
                this.controller.audioPlayerView.updateProgress(type, playTime);
                break;
            }
            case "com.iflytek.ggread.action.LISTEN_AUDIO_CATALOG_NOT_READY":
                intent.getStringExtra("audioChapterId");
                break;
            case "com.iflytek.ggread.ACTION_UI_AUDIO_TO_TTS_NEXT_CHAPTER":
                this.controller.showAudioToTtsDialog();
                break;
            default:
                break;
        }
    }
}
