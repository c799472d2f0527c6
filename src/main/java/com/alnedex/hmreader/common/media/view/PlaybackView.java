/*
 * Defines the surface a playback screen is driven through: transport commands, enable switches,
 * book and chapter setters, anchor, buffering and failure flags, time readouts, paragraph
 * highlighting and release. In this class the commands and setters have empty bodies, except
 * setTextChapter, which delegates, and every getter returns null. Callers therefore see no effect
 * and must cope with null results.
 */
package com.alnedex.hmreader.common.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.TextChapter;

import java.util.ArrayList;
import java.util.List;

public class PlaybackView extends FrameLayout {

    /**
     * The constructors chain down to the three-argument form, and the shorter ones pass null
     * attributes and a default style of 0.
     */
    public PlaybackView(Context context) {
        this(context, null);
    }

    public PlaybackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void play() {
    }

    public void pause() {
    }

    public void setSpeed(float speed) {

    }

    public void setAnchor(Anchor anchor) {

    }

    public void setProgress(float progress) {
    }

    public void next() {
    }

    public void previous() {
    }

    public void setPauseEnable(boolean enable) {

    }

    public void setNextChapterEnable(boolean enable) {

    }

    public void setPreviousChapterEnable(boolean enable) {

    }

    public void setTextChapters(List<TextChapter> textChapters) {

    }

    /**
     * Wraps the single chapter in a one-element list and hands it to setTextChapters, so code
     * overriding setTextChapters handles both entry points.
     */
    public void setTextChapter(TextChapter textChapter) {
        List<TextChapter> textChapters = new ArrayList<>();
        textChapters.add(textChapter);
        setTextChapters(textChapters);
    }

    public List<TextChapter> getTextChapters() {
        return null;
    }

    public TextChapter getCurrentTextChapter() {
        return null;
    }

    public void setBook(Book book) {

    }

    public Book getBook() {
        return null;
    }

    public void setAudioChapter(AudioChapter audioChapter) {

    }

    public AudioChapter getAudioChapter() {
        return null;
    }

    public void setBuffering(boolean buffer) {

    }

    public void highlightParagraphs(int[] offsets, boolean scrollToCenter) {

    }

    public void refreshHighlight() {

    }

    public void setFailedAfterRetryManyTimes(boolean failed) {

    }

    public void setProgressTime(int progressTime) {
    }

    public void setDuration(int duration) {
    }

    /**
     * Sleep-timer state: the first value is the timer mode (AppConfig.sleepTimerMode, 0 = off).
     */
    public void updateProgress(int time, int duration) {

    }

    public void setPlaying(boolean playing) {

    }

    public void setSubtitle(String subtitle) {

    }

    public void setSeekEnable(boolean enable) {

    }

    public void release() {

    }

}
