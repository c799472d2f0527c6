/*
 * Presents the listening screen: book name, chapter title, a cover over a blurred background, play
 * controls, a progress bar, a two-page pager holding the cover and a scrolling text list, and a
 * timed ad strip. Playback code pushes state in through the overridden setters (setBook,
 * setTextChapters, setLrc, setDuration, setProgressTime, highlightParagraphs). The button handlers
 * work the other way, sending LocalBroadcastManager intents such as STOP, PLAY_PAUSE2,
 * UI_NEXT_AUDIO and TTS_RETRY. Highlighting uses one offset space formed by joining all text
 * chapters end to end: setTextChapters stamps each line with its chapter's start, and
 * setProgressTime maps timed lyric lines into that space. The fields playing, failedAfterRetry,
 * currentTextChapter and currentOffset are shared between these updates and the click handlers,
 * and init must run once the bound view fields are set.
 */
package com.alnedex.hmreader.common.media.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ant.topnotifyview.TopNotifyView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.DateTimeUtil;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.AdCountDownTimer;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.ad.callback.AdCountDownCallback;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.AudioLrc;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.FlowMsg;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.book.controller.AnchorTagPage;
import com.alnedex.hmreader.app.book.controller.AudioDownloadFragment;
import com.alnedex.hmreader.app.book.controller.BookDetailPage;
import com.alnedex.hmreader.app.book.controller.BookReadController;
import com.alnedex.hmreader.app.book.controller.DownloadHelper;
import com.alnedex.hmreader.app.book.controller.FeedbackDialogFragment;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.app.mine.profile.FlowUpdateHelper;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.dialog.TimerDialog;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.manager.TimerManager;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.media.PlaybackService;
import com.alnedex.hmreader.common.network.DebugFlags;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.tts.TtsPlayer;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.DialogUtils;
import com.alnedex.hmreader.common.util.DownloadUtils;
import com.alnedex.hmreader.common.util.PageLayoutManager;
import com.alnedex.hmreader.common.util.TextSizeUtil;
import com.alnedex.hmreader.common.util.blur.BlurImageLoader;
import com.alnedex.hmreader.common.widget.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, as the ad countdown callback for the listen-ads timer, and as
 * the chapter-ordering callback handed to ChargeManager from togglePlayPause.
 */
public class AudioPlayerView extends PlaybackView implements View.OnClickListener, AdCountDownCallback, OrderChapterCallback {

    /** 内容布局 */
    RelativeLayout contentLayout;

    /** 底部布局 */
    ViewGroup bottomLayout;

    /** 背景 */
    ViewGroup background;

    /** 模糊背景 */
    SimpleDraweeView blurredCover;

    /** 书名 */
    TextView nameText;

    /** 章节名 */
    TextView chapterNameText;

    /** 上一章 */
    ImageButton previousChapterButton;

    /** 下一章 */
    ImageButton nextChapterButton;

    /** 播放/暂停 */
    ImageButton playPauseButton;

    /** 加载中 */
    ImageView loadingView;

    /** 当前进度时间 */
    TextView currentTimeText;

    /** 总时长 */
    TextView durationText;

    /** 播音员头像 */
    SimpleDraweeView avatarView;

    /** seekbar */
    SeekBar progressSeekBar;

    /** 广告计时 */
    TextView countdownText;

    /** switcher */
    ViewPager viewPager;

    /** 中间封面 */
    ViewGroup coverLayout;
    private SimpleDraweeView coverView;
    private ImageView timerButton;
    private ImageView downloadButton;
    /** 书籍详情 */
    private ImageView bookDetailButton;
    /** 封面+歌词布局 */
    ViewGroup coverLrcLayout;

    LinearLayout indicatorLayout;
    private ImageView indicatorDot;
    private ImageView[] indicatorDots;

    /** 首次听书引导 */
    ImageView firstListenGuideView;
    LinearLayout listenAdsLayout;

    View newAnchorTagView;

    /**
     * Kept from the constructor; methods cast it to Activity, FragmentActivity, BaseActivity or
     * BookReadController, and the Activity and FragmentActivity casts are unchecked, so those
     * paths need an activity host.
     */
    public Context context;

    private PagerAdapter pagerAdapter;
    /**
     * Filled by inflateCoverPages with the cover page at index 0 and the lyric page at index 1;
     * the dot count and the selected dot index follow this order.
     */
    List<View> pageViews = new ArrayList<View>();

    private ListView lrcListView;
    private TextView noLrcView;
    View lrcOverlay;

    private Book book;
    private AudioChapter audioChapter;
    private List<TextChapter> textChapters;
    private TextChapter currentTextChapter;

    /** 当前朗读位置 */
    int[] currentOffset;
    /**
     * Flattened lines of every text chapter, rebuilt by setTextChapters and used directly as the
     * lyric adapter's data, so clearing it empties what the list shows on its next refresh.
     */
    List<TextChapter.LineInfo> lrcLines = new ArrayList<TextChapter.LineInfo>();

    private BaseListAdapter<TextChapter.LineInfo> lrcAdapter;

    /**
     * Both are computed by PageLayoutManager from the value 36 in setTextChapters; only
     * lrcMinOffset is passed on, to the average line width calculation.
     */
    int lrcMinOffset, lrcMaxOffset;

    private AudioLrc.LrcLine currentLrcLine;

    private AudioLrc lrc;

    private List<TextChapter.LineInfo> lineBuffer = new ArrayList<TextChapter.LineInfo>();

    /**
     * Last value given to setDuration; onSeekBarStopTracking scales it by the seek percentage to
     * update the time label.
     */
    private int duration;

    /**
     * False while the loading spinner is up (set by next()), true again after play() or
     * previous(); togglePlayPause sends no play or pause broadcast while it is false.
     */
    private boolean playing = true;

    /**
     * Set through setFailedAfterRetryManyTimes and cleared by play(); while true, the next play
     * tap sends TTS_RETRY instead of pause or resume.
     */
    private boolean failedAfterRetry;

    private boolean lrcEnabled = true;

    /** 进入动画 */
    Animation topSlideInAnimation, topSlideOutAnimation;
    Animation bottomSlideInAnimation, bottomSlideOutAnimation;
    Animation lrcSlideInAnimation, lrcSlideOutAnimation;

    Animation fadeInAnimation, fadeOutAnimation;

    Animation listenAdsSlideOutAnimation, listenAdsSlideInAnimation;

    Animation guideAnimation1, guideAnimation2, guideAnimation3, guideAnimation4;
    Animation guideAnimation5;

    /**
     * Both shorter constructors chain into the three-argument one, so context is always stored.
     */
    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Builds the pager content and sets the initial control state. The bound fields it touches
     * (viewPager, indicatorLayout, playPauseButton, progressSeekBar, coverLayout) must already be
     * assigned when it runs.
     */
    void init() {
        // The layout editor preview stops here, skipping inflation, preference reads and service
        // checks.
        if (isInEditMode()) {
            return;
        }

        // Must come first: the dot count comes from pageViews.size(), and firstListenGuideView and
        // coverLayout are only assigned by this call.
        inflateCoverPages();

        createPageIndicators();

        setupPager();

        refreshAvatar();

        // The guide shows while the stored count is 0, 1 or 2; playListenGuide raises it, so after
        // three runs the guide stays hidden.
        if (PreferenceUtils.getInstance().getInt("listen_count", 0) < 3) {
            firstListenGuideView.setVisibility(View.VISIBLE);
        } else {
            firstListenGuideView.setVisibility(View.GONE);
            firstListenGuideView.clearAnimation();
        }

        // When an audio or TTS engine is already active, the button starts with the btn_play
        // image; play() later switches it to btn_pause.
        if (PlaybackService.isPlaybackActive() || TTSService.isRunning()) {
            playPauseButton.setImageResource(R.drawable.btn_play);
        }

        if (!isInEditMode()) {
            // Seeking stays off until play() finds an active engine and enables it.
            progressSeekBar.setEnabled(false);
        }

        nextChapterButton = (ImageButton) findViewById(R.id.next_chapter);
        coverLayout.setVisibility(View.VISIBLE);

    }

    /** 设置封面和歌词之间的切换器 */
    private void setupPager() {
        // The adapter receives this view, and PageChangeListener keeps the dots in step with
        // swipes.
        pagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /** 封面和歌词页面 */
    private void inflateCoverPages() {
        // Both pages are inflated with a null parent, so their root layout attributes are ignored
        // until the pager attaches them. Every button found here routes its clicks to onClick.
        LayoutInflater inflater = LayoutInflater.from(context);
        View coverView = inflater.inflate(R.layout.layout_book_audio_player_cover,
                null);
        firstListenGuideView = (ImageView) coverView
                .findViewById(R.id.first_listen_guide);
        this.coverView = (SimpleDraweeView) coverView
                .findViewById(R.id.cover);
        this.coverView.setOnClickListener(this);
        timerButton = (ImageView) coverView.findViewById(R.id.btn_timer);
        timerButton.setOnClickListener(this);
        downloadButton = (ImageView) coverView.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        bookDetailButton = (ImageView) coverView
                .findViewById(R.id.btn_book_detail);
        bookDetailButton.setOnClickListener(this);
        coverLayout = (ViewGroup) coverView.findViewById(R.id.cover_layout);
        coverLrcLayout = (ViewGroup) coverView.findViewById(R.id.coverLrcLayout);
        coverLrcLayout.setOnClickListener(this);

        /** 歌词 */
        View lrcView = inflater.inflate(R.layout.layout_book_audio_player_lrc, null);
        lrcListView = (ListView) lrcView.findViewById(R.id.list);
        noLrcView = (TextView) lrcView.findViewById(R.id.no_lrc_view);
        // The cover page is added before the lyric page; PageChangeListener and the first focused
        // dot assume this order.
        pageViews.add(coverView);
        pageViews.add(lrcView);

    }

    /** 页面切换的圆点 */
    private void createPageIndicators() {
        // One dot per page, so two dots for the cover and lyric pages; with no pages inflated, no
        // dots would be created.
        indicatorDots = new ImageView[pageViews.size()];
        // for循环，用来创建多少个点，同时设置点之间的间距
        for (int i = 0; i < indicatorDots.length; i++) {
            // The indicatorDot field is overwritten on each pass and ends up holding the last dot.
            indicatorDot = new ImageView(context);

            // 设置每个小圆点的宽和高
            int size = TextSizeUtil.dpToPx(context, 8.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,
                    size);
            // 设置每个小圆点左右间距
            layoutParams.setMargins(8, 0, 8, 0);
            indicatorDot.setLayoutParams(layoutParams);

            // 将创建的小圆点放到点数组中去
            indicatorDots[i] = indicatorDot;

            // 默认情况下第一个点为选中状态
            if (i == 0) {
                indicatorDots[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            } else {// 否则为未选中状态
                indicatorDots[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            // 并将设置好的点添加到LinearLayout总布局中
            indicatorLayout.addView(indicatorDots[i]);
        }
    }

    /** 隐藏广告 */
    void hideListenAds() {
        // Hides the strip immediately. Tag "-1" means any later countdown tick goes below zero and
        // takes the hide branch.
        Logging.v("", "hide listen ads");
        countdownText.setVisibility(View.GONE);
        countdownText.setTag(-1 + "");
        listenAdsLayout.setVisibility(View.GONE);
        listenAdsLayout.startAnimation(fadeOutAnimation);
    }

    /**
     * Shows or hides the listen-ads strip, but only when the ad config has an open player section;
     * otherwise both requests do nothing.
     */
    public void setListenAdsVisible(boolean visible) {
        // 如果听书广告没有开关直接返回
        if (AdManager.adConfig == null || AdManager.adConfig.playerConfig == null
                || !AdManager.adConfig.playerConfig.isOpen()) {
            Logging.v("", "not show listen ads");
            return;
        }
        // 如果隐藏广告则直接隐藏广告
        if (!visible) {
            Logging.v("", "hide listen ads");
            if (listenAdsLayout != null
                    && listenAdsLayout.getVisibility() == View.VISIBLE) {
                listenAdsLayout.setVisibility(View.GONE);
                listenAdsLayout.startAnimation(fadeOutAnimation);
            }
        } else {
            // 广告已在显示
            if (countdownText != null
                    && countdownText.getVisibility() == View.VISIBLE) {
                Logging.v("", "has show listen ads");
            } else {
                // 已有广告内容则直接显示
                if (listenAdsLayout.getChildCount() > 0) {
                    listenAdsLayout.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.VISIBLE);
                    // The countdown starts from tag 4. Each type-3 tick lowers it: 3, 2, 1 are
                    // shown, then 0, and the tick after that hides the strip.
                    countdownText.setTag("4");
                    Logging.v("", "has listen ads");
                    // 设置广告时间
                    new AdCountDownTimer(6 * 1000L, 1000L, this,
                            3).start();
                } else {
                    // With nothing loaded yet, the ads are requested, and ControllerListener
                    // receives the result with this view.
                    AdManager.loadListenAds(context,
                            new ControllerListener(this));
                }
            }
        }

    }

    /**
     * Only has an effect when the host is a BookReadController, which is asked to exit the book.
     */
    void requestActivityRefresh() {
        if (context instanceof BookReadController) {
            ((BookReadController) context).exitBook();
        }
    }

    /**
     * Uses the same listen_count threshold as init. playListenGuide raises the count on each call,
     * so the guide plays at most three times.
     */
    public void showFirstListenGuide() {
        if (PreferenceUtils.getInstance().getInt("listen_count", 0) < 3) {
            firstListenGuideView.setVisibility(View.VISIBLE);
            this.playListenGuide(getContext());
        } else {
            firstListenGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends STOP with the start of the current highlight (0 if none yet) and the current chapter
     * id, then resets sleepTimerMode and stops the sleep timer. With no current text chapter it
     * returns before broadcasting. The cover tap in onClick performs the same steps.
     */
    void stopPlayback() {
        ChargeManager.getInstance().dialogShowing = false;
        if (currentTextChapter == null) {
            TopNotifyView.a((Activity) context, R.string.has_no_text_chapter).a();
            return;
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                .getInstance(context);
        Intent intent = new Intent("com.alnedex.hmread.STOP");
        intent.putExtra("offset", currentOffset != null ? currentOffset[0] : 0);
        intent.putExtra("chapterId", currentTextChapter.getChapterId());
        broadcastManager.sendBroadcast(intent);
        AppConfig.sleepTimerMode = 0;
        TimerManager.getInstance().stop();
    }

    /**
     * Enters the playing state: clears the retry-failure flag, shows the pause image and enables
     * seeking for whichever engine is active.
     */
    @Override
    public void play() {
        failedAfterRetry = false;
        playPauseButton.setImageResource(R.drawable.btn_pause);
        if (PlaybackService.isPlaybackActive()) {
            progressSeekBar.setEnabled(true);
            currentTimeText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
        }
        // For TTS, seeking stays enabled but both time labels become INVISIBLE, which keeps their
        // space in the layout.
        if (TTSService.isRunning()) {
            progressSeekBar.setEnabled(true);
            currentTimeText.setVisibility(View.INVISIBLE);
            durationText.setVisibility(View.INVISIBLE);
        }
        playing = true;
        // 如果是播放或点击播放暂停播放时，私有状态设置播放
        playPauseButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void pause() {
        playPauseButton.setImageResource(R.drawable.btn_play);

        previous();

    }

    @Override
    public void setPauseEnable(boolean pause) {
    }

    @Override
    public void setNextChapterEnable(boolean enable) {
        nextChapterButton.setEnabled(enable);
    }

    @Override
    public void setPreviousChapterEnable(boolean enable) {
        previousChapterButton.setEnabled(enable);
    }

    @Override
    public void setSpeed(float speed) {
        switch ((int) speed) {
        default:
            break;
        }

    }

    @Override
    public void setAnchor(Anchor anchor) {
        refreshAvatar();
    }

    @Override
    public void setProgress(float progress) {
        progressSeekBar.setProgress((int) progress);
    }

    /**
     * Puts the view in its loading state: spinner visible, button invisible, playing false. With
     * no book it only hides the spinner. The visibility check makes repeated calls leave the state
     * unchanged.
     */
    @Override
    public void next() {
        if (book == null) {
            loadingView.setVisibility(View.GONE);
        } else if (loadingView.getVisibility() != View.VISIBLE) {
            playing = false;
            playPauseButton.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void previous() {
        if (loadingView.getVisibility() != View.GONE) {
            playing = true;
            playPauseButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Without a book or cover URL the background becomes plain black. Otherwise the same absolute
     * URL feeds both the blurred background (radius 25) and the sharp center cover.
     */
    private void refreshBookCover() {
        if (book == null || book.getCoverUrl() == null) {
            showDefaultBackground();
        } else {
            BlurImageLoader.loadBlurImage(context, book.absoluteCoverUrl(),
                    blurredCover, 25);
            coverView.setImageURI(book.absoluteCoverUrl());
        }
    }

    private void showDefaultBackground() {
        background.setBackgroundColor(getResources().getColor(R.color.black));
    }

    @Override
    public void setBook(Book book) {
        if (book != null && !book.equals(this.book)) {
            this.book = book;
            nameText.setText(this.book.getName());
            TextViewUtils.setMinWidth(nameText,
                    CommonUtils.getScreenWidth(context) / 2);
            if (!PreferenceUtils.getInstance().getBoolean("listenGuideView")) {
            }
            refreshBookCover();
        }
    }

    @Override
    public Book getBook() {
        return this.book;
    }

    @Override
    public AudioChapter getAudioChapter() {
        return this.audioChapter;
    }

    @Override
    public void setAudioChapter(AudioChapter audioChapter) {
        this.audioChapter = audioChapter;
        if (this.audioChapter != null) {
            if (DownloadManager.getInstance().isDownloaded(audioChapter)) {
                downloadButton.setImageResource(R.drawable.btn_downloaded_state);
            } else {
                downloadButton.setImageResource(R.drawable.btn_download_state);
            }
        }
    }

    @Override
    public void setBuffering(boolean b) {
        if (b) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                contentLayout.clearAnimation();
                bottomLayout.clearAnimation();
                lrcListView.clearAnimation();
                contentLayout.startAnimation(topSlideInAnimation);
                lrcListView.startAnimation(lrcSlideInAnimation);
                bottomLayout.startAnimation(bottomSlideInAnimation);
            }
        } else {
            if (getVisibility() == View.VISIBLE) {
                // The end listener goes on the bottom slide-out only, so the end of that animation
                // is the point where HideOnAnimationEndListener runs.
                bottomSlideOutAnimation
                        .setAnimationListener(new HideOnAnimationEndListener(this));
                contentLayout.clearAnimation();
                bottomLayout.clearAnimation();
                contentLayout.startAnimation(topSlideOutAnimation);
                bottomLayout.startAnimation(bottomSlideOutAnimation);
            }
        }
    }

    @Override
    public void setTextChapters(List<TextChapter> textChapters) {
        this.textChapters = textChapters;
        if (textChapters == null || textChapters.isEmpty()) {
            noLrcView.setVisibility(View.VISIBLE);
            lrcListView.setVisibility(View.GONE);
        } else {
            noLrcView.setVisibility(View.GONE);
            lrcListView.setVisibility(View.VISIBLE);
            // The first chapter becomes current before the lines are built; setProgressTime may
            // later move it.
            currentTextChapter = textChapters.get(0);

            lrcLines.clear();
            int offset = 0;
            for (TextChapter tc : textChapters) {
                // A blank chapter clears lrcLines and returns at once, so no partial list is shown
                // and no new adapter is created.
                if (StringUtils.isBlank(tc.content())) {
                    noLrcView.setVisibility(View.VISIBLE);
                    lrcListView.setVisibility(View.GONE);
                    lrcLines.clear();
                    return;
                }
                List<TextChapter.LineInfo> splitLinesForLrc = tc
                        .splitLinesForLrc(36);
                // Lines from later chapters are shifted into the combined offset space. With
                // chapter lengths 1200 and 800, the second chapter's lines get positionOffset 1200
                // and a third chapter's lines get 2000; the first chapter keeps what
                // splitLinesForLrc set.
                if (offset != 0) {
                    for (TextChapter.LineInfo line : splitLinesForLrc) {
                        line.positionOffset = offset;
                    }
                }
                lrcLines.addAll(splitLinesForLrc);
                offset += tc.content().length();
            }
            noLrcView.setVisibility(View.GONE);
            lrcListView.setVisibility(View.VISIBLE);
            PageLayoutManager pageLayoutManager = PageLayoutManager
                    .getInstance();
            lrcMinOffset = pageLayoutManager
                    .getTextSizePx(36);
            lrcMaxOffset = pageLayoutManager
                    .getTextSizeForLevel(36);
            int averageLineWidth = pageLayoutManager.getAverageLineWidth(lrcLines,
                    lrcMinOffset);
            // The adapter wraps lrcLines itself, and the row width is based on the average line
            // width computed for the current lines.
            lrcAdapter = new LyricLineAdapter(this, this.context, lrcLines,
                    R.layout.item_list_book_listen_lyric, averageLineWidth);
            lrcListView.setAdapter(lrcAdapter);
        }
    }

    @Override
    public List<TextChapter> getTextChapters() {
        return textChapters;
    }

    @Override
    public TextChapter getCurrentTextChapter() {
        return this.currentTextChapter;
    }

    @Override
    public void highlightParagraphs(int[] offset, boolean animation) {
        if (offset == null || lrcAdapter == null) {
            return;
        }
        this.currentOffset = offset;

        // Rows are redrawn for the newly stored offset before the target position is searched.
        lrcAdapter.notifyDataSetChanged();
        int position = 0;
        for (int i = 0; i < lrcLines.size(); i++) {
            TextChapter.LineInfo line = lrcLines.get(i);
            if (currentTextChapter == null || line.chapter == null) {
                continue;
            }
            // A line matches when it belongs to the current chapter and offset[0] lies in its
            // half-open range shifted by positionOffset. For example, start 100, end 140 and
            // positionOffset 1200 cover offsets 1300 to 1339.
            if (currentTextChapter.getChapterId() == line.chapter.getChapterId()
                    && offset[0] >= line.startPosition + line.positionOffset
                    && offset[0] < line.endPosition + line.positionOffset) {
                break;
            }
            position++;
        }

        // Aims to center the line. With visible rows 10 to 20 and position 40, newPos is 45, more
        // than 20 rows from 10, so the list jumps to 35. With position 15, newPos is 20 and the
        // list scrolls smoothly.
        if (animation) {
            int first = lrcListView.getFirstVisiblePosition();
            int last = lrcListView.getLastVisiblePosition();
            int newPos = position + (last - first) / 2;
            if (Math.abs(newPos - first) > 20) {
                // 距离较远时直接跳转，否则平滑滚动
                lrcListView.setSelection(position - (last - first) / 2);
            } else {
                lrcListView.smoothScrollToPosition(newPos);
            }
        } else {
            // Without animation the line is simply placed at the top.
            lrcListView.setSelection(position);
        }
    }

    @Override
    public void setFailedAfterRetryManyTimes(boolean failed) {
        failedAfterRetry = failed;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
        String time = DateTimeUtil.stringForTime(duration);
        durationText.setText(time);
    }

    @Override
    public void setProgressTime(int progress) {
        String time = DateTimeUtil.stringForTime(progress);
        currentTimeText.setText(time);
        if (lrc != null) {
            AudioLrc.LrcLine lrcLine = findLrcLine(progress);
            // Repeated ticks inside the same lyric line stop here, so the chapter search and
            // highlight run only when the line changes.
            if (lrcLine != null && !lrcLine.equals(currentLrcLine)) {
                currentLrcLine = lrcLine;
                int offset = 0;
                // Adds up the lengths of the chapters before the one the lyric line points to.
                // With lengths 1000 and 500 and a line in the second chapter, offset ends at 1000.
                for (TextChapter textChapter : textChapters) {
                    int chapterId = TextChapterManager.getInstance()
                            .getChapterIdAt(book.getBookId(),
                                    currentLrcLine.getChapterIndex());
                    if (textChapter.getChapterId() == chapterId) {
                        currentTextChapter = textChapter;
                        break;
                    }
                    offset += textChapter.content().length();
                }
                if (currentTextChapter == null) {
                    Log.e("AudioPlayerController", "字幕和音频章节不匹配！");
                    return;
                }
                // The line text is located in its chapter. Text found at 120 with length 30 yields
                // the highlight range {1120, 1150} in the example above.
                int offsetInChapter = currentTextChapter.content().indexOf(
                        currentLrcLine.getText());
                highlightParagraphs(new int[] {offset + offsetInChapter,
                        offset + offsetInChapter + currentLrcLine.getText().length()}, true);
                // A failed title lookup is only printed, leaving the previous chapter title shown.
                try {
                    TextChapterInfo textChapterInfo = TextChapterManager
                            .getInstance().queryTextChapterInfo(book.getBookId(),
                                    currentTextChapter.getChapterId());
                    if (textChapterInfo != null) {
                        chapterNameText.setText(textChapterInfo.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 二分查找当前进度所在的歌词行 */
    private AudioLrc.LrcLine findLrcLine(int progress) {
        int low = 0;
        int high = lrc.getLrcItemList().size() - 1;
        while (low <= high) {
            // Addition binds tighter than >>>, so this is (low + high) >>> 1; the unsigned shift
            // keeps the midpoint non-negative even if the sum overflows.
            int mid = low + high >>> 1;
            AudioLrc.LrcLine line = (AudioLrc.LrcLine) lrc.getLrcItemList().get(mid);
            if (progress < line.getFrom()) {
                high = mid - 1;
            } else {
                if (progress <= line.getTo()) {
                    return (AudioLrc.LrcLine) lrc.getLrcItemList().get(mid);
                }
                low = mid + 1;
            }
        }
        return null;
    }

    /**
     * Sends the seek as a 0–100 value. A drag to 100 is pulled back to 99, both in the intent and
     * on the bar. With duration 200, progress 99 gives a time of 198.
     */
    public void onSeekBarStopTracking(SeekBar seekBar) {
        Intent intent = new Intent("com.iflytek.ggread.action.SEED_PLAY_MEDIA_SEEK_TO");
        int progress = seekBar.getProgress();
        // 拖到末尾时退回到99，避免直接结束
        if (progress == 100) {
            progress = 99;
            seekBar.setProgress(99);
        }
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (PlaybackService.isPlaybackActive()) {
            // Only during audio playback is the time and lyric position updated right away from
            // the seek percentage.
            setProgressTime(duration * seekBar.getProgress() / 100);
        }
    }

    /**
     * Only switches between the list and the no-lyric view. setTextChapters switches the same two
     * views, so whichever of the two is called last decides what shows.
     */
    public void setLrc(AudioLrc lrc) {
        this.lrc = lrc;
        if (lrc == null) {
            noLrcView.setVisibility(View.VISIBLE);
            lrcListView.setVisibility(View.GONE);
        } else {
            noLrcView.setVisibility(View.GONE);
            lrcListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        super.setSubtitle(subtitle);
        chapterNameText.setText(subtitle);
    }

    @Override
    public void updateProgress(int status, int minutes) {
        if (status == 0) {
            timerButton.setImageResource(R.drawable.btn_timer_unset);
        } else {
            timerButton.setImageResource(R.drawable.btn_timer_seted);
        }
    }

    @Override
    public void onOrderStart() {
    }

    @Override
    public void onOrderFinish() {
    }

    @Override
    public void onOrderError(IflyException error) {
        if (error == null || "8002".equals(error.getCode())) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(R.string.buy_failure_tip);
        }
    }

    @Override
    public void onOrderChapter(OrderChapterInfo orderChapterInfo) {
        try {
            if (orderChapterInfo == null) {
                return;
            }
            Intent intent = new Intent("com.alnedex.hmread.TTS_NOW_CHAPTER");
            if ("1".equals(orderChapterInfo.getOrderType())) {
                intent.putExtra("textChapter", orderChapterInfo.getTextChapter());
            } else {
                intent.putExtra("chapterId", Integer.parseInt(orderChapterInfo
                        .getChapterId()));
            }

            // This runs for both order types, so a type "1" order carries both textChapter and
            // chapterId. A non-numeric id throws inside the try, so nothing is sent.
            intent.putExtra("chapterId",
                    Integer.parseInt(orderChapterInfo.getChapterId()));
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCountdownFinish(int adState) {
    }

    @Override
    public void onCountdownTick(int timeType, long millisUntilFinished) {
        if (timeType != 3) {
            return;
        }
        int tag = Integer.parseInt(countdownText.getTag().toString());
        tag -= 1;
        System.out.println("tag: " + tag);
        // Positive values and 0 are shown with the count_time suffix. Only the tick after 0
        // reaches the else branch and hides the ads.
        if (tag > 0) {
            countdownText.setText(tag + "" + context.getString(R.string.count_time));
            countdownText.setTag(tag);
            return;
        } else if (tag == 0) {
            countdownText.setText(tag + "" + context.getString(R.string.count_time));
            countdownText.setTag(0);
            return;
        } else {
            setListenAdsVisible(false);
            countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the dots matched to the selected pager page.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each pass refocuses the selected dot and unfocuses dot i if it is a different one,
            // so once the loop finishes only the selected page's dot is focused.
            for (int i = 0; i < indicatorDots.length; i++) {
                indicatorDots[position]
                        .setBackgroundResource(R.drawable.page_indicator_focused);

                if (position != i) {
                    indicatorDots[i]
                            .setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void setSeekEnable(boolean enable) {
        super.setSeekEnable(enable);
        if (enable) {
            if (PreferenceUtils.getInstance().getBoolean("new_anchor_tag")) {
                this.newAnchorTagView.setVisibility(View.VISIBLE);
            } else {
                this.newAnchorTagView.setVisibility(View.GONE);
            }
        } else {
            this.newAnchorTagView.setVisibility(View.GONE);
        }
    }

    /**
     * During TTS it shows the current anchor's avatar, or the first configured anchor's if none is
     * current, and leaves the image unchanged when there are no anchors. Otherwise it shows the
     * bundled default icon.
     */
    public void refreshAvatar() {
        if (TTSService.isRunning()) {
            if (TTSService.currentAnchor != null) {
                avatarView.setImageURI(TTSService.currentAnchor
                        .absoluteAvatar());
            } else {
                if (AppConfig.anchors.size() > 0) {
                    avatarView.setImageURI(AppConfig.anchors.get(0).absoluteAvatar());
                }
            }
        } else {
            Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.author_default_icon_big);
            avatarView.setImageURI(uri);
        }
    }

    /**
     * Makes the same decision as the download branch of onClick: the flow-app update dialog, or
     * the audio download dialog. Any exception is printed and no dialog opens.
     */
    void handleDownloadClick() {
        // 点击下载按钮
        try {
            String config = FlowUpdateHelper.getCachedFlowConfig();
            FlowMsg flowMsg = FlowUpdateHelper.parseFlowMsg(config);
            if (flowMsg != null) {
                String downloadUrl = FlowUpdateHelper.getFlowDownloadUrl(flowMsg);
                String apkName = FlowUpdateHelper.getFlowApkFileName(flowMsg);

                boolean isDownload = DownloadUtils.isDownloadComplete(context,
                        downloadUrl, apkName);// 是否已下载
                boolean isInstaller = IflyHelper.isInstalled(context,
                        flowMsg.getFlowAppPackageName());// 是否已安装
                
                // The update dialog is used only when the flow app is already downloaded or
                // installed and its audio download switch equals 1; every other case, including no
                // cached flow message, opens the audio download dialog.
                if ((isDownload || isInstaller)&& flowMsg.getDownloadAudioIsOpen() == 1) {
                    DialogUtils.showUpdateDialog(context, flowMsg,
                            isInstaller, isDownload, apkName);
                } else {
                    showDownloadDialog();
                }
            } else {
                showDownloadDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads are offered only while audio playback is active, using the service's current audio
     * chapter; otherwise a no_audio notice is shown. The host must be a FragmentActivity.
     */
    private void showDownloadDialog() {
        if (PlaybackService.isPlaybackActive()) {
            AudioDownloadFragment.newInstance(book,
                    PlaybackService.currentAudioChapter).show(
                    ((FragmentActivity) context).getSupportFragmentManager(), "");
        } else {
            TopNotifyView.a((Activity) context, R.string.no_audio).a();
        }
    }

    /**
     * Expects book to be set; the click handler checks this before its own call.
     */
    void openBookDetail() {
        BookDetailPage.startClearTop(context, book.getBookId());
    }

    void showTimerDialog() {
        new TimerDialog(context).show();
    }

    /**
     * Opens the anchor tag page when a book is set, and in every case clears the preference, so
     * setSeekEnable keeps the badge hidden from then on.
     */
    void markNewAnchorSeen() {
        if (book != null) {
            AnchorTagPage.open(context, book);
        }
        PreferenceUtils.getInstance().putBoolean("new_anchor_tag", false);
        newAnchorTagView.setVisibility(View.GONE);
    }

    /**
     * Builds feedback for the active engine, checking audio before TTS, with the chapter id and
     * the title currently shown. When neither engine is active, no dialog opens.
     */
    void showNoteDialog() {
        FeedbackDialogFragment feedbackDialogFragment = null;
        if (PlaybackService.isPlaybackActive()) {
            AudioChapter audioChapter = PlaybackService.currentAudioChapter;
            feedbackDialogFragment = FeedbackDialogFragment.newInstance(
                    book, String.valueOf(audioChapter.getChapterId()),
                    chapterNameText.getText().toString(), 0);
        } else if (TTSService.isRunning()) {
            TextChapter textChapter = TtsPlayer.getInstance(context).getTextChapter();
            feedbackDialogFragment = FeedbackDialogFragment.newInstance(
                    book, String.valueOf(textChapter.getChapterId()),
                    chapterNameText.getText().toString(), 0);
        }
        if (feedbackDialogFragment != null) {
            feedbackDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        }
    }

    @Override
    public void release() {
        // 显示广告
        setListenAdsVisible(true);
    }

    /**
     * Does nothing without a book; otherwise starts DownloadHelper for it and then sets
     * DebugFlags.enableCache.
     */
    void openBookChapters() {
        if (book == null) {
            return;
        }
        DownloadHelper.start(context, book);
        DebugFlags.enableCache = true;
    }

    /**
     * Does nothing without a book. During TTS, a first chapter that needs payment goes to
     * ChargeManager with this view as the order callback; onOrderChapter then asks TTS to play the
     * bought chapter.
     */
    void togglePlayPause() {
        if (book == null) {
            return;
        }
        ChargeManager.getInstance().dialogShowing = false;
        if (TTSService.isRunning() && textChapters != null
                && textChapters.size() > 0
                && ChargeManager.getInstance().needsPayment(textChapters.get(0))) {
            ChargeManager.getInstance().init(context, textChapters.get(0),
                    book, this);
        } else {
            // When nothing is playing, a play tap first asks for the listen ads.
            if (!DebugFlags.isPlaying) {
                release();
            }
            DebugFlags.enableCache = true;
            // While the view is loading, playing is false and the tap sends nothing. Otherwise a
            // failed-after-retry state sends TTS_RETRY, playback in progress sends PLAY_PAUSE2,
            // and anything else sends PLAY_RESUME2.
            if (playing) {
                if (failedAfterRetry) {
                    // 多次重试失败后再次点击则重试
                    Intent intent = new Intent("com.alnedex.hmread.TTS_RETRY");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                            intent);
                } else if (DebugFlags.isPlaying) {
                    LocalBroadcastManager.getInstance(
                            context).sendBroadcast(
                            new Intent("com.alnedex.hmread.PLAY_PAUSE2"));
                } else {
                    LocalBroadcastManager.getInstance(
                            context).sendBroadcast(
                            new Intent("com.alnedex.hmread.PLAY_RESUME2"));
                }
            }
        }
    }

    /**
     * Only broadcasts the request, with the same book guard and flag resets as playNext; the
     * view's own state is not changed here.
     */
    void playPrevious() {
        if (book == null) {
            return;
        }
        DebugFlags.enableCache = true;
        ChargeManager.getInstance().dialogShowing = false;
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.alnedex.hmread.UI_PREVIOUS_AUDIO"));
    }

    void playNext() {
        if (book == null) {
            return;
        }
        DebugFlags.enableCache = true;
        ChargeManager.getInstance().dialogShowing = false;
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.alnedex.hmread.UI_NEXT_AUDIO"));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_timer) {
            new TimerDialog(context).show();
        } else if (v.getId() == R.id.btn_book_detail && book != null) {
            BookDetailPage.startClearTop(context, book.getBookId());
        } else if (v.getId() == R.id.btn_download) {
            try {
                String cachedFlowConfig = FlowUpdateHelper.getCachedFlowConfig();
                FlowMsg flowMsg = FlowUpdateHelper.parseFlowMsg(cachedFlowConfig);
                if (flowMsg != null) {
                    String flowDownloadUrl = FlowUpdateHelper.getFlowDownloadUrl(flowMsg);
                    String flowApkFileName = FlowUpdateHelper.getFlowApkFileName(flowMsg);
                    boolean isDownloadComplete = DownloadUtils.isDownloadComplete(
                            context, flowDownloadUrl, flowApkFileName);
                    boolean isInstalled = IflyHelper.isInstalled(context,
                            flowMsg.getFlowAppPackageName());
                    // 已下载或已安装且开启了音频下载时弹出对应对话框
                    if ((isDownloadComplete || isInstalled)
                            && flowMsg.getDownloadAudioIsOpen() == 1) {
                        DialogUtils.showUpdateDialog(context, flowMsg,
                            isInstalled, isDownloadComplete, flowApkFileName);
                    } else {
                        showDownloadDialog();
                    }
                } else {
                    showDownloadDialog();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.coverLrcLayout) {
            if (lrcEnabled && book == null) {
            }
        } else if (v.getId() == R.id.cover) {
            ChargeManager.getInstance().dialogShowing = false;
            // The guide is cancelled before stopping, so its chained listeners cannot start
            // further steps on the view.
            cancelGuideAnimations();
            if (currentTextChapter == null) {
                TopNotifyView.a((Activity) context, R.string.has_no_text_chapter).a();
                return;
            }
            LocalBroadcastManager broadcastManager = LocalBroadcastManager
                    .getInstance(context);
            Intent intent = new Intent("com.alnedex.hmread.STOP");
            intent.putExtra("offset", currentOffset != null ? currentOffset[0] : 0);
            intent.putExtra("chapterId", currentTextChapter.getChapterId());
            broadcastManager.sendBroadcast(intent);
            AppConfig.sleepTimerMode = 0;
            TimerManager.getInstance().stop();
        }
    }

    /** 听书功能引导页 */
    public void playListenGuide(Context context) {

        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
        int listenCount = preferenceUtils.getInt("listen_count", 0);
        preferenceUtils.putInt("listen_count", ++listenCount);
        // 引导页可见时播放引导动画
        if (firstListenGuideView.getVisibility() == View.VISIBLE) {
            // If any step is missing, all five are loaded again; after that the same instances are
            // reused.
            if (this.guideAnimation1 == null || this.guideAnimation2 == null
                    || this.guideAnimation3 == null || guideAnimation4 == null
                    || guideAnimation5 == null) {
                this.guideAnimation1 = AnimationUtils.loadAnimation(context,
                        R.anim.book_player_to_read_guide);
                this.guideAnimation2 = AnimationUtils.loadAnimation(context,
                        R.anim.book_player_to_read_guide_2);
                this.guideAnimation3 = AnimationUtils.loadAnimation(context,
                        R.anim.book_player_to_read_guide_3);

                guideAnimation4 = AnimationUtils.loadAnimation(context,
                        R.anim.book_player_to_read_guide_4);

                guideAnimation5 = AnimationUtils.loadAnimation(context,
                        R.anim.book_player_to_read_guide_5);
            }

            // Listeners are attached again on each call because cancelGuideAnimations removes
            // them; each listener links one step to the next.
            this.guideAnimation1.setAnimationListener(
                    new RepeatAnimationListener(this));
            this.guideAnimation2.setAnimationListener(
                    new ChainedAnimationListener(this));

            this.guideAnimation3.setAnimationListener(
                    new HideAfterAnimationListener(this));

            this.guideAnimation4.setAnimationListener(
                    new ReshowAnimationListener(this));
            this.guideAnimation5.setAnimationListener(
                    new SecondaryAnimationListener(this));
            // The first step starts 100 ms later, posted on the guide view itself.
            firstListenGuideView
                    .postDelayed(new StartAnimationRunnable(this), 100);
        }
    }

    /**
     * Listeners are removed before cancel because Animation.cancel reports an end to the listener
     * of a started animation, which would otherwise start the next chained step.
     */
    public void cancelGuideAnimations() {
        if (guideAnimation1 != null) {
            guideAnimation1.setAnimationListener(null);
            guideAnimation1.cancel();
        }
        if (guideAnimation2 != null) {
            guideAnimation2.setAnimationListener(null);
            guideAnimation2.cancel();
        }
        if (guideAnimation3 != null) {
            guideAnimation3.setAnimationListener(null);
            guideAnimation3.cancel();
        }
        if (guideAnimation4 != null) {
            guideAnimation4.setAnimationListener(null);
            guideAnimation4.cancel();
        }
        if (guideAnimation5 != null) {
            guideAnimation5.setAnimationListener(null);
            guideAnimation5.cancel();
        }

    }

}
