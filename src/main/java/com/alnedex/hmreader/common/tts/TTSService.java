/*
 * Reads book chapters or articles aloud through a shared TtsPlayer inside an Android service,
 * speaking text in blocks and reporting each state change with local broadcasts. The static start
 * methods send intents that onStartCommand turns into playMode 1 for a book or 2 for an article.
 * Content then arrives through the chapter, article and order callbacks, and each of these ends in
 * playSentences. The player reports back through the media callbacks: onPlayerCompleted chains the
 * next block or the next chapter, and onPlayerProgressChanged maps progress to sentence changes
 * and saved positions. Static fields expose the current chapter, article, anchor and block, so
 * other classes can read playback state.
 */
package com.alnedex.hmreader.common.tts;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.article.presenter.ArticleContentPresenter;
import com.alnedex.hmreader.app.article.view.ArticlePlayerListener;
import com.alnedex.hmreader.app.article.controller.ArticlePlayerActivity_;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.book.download.ChapterDownloader;
import com.alnedex.hmreader.app.book.controller.BookReadActivity_;
import com.alnedex.hmreader.app.book.loader.ChapterContentLoader2;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.app.book.view.TextChapterCallback;
import com.alnedex.hmreader.app.mine.profile.BrowseHistory;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.media.MediaPlayerListener;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.media.TtsServiceInterface;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.network.ReadListenRecord;
import com.alnedex.hmreader.common.store.ArticleManager;
import com.alnedex.hmreader.common.store.AudioChapterManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.ListenActionStore;
import com.alnedex.hmreader.common.util.PageLayoutManager;
import com.alnedex.hmreader.common.util.StatisticsReporter;

import java.util.ArrayList;

/**
 * The service is its own listener for the player, the chapter loader, the payment flow and the
 * article loader. Every callback therefore lands in this class and changes the same fields.
 */
public class TTSService extends Service implements ArticlePlayerListener, TextChapterCallback, OrderChapterCallback, MediaPlayerListener {

    private static final String TAG = TTSService.class.getName();

    /**
     * Intent extra keys shared by the start methods, onStartCommand and the notification intents
     * built in showForegroundNotification.
     */
    private static final String BOOK = "book";
    private static final String SENTENCE = "sentence";
    private static final String FORCE_PLAY = "forcePlay";
    private static final String ARTICLE = "article";
    private static final String ARTICLES = "articles";

    /**
     * Message code posted to playbackHandler five seconds after the first start of a listening
     * interval. It is removed again in onDestroy.
     */
    private static final int MSG_UPDATE_BUFFER_PROGRESS = 1000;
    /**
     * Message code for progressHandler. It is sent one second after a block starts speaking. It is
     * removed once the player starts, pauses on cellular, resumes buffering or gives up after
     * errors.
     */
    private static final int MESSAGE_QUERY_PROGRESS = 10;
    private static final long MESSAGE_QUERY_PROGRESS_DELAY = 1000L;
    /**
     * Upper bound passed with every getSentencesRangeByOffset call, which caps the length of the
     * block handed to the engine at once.
     */
    private static final int MAX_TTS_TEXT_LENGTH = 4000;

    TtsPlayer player;
    Book book;
    public static TextChapter currentChapter;
    /**
     * Start and end offsets into currentChapter.content() of the block currently handed to the
     * engine. changeRate, seekToAnchor and playOrResume rewrite index 0 of this same array in
     * place when they restart from the current sentence.
     */
    public static int[] sentenceRange;	//playing sentence range
    /**
     * The single sentence found at the latest reported progress, normally lying inside
     * sentenceRange. It drives the sentence-change broadcasts and the offset that
     * saveListenLocation stores.
     */
    private int[] currentSentenceRange;	//current sentence range
    public static Anchor currentAnchor;
    public static Article currentArticle;
    ArrayList<Article> articles;
    boolean forcePlay;

    /**
     * Set to 1 for a book and 2 for an article list in onStartCommand. While it is 0, before any
     * start, playNext and playPrevious match no branch and do nothing.
     */
    int playMode;

    Handler playbackHandler;
    Handler progressHandler = new PlaybackHandler(this);

    /**
     * Set true by the pause paths that expect a later resume, and cleared by pauseAndStay and
     * startPlayback. startPlayback reads it to decide whether to call setPendingReplay before
     * resuming.
     */
    boolean pendingResume = false;
    /**
     * Sent as isFirstSentence with the first sentence-change broadcast after a start. It is
     * cleared once that broadcast goes out or when the next block begins.
     */
    boolean firstSentence = true;		//first sentence flag

    private int lastProgressSecond;
    private int lastProgressOffset;

    private ArticleContentPresenter articleLoader;
    private ChapterContentLoader2 chapterLoader;

    /**
     * Set when a chapter ends while timerType is 1. The next startPlayback then advances one
     * chapter instead of resuming.
     */
    private boolean stopAfterChapter = false;

    /**
     * Time of the first error in the current run of failures, where 0 means no run is open.
     * Successful starts and resumes reset it, so each new run gets a fresh retry window.
     */
    private long errorStartTime;
    private boolean nextChapterFromUser;
    boolean ready = false;

    static boolean running;
    /**
     * Set when a speed change needed an engine restart but the block could not be respoken at
     * once. playOrResume then respeaks from the current sentence instead of plainly resuming.
     */
    private boolean needsRestore = false;

    private final TtsServiceInterface.TtsServiceStub binder = new TtsBinder(this);

    /**
     * 开始听一个Book
     */
    public static void startBook(Context context, Book book, int[] sentence,
                                 boolean forcePlay) {
        PlaybackService.stop(context);
        // The extras are read back in onStartCommand, where a non-null book extra selects book
        // mode ahead of any article.
        Intent intent = new Intent(context, TTSService_.class);
        intent.putExtra(BOOK, book);
        intent.putExtra(SENTENCE, sentence);
        intent.putExtra(FORCE_PLAY, true);
        context.startService(intent);
    }

    /**
     * No book extra is set, so onStartCommand takes the article branch and replaces the play list
     * with the given list.
     */
    public static void startArticles(Context context, Article article, ArrayList<Article> articles) {
        PlaybackService.stop(context);
        Intent intent = new Intent(context, TTSService_.class);
        intent.putExtra(ARTICLE, article);
        intent.putExtra(ARTICLES, articles);
        context.startService(intent);
    }

    /**
     * 停止服务
     */
    public static void stopListening(Context context) {
        Logging.d(TAG, "stop TTS listen service");
        context.stopService(new Intent(context, TTSService_.class));
    }

    /**
     * 初始化播发器
     */
    public void initPlayer() {
        // The shared player comes from TtsPlayer.getInstance. Registering this service as its
        // media callback routes all playback events to the onPlayer methods below.
        player = TtsPlayer.getInstance(this);
        player.setMediaCallback(this);
    }

    @Override
    public void onCreate() {
        Logging.d(TAG, "onCreate");
        super.onCreate();
        // Page metrics are set from the app resources before any chapter here is laid out or split
        // into sentence ranges.
        PageLayoutManager.getInstance().initMetrics(HMApp.getInstance().getResources());
        initPlayer();
        // Call-state changes are delivered to a PhoneCallListener built with this service.
        TelephonyManager tm = (TelephonyManager)this.getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(new PhoneCallListener(this), PhoneStateListener.LISTEN_CALL_STATE);
        playbackHandler= new ProgressHandler(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logging.d(TAG, "onLowMemory");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlaybackService.stop(this);
        running = true;
        Logging.d(TAG, "onStartCommand");

        // The system restarts a START_STICKY service with a null intent. In that case no extras
        // are read, and the earlier book, article and chapter stay as they were.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        firstSentence = true;
        book = intent.getParcelableExtra(BOOK);
        int[] sentence = intent.getIntArrayExtra(SENTENCE);
        forcePlay = intent.getBooleanExtra(FORCE_PLAY, false);
        Article article = intent.getParcelableExtra(ARTICLE);
        articles = intent.getParcelableArrayListExtra(ARTICLES);

        BrowseHistory history = new BrowseHistory();
        history.recordArticleBrowse(article);

        if (book != null) {
            // Switching from an article to a book drops the static article and pauses the shared
            // player before the book takes over.
            if (currentArticle != null) {
                currentArticle = null;
                player.pause();
            }

            playMode = 1;
            // If the player already holds a chapter other than the static one, that chapter is
            // adopted and only restarted when forcePlay is set. Otherwise the block is spoken only
            // when the player is idle, so reopening the same book while it speaks does not
            // interrupt it.
            if (player.getTextChapter() != null && !player.getTextChapter().equals(currentChapter)) {
                currentChapter = player.getTextChapter();
                if (forcePlay) {
                    playSentences(sentence);
                }
            } else if (!player.isPlaying()) {
                playSentences(sentence);
            }

            // For vt9 books the chapter's sentence ranges are synced; other books request a
            // chapter download for this chapter id.
            if (currentChapter != null) {
                if (book.isVt9Book()) {
                    syncVt9Sentences(currentChapter.getChapterId());
                } else {
                    ChapterDownloader.downloadChapters(book.getBookId(), currentChapter.getChapterId(), 5, null);
                }
            }
            saveListenLocation();
        } else if (article != null) {
            playMode = 2;
            // Article progress is saved as offset 0, and the manager's play list is replaced
            // before the article's text is requested.
            ReadListenRecord.getInstance().saveArticleTts(article, 0);
            ArticleManager.getInstance().replaceInPlayList(articles);
            playArticle(article);
        }

        //发送切换播发器广播
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.iflytek.ggread.action.NEW_ANCHOR_TAG"));
        // Both broadcasts announce that the active player changed, and only the second is logged.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.CHANGE_ANCHOR"));

        Logging.d("[Broadcast]", "com.alnedex.hmread.CHANGE_ANCHOR");
        // The foreground notification is raised for the newly selected content. START_STICKY asks
        // the system to recreate the service after it is killed, which leads to the null-intent
        // case above.
        showForegroundNotification();
        return START_STICKY;
    }

    /**
     * Speaks one block given as start and end offsets into the player's chapter text; in book mode
     * the static chapter is first resynced from the player. A block with a negative start, or a
     * start not below its end, is ignored. A block whose end does not lie strictly inside the text
     * is skipped without speech. A null block stops the player and clears its text. Example: block
     * [0, 120] of a 500-character chapter speaks characters 0 to 119 and queues a progress query
     * one second later.
     */
    void playSentences(int[] sentence) {
        if (playMode == 1) {
            currentChapter = player.getTextChapter();
        }

        // The anchor is read from the player only once and then kept across later calls.
        if (currentAnchor == null) {
            currentAnchor = TtsPlayer.getInstance(this).getAnchor();
        }

        sentenceRange = sentence;

        clearHighlight();

        if (sentenceRange != null) {
            if (sentenceRange[0] < 0 || sentenceRange[0] >= sentenceRange[1]) {
                return;
            }

            if (player.getTextChapter() != null && player.getTextChapter().content().length() > sentenceRange[1]) {
                String text = player.getTextChapter().content().substring(sentenceRange[0], sentenceRange[1]);
                player.speak(text);
                progressHandler.sendEmptyMessageDelayed(MESSAGE_QUERY_PROGRESS, MESSAGE_QUERY_PROGRESS_DELAY);
            }
        } else {
            player.stop();
            player.setText((String)null);
        }

    }

    /**
     * For the same article with text already loaded, only an idle player is restarted. A different
     * article pauses speech and clears the chapter, so togglePlayback and playOrResume reload it.
     * The presenter then loads the article's text, which arrives in onArticleLoaded. Without a
     * network the player stays paused, while currentArticle already names the new article.
     */
    void playArticle(Article article) {
        if (article != null) {
            if (article.equals(currentArticle) && currentChapter != null) {
                if (!player.isPlaying()) {
                    player.replay();
                }
            } else {
                player.pause();
                currentArticle = article;
                currentChapter = null;
                if (articleLoader == null) {
                    articleLoader = new ArticleContentPresenter(this);
                }
                if (IflyHelper.isConnectNetwork(HMApp.getInstance())) {
                    articleLoader.loadContent(article);
                } else {
                    player.pause();
                }
            }

        }
    }

    /**
     * Releases the player and clears the static state, so isRunning returns false. It then removes
     * the pending buffer message, leaves foreground state and reports listening time.
     */
    @Override
    public void onDestroy() {
        Logging.d(TAG, "onDestroy");

        player.release();

        currentArticle = null;
        currentChapter = null;
        running = false;
        sentenceRange = null;
        playbackHandler.removeMessages(MSG_UPDATE_BUFFER_PROGRESS);

        player = null;
        super.onDestroy();

        stopForeground(true);
        StatisticsReporter.reportListenTime();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A rate of 0 is replaced by 55 before it is applied. When setSpeed reports that the engine
     * must restart and speech is playing, the block is cut back to the current sentence and spoken
     * again. This skips the sentences already heard. If nothing is playing, or the block is
     * invalid, needsRestore stays set for playOrResume.
     */
    void changeRate(int newValue) {
        int rate = newValue;
        if (rate == 0) {
            rate = 55;
        }

        boolean needRestart = player.setSpeed(rate);
        clearHighlight();

        StatisticsReporter.reportListenTime();

        if (needRestart) {
            needsRestore = true;
            if (sentenceRange != null && player.isPlaying()) {
                if (sentenceRange[0] >= 0 && sentenceRange[0] < sentenceRange[1]) {
                    if (currentChapter.content().length() > sentenceRange[1]) {
                        // Example: block [0, 900] with current sentence [300, 360] becomes [300,
                        // 900]. A sentence lying outside the block leaves the block unchanged.
                        if (currentSentenceRange != null && currentSentenceRange[0] >= sentenceRange[0] && currentSentenceRange[1] <= sentenceRange[1]) {
                            sentenceRange[0] = currentSentenceRange[0];
                        }
                        needsRestore = false;
                        String text = currentChapter.content().substring(sentenceRange[0], sentenceRange[1]);
                        player.speak(text);
                    }
                }
            }
        }
    }

    /**
     * Applies a new voice anchor and respeaks the block, cut back to the current sentence in the
     * same way as in changeRate. A null anchor changes nothing, but the highlight is still
     * cleared.
     */
    void seekToAnchor(Anchor anchor) {
        if (anchor != null) {
            if (currentSentenceRange != null && sentenceRange != null && currentSentenceRange[0] >= sentenceRange[0] && currentSentenceRange[1] <= sentenceRange[1]) {
                sentenceRange[0] = currentSentenceRange[0];
            }

            player.setAnchor(anchor);
            if (sentenceRange != null && currentChapter != null && currentChapter.content() != null) {
                player.speak(currentChapter.content().substring(sentenceRange[0], sentenceRange[1]));
            }

            StatisticsReporter.reportListenTime();
        }
        clearHighlight();
    }

    /**
     * 重新播放当前内容
     */
    void resumePlayback() {
        // The progress query is sent at once instead of after the usual delay, and the error run
        // is closed before the player replays.
        progressHandler.sendEmptyMessage(MESSAGE_QUERY_PROGRESS);
        errorStartTime = 0;
        player.replay();
    }

    /**
     * 播放/暂停切换
     */
    void togglePlayback() {
        // An article whose text never loaded is loaded again instead of toggled. Pausing marks
        // pendingResume, so the following startPlayback resumes without calling setPendingReplay.
        if (playMode == 2 && currentChapter == null) {
            playArticle(currentArticle);
        } else {
            if (player.isPlaying()) {
                player.pause();
                pendingResume = true;
            } else {
                startPlayback();
            }
        }
    }

    /**
     * 开始或继续播放
     */
    void playOrResume() {
        // Marks a resume as expected, then takes the first matching case. These are: reload an
        // article that has no text, return when there is no player, respeak the cut-back block
        // after a deferred speed change, or start playback when idle. needsRestore is cleared even
        // when the stored block is invalid and nothing is spoken.
        pendingResume = true;
        if (playMode == 2 && currentChapter == null) {
            playArticle(currentArticle);
        } else if (player == null) {
            return;
        } else if (needsRestore) {
            //restore
            needsRestore = false;
            if (sentenceRange != null) {
                if (sentenceRange[0] >= 0 && sentenceRange[0] < sentenceRange[1]) {
                    if (currentChapter.content().length() > sentenceRange[1]) {
                        if (currentSentenceRange != null && currentSentenceRange[0] >= sentenceRange[0] && currentSentenceRange[1] <= sentenceRange[1]) {
                            sentenceRange[0] = currentSentenceRange[0];
                        }
                        String text = currentChapter.content().substring(sentenceRange[0], sentenceRange[1]);
                        player.speak(text);
                    }
                }
            } else {
                startPlayback();
            }
        } else if (!player.isPlaying()) {
            startPlayback();
        }
        // The playing flag tracks whether the player is actually playing after each state change.
        DebugFlags.isPlaying = player != null && player.isPlaying();
    }

    /**
     * 暂停播放
     */
    void pauseIfPlaying() {
        // Only a player that is actually playing is paused, and pendingResume is set so the next
        // startPlayback resumes plainly.
        if (player != null && player.isPlaying()) {
            pendingResume = true;
            player.pause();
        }
    }

    /**
     * 恢复播放
     */
    void startPlayback() {
        // Cases in order: a chapter that ended under the chapter timer advances now; with no
        // chapter, the stored block is spoken again; an enabled player, which onPlayerCompleted
        // leaves after a chapter's last block, advances to the next chapter; otherwise the player
        // resumes. When no pause marked a pending resume, it is first given
        // setPendingReplay(true).
        if (stopAfterChapter) {
            playNext();
            stopAfterChapter = false;
        } else if (currentChapter == null) {
            playSentences(sentenceRange);
        } else if (player.isEnabled()) {
            playNext();
        } else {
            if (!pendingResume) {
                player.setPendingReplay(true);
            }
            pendingResume = false;
            player.resume();
            errorStartTime = 0;
        }
    }

    void finishService() {
        stopSelf();
    }

    void nextChapterByUser() {
        // The flag is sent with the no-next-chapter broadcast in playNext. onPlayerCompleted
        // resets it to false for automatic advances.
        nextChapterFromUser = true;
        playNext();
    }

    /**
     * Unlike pauseIfPlaying, this clears pendingResume, so a later startPlayback calls
     * setPendingReplay(true) before resuming.
     */
    void pauseAndStay() {
        if (player != null && player.isPlaying()) {
            player.pause();
            pendingResume = false;
        }
    }

    private void clearHighlight() {
    }

    /**
     * 播放下一段文本
     */
    private void playNextSentenceRange() {
        // The next block starts one offset past the previous end. Example: after [0, 400] the
        // search begins at 401. The block after it is handed to setNextText before the current one
        // is spoken. When no block remains, sentenceRange becomes null and nothing is spoken.
        sentenceRange = currentChapter.getSentencesRangeByOffset(sentenceRange[1] + 1, MAX_TTS_TEXT_LENGTH);
        if (sentenceRange != null) {
            firstSentence = false;
            progressHandler.sendEmptyMessageDelayed(MESSAGE_QUERY_PROGRESS, MESSAGE_QUERY_PROGRESS_DELAY);

            int[] sentenceRange2 = currentChapter.getSentencesRangeByOffset(sentenceRange[1] + 1, MAX_TTS_TEXT_LENGTH);
            if (sentenceRange2 != null &&
                    sentenceRange2[0] >= 0 &&
                    sentenceRange2[0] < sentenceRange2[1] &&
                    currentChapter.content().length() > sentenceRange2[1]) {
                String text = currentChapter.content().substring(sentenceRange2[0], sentenceRange2[1]);
                player.setNextText(text);
            }

            String text = currentChapter.content().substring(sentenceRange[0], sentenceRange[1]);
            player.speak(text);
        }
    }

    /**
     * 播放上一章
     */
    void playPrevious() {
        // In book mode the method first looks for an audio chapter at a small offset into the
        // previous chapter: 0.01 / length + 0.0015, so a 1000-character chapter gives 0.00151, and
        // an empty one divides by 1. If an audio chapter exists, this service stops and
        // PlaybackService starts it at position 0.
        if (playMode == 1) {
            if (currentChapter != null) {
                int preChapterId = TextChapterManager.getInstance().getPreChapterId(book.getBookId(), currentChapter.getChapterId());
                int textChapterLength = currentChapter.content().length();
                float offset = (0.01f / (textChapterLength == 0 ? 1 : textChapterLength) + 0.0015f);
                AudioChapter chapter = AudioChapterManager.getInstance().findChapterByOffset(currentChapter.getBookId(), preChapterId, offset);
                if (chapter != null) {
                    stopSelf();

                    Intent chapterIntent = new Intent("com.alnedex.hmread.AUDIO_PREVIOUS_CHAPTER");
                    chapterIntent.putExtra("audioChapter", chapter);
                    android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(chapterIntent);
                    Logging.d("[Broadcast]", "com.alnedex.hmread.AUDIO_PREVIOUS_CHAPTER");
                    PlaybackService.startChapter(this, book, chapter, 0.0f, true);
                } else if (preChapterId != -1) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    Intent changeIntent = new Intent("com.alnedex.hmread.TTS_PREVIOUS_CHAPTER");
                    changeIntent.putExtra("chapterId", preChapterId);
                    android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(changeIntent);
                    Logging.d("[Broadcast]", "com.alnedex.hmread.TTS_PREVIOUS_CHAPTER");
                    if (!ChargeManager.chargeSwitchOn) {
                        if (chapterLoader == null) {
                            chapterLoader = new ChapterContentLoader2(this);
                        }
                        int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(currentChapter.getBookId(), preChapterId);
                        chapterLoader.loadChapterContent(preChapterId, true, book.isVt9Book(), "", chapterIndex);
                    }
                } else {
                    Intent intent = new Intent("com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_PREVIOUS_TEXT_CHAPTER");
                    android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    Logging.d("[Broadcast]", "com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_PREVIOUS_TEXT_CHAPTER");
                }
            }
        } else if (playMode == 2) {
            // In article mode the previous list entry is played: entries with an audio URL go to
            // PlaybackService and the rest are read aloud here. At the first entry, or when the
            // article is not found, only a log line is written.
            int index = articles.indexOf(currentArticle);
            if (index > 0) {
                Article article = articles.get(index - 1);
                if (!StringUtils.isEmpty(article.absoluteAudioUrl())) {
                    PlaybackService.startArticles(this, article, articles);
                } else {
                    playArticle(article);
                }
            } else {
                Logging.d(TAG, "has no previous audio article");
            }
        }
    }

    /**
     * 播放下一章
     */
    final void playNext() {
        // sleepTimerMode -1 marks a pending timed stop. Reaching the next chapter then pauses and
        // resets it to 0 instead of advancing.
        if (AppConfig.sleepTimerMode == -1) {
            AppConfig.sleepTimerMode = 0;
            Intent pauseIntent = new Intent("com.iflytek.ggread.action.TIME_PLAYER");
            pauseIntent.putExtra("playTime", 0);
            android.support.v4.content.LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(pauseIntent);
            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_PAUSE"));
        } else if (playMode == 1) {
            // Without a book, or after the last chapter, nextChapterId stays -1. Otherwise speech
            // pauses, listeners learn the new id, and the content loads asynchronously into
            // onChapter.
            int nextChapterId = -1;
            if (book != null) {
                nextChapterId = TextChapterManager.getInstance().getNextChapterId(book.getBookId(), currentChapter.getChapterId());
            }
            if (nextChapterId != -1) {
                if (player.isPlaying()) {
                    player.pause();
                }
                Intent intent = new Intent("com.alnedex.hmread.TTS_NEXT_CHAPTER");
                intent.putExtra("chapterId", nextChapterId);
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                if (chapterLoader == null) {
                    chapterLoader = new ChapterContentLoader2(this);
                }
                int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(currentChapter.getBookId(), nextChapterId);
                chapterLoader.loadChapterContent(nextChapterId, true, book.isVt9Book(), "", chapterIndex);
            } else {
                Logging.d(TAG, "has no next text textChapter");
                if (nextChapterId == -1) {
                    nextChapterFromUser = true;
                }
                // Reaching the end reports whether a user skip caused it, closes the listen timer
                // and marks playback as stopped.
                Intent intent = new Intent("com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_NEXT_TEXT_CHAPTER");
                intent.putExtra("nextChapterFromUser", nextChapterFromUser);
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                Logging.d("[Broadcast]", "com.iflytek.ggread.action.ACTION_LISTEN_BOOK_NO_NEXT_TEXT_CHAPTER");

                Intent timeOutIntent=new Intent("com.iflytek.ggread.action.LISTEN_CLOSE_TIMER");
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(timeOutIntent);
                Logging.d("[Broadcast]", "com.iflytek.ggread.action.LISTEN_CLOSE_TIMER");
                broadcastPlayStopped();
            }
        } else if (playMode == 2) {
            // indexOf gives -1 when the current article is not in the list, which is handled the
            // same way as being at the last entry.
            int index = articles.indexOf(currentArticle);
            if (index >= articles.size() - 1 || index < 0) {
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.HAS_NO_NEXT_ARTICLE"));
                Logging.d("[Broadcast]", "com.alnedex.hmread.HAS_NO_NEXT_ARTICLE");
            } else {
                Article article = articles.get(index + 1);
                // Entries with an audio URL are handed to PlaybackService; the rest are read aloud
                // here and recorded in browse history. NEXT_ARTICLE is broadcast in both cases.
                if (!StringUtils.isEmpty(article.absoluteAudioUrl())) {
                    PlaybackService.startArticles(this, article, articles);
                } else {
                    playArticle(article);
                    BrowseHistory history = new BrowseHistory();
                    history.recordArticleBrowse(article);
                }

                Intent intent = new Intent("com.alnedex.hmread.NEXT_ARTICLE");
                intent.putExtra("article", article);
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                Logging.d("[Broadcast]", "com.alnedex.hmread.NEXT_ARTICLE");
            }
        }

    }

    /**
     * 发送播发器状态广播
     */
    public void broadcastPlayStopped() {
        // Unlike onPlayStateChanged, this broadcast carries no isPlaying extra; only the static
        // flag is set to false.
        Intent intent = new Intent("com.alnedex.hmread.PLAYER_PLAY_STATE");
        DebugFlags.isPlaying = false;
        android.support.v4.content.LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onPlayerPreparing() {
        Log.d(TAG, "Player is preparing");
    }

    @Override
    public void onPlayerPrepared(int totalLength) {
        Log.d(TAG, "Player is prepared");
    }

    @Override
    public void onPlayerStarted() {
        Log.d(TAG, "Player is start");

        // A listening interval opens only when none is open. recordPlayDuration closes it, so the
        // buffer message is queued once per interval.
        if (listenStartTime == 0) {
            listenStartTime = System.currentTimeMillis();
            playbackHandler.sendEmptyMessageDelayed(MSG_UPDATE_BUFFER_PROGRESS, 5000);
        }

        // 使用移动网络的云端引擎时暂停并提醒用户
        if (IflyHelper.isConnectNetwork(this) && !IflyHelper.isWifiConnect(this) &&
                PreferenceUtils.getInstance().getBoolean("warning_when_play_use_cellular")) {
            if ("cloud".equals(PreferenceUtils.getInstance().getString("engine_type"))) {
                player.pause();
                Intent warnIntent = new Intent("com.alnedex.hmread.WARNING_WHEN_PLAY_USE_CELLULAR");
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(warnIntent);
                Logging.d("[Broadcast]", "com.alnedex.hmread.WARNING_WHEN_PLAY_USE_CELLULAR");
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_PAUSE"));
                progressHandler.removeMessages(MESSAGE_QUERY_PROGRESS);
                Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_PAUSE");
            } else {
                errorStartTime = 0;
                progressHandler.removeMessages(MESSAGE_QUERY_PROGRESS);
            }
        } else {
            errorStartTime = 0;
            progressHandler.removeMessages(MESSAGE_QUERY_PROGRESS);
        }
        DebugFlags.isPlaying = player != null && player.isPlaying();
    }

    @Override
    public void onPlayerPaused() {
        Log.d(TAG, "Player is pause");
        StatisticsReporter.reportListenTime();
        Intent intent = new Intent("com.alnedex.hmread.PLAYER_PAUSE");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        DebugFlags.isPlaying = player != null && player.isPlaying();
    }

    @Override
    public void onBufferingResumed() {
        Log.d(TAG, "Player is resume");
        DebugFlags.isPlaying = player != null && player.isPlaying();
        progressHandler.removeMessages(MESSAGE_QUERY_PROGRESS);
        Intent bufferResumeIntent = new Intent("com.iflytek.ggread.ACTION_LISTEN_BOOK_BUFFER_RESUME");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(bufferResumeIntent);
        Logging.d("[Broadcast]", "com.iflytek.ggread.ACTION_LISTEN_BOOK_BUFFER_RESUME");
    }

    @Override
    public void onPlayerCompleted() {
        // A block ends the chapter when its end offset equals the text length minus one; example:
        // length 800 and block [500, 799]. With timerType 1 the preference is reset to 0, pause is
        // announced, and stopAfterChapter defers the advance. Otherwise the next chapter is
        // requested and the player is enabled. A mid-chapter block disables the player and chains
        // the next block.
        if (currentChapter != null && currentChapter.content().length() == sentenceRange[1] + 1) {
            Log.d(TAG, "Player is complete");
            int timerType = PreferenceUtils.getInstance().getInt("timerType");
            if(timerType==1){
                PreferenceUtils.getInstance().putInt("timerType",0);
                onPlayerPaused();
                stopAfterChapter = true;
                return;
            }else{
                StatisticsReporter.reportListenTime();
                nextChapterFromUser = false;
                playNext();
                player.setEnabled(true);
            }
        } else {
            player.setEnabled(false);
            playNextSentenceRange();
        }
        DebugFlags.isPlaying = player != null && player.isPlaying();
    }

    @Override
    public void onPlayerError() {
        Log.d(TAG, "Player is error");
        // With a network, failures are retried by replay for 10 seconds counted from the first
        // error of the run. After that, or at once when offline, failure is announced. Example:
        // first error at t, errors at t+3 s and t+8 s replay, an error at t+11 s gives up.
        if (IflyHelper.isConnectNetwork(this)) {
            if (errorStartTime == 0) {
                errorStartTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - errorStartTime < 10000) {
                player.replay();
            } else {
                notifyPlaybackFailed();
            }
        } else {
            notifyPlaybackFailed();
        }
        DebugFlags.isPlaying = player != null && player.isPlaying();
    }

    /**
     * Reports listening time and stops the progress query before announcing that retries failed.
     */
    private void notifyPlaybackFailed() {
        StatisticsReporter.reportListenTime();
        progressHandler.removeMessages(MESSAGE_QUERY_PROGRESS);
        Intent intent = new Intent("com.iflytek.ggread.ACTION_LISTEN_BOOK_FAILED_AFTER_TRY_MANY_TIMES");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onPlayerStopped() {
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // Carries the player's new playing flag as the isPlaying extra.
        Intent intent = new Intent("com.alnedex.hmread.PLAYER_PLAY_STATE");
        intent.putExtra("isPlaying", isPlaying);
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_PLAY_STATE");
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    /**
     * textChapter播发进度
     */
    @Override
    public void onPlayerProgressChanged(int totalLength, int position) {
        // totalLength is treated as progress out of 10000 across the current block. Example: block
        // [1000, 1600] with totalLength 2500 gives 600 * 2500 / 10000 = 150, so the spoken offset
        // is 1150.
        int absProgress = (int) ((sentenceRange[1] - sentenceRange[0]) * totalLength / 10000f);
        if (currentChapter != null) {
            int offset = sentenceRange[0] + absProgress;
            int[] sentenceRange2 = currentChapter.getSentenceRangeByOffset(offset);
            // A sentence change is announced when no sentence is known yet. It is also announced
            // when the sentence at the offset differs from the stored one in both start and end.
            if (currentSentenceRange == null || (sentenceRange2 != null &&
                    currentSentenceRange[0] != sentenceRange2[0] && currentSentenceRange[1] != sentenceRange2[1])) {
                currentSentenceRange = sentenceRange2;
                Intent intent = new Intent("com.iflytek.ggread.ACTION_LISTEN_BOOK_CHANGE_SENTENCE");
                intent.putExtra(SENTENCE, currentSentenceRange);
                intent.putExtra("isFirstSentence", firstSentence);
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                firstSentence = false;
            }
        }


        // Progress is broadcast only when the offset moved, as a percent of the whole chapter:
        // offset 1150 in a 4600-character chapter gives 25.
        if (lastProgressOffset != absProgress) {
            lastProgressOffset = absProgress;
            Intent intent = new Intent("com.alnedex.hmread.PLAYER_PROGRESS_CHANGED");
            if (currentChapter != null) {
                intent.putExtra("progress", (int) ((absProgress + sentenceRange[0]) * 100.0f / currentChapter.content().length()));
                intent.putExtra("duration", 0);
                intent.putExtra("currentPosition", position);
            }
            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        //update playing progress
        int seconds = position / 1000;
        // Saves happen when the whole-second count is a multiple of 3. Example: positions 6000 to
        // 6999 give 6. Book progress is saved once for that second, while article progress is
        // saved on every callback within it.
        if (seconds % 3 == 0) {
            if (playMode == 1 && lastProgressSecond != seconds) {
                lastProgressSecond = seconds;
                saveListenLocation();
            } else if (playMode == 2) {
                saveArticleProgress();
            }
        }
    }

    @Override
    public void onPlayerReset() {
    }

    /**
     * For vt9 books, reads the chapter's sentence index map and requests downloads of those
     * ranges. A null map or a non-vt9 book does nothing, and any exception is printed and dropped.
     */
    public void syncVt9Sentences(int chapterId) {
        try {
            if (book != null) {
                int[][] textVt9SentenceIndices = null;
                if (book.isVt9Book()) {
                    TextChapterManager manager = TextChapterManager.getInstance();
                    textVt9SentenceIndices = manager.getChapterIndexMap(book.getBookId(), chapterId);
                }
                if (textVt9SentenceIndices != null) {
                    ChapterDownloader.downloadRanges(book.getBookId(), book.getContentId(), textVt9SentenceIndices);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loader accessors that need a book. getUrl returns the book id, which recordPlayDuration also
     * stores as the audio book id.
     */
    @Override
    public String getUrl() {
        return book.getBookId();
    }

    @Override
    public String getContentId() {
        return book.getContentId();
    }

    @Override
    public void onStart() {
        // Loading a text chapter begins here, and listeners are told external content is being
        // prepared.
        Logging.d(TAG, "[start] loading textChapter content");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARING"));
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARING");
    }

    @Override
    public void onChapter(TextChapter chapter) {
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARED"));
        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARED");
        currentChapter = chapter;
        if (currentChapter != null) {
            if (book.isVt9Book()) {
                syncVt9Sentences(currentChapter.getChapterId());
            } else {
                ChapterDownloader.downloadChapters(book.getBookId(), currentChapter.getChapterId(), 5, null);
            }
        }
        if (player != null) {
            player.setTextChapter(chapter);
        }

        if (chapter != null) {
            Logging.d("TTS_PAY", "[success] loading textChapter content");
            // Chapters that need payment go through ChargeManager. onOrderChapter then calls back
            // into onChapter or reloads the chapter. Free chapters play from offset 0.
            if (!ChargeManager.chargeSwitchOn && ChargeManager.getInstance().needsPayment(currentChapter)) {
                // Chapters that need payment go to ChargeManager, with this service as the order
                // callback that resumes loading in onOrderChapter.
                ChargeManager.getInstance().init(this, currentChapter, book, this);
            } else if (player != null) {
                //从头播放
                sentenceRange = currentChapter.getSentencesRangeByOffset(0, MAX_TTS_TEXT_LENGTH);
                playSentences(sentenceRange);
            }
        } else {
            Logging.e("TTS_PAY", "[error] textChapter content is empty");
        }
    }

    @Override
    public void onError(IflyException error) {
        // A failed load clears the player's chapter and text, then sends the same PREPARED
        // broadcast as a successful load.
        Logging.d(TAG, "[error] loading textChapter content");
        if (player != null) {
            player.setTextChapter((TextChapter)null);
            player.setText((String)null);
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARED"));
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onArticleLoadStart() {
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARING"));

        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARING");
    }

    @Override
    public void onArticleLoaded(String articleText) {
        // A late result after onDestroy finds a null player and is ignored.
        if (player == null) {
            return;
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARED"));

        Logging.d("[Broadcast]", "com.alnedex.hmread.PLAYER_EXTERNAL_RESOURCE_PREPARED");
        // The plain article text is wrapped in a minimal HTML document and laid out into pages
        // before sentence ranges are taken from it.
        TextChapter chapter = new TextChapter("<html><body><p>" + articleText + "</p></body></html>");
        chapter.layoutPages();
        currentChapter = chapter;
        player.setTextChapter(chapter);

        //从头播放
        sentenceRange = chapter.getSentencesRangeByOffset(0, MAX_TTS_TEXT_LENGTH);
        playSentences(sentenceRange);
    }

    @Override
    public void onArticleLoadError(IflyException error) {
        Logging.d(TAG, error.toString());
    }

    @Override
    public void onArticleLoadFinish() {
    }

    /**
     * 保存听书进度
     */
    final void saveListenLocation() {
        // Saves only when a chapter is loaded, and marks the book's read type as TTS. The offset
        // is the word count up to the end of the current sentence, or 0 before any sentence was
        // reported. Both the text and the listen chapter ids receive the chapter id, and the
        // listen time is reset to 0.
        int chapterOffset = 0;
        if (currentChapter != null) {
            book.setReadType(Book.BOOK_READ_TYPE_TTS);
            if (currentSentenceRange != null) {
                chapterOffset = currentChapter.computeWordsCount(
                        currentChapter.content(), 0, currentSentenceRange[1]);
                Logging.d("READ_OFFSET", "saveListenBookLocation == " + chapterOffset);
            }
            book.setReadTextChapterOffset(chapterOffset);
            if (currentChapter != null) {
                book.setReadTextChapterId(currentChapter.getChapterId());
                book.setListenAudioChapterId(currentChapter.getChapterId());
            }
            book.setListenTime(0L);
            book.setLastReadTime(System.currentTimeMillis());
            ReadListenRecord.getInstance().saveBookWithVisibility(book);
        }
    }

    private void saveArticleProgress() {
        // Stores the word count up to the end of the current block, not the current sentence; a
        // null block stores 0.
        int offset = 0;
        if (sentenceRange != null) {
            offset = currentChapter.computeWordsCount(currentChapter.content(), 0, sentenceRange[1]);
        }

        ReadListenRecord.getInstance().saveArticleTts(currentArticle, offset);
    }

    /**
     * Whether the logic service is running
     */
    public static boolean isRunning() {
        // True only after a start command and while a chapter or article is set; onDestroy clears
        // all three.
        return running && (currentChapter != null || currentArticle != null);
    }

    void seekToPercent(int percent) {
        if (player != null && currentChapter != null) {
            // Example: 2000 words at 25 percent gives word 500, and the range found from word 0 to
            // 500 is spoken.
            int pos = (int) (currentChapter.totalWordsCount() * (percent / 100.0f));
            sentenceRange = currentChapter.getSentenceRangeByWord(0, pos);
            playSentences(sentenceRange);
        }
    }

    final void showForegroundNotification() {
        // With a book and a loaded chapter, the notification opens the reader in listen mode; with
        // an article, it opens the article player. With neither, startForeground is not called.
        // The fixed id and FLAG_UPDATE_CURRENT make repeated calls replace the same notification.
        Notification mNotification = null;
        String bookName = null;
        String chapterName = null;
        Intent intent = null;
        if (this.book != null && currentChapter != null) {
            bookName = book.getName();
            chapterName = currentChapter.getName();
            intent = new Intent(this, BookReadActivity_.class);
            intent.putExtra(BOOK, book);
            intent.putExtra("isListen", true);
            intent.putExtra("from", "from_shortcut");
            intent.addFlags(0x4000000 | 0x20000000);
        } else if (currentArticle != null) {
            bookName = getString(R.string.app_name);
            chapterName = currentArticle.getTitle();
            intent = new Intent(this, ArticlePlayerActivity_.class);
            intent.putExtra(ARTICLE, currentArticle);
            intent.putExtra(ARTICLES, articles);
            intent.addFlags(0x20000000 | 0x4000000);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(bookName).setContentText(chapterName).setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher);
            mNotification = builder.build();
            startForeground(10000, mNotification);
        }
    }

    /**
     * 记听时长
     */
    long listenStartTime;

    /**
     * Adds the time since the first player start to the stored duration, then resets the start
     * time so the next onPlayerStarted opens a new interval.
     */
    final void recordPlayDuration() {
        if (book != null && listenStartTime != 0) {
            long dur = System.currentTimeMillis() - listenStartTime;
            // The host is the anchor's identifier, or an empty string before any anchor is known.
            String host = currentAnchor != null ? currentAnchor.getIdentifier() : "";
            ListenActionStore.getInstance().putString("event_user_id", AppConfig.getUserId());
            ListenActionStore.getInstance().putString("event_device_id", HMApp.getInstance().getDeviceId2());
            ListenActionStore.getInstance().putString("event_audio_book_id", getUrl());
            ListenActionStore.getInstance().putString("event_audio_book_name", book.getName());
            ListenActionStore.getInstance().putString("event_audio_book_author", book.getAuthor());
            ListenActionStore.getInstance().putString("event_audio_book_speed", String.valueOf(player.getSpeed()));
            ListenActionStore.getInstance().putString("event_audio_book_host", host);
            // The interval is added to the stored total. Example: a stored 60000 plus a 15000
            // interval saves 75000.
            long duration = ListenActionStore.getInstance().getLong("duration");
            duration += dur;
            ListenActionStore.getInstance().putLong("duration", duration);
            listenStartTime = 0;
        }
    }

    @Override
    public void onOrderStart() {
    }

    @Override
    public void onOrderChapter(OrderChapterInfo orderChapterInfo) {
        // Order type "1" carries the chapter text, which goes through onChapter. Other types
        // reload the chapter from its id, parsed from a string. Parse and load exceptions are
        // printed and dropped.
        if (orderChapterInfo != null) {
            try {
                if ("1".equals(orderChapterInfo.getOrderType())) {
                    onChapter(orderChapterInfo.getTextChapter());
                } else {
                    int chapterId = Integer.parseInt(orderChapterInfo.getChapterId());
                    int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(currentChapter.getBookId(), chapterId);
                    chapterLoader.loadChapterContent(chapterId, true, book.isVt9Book(), "", chapterIndex);
                }
            } catch (Exception e) {
            e.printStackTrace();
            }
        }
    }

    @Override
    public void onOrderError(IflyException e) {
    }

    @Override
    public void onOrderFinish() {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task only logs here, and the service is not stopped by this method.
        super.onTaskRemoved(rootIntent);
        Log.d("TAG", "TTSService onTaskRemoved");
    }
}
