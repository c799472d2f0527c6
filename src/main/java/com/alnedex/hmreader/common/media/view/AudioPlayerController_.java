/*
 * Player view that loads its layout, looks up its child views and attaches click and seek
 * handlers, building on AudioPlayerView. Each constructor loads the slide and fade animations.
 * While it does so, it briefly makes this instance's notifier the current AndroidAnnotations
 * notifier so it can register itself as a listener, then puts the previous notifier back. When
 * inflation finishes, onFinishInflate adds the layout once and triggers onViewChanged. That method
 * assigns the inherited view fields, wires the listeners that route taps back to this controller,
 * and calls init last.
 */
package com.alnedex.hmreader.common.media.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioPlayerController_ extends AudioPlayerView
        implements OnViewChangedListener {

    /**
     * Per-instance notifier that holds this view as its registered listener. onFinishInflate fires
     * it to start view binding.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    /**
     * Guards against a second inflation if onFinishInflate is called again, which would add the
     * layout's children twice.
     */
    private boolean inflated = false;

    public AudioPlayerController_(Context context) {
        super(context);
        setupPager();
    }

    public AudioPlayerController_(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPager();
    }

    public AudioPlayerController_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPager();
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds. Later calls go straight to the superclass.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.layout_book_audio_player, this);
            // Inflation must come before notification, because onViewChanged looks up children
            // that exist only once the layout has been added to this view.
            notifier.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void setupPager() {
        // registerOnViewChangedListener attaches to whichever notifier is current. Swapping this
        // instance's notifier in makes the registration land on it, and restoring the previous one
        // afterwards leaves other views' registration unaffected.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);

        // Animations are loaded in the constructor, so they already exist before onViewChanged and
        // init run.
        topSlideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_player_controller_top_enter);
        topSlideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_player_controller_top_exit);

        bottomSlideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_player_controller_bottom_enter);
        bottomSlideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_player_controller_bottom_exit);

        lrcSlideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_player_controller_content_enter);
        lrcSlideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_player_controller_content_exit);

        listenAdsSlideOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        listenAdsSlideInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_reading_listen_btn_enter);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.book_reading_listen_btn_exit);
        // The previous notifier must be restored even though nothing here fails, or later
        // registrations elsewhere would attach to this view's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Any id missing from the layout leaves its field null. That is why every listener below
        // is attached only after a null check.
        background = (ViewGroup) finder.findViewById(R.id.root);
        blurredCover = (SimpleDraweeView) finder.findViewById(R.id.blur_bg);
        contentLayout = (RelativeLayout) finder.findViewById(R.id.actionbar);
        nameText = (TextView) finder.findViewById(R.id.title);
        chapterNameText = (TextView) finder.findViewById(R.id.subtitle);
        bottomLayout = (ViewGroup) finder.findViewById(R.id.bottomBar);
        previousChapterButton = (ImageButton) finder.findViewById(R.id.prev_chapter);
        nextChapterButton = (ImageButton) finder.findViewById(R.id.next_chapter);
        playPauseButton = (ImageButton) finder.findViewById(R.id.play_pause_btn);
        loadingView = (ImageView) finder.findViewById(R.id.player_loading);
        currentTimeText = (TextView) finder.findViewById(R.id.time_start);
        durationText = (TextView) finder.findViewById(R.id.time_end);
        progressSeekBar = (SeekBar) finder.findViewById(R.id.seekBar);
        avatarView = (SimpleDraweeView) finder.findViewById(R.id.btn_host);
        countdownText = (TextView) finder.findViewById(R.id.countTimeBtn);

        viewPager = (ViewPager) finder.findViewById(R.id.cover_lrc_viewpage);

        lrcOverlay = finder.findViewById(R.id.gray_layout);
        newAnchorTagView = finder.findViewById(R.id.update_bubble);
        listenAdsLayout = (LinearLayout) finder.findViewById(R.id.adViewLayout);
        indicatorLayout = (LinearLayout) finder.findViewById(R.id.guide_layout);

        // These views are kept only long enough to attach their handlers; none of them is stored
        // in a field.
        View buttonBack = finder.findViewById(R.id.btn_back);
        View viewCover = finder.findViewById(R.id.cover);

        View buttonDownload = finder.findViewById(R.id.btn_download);
        View buttonBookDetail = finder.findViewById(R.id.btn_book_detail);
        View buttonTimer = finder.findViewById(R.id.btn_timer);
        View buttonMore = finder.findViewById(R.id.btn_more);
        View buttonCatalog = finder.findViewById(R.id.audio_catalog);

        if (null != countdownText) {
            // Each listener holds this controller and forwards its event to one controller method.
            countdownText.setOnClickListener(new CountTimeClickListener(this));
        }
        if (null != buttonBack) {
            buttonBack.setOnClickListener(new BackClickListener(this));
        }
        if (null != viewCover) {
            viewCover.setOnClickListener(new CoverClickListener(this));
        }
        if (null != buttonDownload) {
            buttonDownload.setOnClickListener(new DownloadClickListener(this));
        }
        if (null != buttonBookDetail) {
            buttonBookDetail.setOnClickListener(new BookDetailClickListener(this));
        }
        if (null != buttonTimer) {
            buttonTimer.setOnClickListener(new TimerClickListener(this));
        }
        if (null != avatarView) {
            avatarView.setOnClickListener(new HostClickListener(this));
        }
        if (null != buttonMore) {
            buttonMore.setOnClickListener(new MoreClickListener(this));
        }
        if (null != buttonCatalog) {
            buttonCatalog.setOnClickListener(new CatalogClickListener(this));
        }
        if (null != playPauseButton) {
            playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        }
        if (null != previousChapterButton) {
            previousChapterButton.setOnClickListener(new PrevChapterClickListener(this));
        }
        if (null != nextChapterButton) {
            nextChapterButton.setOnClickListener(new NextChapterClickListener(this));
        }
        if (null != progressSeekBar) {
            progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        }
        // Runs after every view field is assigned and every listener attached, so init can rely on
        // the views found above.
        init();
    }

}
