/*
 * Loads the timed text of an audio chapter off the main thread and turns it into an AudioLrc of
 * LrcLine items. The task reads the chapter's lrc file from the DownloadManager path when it holds
 * data. Otherwise, if a network is connected, it downloads the file over HTTP into that path.
 * parseLrc then reads the text line by line: header lines set the chapter range, timed lines open
 * new items, other bracketed lines add text, and each item is closed at the next item's start. The
 * callback gets onStart, then onResponse or onFailure, then onFinish.
 */
package com.alnedex.hmreader.app.book.reading;

import android.os.AsyncTask;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.DateTimeUtil;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.AudioLrc;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.DownloadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 有声版 lrc 加载类
 */

public class AudioLrcLoader {

    /**
     * Each call runs a new task, so overlapping calls for the same chapter read or download
     * independently; a null callback means the result is dropped.
     */
    public void loadLrc(AudioChapter chapter, ActionCallback<AudioLrc> callback) {
        new LrcLoadTask(chapter, callback).execute();
    }

    private class LrcLoadTask extends AsyncTask<Void, Void, AudioLrc> {
        private AudioChapter chapter;
        private ActionCallback<AudioLrc> callback;

        LrcLoadTask(AudioChapter chapter, ActionCallback<AudioLrc> callback) {
            this.chapter = chapter;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        /**
         * A cached file counts only if it exists and its length is above zero, so an empty
         * leftover file leads to a new download. With no cache and no connection the method falls
         * through to null, and any exception on either path is printed and also gives null, which
         * onPostExecute reports as a failure.
         */
        @Override
        protected AudioLrc doInBackground(Void... params) {
            try {
                String tempLrcFile = DownloadManager.getInstance().getLrcPath(chapter.getBookId(), chapter.getChapterId());
                File file = new File(tempLrcFile);
                if (file.exists() && file.length() > 0) {
                    return parseLrc(chapter, new FileInputStream(tempLrcFile));
                } else if (IflyHelper.isConnectNetwork(HMApp.getInstance())) {
                    String lrcPath = chapter.absoluteLrcUrl();
                    URL url = new URL(lrcPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read limits are 60000 ms, that is 60 seconds each.
                    conn.setConnectTimeout(60000);
                    conn.setReadTimeout(60000);
                    // The download is written into a separate file and only moved to the lrc cache
                    // file once it has completed.
                    byte[] buff = new byte[1024 * 10];
                    File partFile = new File(tempLrcFile + ".tmp");
                    FileOutputStream fos = new FileOutputStream(partFile);
                    int len;
                    // Copies in 10240-byte chunks until read returns -1 at the end of the stream.
                    while ((len = conn.getInputStream().read(buff)) > -1) {
                        fos.write(buff, 0, len);
                    }
                    fos.close();
                    conn.disconnect();
                    partFile.renameTo(file);
                    return parseLrc(chapter, new FileInputStream(file));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread; a null result becomes an IflyException with code "9999" and the
         * audio_lrc_error string, and onFinish follows either outcome.
         */
        @Override
        protected void onPostExecute(AudioLrc lrc) {
            if (callback != null) {
                if (lrc != null) {
                    callback.onResponse(lrc);
                } else {
                    callback.onFailure(new IflyException("9999", HMApp.getInstance().getString(R.string.audio_lrc_error)));
                }
                callback.onFinish();
            }
        }
    }

    /**
     * Every line is also appended to builder for the cache write, with the separator "/r/n" as
     * written. A timed line starts a new item, and a later line holding "]" that is not timed adds
     * the text after its last "]" to the current item. Returns null when no timed line was parsed,
     * so the caller reports a failure.
     */
    private AudioLrc parseLrc(AudioChapter chapter, InputStream inputStream) {
        AudioLrc lrc = new AudioLrc();
        List<AudioLrc.LrcLine> lrcItemList = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String temp;
        StringBuilder builder = new StringBuilder();

        StringBuilder builder2 = new StringBuilder();
        try {
            while ((temp = reader.readLine()) != null) {
                builder.append(temp).append("/r/n");
                // Range header: for "(3.00-5.40)" the part before "-" becomes "3.00", whose part
                // before "." gives from index 3, and "5.40" gives to index 5. The test runs on
                // every line, so a later matching line overwrites earlier values, and a
                // non-numeric part throws into the catch below, ending the loop.
                if (temp.contains("-") && ")".equals(temp.substring(temp.length() - 1))) {
                    String[] time = temp.split("-")[0].replace("(", "").split("\\.");
                    String[] next = temp.split("-")[1].replace(")", "").split("\\.");
                    lrc.setFromChapterIndex(Integer.parseInt(time[0]));
                    lrc.setToChapterIndex(Integer.parseInt(next[0]));
                }
                if (isLrcLine(temp)) {
                    AudioLrc.LrcLine item = parseLrcLine(temp);
                    if (item != null) {
                        // Closes the previous item at this item's start time. When the chapter
                        // changes, the previous item runs to its chapter's end (1) and this one
                        // starts at 0.
                        if (!lrcItemList.isEmpty()) {
                            AudioLrc.LrcLine lastItem = lrcItemList.get(lrcItemList.size() - 1);
                            lastItem.setTo(item.getFrom());
                            if (lastItem.getChapterIndex() < item.getChapterIndex()) {
                                lastItem.setToProgress(1f);
                                item.setFromProgress(0);
                            } else {
                                lastItem.setToProgress(item.getFromProgress());
                            }
                            lastItem.setText(builder2.toString());
                        }
                        builder2.setLength(0);
                        // The new item's text starts with what follows the last ")", e.g. "Hello"
                        // for a line ending in "(2.15)Hello".
                        builder2.append(temp.substring(temp.lastIndexOf(")") + 1));
                        lrcItemList.add(item);
                    }
                } else if (temp.contains("]")) {
                    builder2.append(temp.substring(temp.lastIndexOf("]") + 1));
                }
            }
            // The last item has no next one to close it: it runs to the end and keeps its text.
            if (!lrcItemList.isEmpty()) {
                lrcItemList.get(lrcItemList.size() - 1).setTo(Long.MAX_VALUE);
                lrcItemList.get(lrcItemList.size() - 1).setText(builder2.toString());
            }
            // The raw text is written only when no file exists at the cache path, so an existing
            // cache file is left as it is.
            String cacheFile = DownloadManager.getInstance().getLrcPath(chapter.getBookId(), chapter.getChapterId());
            File file = new File(cacheFile);
            if (!file.exists()) {
                FileUtils.writeDataToFile(cacheFile, builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception the items gathered so far are still returned, without the closing
        // step above; only an empty list gives null.
        if (ListUtils.isEmpty(lrcItemList)) {
            lrc = null;
        } else {
            lrc.setLrcItemList(lrcItemList);
        }
        return lrc;
    }

    /**
     * Splits on "](" into a timestamp and a position. For "[00:12:30](3.25)" the first two time
     * fields "00:12" become the time text (set only when there are three fields) and go to
     * DateTimeUtil.timeStringToMills for the start; "3.25" gives chapter index 3 and progress 25 /
     * 100 = 0.25, stored as progress and fromProgress. A line that does not split into exactly two
     * parts gives null.
     */
    private AudioLrc.LrcLine parseLrcLine(String line) {
        AudioLrc.LrcLine item = new AudioLrc.LrcLine();
        String[] temp = line.split("]\\(");
        if (temp.length == 2) {
            String front = temp[0].replace("[", "").trim();
            String[] time = front.split(":");
            if (time.length == 3) {
                item.setTime(time[0] + ":" + time[1]);
            }
            item.setFrom(DateTimeUtil.timeStringToMills(time[0] + ":" + time[1]));

            String[] positionArray = temp[1].split("\\)")[0].trim().split("\\.");
            if (positionArray.length == 2) {
                try {
                    item.setChapterIndex(Integer.parseInt(positionArray[0]));
                    float progress = Integer.parseInt(positionArray[1]) * 1.0f / 100;
                    item.setProgress(progress);
                    item.setFromProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Besides holding all four bracket characters, the line must have characters at indexes 11 to
     * 16 that parse as a double; a line shorter than 17 characters throws inside the try and
     * counts as not timed.
     */
    private boolean isLrcLine(String line) {
        boolean isLrcLine = false;
        if (line != null && line.contains("[") && line.contains("]") && line.contains("(") && line.contains(")")) {
            try {
                Double.parseDouble(line.substring(11, 17));
                isLrcLine = true;
            } catch (Exception e) {
            }
        }
        return isLrcLine;
    }
}
