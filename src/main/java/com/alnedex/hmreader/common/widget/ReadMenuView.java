/*
 * Keeps the reading menu's controls in step with ReadSettings: initView, showMenu and each setting
 * change call refreshSettings, so the controls show what is stored. Setting changes write
 * ReadSettings first and broadcast afterwards, so a receiver reading ReadSettings sees the new
 * value. Nothing in this class assigns the view and animation fields, so they must be bound before
 * initView runs.
 */
package com.alnedex.hmreader.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ReadTheme;
import com.alnedex.hmreader.app.book.adapter.ReadThemeAdapter;
import com.alnedex.hmreader.app.book.controller.FontController;
import com.alnedex.hmreader.app.book.reading.ReadThemeManager;
import com.alnedex.hmreader.common.network.ReadSettings;

/**
 * The reading menu over the page: the top bar (back, more), the chapter bar (previous, seek bar,
 * next), the bottom bar (catalog, download, day/night, settings) with the listen button, and the
 * settings panel (font size and face, brightness, themes, flip mode). Choices are stored by
 * ReadSettings and reach the reader as local broadcasts "com.alnedex.hmread.*".
 */
public class ReadMenuView extends FrameLayout {
    /** Font sizes: column 0 is shown, column 1 is stored (half of it in sp); row 3 is the default. */
    public static int[][] FONT_SIZE_TABLE = {{14, 28}, {15, 30}, {16, 32}, {18, 36}, {20, 40}, {22, 44}, {24, 48}};

    View statusBar, layoutBright, layoutFont, bottomMenuLayout, fontDecreaseButton, fontIncreaseButton;
    LinearLayout layoutChapter, adViewLayout, downloadButton;
    SeekBar chapterSeekBar, brightSeekBar;
    ViewGroup mainMenuLayout, settingMenuLayout, textCatalogButton, dayNightModeButton, settingsButton, actionBar;
    ImageButton backButton;
    ImageView dayNightImage, listenButton, fontTagImage;
    TextView dayNightText, fontSizeText, changeFontButton, changeProgressTipView;
    Button previousChapterButton, nextChapterButton, flipEmulateButton, flipCoverButton, flipSlideButton, flipScrollButton;
    CheckBox systemBrightCheckBox;
    GridView themeGridView;
    Animation listenEnterAnim, listenExitAnim, settingsEnterAnim, settingsExitAnim, toolbarEnterAnim, toolbarExitAnim;

    /**
     * Created in initView; refreshSettings uses it, so no refresh may run before initView.
     */
    private ReadThemeAdapter themeAdapter;
    /**
     * Stays null until setOnFontChangedListener is called; openFontSelector passes it to
     * FontController as it stands.
     */
    private FontController.FontChangeCallback fontChangedListener;

    public ReadMenuView(Context context) {
        super(context);
    }

    public ReadMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the menu hidden, with both bars running 0 to 100 as percentages.
     */
    void initView() {
        setVisibility(GONE);
        themeAdapter = new ReadThemeAdapter(getContext(), ReadThemeManager.getInstance().getThemes());
        themeGridView.setAdapter(themeAdapter);
        brightSeekBar.setMax(100);
        // Stored brightness is a 0 to 1 fraction; the cast truncates, so 0.459 becomes bar
        // position 45.
        brightSeekBar.setProgress((int) (ReadSettings.getBrightness() * 100));
        systemBrightCheckBox.setChecked(ReadSettings.isUseSystemBrightness());
        chapterSeekBar.setMax(100);
        refreshSettings();
        // Applies the stored brightness to the window at once, even while the menu stays hidden.
        applyBrightness();
    }

    /** Shows the stored choices: font size, font face, day or night, theme and flip mode. */
    private void refreshSettings() {
        int row = fontSizeRow();
        fontSizeText.setText(String.valueOf(FONT_SIZE_TABLE[row][0]));
        // The buttons disable at the table's ends: row 0 (size 14) cannot shrink and row 6 (size
        // 24) cannot grow.
        fontDecreaseButton.setEnabled(row > 0);
        fontIncreaseButton.setEnabled(row < FONT_SIZE_TABLE.length - 1);
        String fontName = ReadSettings.getSystemFontName();
        // A null or empty stored name shows the default-font label.
        changeFontButton.setText(fontName == null || fontName.isEmpty() ? getContext().getString(R.string.read_menu_default_font) : fontName);
        // The tag image shows until openFontSelector sets the system font tag.
        fontTagImage.setVisibility(ReadSettings.isSystemFontTag() ? GONE : VISIBLE);
        boolean night = ReadSettings.isNightMode(getContext());
        // The button offers the opposite mode, so night mode shows the day icon and text.
        dayNightImage.setImageResource(night ? R.drawable.read_menu_day : R.drawable.read_menu_night);
        dayNightText.setText(night ? R.string.read_menu_day : R.string.read_menu_night);
        themeAdapter.setSelectedTheme(ReadSettings.getTheme().getName());
        themeAdapter.notifyDataSetChanged();
        // Modes 0 to 3 each select one button; any other stored value leaves all four unselected.
        int flipMode = ReadSettings.getFlipMode();
        flipEmulateButton.setSelected(flipMode == 0);
        flipSlideButton.setSelected(flipMode == 1);
        flipCoverButton.setSelected(flipMode == 2);
        flipScrollButton.setSelected(flipMode == 3);
    }

    /**
     * Looks the stored size up in column 1, so a stored 36 gives row 3; a value missing from the
     * table falls back to row 3, which shows 18.
     */
    private int fontSizeRow() {
        for (int i = 0; i < FONT_SIZE_TABLE.length; i++) {
            if (FONT_SIZE_TABLE[i][1] == ReadSettings.getFontSize()) {
                return i;
            }
        }
        return 3;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Prefixes the action, so "NEXT_CHAPTER" goes out as com.alnedex.hmread.NEXT_CHAPTER to local
     * receivers only.
     */
    private void send(String action) {
        send(new Intent("com.alnedex.hmread." + action));
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Refreshes first, so choices changed while hidden show up; opening shows the main bars, not
     * the settings panel.
     */
    public void showMenu() {
        refreshSettings();
        mainMenuLayout.setVisibility(VISIBLE);
        settingMenuLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        actionBar.startAnimation(toolbarEnterAnim);
        bottomMenuLayout.startAnimation(settingsEnterAnim);
        listenButton.startAnimation(listenEnterAnim);
    }

    /**
     * Without animation, or when already hidden, the menu is dismissed at once. Otherwise it is
     * dismissed when the toolbar's exit animation ends; the other two animations run alongside but
     * are not waited for.
     */
    public void hideMenu(boolean anim) {
        if (!anim || !isMenuShowing()) {
            dismissMenu();
            return;
        }
        // Each call sets a new listener on the shared animation, replacing the earlier one.
        toolbarExitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissMenu();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        actionBar.startAnimation(toolbarExitAnim);
        bottomMenuLayout.startAnimation(settingsExitAnim);
        listenButton.startAnimation(listenExitAnim);
    }

    public void dismissMenu() {
        // Hiding the tip here means it is not left showing when the menu next opens, since
        // showMenu does not reset it.
        changeProgressTipView.setVisibility(GONE);
        setVisibility(GONE);
    }

    /** Percent of the current chapter read, 0 to 100. */
    public void setChapterProgress(int progress) {
        // SeekBar clamps the value to the 0 to 100 range set in initView.
        chapterSeekBar.setProgress(progress);
    }

    public void setPrevNextEnabled(boolean prevEnabled, boolean nextEnabled) {
        previousChapterButton.setEnabled(prevEnabled);
        nextChapterButton.setEnabled(nextEnabled);
    }

    /** Books of the content store are bought chapter by chapter: they offer no batch download. */
    public void setLimited(boolean limited) {
        downloadButton.setVisibility(limited ? GONE : VISIBLE);
    }

    public void setOnFontChangedListener(FontController.FontChangeCallback listener) {
        this.fontChangedListener = listener;
    }

    void exit() {
        // The view's context must be an Activity, since the cast that follows is unchecked.
        dismissMenu();
        ((Activity) getContext()).onBackPressed();
    }

    void openMoreMenu() {
        send("MORE_MENU");
    }

    void openCatalog() {
        send("TEXT_CATALOG");
    }

    void onDownloadClicked() {
        send("DOWNLOAD_MENU");
    }

    /**
     * The menu is dismissed without animation before the listen request goes out.
     */
    void openListen() {
        dismissMenu();
        send("LISTEN_BOOK");
    }

    void openPrevChapter() {
        send("PREV_CHAPTER");
    }

    void openNextChapter() {
        send("NEXT_CHAPTER");
    }

    void toggleNightMode() {
        // leaving night mode goes back to the last day theme, which stays stored
        ReadSettings.setTheme(ReadSettings.isNightMode(getContext()) ? ReadSettings.getThemeName() : "night");
        refreshSettings();
        // The broadcast carries no extra; receivers read the new theme from ReadSettings.
        send("CHANGE_THEME");
    }

    void selectTheme(int position) {
        // position indexes the same theme list the adapter was built from, so it must be a valid
        // grid position.
        ReadTheme theme = ReadThemeManager.getInstance().getThemes().get(position);
        ReadSettings.setTheme(theme.getName());
        refreshSettings();
        send("CHANGE_THEME");
    }

    void decreaseFont() {
        changeFontSize(-1, "FONT_DECREASE");
    }

    void increaseFont() {
        changeFontSize(1, "FONT_INCREASE");
    }

    /**
     * Steps one row from the current size and ignores steps past either end: at row 6 an increase
     * gives 7, so nothing is stored or sent. A stored size missing from the table counts as row 3,
     * so an increase stores 40.
     */
    private void changeFontSize(int step, String action) {
        int row = fontSizeRow() + step;
        if (row >= 0 && row < FONT_SIZE_TABLE.length) {
            ReadSettings.setFontSize(FONT_SIZE_TABLE[row][1]);
            refreshSettings();
            send(action);
        }
    }

    void openFontSelector() {
        // Marks the font tag as seen, so the tag image stays hidden from then on.
        ReadSettings.setSystemFontTag(true);
        fontTagImage.setVisibility(GONE);
        // A new FontController is built on each call, with whatever listener is set at that
        // moment.
        new FontController(getContext(), fontChangedListener).show();
    }

    void setFlipMode(int flipMode) {
        ReadSettings.setFlipMode(flipMode);
        refreshSettings();
        // The chosen mode travels as the flip_mode extra, unlike the other actions, which carry
        // none.
        send(new Intent("com.alnedex.hmread.CHANGE_FLIP_MODE").putExtra("flip_mode", flipMode));
    }

    /**
     * Switches between the settings panel and the main bars; opening the panel is animated and
     * closing it is not.
     */
    void toggleSettings() {
        boolean show = settingMenuLayout.getVisibility() != VISIBLE;
        settingMenuLayout.setVisibility(show ? VISIBLE : GONE);
        mainMenuLayout.setVisibility(show ? GONE : VISIBLE);
        if (show) {
            settingMenuLayout.startAnimation(settingsEnterAnim);
        }
    }

    /** A moved brightness bar takes over from the system brightness. */
    void setBrightness(int progress) {
        // Bar position 0 to 100 is stored as a fraction, so 37 becomes 0.37.
        ReadSettings.setBrightness(progress / 100f);
        // The box is touched only when checked, so a drag with it already off causes no checked
        // change.
        if (systemBrightCheckBox.isChecked()) {
            systemBrightCheckBox.setChecked(false);
        }
        applyBrightness();
    }

    void setSystemBrightness(boolean useSystem) {
        ReadSettings.setUseSystemBrightness(useSystem);
        applyBrightness();
    }

    /**
     * Only an Activity context has a window to adjust; with any other context nothing is applied.
     */
    private void applyBrightness() {
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // System mode hands control back with BRIGHTNESS_OVERRIDE_NONE; otherwise the stored
            // fraction is floored at 0.01, so bar position 0 gives a dim screen rather than 0.
            params.screenBrightness = ReadSettings.isUseSystemBrightness() ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                    : Math.max(ReadSettings.getBrightness(), 0.01f);
            window.setAttributes(params);
        }
    }

    void showChapterProgress(SeekBar seekBar) {
        // Called when a drag starts, showing the bar's current percentage.
        changeProgressTipView.setText(seekBar.getProgress() + "%");
        changeProgressTipView.setVisibility(VISIBLE);
    }

    void updateChapterProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the tip; setChapterProgress calls leave it unchanged.
        if (fromUser) {
            changeProgressTipView.setText(progress + "%");
        }
    }

    void onChapterSeekStop(SeekBar seekBar) {
        changeProgressTipView.setVisibility(GONE);
        // The final percentage goes out as the progress extra when the drag ends; positions during
        // the drag are not broadcast.
        send(new Intent("com.alnedex.hmread.STOP_CHANGE_PROGRESS").putExtra("progress", seekBar.getProgress()));
    }
}
