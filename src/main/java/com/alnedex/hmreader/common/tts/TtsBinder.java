/*
 * Forwards the TtsServiceInterface stub calls to TTSService, and the stub names do not always
 * match what runs. setLoop picks the next chapter or the next item, release plays the previous
 * item, setVoice seeks by percent, start resumes and resume starts playback. playArticles is the
 * entry point: it sets the shared service state, then chooses book mode (playMode 1) or
 * single-article mode (playMode 2).
 */
package com.alnedex.hmreader.common.tts;

import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;
import com.alnedex.hmreader.app.mine.profile.BrowseHistory;
import com.alnedex.hmreader.common.store.ArticleManager;
import com.alnedex.hmreader.common.media.TtsServiceInterface;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.network.ReadListenRecord;

import java.util.ArrayList;
import java.util.List;

class TtsBinder extends TtsServiceInterface.TtsServiceStub {

    final TTSService manager;

    TtsBinder(TTSService manager) {
        this.manager = manager;
    }

    @Override
    public void playArticles(Book book, Article article, List<Article> articleList, int[] sentenceRange, boolean forcePlay) {
        TTSService.running = true;
        manager.showForegroundNotification();
        DebugFlags.isPlaying = true;
        manager.firstSentence = true;
        manager.book = book;
        manager.forcePlay = forcePlay;
        manager.articles = (ArrayList<Article>) articleList;
        new BrowseHistory().recordArticleBrowse(article);
        if (manager.book != null) {
            if (TTSService.currentArticle != null) {//如果上次是读资讯，需要停止并清空currentArticle
                TTSService.currentArticle = null;
                manager.player.pause();
            }
            manager.playMode = 1;
            // If no chapter is loaded or it is the current one, sentences start only when the
            // player is idle. A different chapter becomes currentChapter and plays only when
            // forcePlay is set.
            if (manager.player.getTextChapter() == null || manager.player.getTextChapter().equals(TTSService.currentChapter)) {
                if (!manager.player.isPlaying()) {
                    manager.playSentences(sentenceRange);
                }
            } else {
                TTSService.currentChapter = manager.player.getTextChapter();
                if (manager.forcePlay) {
                    manager.playSentences(sentenceRange);
                }
            }
            // For vt9 books, sentences for the current chapter are synced. Other books call
            // downloadChapters with that chapter id, a count of 5 and no callback.
            if (TTSService.currentChapter != null) {
                if (manager.book.isVt9Book()) {
                    manager.syncVt9Sentences(TTSService.currentChapter.getChapterId());
                } else {
                    ChapterDownloader.downloadChapters(manager.book.getBookId(), TTSService.currentChapter.getChapterId(), 5, null);
                }
            }
            manager.saveListenLocation();
        } else if (article != null) {
            manager.playMode = 2;
            ReadListenRecord.getInstance().saveArticleTts(article, 0);
            ArticleManager.getInstance().replaceInPlayList(manager.articles);
            manager.playArticle(article);
        }
        manager.seekToAnchor(null);
    }

    @Override
    public void setRate(int speed) {
        manager.changeRate(speed);
    }

    @Override
    public void seekToAnchor(Anchor anchor) {
        manager.seekToAnchor(anchor);
    }

    @Override
    public void start() {
        manager.resumePlayback();
    }

    @Override
    public void setPaused(boolean paused) {
        if (paused) {
            manager.pauseAndStay();
        } else {
            manager.togglePlayback();
        }
    }

    @Override
    public void resume() {
        manager.startPlayback();
    }

    @Override
    public void pause() {
        // Foreground state is dropped even when no player exists, and stop is only called on a
        // player that is playing.
        manager.stopForeground(true);
        if (manager.player == null) {
            return;
        }
        if (manager.player.isPlaying()) {
            manager.player.stop();
        }
    }

    @Override
    public void setLoop(boolean loop) {
        if (loop) {
            manager.nextChapterByUser();
        } else {
            manager.playNext();
        }
    }

    @Override
    public void release() {
        manager.playPrevious();
    }

    @Override
    public void setVoice(int voice) {
        manager.seekToPercent(voice);
    }

}
