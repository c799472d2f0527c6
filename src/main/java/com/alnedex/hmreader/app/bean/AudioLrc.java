/*
 * Holds the parsed lyric data of an audio chapter: the span of text chapters it covers and a list
 * of timed lines. Each line ties a stretch of audio to a stretch of text. A text position is a
 * chapter index plus a fraction, and the LrcLine offset getters combine the two into one float.
 */
package com.alnedex.hmreader.app.bean;

import java.util.List;

/**
 * Lyrics of one audio chapter: the range of text chapters it covers and its timed lines.
 */
public class AudioLrc {
    private int fromChapterIndex;
    private int toChapterIndex;
    /**
     * Null until setLrcItemList is called.
     */
    private List<LrcLine> lrcItemList;

    public int getFromChapterIndex() {
        return fromChapterIndex;
    }

    public void setFromChapterIndex(int fromChapterIndex) {
        this.fromChapterIndex = fromChapterIndex;
    }

    public int getToChapterIndex() {
        return toChapterIndex;
    }

    public void setToChapterIndex(int toChapterIndex) {
        this.toChapterIndex = toChapterIndex;
    }

    public List<LrcLine> getLrcItemList() {
        return lrcItemList;
    }

    public void setLrcItemList(List<LrcLine> lrcItemList) {
        this.lrcItemList = lrcItemList;
    }

    /**
     * One timed line: audio time "mm:ss", its span from/to in ms, and its place in the text as
     * chapter index plus a fraction of that chapter.
     */
    public static class LrcLine {
        private String time;
        /**
         * time is a separate display string and is not derived from from or to anywhere in this
         * class.
         */
        private long from;
        private long to;
        private int chapterIndex;
        private float progress;
        private float fromProgress;
        private float toProgress;
        private String text;

        /**
         * Adds the fraction to the chapter index to give one comparable text position. For
         * example, chapterIndex 3 with fromProgress 0.25 gives 3.25, which sorts after any
         * position in chapter 2.
         */
        public float getFromChapterOffset() {
            return chapterIndex + fromProgress;
        }

        /**
         * Works like getFromChapterOffset for the end of the line. chapterIndex 3 with toProgress
         * 0.5 gives 3.5, and toProgress 1.0 gives 4.0, equal to the start of chapter 4.
         */
        public float getToChapterOffset() {
            return chapterIndex + toProgress;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public long getFrom() {
            return from;
        }

        public void setFrom(long from) {
            this.from = from;
        }

        public long getTo() {
            return to;
        }

        public void setTo(long to) {
            this.to = to;
        }

        public int getChapterIndex() {
            return chapterIndex;
        }

        public void setChapterIndex(int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public float getFromProgress() {
            return fromProgress;
        }

        public void setFromProgress(float fromProgress) {
            this.fromProgress = fromProgress;
        }

        public void setToProgress(float toProgress) {
            this.toProgress = toProgress;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
