/*
 * Holds the reader's display settings (theme, font sizes, system font, page flip mode, brightness
 * and volume-key control) in static fields, together with a shared Paint set up from them.
 * applySettings loads everything from a private preferences file and must run before the setters,
 * because it creates the Paint and the theme they use. Each setter updates its field and, through
 * saveSettings, writes every setting back to the same file. setBrightness and setFlipMode skip the
 * write when the value is unchanged.
 */
package com.alnedex.hmreader.common.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;

import com.iflytek.lab.util.IflyHelper;
import com.alnedex.hmreader.app.bean.ReadTheme;
import com.alnedex.hmreader.app.book.reading.ReadThemeManager;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.widget.ReadMenuView;

public class ReadSettings {

    private static ReadTheme theme;

    private static int fontSize = 36;

    private static int lrcFontSize = 36;

    private static float brightness = 0.5f;

    private static boolean useSystemBrightness = true;

    private static int flipMode = 2;

    private static boolean volumeKeyControl = true;

    private static boolean systemFontTag = false;

    private static String systemFontName = "";

    private static String systemFontRoad = "";

    /**
     * Anti-aliased text paint whose size and color follow fontSize and the theme; it is null until
     * applySettings runs.
     */
    private static Paint paint;

    public static void applySettings(Context v4Context) {

        SharedPreferences preferences = v4Context.getSharedPreferences(getSettingsPrefName(), Context.MODE_PRIVATE);

        String theme = preferences.getString("theme", "white");
        int fontSize = preferences.getInt("font_size", 36);
        int lrcFontSize = preferences.getInt("lrc_font_size", 36);
        // A stored size is kept only if it equals column 1 of some row of
        // ReadMenuView.FONT_SIZE_TABLE. Otherwise the size from row 3 is used, so values that are
        // not in the table fall back to that entry.
        boolean fontSizeMatchFound = false;
        boolean lrcFontSizeMatchFound = false;
        try {
            for (int i = 0; i < ReadMenuView.FONT_SIZE_TABLE.length; i++) {
                if (ReadMenuView.FONT_SIZE_TABLE[i][1] == fontSize) {
                    fontSizeMatchFound = true;
                }
                if (ReadMenuView.FONT_SIZE_TABLE[i][1] == lrcFontSize) {
                    lrcFontSizeMatchFound = true;
                }
            }
        } catch (Exception e) {

        }
        fontSize = fontSizeMatchFound ? fontSize : ReadMenuView.FONT_SIZE_TABLE[3][1];
        lrcFontSize = lrcFontSizeMatchFound ? lrcFontSize : ReadMenuView.FONT_SIZE_TABLE[3][1];
        boolean nightMode = preferences.getBoolean("night_mode", false);
        // Night mode overrides the stored theme name. That name is kept, so the day theme comes
        // back when night mode is turned off.
        if (nightMode) {
            ReadSettings.theme = ReadThemeManager.getInstance().getNightTheme();
        } else {
            ReadSettings.theme = ReadThemeManager.getInstance().getThemeByName(theme);
        }

        ReadSettings.fontSize = fontSize;
        ReadSettings.lrcFontSize = lrcFontSize;
        ReadSettings.systemFontTag = preferences.getBoolean("system_font_tag", false);
        ReadSettings.systemFontName = preferences.getString("system_font_name", "");
        ReadSettings.systemFontRoad = preferences.getString("system_font_road", "");
        ReadSettings.flipMode = preferences.getInt("flip_mode", 2);
        ReadSettings.brightness = preferences.getFloat("brightness", 0.5f);
        ReadSettings.useSystemBrightness = preferences.getBoolean("use_system_brightness", true);
        ReadSettings.volumeKeyControl = preferences.getBoolean("volume_key_control", true);
        ReadSettings.paint = new Paint();
        paint.setAntiAlias(true);
        // The font size passes through toPixelSize before it becomes the paint's text size.
        float fontSizeInPixel = toPixelSize(ReadSettings.getFontSize());
        paint.setTextSize(fontSizeInPixel);
        paint.setColor(ReadSettings.theme.getTextColor());
    }

    /**
     * Reads the preference directly, so it reflects the last save even if applySettings has not
     * run.
     */
    public static boolean isNightMode(Context context) {
        return context.getApplicationContext().getSharedPreferences(getSettingsPrefName(), Context.MODE_PRIVATE).getBoolean("night_mode", false);
    }

    /**
     * Writes nothing until a theme is loaded. While the night theme is active only night_mode is
     * set, and the theme key keeps the last day theme. auto_switch_theme is always written as
     * false.
     */
    private static void saveSettings() {
        if (theme != null) {
            SharedPreferences.Editor editor = HMApp.getInstance().getSharedPreferences(getSettingsPrefName(),
                    Context.MODE_PRIVATE).edit();
            if (ReadThemeManager.getInstance().getNightTheme().equals(theme)) {
                editor.putBoolean("night_mode", true);
            } else {
                editor.putBoolean("night_mode", false);
                editor.putString("theme", theme.getName());
            }

            editor.putInt("font_size", fontSize);
            editor.putInt("lrc_font_size", fontSize);
            editor.putInt("flip_mode", flipMode);
            editor.putBoolean("system_font_tag", systemFontTag);
            editor.putString("system_font_name", systemFontName);
            editor.putString("system_font_road", systemFontRoad);
            editor.putFloat("brightness", brightness);
            editor.putBoolean("use_system_brightness", useSystemBrightness);
            editor.putBoolean("auto_switch_theme", false);
            editor.putBoolean("volume_key_control", volumeKeyControl);
            editor.apply();
        }
    }

    public static ReadTheme getTheme() {
        return theme;
    }

    /**
     * Reads the stored name, not the current theme. In night mode it therefore returns the last
     * day theme, or white if none was saved.
     */
    public static String getThemeName() {
        SharedPreferences preferences = HMApp.getInstance().getSharedPreferences(getSettingsPrefName(), Context.MODE_PRIVATE);
        return preferences.getString("theme", "white");
    }

    /**
     * The name night selects the night theme, and ReadThemeManager looks up any other name.
     * Nothing happens if the name matches the current theme.
     */
    public static void setTheme(String themeName) {
        if (!ReadSettings.theme.getName().equals(themeName)) {
            if ("night".equals(themeName)) {
                ReadSettings.theme = ReadThemeManager.getInstance().getNightTheme();
            } else {
                ReadSettings.theme = ReadThemeManager.getInstance().getThemeByName(themeName);
            }
            paint.setColor(ReadSettings.theme.getTextColor());
            saveSettings();
        }
    }

    public static String getSystemFontRoad() {
        return systemFontRoad;
    }

    public static void setSystemFontRoad(String systemFontRoad) {
        ReadSettings.systemFontRoad = systemFontRoad;
        saveSettings();
    }

    public static String getSystemFontName() {
        return systemFontName;
    }

    public static void setSystemFontName(String systemFontName) {
        ReadSettings.systemFontName = systemFontName;
        saveSettings();
    }

    public static boolean isSystemFontTag() {
        return systemFontTag;
    }

    public static void setSystemFontTag(boolean systemFontTag) {
        ReadSettings.systemFontTag = systemFontTag;
        saveSettings();
    }

    public static float getBrightness() {
        return brightness;
    }

    public static void setBrightness(float brightness) {
        if (ReadSettings.brightness != brightness) {
            ReadSettings.brightness = brightness;
            saveSettings();
        }
    }

    public static boolean isUseSystemBrightness() {
        return useSystemBrightness;
    }

    public static void setUseSystemBrightness(boolean useSystemBrightness) {
        ReadSettings.useSystemBrightness = useSystemBrightness;
        saveSettings();
    }

    public static int getFontSize() {
        return fontSize;
    }

    /**
     * Halves the stored size with integer division, then scales by the display's scaledDensity and
     * truncates. Example: 36 at scaledDensity 2.0 gives 18 * 2.0 = 36 pixels, and 37 also gives
     * 36.
     */
    public static int toPixelSize(int fontSize) {
        return (int) (fontSize / 2 * HMApp.getInstance().getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Updates the paint's text size at once, then saves. The value is not checked against the font
     * table here.
     */
    public static void setFontSize(int fontSize) {
        ReadSettings.fontSize = fontSize;
        float fontSizeInPixel = toPixelSize(fontSize);
        paint.setTextSize(fontSizeInPixel);
        saveSettings();
    }

    public static boolean isVolumeKeyControl() {
        return volumeKeyControl;
    }

    public static Paint getPaint() {
        return paint;
    }

    public static int getFlipMode() {
        return flipMode;
    }

    public static void setFlipMode(int flipMode) {
        if (ReadSettings.flipMode != flipMode) {
            ReadSettings.flipMode = flipMode;
            saveSettings();
        }
    }

    /**
     * The package name plus .read_settings; applySettings, isNightMode, getThemeName and
     * saveSettings all use this file.
     */
    private static String getSettingsPrefName() {
        return IflyHelper.getPackageName() + ".read_settings";
    }
}
