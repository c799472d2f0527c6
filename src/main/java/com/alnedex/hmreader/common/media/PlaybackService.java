/*
 * Plays audio-book chapters and article audio through one AudioPlayer, started by intents
 * delivered to onStartCommand and steered by calls that arrive through the bound PlaybackBinder.
 * The player reports back through the MediaPlayerListener callbacks, which turn each state change
 * into a local broadcast and save listening progress. When an item completes, playNext moves to
 * the next audio chapter or article. When a book has no next audio chapter, it fetches the next
 * text chapter through ChapterCache, and onLoaded hands that chapter to TTSService after an
 * optional payment step. State is shared through the static currentAudioChapter and currentArticle
 * (onStartCommand clears one when it sets the other), and playMode (1 audio, 2 article) chooses
 * which branch playPrevious and playNext take.
 */
package com.alnedex.hmreader.common.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.controller.ArticlePlayerActivity_;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.book.controller.BookReadActivity_;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;
import com.alnedex.hmreader.app.book.loader.ChapterCache;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.app.mine.profile.BrowseHistory;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.network.ReadListenRecord;
import com.alnedex.hmreader.common.store.ArticleManager;
import com.alnedex.hmreader.common.store.AudioChapterManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.tts.TtsPlayer;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.ListenActionStore;
import com.alnedex.hmreader.common.util.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the chapter-load callback (onLoaded, onLoadError), the order callback (onOrder*
 * methods) and the player listener (onPlayer* and buffering methods), so every asynchronous result
 * returns to this one object.
 */
public class PlaybackService extends Service implements ChapterCache.ChapterCallback, OrderChapterCallback, MediaPlayerListener {
    private static final String TAG = PlaybackService.class.getName();
    /**
     * Message code posted to the ProgressHandler 5000 ms after the first start of a counting
     * window; onDestroy removes any pending copy before reporting listen time.
     */
    private static final int MSG_REPORT_STATICS_STATS = 1000;

    /**
     * Set on every onStartCommand and cleared in onDestroy; isPlaybackActive needs it together
     * with a non-null current item.
     */
    static boolean isRunning = false;

    /**
     * Static so other code can read the playing article without binding; onDestroy nulls it, and
     * onStartCommand nulls it when an audio chapter starts.
     */
    public static Article currentArticle;
    //音频内容的当前节
    public static AudioChapter currentAudioChapter;
    //文本内容的当前章
    public List<TextChapter> textChapters = new ArrayList<>();
    //当前播放的文章列表
    ArrayList<Article> articles;

    //{AUDIO = 1;ARTICLE = 2;}
    int playMode;
    /**
     * Must be non-null before any book path runs: saveListenProgress, getChapterUrl for downloaded
     * chapters and the text-chapter fallback in playNext all dereference it.
     */
    Book book;//当前阅读的电子书
    /**
     * Created once in onCreate and released in onDestroy; every playback method goes through this
     * single instance.
     */
    AudioPlayer player;//音频的播放器，可以播放网络url或文件
    private ChapterCache chapterLoader;
    /**
     * Records whether the player was playing at the moment pauseAndStay paused it.
     */
    boolean wasPlayingBeforePause;
    /**
     * Set true by playNextByUser and false by onPlayerCompleted, then sent as the
     * nextChapterFromUser extra when the book has no next chapter, so listeners can tell a tap
     * apart from an automatic advance.
     */
    private boolean nextChapterFromUser;
    /**
     * Read from each start intent, then forced false when the book's id matches the stored
     * audio_to_tts_book_id preference.
     */
    boolean forcePlay;
    /**
     * Gate for onLoaded: only playNext sets it true, just before it fetches the next text chapter,
     * and it goes back to false when a real next audio chapter is found.
     */
    boolean loadingNextChapter = false;
    /**
     * Wall-clock milliseconds of the first start in the current counting window; 0 means no window
     * is open, and reportListenStats resets it to 0 after adding the elapsed time.
     */
    long startTime;

    /**
     * A ProgressHandler built in onCreate around this service; it receives
     * MSG_REPORT_STATICS_STATS.
     */
    Handler handler;
    private PhoneStateListener callStateListener;

    /**
     * Stops TTS first so two readers never run at once, then sends the chapter to AudioService_.
     * seekPos is truncated into the int extra "seekTime", so 12.9 becomes 12.
     */
    public static void startChapter(Context context, Book book, AudioChapter audioChapter, float seekPos, boolean forcePlay) {
        TTSService.stopListening(context);
        Intent intent = new Intent(context, AudioService_.class);
        intent.putExtra("book", book);
        intent.putExtra("audioChapter", audioChapter);
        intent.putExtra("seekTime", (int) seekPos);
        intent.putExtra("forcePlay", forcePlay);
        context.startService(intent);
    }

    /**
     * Same TTS stop as startChapter; the whole list goes along so that playPrevious and playNext
     * can step through it by index.
     */
    public static void startArticles(Context context, Article currentArticle,
                                     ArrayList<Article> articles) {
        TTSService.stopListening(context);
        Intent intent = new Intent(context, AudioService_.class);
        intent.putExtra("article", currentArticle);
        intent.putParcelableArrayListExtra("articles", articles);
        context.startService(intent);
    }

    /**
     * stopService leads to onDestroy, which clears the static state and releases the player.
     */
    public static void stop(Context context) {
        Intent msg = new Intent(context, AudioService_.class);
        context.stopService(msg);
    }

    /**
     * Registers the call-state listener, creates the player with this service as its listener, and
     * creates the handler. onDestroy undoes the listener registration with LISTEN_NONE.
     */
    @Override
    public void onCreate() {
        Logging.d(TAG, "onCreate");
        super.onCreate();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        callStateListener = new CallStateListener(this);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        player = new AudioPlayer(this);
        player.setListener(this);

        handler = new ProgressHandler(this);
    }

    /**
     * Returns 1 (START_STICKY), so the system may restart the service with a null intent, which
     * the early return below handles.
     */
    @Override
    public int onStartCommand(Intent msg, int flags, int startId) {
        Logging.d(TAG, "onStartCommand");
        isRunning = true;
        //开始播放音频时，停止TTS朗读
        TTSService.stopListening(this);
        // A sticky restart has no extras, so nothing is started and the current state is left as
        // it is.
        if (msg == null) {
            return super.onStartCommand(null, flags, startId);
        }

        // This local startTime shadows the startTime field; it only carries the seek position to
        // the player.
        int startTime = msg.getIntExtra("seekTime", 0);
        forcePlay = msg.getBooleanExtra("forcePlay", false);

        //音频小节
        AudioChapter audioChapter = (AudioChapter) msg.getParcelableExtra("audioChapter");
        //文章play mode
        Article currentArticle = (Article) msg.getParcelableExtra("article");

        //文章列表
        articles = msg.getParcelableArrayListExtra("articles");
        book = msg.getParcelableExtra("book");

        //已从音频转为朗读的书不强制播放
        String audioToTTSBookId = PreferenceUtils.getInstance().getString("audio_to_tts_book_id");
        // A book already switched from audio to read-aloud is not force-played; the preference is
        // checked against the book id from this intent.
        if (!TextUtils.isEmpty(audioToTTSBookId) && book != null && audioToTTSBookId.equals(book.getBookId())) {
            forcePlay = false;
        }

        // Set before any play or prepare call below, so the next prepared item starts at this
        // position.
        player.setStartPosition(startTime);

        // Inside this method, currentArticle refers to the local read from the intent; the static
        // field is always written as PlaybackService.currentArticle.
        if (audioChapter != null) {
            if (PlaybackService.currentArticle != null) {
                player.pause();
                PlaybackService.currentArticle = null;
            }
            // broadcastPlayStopped is called before the mode switches to audio.
            broadcastPlayStopped();
            // Mode must be set before playChapter because later callbacks such as
            // onPlayerProgressChanged branch on it.
            playMode = 1;

            // Sending the chapter already loaded only resumes playback, so repeated starts for one
            // chapter do not reload it from the beginning.
            if (!audioChapter.equals(currentAudioChapter)) {
                playChapter(audioChapter);
            } else if (!player.isPlaying()) {
                player.resume();
            }

        } else if (currentArticle != null) {
            // Leaving audio-book mode pauses the player and clears the static chapter, so
            // getCurrentBookId and updateNotification fall through to the article.
            if (currentAudioChapter != null) {
                player.pause();
                currentAudioChapter = null;
            }

            // The article's saved position is reset to 0 before it plays.
            ReadListenRecord.getInstance().saveArticleAudio(currentArticle, 0);
            playMode = 2;
            // Replaces the stored play list with the incoming list before the article is played.
            ArticleManager.getInstance().replaceInPlayList(articles);
            playArticle(currentArticle);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.iflytek.ggread.action.NOT_SHOW_NEW_ANCHOR_TAG"));

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.CHANGE_ANCHOR"));
        // Runs on every non-null start so that the foreground notification matches whichever item
        // is now current.
        updateNotification();
        return 1;
    }

    /**
     * Chooses one of four actions. With no data source it loads currentAudioChapter, which does
     * nothing when that is null. A completed item advances to the next. A paused item resumes. A
     * playing item goes through togglePlayback, which pauses it.
     */
    void playOrResume() {
        if (player != null) {
            if (TextUtils.isEmpty(player.getDataSource())) {
                playChapter(currentAudioChapter);
            } else if (player.isCompleted()) {
                playNext();
            } else if (!player.isPlaying()) {
                player.resume();
            } else {
                togglePlayback();
            }
        }
    }

    /**
     * Differs from playOrResume when no data source is set: it loads the current chapter's URL
     * directly without pausing or changing currentAudioChapter, and it never pauses an item that
     * is already playing.
     */
    void loadCurrentChapter() {
        if (player != null) {
            if (TextUtils.isEmpty(player.getDataSource())) {
                player.setDataSource(getChapterUrl(currentAudioChapter));
                player.prepare();
            } else if (player.isCompleted()) {
                playNext();
            } else if (!player.isPlaying()) {
                player.resume();
            }
        }
    }

    void pauseIfPlaying() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    void togglePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.resume();
            }
        }
    }

    /**
     * Converts a percentage into a player position; with a duration of 200000 and percent 25 it
     * seeks to 50000.
     */
    void seekToPercent(int percent) {
        if (player != null) {
            int seekPos = player.getDuration() * percent / 100;
            player.seekTo(seekPos);
        }
    }

    /**
     * stopSelf leads to onDestroy; speakTextChapter relies on this to free the player before TTS
     * starts.
     */
    void shutdown() {
        stopSelf();
    }

    void skipToPrevious() {
        playPrevious();
    }

    /**
     * Advances to the next item, marking the move as user-requested for the no-next-chapter
     * broadcast.
     */
    void playNextByUser() {
        nextChapterFromUser = true;
        playNext();
    }

    /**
     * The value from getChapterIndex2 is passed as the word-count argument. The result comes back
     * through onLoaded, which only acts on it while loadingNextChapter is true.
     */
    void loadChapterContent(int chapterId) {
        int wordCount = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), chapterId);
        ChapterCache chapterFacade = ChapterCache.getInstance(getApplicationContext());
        chapterFacade.fetchChapter(book.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", wordCount, this);
    }

    /**
     * Sets the static current chapter before preparing, so callbacks fired during prepare already
     * see the new chapter. A null chapter leaves everything unchanged.
     */
    private void playChapter(AudioChapter audioChapter) {
        if (audioChapter != null) {
            currentAudioChapter = audioChapter;
            if (player.isPlaying()) {
                player.pause();
            }
            player.setDataSource(getChapterUrl(currentAudioChapter));
            player.prepare();
        }
    }

    /**
     * Returns a local file path when DownloadManager reports the chapter as downloaded, otherwise
     * the chapter's absolute remote URL. The downloaded case reads book's id, so book must be set.
     */
    private String getChapterUrl(AudioChapter audioChapter) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        String path;
        if (downloadManager.isDownloaded(audioChapter)) {
            path = downloadManager.getAudioChapterPath(book.getBookId(), audioChapter.getChapterId());
        } else {
            path = audioChapter.absoluteAudioUrl();
        }
        return path;
    }

    /**
     * Same choice as getChapterUrl but keyed by article id alone, so it needs no book.
     */
    private String getArticleUrl(Article article) {
        String path;
        DownloadManager downloadManager = DownloadManager.getInstance();
        if (downloadManager.isDownloaded(article)) {
            path = downloadManager.getArticleFilePath(article.getArticleId());
        } else {
            path = article.absoluteAudioUrl();
        }
        return path;
    }

    /**
     * Passing the article that is already current only resumes it. A different article becomes
     * current, is loaded from its local or remote source and is added to browse history.
     */
    private void playArticle(Article article) {
        if (article != null) {
            if (article.equals(PlaybackService.currentArticle)) {
                if (!player.isPlaying()) {
                    player.resume();
                }
            } else {
                PlaybackService.currentArticle = article;
                if (player.isPlaying()) {
                    player.pause();
                }
                player.setDataSource(getArticleUrl(article));
                player.prepare();
                //生成播放历史记录
                new BrowseHistory().recordArticleBrowse(article);
            }
        }
    }

    /**
     * Unlike pauseIfPlaying, this always calls pause and first stores the previous playing state
     * in wasPlayingBeforePause.
     */
    void pauseAndStay() {
        if (player != null) {
            wasPlayingBeforePause = player.isPlaying();
            player.pause();
        }
    }

    /**
     * Clears the statics first so isPlaybackActive turns false, then releases the player,
     * unregisters the call listener and leaves the foreground. The pending stats message is
     * removed before the final listen-time report.
     */
    @Override
    public void onDestroy() {
        Logging.d(TAG, "onDestroy");
        isRunning = false;
        currentAudioChapter = null;
        currentArticle = null;
        if (player != null) {
            player.stop();
            player.release();
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        stopForeground(true);

        handler.removeMessages(MSG_REPORT_STATICS_STATS);
        StatisticsReporter.reportListenTime();
        super.onDestroy();
    }

    /**
     * Only acts in audio-book mode. It stores the chapter id, the player position and the current
     * time on book. It also maps the chapter's end text chapter to a text chapter id through
     * getChapterIdAt, so the reader resumes where listening stopped.
     */
    private void saveListenProgress() {
        if (currentAudioChapter != null) {
            book.setReadType(Book.BOOK_READ_TYPE_AUDIO);
            book.setListenAudioChapterId(currentAudioChapter.getChapterId());
            book.setListenTime(player.getCurrentPosition());
            book.setLastReadTime(System.currentTimeMillis());
            int readChapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), currentAudioChapter.getEndTextChapterId());
            book.setReadTextChapterId(readChapterId);
            ReadListenRecord.getInstance().saveBookAndUpdateVisibility(book);
        }
    }

    /**
     * 播放上一节audio chapter,并发送广播
     */
    private void playPrevious() {
        // A previous item always starts from its beginning, whatever start position was set
        // before.
        player.setStartPosition(0);

        if (playMode == 1) {
            try {
                // Audio chapter ids are treated as consecutive numbers starting at 1: current id 5
                // looks up 4, and id 1 or lower sends the no-previous broadcast instead.
                int previousChapterId = currentAudioChapter.getChapterId();
                //如果没有上一节，发送广播
                if (previousChapterId <= 1) {
                    Logging.d(TAG, "has no previous audio textChapter");
                    Intent hasNoPreviousAudioChapterIntent = new Intent("com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_PREVIOUS_AUDIO_CHAPTER");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(hasNoPreviousAudioChapterIntent);
                    Logging.d("[Broadcast]", "com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_PREVIOUS_AUDIO_CHAPTER");
                } else {
                    previousChapterId = previousChapterId - 1;
                    AudioChapter audioChapter = AudioChapterManager.getInstance().getChapter(currentAudioChapter.getBookId(), previousChapterId);
                    // If the lookup finds no chapter, nothing plays and no broadcast is sent.
                    if (audioChapter != null) {
                        playChapter(audioChapter);
                        Intent previousAudioChapterIntent = new Intent("com.alnedex.hmread.AUDIO_PREVIOUS_CHAPTER");
                        previousAudioChapterIntent.putExtra("audioChapter", currentAudioChapter);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(previousAudioChapterIntent);
                        Logging.d("[Broadcast]", "com.alnedex.hmread.AUDIO_PREVIOUS_CHAPTER");
                    }
                }
            } catch (Exception e) {
                // Exceptions in this branch, including one from a null currentAudioChapter, are
                // only printed, so a failed previous step is silent.
                e.printStackTrace();
            }
        } else if (playMode == 2) {
            // indexOf uses equals and returns -1 when the current article is not in the list. That
            // value, like 0, falls into the no-previous branch.
            int i = articles.indexOf(currentArticle);
            if (i > 0) {
                Article previousArticle = articles.get(i - 1);
                // An article with no audio URL is passed to TTSService.startArticles with the
                // whole list, so it is read aloud instead.
                if (!StringUtils.isEmpty(previousArticle.absoluteAudioUrl())) {
                    playArticle(previousArticle);
                } else {
                    TTSService.startArticles(this, previousArticle, articles);
                }
            } else {
                Logging.d(TAG, "has no previous audio article");
            }
        }
    }

    /**
     * 播放下一节audio chapter,并发送广播
     */
    private void playNext() {

        // sleepTimerMode of -1 means the timer asked to stop after this item, so instead of advancing
        // it is reset to 0, the timer display is zeroed and a pause broadcast is sent; no next
        // chapter or article is started in this case.
        if (AppConfig.sleepTimerMode == -1) {
            AppConfig.sleepTimerMode = 0;
            Intent timerIntent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
            timerIntent.putExtra("playTime", 0);
            LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(timerIntent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_PAUSE"));
        } else {
            // The next item always starts from its beginning.
            player.setStartPosition(0);
            if (playMode == 1) {
                try {
                    // Next is current id plus one, so chapter 7 looks up chapter 8 of the same
                    // book.
                    int nextChapterId = currentAudioChapter.getChapterId() + 1;
                    AudioChapter audioChapter = AudioChapterManager.getInstance().getChapter(currentAudioChapter.getBookId(), nextChapterId);
                    if (audioChapter != null) {
                        loadingNextChapter = false;
                        playChapter(audioChapter);
                        Intent nextChapterIntent = new Intent("com.alnedex.hmread.AUDIO_NEXT_CHAPTER");
                        nextChapterIntent.putExtra("audioChapter", currentAudioChapter);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(nextChapterIntent);
                        Logging.d("[Broadcast]", "com.alnedex.hmread.AUDIO_NEXT_CHAPTER");
                    } else {
                        //没有下一节音频时，加载下一章文本转为朗读
                        int audioChapterId = TextChapterManager.getInstance().getChapterIdAt(book.getBookId(), currentAudioChapter.getEndTextChapterId());
                        // Finds the text chapter after the one that ends the current audio
                        // chapter; only when it has stored info does the read-aloud fallback run.
                        int nextTextChapterId = TextChapterManager.getInstance().getNextChapterId(book.getBookId(), audioChapterId);
                        TextChapterInfo textChapterInfo = TextChapterManager.getInstance().queryTextChapterInfo(book.getBookId(), nextTextChapterId);
                        if (textChapterInfo != null) {
                            // Set before fetchChapter, because onLoaded ignores any loaded chapter
                            // while this flag is false.
                            loadingNextChapter = true;
                            if (chapterLoader == null) {
                                chapterLoader = ChapterCache.getInstance(getApplicationContext());
                            }
                            int wordCount = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), textChapterInfo.getChapterId());
                            chapterLoader.fetchChapter(book.getBookId(), book.getContentId(), textChapterInfo.getChapterId(),
                                    book.isVt9Book(), "", wordCount, this);
                            Intent ttsNextChapterIntent = new Intent("com.alnedex.hmread.TTS_NEXT_CHAPTER");
                            ttsNextChapterIntent.putExtra("chapterId", nextTextChapterId);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(ttsNextChapterIntent);

                            // Sends the pause broadcast and saves progress, leaving the player
                            // untouched, so the UI shows a pause while the next text chapter
                            // loads.
                            onPlayerPaused();
                        } else {
                            // End of book: listeners get the no-next broadcast, a close-timer
                            // broadcast and a stopped play state.
                            Logging.d(TAG, "has no next audio textChapter");
                            Intent hasNoNextAudioChapterIntent = new Intent("com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_NEXT_AUDIO_CHAPTER");
                            hasNoNextAudioChapterIntent.putExtra("nextChapterFromUser", nextChapterFromUser);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(hasNoNextAudioChapterIntent);
                            Logging.d("[Broadcast]", "com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_NEXT_AUDIO_CHAPTER");

                            Intent closeTimerIntent = new Intent("com.iflytek.ggread.action.LISTEN_CLOSE_TIMER");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(closeTimerIntent);
                            Logging.d("[Broadcast]", "com.iflytek.ggread.action.LISTEN_CLOSE_TIMER");
                            broadcastPlayStopped();
                        }
                    }
                } catch (Exception e) {
                    // As in playPrevious, exceptions are printed and advancing simply stops.
                    e.printStackTrace();
                }
            } else if (playMode == 2) {
                // Only indexes 0 through size-2 have a successor. With three articles, index 1
                // plays index 2, while index 2 or -1 sends HAS_NO_NEXT_ARTICLE.
                int i = articles.indexOf(currentArticle);
                if (i < articles.size() - 1 && i >= 0) {
                    Article nextArticle = articles.get(i + 1);
                    if (!StringUtils.isEmpty(nextArticle.absoluteAudioUrl())) {
                        playArticle(nextArticle);

                        //生成播放历史记录
                        new BrowseHistory().recordArticleBrowse(nextArticle);
                    } else {
                        TTSService.startArticles(this, nextArticle, articles);
                    }
                    // Sent for both the audio and the TTS path, so listeners learn of the new
                    // article whichever way it plays.
                    Intent nextArticleIntent = new Intent("com.alnedex.hmread.NEXT_ARTICLE");
                    nextArticleIntent.putExtra("article", nextArticle);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(nextArticleIntent);
                    Logging.d("[Broadcast]", "com.alnedex.hmread.NEXT_ARTICLE");
                } else {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.HAS_NO_NEXT_ARTICLE"));
                    Logging.d("[Broadcast]", "com.alnedex.hmread.HAS_NO_NEXT_ARTICLE");
                }
            }
        }
    }

    /**
     * Sends PLAYER_PLAY_STATE without an isPlaying extra, through the application-wide broadcast
     * manager. It is also called from onStartCommand before audio mode starts.
     */
    public void broadcastPlayStopped() {
        Intent intent = new Intent("com.alnedex.hmread.PLAYER_PLAY_STATE");
        // Clears the playing flag whenever playback stops at the end of the book.
        DebugFlags.isPlaying = false;
        LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
    }

    public static boolean isPlaybackActive() {
        // Counts as active only while the service is running and one item is current. Both statics
        // are null after onDestroy.
        return isRunning && (currentAudioChapter != null || currentArticle != null);
    }

    public String getCurrentBookId() {
        // Returns an empty string in article mode or when no chapter is loaded, which
        // reportListenStats then stores as the book id.
        return currentAudioChapter == null ? "" : currentAudioChapter.getBookId();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Binder built around this service; bound clients reach methods such as playOrResume and
     * seekToPercent through it.
     */
    private final AudioServiceInterface.AudioServiceStub binder = new PlaybackBinder(this);

    @Override
    public void onPlayerPreparing() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_PREPARING"));
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_PREPARING");
    }

    @Override
    public void onPlayerPrepared(int duration) {
        Log.d(TAG, "Player is prepared");
        Intent intentPrepared = new Intent("com.alnedex.hmread.PLAYER_PREPARED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentPrepared);
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_PREPARED");
    }

    @Override
    public void onPlayerStarted() {
        Log.d(TAG, "Player is start");

        // The start time is kept across resumes within one window, so pausing and resuming does
        // not restart the count. Only the first start after a reset schedules the stats message.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(MSG_REPORT_STATICS_STATS, 5000);
        }

        // Checks the chapter first and then the article; with neither current, the content counts
        // as not downloaded.
        boolean isDownloaded = false;
        if (currentAudioChapter != null) {
            isDownloaded = DownloadManager.getInstance().isDownloaded(currentAudioChapter);
        } else if (currentArticle != null) {
            isDownloaded = DownloadManager.getInstance().isDownloaded(currentArticle);
        }

        //使用移动网络播放未下载的内容时，暂停并提示
        if (IflyHelper.isConnectNetwork(this) && !IflyHelper.isWifiConnect(this) && !isDownloaded
                && PreferenceUtils.getInstance().getBoolean("warning_when_play_use_cellular")) {
            // On mobile data without Wi-Fi, with non-downloaded content and the warning preference
            // on, playback is paused right after it starts, and the warning broadcast replaces
            // PLAYER_START.
            player.pause();

            Intent warningIntent = new Intent("com.alnedex.hmread.WARNING_WHEN_PLAY_USE_CELLULAR");
            LocalBroadcastManager.getInstance(this).sendBroadcast(warningIntent);
            Logging.d("[Broadcast]", "com.alnedex.hmread.WARNING_WHEN_PLAY_USE_CELLULAR");
        } else {
            Intent intentStart = new Intent("com.alnedex.hmread.PLAYER_START");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentStart);
            Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_START");
        }
    }

    @Override
    public void onPlayerPaused() {
        Log.d(TAG, "Player is pause");
        Intent intentPause = new Intent("com.alnedex.hmread.PLAYER_PAUSE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentPause);
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_PAUSE");

        saveListenProgress();
        StatisticsReporter.reportListenTime();
    }

    @Override
    public void onPlayerStopped() {
    }

    @Override
    public void onPlayerCompleted() {
        Log.d(TAG, "Player is complete");
        StatisticsReporter.reportListenTime();

        Intent intentComple = new Intent("com.alnedex.hmread.PLAYER_COMPLETE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentComple);
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_COMPLETE");

        saveListenProgress();
        //定时类型为1时，播完本节后暂停
        if (PreferenceUtils.getInstance().getInt("timerType") == 1) {
            PreferenceUtils.getInstance().putInt("timerType", 0);
            onPlayerPaused();
        } else {
            // Marks the advance as automatic, for the no-next-chapter broadcast.
            nextChapterFromUser = false;
            playNext();
        }
    }

    @Override
    public void onPlayerError() {
        Log.d(TAG, "Player is error");
        Intent intentComple = new Intent("com.alnedex.hmread.PLAYER_ERROR");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentComple);
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_ERROR");

        StatisticsReporter.reportListenTime();
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        Intent intentComple = new Intent("com.alnedex.hmread.PLAYER_PLAY_STATE");
        intentComple.putExtra("isPlaying", isPlaying);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentComple);
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_PLAY_STATE");
    }

    @Override
    public void onPlayerProgressChanged(int progress, int position) {
        Intent intent = new Intent("com.alnedex.hmread.PLAYER_PROGRESS_CHANGED");
        intent.putExtra("progress", progress);
        intent.putExtra("duration", player.getDuration());
        intent.putExtra("currentPosition", position);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Logging.d("[AudioService] onPlayerProgressChanged ", "每1秒钟就更新一次 ： =com.alnedex.hmread.PLAYER_PROGRESS_CHANGED");
        //每3秒保存一次进度
        if ((position / 1000) % 3 == 0) {
            if (playMode == 1) {
                // Book mode saves through saveListenProgress; article mode stores the article
                // position instead.
                saveListenProgress();
            } else if (playMode == 2) {
                saveArticleProgress();
            }
        }
    }

    @Override
    public void onPlayerReset() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Intent bufferingIntent = new Intent("com.alnedex.hmread.PLAYER_BUFFERING");
        bufferingIntent.putExtra("percent", percent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(bufferingIntent);
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_BUFFERING");
    }

    @Override
    public void onBufferingResumed() {
        Intent bufferingIntent = new Intent("com.iflytek.ggread.ACTION_LISTEN_BOOK_BUFFER_RESUME");
        LocalBroadcastManager.getInstance(this).sendBroadcast(bufferingIntent);
        Logging.d("[Broadcast]", "com.iflytek.ggread.ACTION_LISTEN_BOOK_BUFFER_RESUME");
    }

    @Override
    public void onLoaded(TextChapter textChapter) {
        if (null != textChapter && loadingNextChapter) {
            TtsPlayer.getInstance(this).setTextChapter(textChapter);

            Logging.d(TAG, "[success] loading textChapter content");
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARED"));
            Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARED");

            //设置上下文chapter
            TTSService.currentChapter = textChapter;

            //预先下载逐句音频
            if (TTSService.currentChapter != null) {
                // Vt9 books prefetch sentence ranges for this chapter; other books request chapter
                // downloads from this chapter id with a count of 5.
                if (this.book.isVt9Book()) {
                    prepareVt9Sentences(TTSService.currentChapter.getChapterId());
                } else {
                    ChapterDownloader.downloadChapters(this.book.getBookId(), textChapter.getChapterId(), 5, null);
                }
            }

            if (TtsPlayer.getInstance(this) != null) {
                TtsPlayer.getInstance(this).setTextChapter(textChapter);
            }

            if (textChapter != null) {
                Logging.d("TTS_PAY", "[success] loading textChapter content");
                // With chargeSwitchOn true, nothing is spoken here. Otherwise a chapter that needs
                // payment goes to ChargeManager with this service as the order callback, and
                // onOrderChapter later takes up the result; a chapter needing no payment is spoken
                // at once.
                if (!ChargeManager.chargeSwitchOn) {
                    if (!ChargeManager.chargeSwitchOn && ChargeManager.getInstance().needsPayment(textChapter)) {
                        ChargeManager.getInstance().init(this, textChapter, book, this);
                        return;
                    }
                    speakTextChapter(textChapter);
                }
            } else {
                Logging.e("TTS_PAY", "[error] textChapter content is empty");
            }
        }
    }

    /**
     * Downloads the sentence ranges from getChapterIndexMap for vt9 books. When there is no book,
     * no map or an exception, it silently does nothing.
     */
    public void prepareVt9Sentences(int chapterId) {
        try {
            if (null != book) {
                int[][] sentenceRangeMap = null;
                if (book.isVt9Book()) {
                    sentenceRangeMap = TextChapterManager.getInstance().getChapterIndexMap(book.getBookId(), chapterId);
                }
                if (sentenceRangeMap != null)
                    ChapterDownloader.downloadRanges(book.getBookId(), book.getContentId(), sentenceRangeMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void speakTextChapter(TextChapter textChapter) {
        if (textChapter != null) {
            // The service is stopped first, which releases the player and clears the statics, so
            // TTS becomes the only active reader.
            shutdown();

            // Reads aloud starting from the sentence range returned for offsets 0 to 4000 of the
            // chapter.
            int[] sentenceRange = textChapter.getSentencesRangeByOffset(0, 4000);
            TTSService.startBook(getApplicationContext(), book, sentenceRange, false);
        }
    }

    @Override
    public void onLoadError(IflyException e) {
    }

    //保存文章的进度
    private void saveArticleProgress() {
        // Saves the player's current position for the current article.
        ReadListenRecord.getInstance().saveArticleAudio(currentArticle, player.getCurrentPosition());
    }

    final void updateNotification() {
        // Uses book plus chapter when both are set, otherwise the article. With neither, no
        // notification is posted and the foreground state is left unchanged.
        CharSequence contentTitle = null;
        CharSequence contentText = null;
        Intent intent = null;
        if (book != null && currentAudioChapter != null) {
            contentTitle = book.getName();
            contentText = currentAudioChapter.getName();
            intent = new Intent(this, BookReadActivity_.class);
            intent.putExtra("book", book);
            intent.putExtra("audioChapter", currentAudioChapter);
            intent.putExtra("isListen", true);
            intent.putExtra("from", "from_shortcut");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (currentArticle != null) {
            contentTitle = getString(R.string.app_name);
            contentText = currentArticle.getTitle();
            intent = new Intent(this, ArticlePlayerActivity_.class);
            intent.putExtra("article", currentArticle);
            intent.putExtra("articles", articles);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // extras, so tapping the notification always opens the latest item.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher).build();
            // The same id, 10000, is used on every call, so each update replaces the one
            // notification and keeps the service in the foreground.
            startForeground(10000, notification);
        }
    }


    /**
     * Adds the time since the last start to the stored total duration, then resets startTime so
     * the next onPlayerStarted starts a new count. Articles (no book) are not counted.
     */
    final void reportListenStats() {
        // Only counts when a book is set and a window is open. With 30000 stored and a start 12000
        // ms ago, duration becomes 42000 and startTime returns to 0.
        if (book != null && startTime != 0) {
            long duration = System.currentTimeMillis() - startTime;
            // The user, device and book fields are overwritten on every report, so the store keeps
            // only the latest values next to the running total.
            ListenActionStore.getInstance().putString("event_user_id", AppConfig.getUserId());
            ListenActionStore.getInstance().putString("event_device_id", HMApp.getInstance().getDeviceId2());
            ListenActionStore.getInstance().putString("event_audio_book_id", getCurrentBookId());
            ListenActionStore.getInstance().putString("event_audio_book_name", book.getName());
            ListenActionStore.getInstance().putString("event_audio_book_author", book.getAuthor());
            ListenActionStore.getInstance().putString("event_audio_book_speed", "");
            ListenActionStore.getInstance().putString("event_audio_book_host", "");

            long st = ListenActionStore.getInstance().getLong("duration");
            ListenActionStore.getInstance().putLong("duration", duration + st);
            startTime = 0;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("TAG", "AudioService onTaskRemoved");
    }

    @Override
    public void onOrderStart() {
    }

    @Override
    public void onOrderFinish() {
    }

    @Override
    public void onOrderError(IflyException e) {
    }

    @Override
    public void onOrderChapter(OrderChapterInfo orderChapterInfo) {
        if (orderChapterInfo != null) {
            try {
                if ("1".equals(orderChapterInfo.getOrderType())) {
                    onLoaded(orderChapterInfo.getTextChapter());
                } else {
                    int curChapterId = Integer.parseInt(orderChapterInfo.getChapterId());
                    int wordCount = TextChapterManager.getInstance().getChapterIndex2(this.book.getBookId(), curChapterId);
                    chapterLoader.fetchChapter(this.book.getBookId(), this.book.getContentId(), curChapterId, this.book.isVt9Book(), "", wordCount, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
