/*
 * Wires the read menu's layout to the fields and handlers of ReadMenuView. Each constructor
 * registers this object with its own view-change notifier and loads the menu animations.
 * onFinishInflate then inflates the menu layout once and fires the notifier, which calls
 * onViewChanged. onViewChanged binds every view field, attaches a handler to each view that
 * exists, and finally runs initView. The click handlers hold this menu and call back into its
 * methods.
 */
package com.alnedex.hmreader.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnedex.hmreader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReadMenuView_ extends ReadMenuView implements OnViewChangedListener {
  /**
   * Notifier owned by this instance; it collects the listeners registered during construction and
   * calls them once views are found.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  /**
   * Guards against inflating the layout a second time if onFinishInflate runs again.
   */
  private boolean inflated = false;

  public ReadMenuView_(Context context) {
    super(context);
    updateFlipModeButtons();
  }

  public ReadMenuView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    updateFlipModeButtons();
  }

  public ReadMenuView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    updateFlipModeButtons();
  }
  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      // The layout is inflated into this view itself, so the ids looked up later are found among
      // its children.
      inflate(getContext(), R.layout.layout_read_menu, this);

      // Triggers onViewChanged with this view's findViewById as the finder; it must follow
      // inflation or every lookup returns null.
      notifier.notifyViewChanged(this::findViewById);

    }
    super.onFinishInflate();
  }

  private void updateFlipModeButtons() {
    // Makes this instance's notifier the current one while registering, and keeps the previous one
    // so it can be restored afterwards.
    OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // The six animations are loaded into fields of ReadMenuView during construction, before any
    // layout is inflated.
    listenEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.book_reading_listen_btn_enter);
    listenExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.book_reading_listen_btn_exit);
    settingsEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.book_reading_settings_bottom_enter);
    settingsExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.book_reading_settings_bottom_exit);
    toolbarEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.book_reading_toolbar_top_enter);
    toolbarExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.book_reading_toolbar_top_exit);
    // Restores the notifier that was current before, ending this instance's registration scope.
    OnViewChangedNotifier.replaceNotifier(scope);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Fields are assigned even when a lookup returns null, so a layout without a given id leaves
    // that field null.
    this.statusBar = finder.findViewById(R.id.status_bar);
    this.layoutBright = finder.findViewById(R.id.layout_bright);
    this.layoutFont = finder.findViewById(R.id.layout_font);
    this.layoutChapter = (LinearLayout) finder.findViewById(R.id.layout_chapter);
    this.chapterSeekBar = (SeekBar) finder.findViewById(R.id.chapter_seekBar);
    this.mainMenuLayout = (ViewGroup) finder.findViewById(R.id.main_menu_layout);
    this.settingMenuLayout = (ViewGroup) finder.findViewById(R.id.setting_menu_layout);
    this.backButton = (ImageButton) finder.findViewById(R.id.btn_back);
    this.textCatalogButton = (ViewGroup) finder.findViewById(R.id.btn_text_catalog);
    this.dayNightModeButton = (ViewGroup) finder.findViewById(R.id.btn_day_night_mode);
    this.settingsButton = (ViewGroup) finder.findViewById(R.id.btn_settings);
    this.dayNightImage = (ImageView) finder.findViewById(R.id.day_night_image);
    this.dayNightText = (TextView) finder.findViewById(R.id.day_night_text);
    this.listenButton = (ImageView) finder.findViewById(R.id.btn_listen);
    this.fontDecreaseButton = finder.findViewById(R.id.btn_font_decrease);
    this.fontIncreaseButton = finder.findViewById(R.id.btn_font_increase);
    this.fontSizeText = (TextView) finder.findViewById(R.id.font_size);
    this.previousChapterButton = (Button) finder.findViewById(R.id.btn_previous_chapter);
    this.nextChapterButton = (Button) finder.findViewById(R.id.btn_next_chapter);
    this.bottomMenuLayout = finder.findViewById(R.id.layout_bottom_menu);
    this.actionBar = (ViewGroup) finder.findViewById(R.id.actionbar);
    this.brightSeekBar = (SeekBar) finder.findViewById(R.id.bright_seekbar);
    this.systemBrightCheckBox = (CheckBox) finder.findViewById(R.id.checkbox_system_bright);
    this.themeGridView = (GridView) finder.findViewById(R.id.theme_gridView);
    this.flipEmulateButton = (Button) finder.findViewById(R.id.btn_flip_emulate);
    this.flipCoverButton = (Button) finder.findViewById(R.id.btn_flip_cover);
    this.flipSlideButton = (Button) finder.findViewById(R.id.btn_flip_slide);
    this.flipScrollButton = (Button) finder.findViewById(R.id.btn_flip_scroll);
    this.fontTagImage = (ImageView) finder.findViewById(R.id.font_tag);
    this.changeFontButton = (TextView) finder.findViewById(R.id.btn_change_font);
    this.changeProgressTipView = (TextView) finder.findViewById(R.id.change_read_progress_tip_view);
    this.adViewLayout = (LinearLayout) finder.findViewById(R.id.adViewLayout);
    this.downloadButton = (LinearLayout) finder.findViewById(R.id.btn_download);

    // The more button is not kept in a field; it only gets a click handler.
    View moreButtonView = finder.findViewById(R.id.btn_more);
    // Each handler is attached only when its view was found, so a missing view is skipped instead
    // of throwing.
    if (backButton != null) {
      backButton.setOnClickListener(new ExitClickListener(this));
    }
    if (moreButtonView != null) {
      moreButtonView.setOnClickListener(new MoreMenuClickListener(this));
    }
    if (textCatalogButton != null) {
      textCatalogButton.setOnClickListener(new TextCatalogClickListener(this));
    }
    if (downloadButton != null) {
      downloadButton.setOnClickListener(new DownloadClickListener(this));
    }
    if (dayNightModeButton != null) {
      dayNightModeButton.setOnClickListener(new DayNightClickListener(this));
    }
    if (listenButton != null) {
      listenButton.setOnClickListener(new ListenClickListener(this));
    }
    if (fontDecreaseButton != null) {
      fontDecreaseButton.setOnClickListener(new FontDecreaseClickListener(this));
    }
    if (fontIncreaseButton != null) {
      fontIncreaseButton.setOnClickListener(new FontIncreaseClickListener(this));
    }
    if (previousChapterButton != null) {
      previousChapterButton.setOnClickListener(new PreviousChapterClickListener(this));
    }
    if (nextChapterButton != null) {
      nextChapterButton.setOnClickListener(new NextChapterClickListener(this));
    }
    // Flip buttons map to handlers by mode number: emulate to 0, slide to 1, cover to 2 and scroll
    // to 3.
    if (flipSlideButton != null) {
      flipSlideButton.setOnClickListener(new FlipMode1ClickListener(this));
    }
    if (flipEmulateButton != null) {
      flipEmulateButton.setOnClickListener(new FlipMode0ClickListener(this));
    }
    if (flipScrollButton != null) {
      flipScrollButton.setOnClickListener(new FlipMode3ClickListener(this));
    }
    if (flipCoverButton != null) {
      flipCoverButton.setOnClickListener(new FlipMode2ClickListener(this));
    }
    if (settingsButton != null) {
      settingsButton.setOnClickListener(new SettingsPanelClickListener(this));
    }
    if (changeFontButton != null) {
      changeFontButton.setOnClickListener(new FontSelectorClickListener(this));
    }
    // Brightness is handled by two listeners: the checkbox for the system setting and the seek bar
    // below for the manual level.
    if (systemBrightCheckBox != null) {
      systemBrightCheckBox.setOnCheckedChangeListener(new AutoBrightnessListener(this));
    }
    if (themeGridView != null) {
      themeGridView.setOnItemClickListener(new ThemeItemClickListener(this));
    }
    if (brightSeekBar != null) {
      brightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    }
    if (chapterSeekBar != null) {
      chapterSeekBar.setOnSeekBarChangeListener(new ReadMenuSeekBarListener(this));
    }
    // Runs last, after every field is bound and every handler attached, so initView can use all of
    // them.
    initView();
  }
}
