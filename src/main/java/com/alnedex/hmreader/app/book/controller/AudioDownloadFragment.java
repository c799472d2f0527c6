/*
 * Dialog that offers four audio download scopes: the current chapter, the next 10, the next 50, or
 * all chapters from the current one on. loadStorageInfo reads free external storage and then
 * requests the chapter list, and onAudioChaptersLoaded stores the list, sums each scope's chapter
 * sizes and disables scopes that exceed the free space. Each download method checks for an
 * unfinished task of the same book and then for a network. Off Wi-Fi it asks for confirmation
 * through an AlertDialog whose listener calls the matching start method. The start methods enqueue
 * the chapters, the batch scopes on a new thread, then mark the book and dismiss.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AudioChapter;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.loader.AudioChapterLoader;
import com.alnedex.hmreader.app.book.view.AudioChapterListCallback;
import com.alnedex.hmreader.common.base.TopNotifyDialogFragment;
import com.alnedex.hmreader.common.download.DownloadConstants;
import com.alnedex.hmreader.common.download.DownloadManager;
import com.alnedex.hmreader.common.store.BookManager;
import com.alnedex.hmreader.common.util.DownloadUtils;

import java.util.List;

public class AudioDownloadFragment extends TopNotifyDialogFragment implements AudioChapterListCallback {

    /**
     * The chapter the dialog was opened for; every scope starts at it, and each batch size
     * estimate counts it as the first chapter.
     */
    AudioChapter chapter;
    Book book;
    /**
     * Null until onAudioChaptersLoaded runs; the batch download methods do nothing while
     * ListUtils.isEmpty reports it empty, and the background tasks read it from their own threads.
     */
    List<AudioChapter> chapters;

    TextView sdcardCapacityText;
    /**
     * Free bytes on the external storage volume, set by loadStorageInfo; every scope's size total
     * is compared with it.
     */
    private long availableBytes;
    ViewGroup currentChapterLayout;
    ImageView currentChapterIcon;
    TextView currentChapterSize;
    ViewGroup next10Layout;
    ImageView next10Icon;
    TextView next10Size;
    ViewGroup next50Layout;
    ImageView next50Icon;
    TextView next50Size;
    ViewGroup remainingLayout;
    ImageView remainingIcon;
    TextView remainingSize;

    // Gives the confirmation listener access to the private single-chapter download
    static void startCurrentDownloadFor(AudioDownloadFragment fragment) {
        fragment.startCurrentDownload();
    }

    public static android.support.v4.app.DialogFragment newInstance(Book book, AudioChapter chapter) {
        // Instantiates the AudioDownloadFragment2 subclass, which handles the arguments and view
        // binding.
        android.support.v4.app.DialogFragment f = new AudioDownloadFragment2();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        args.putParcelable("audioChapter", chapter);
        f.setArguments(args);
        return f;
    }

    /**
     * Writes sdcardCapacityText, so it needs the views bound. availableBytes is set before the
     * chapter load starts, so the size checks in onAudioChaptersLoaded compare against the current
     * free space.
     */
    void loadStorageInfo() {
        availableBytes = FileUtils.getVolumeAvailableSize(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        sdcardCapacityText.setText(getString(R.string.sdcard_available_capacity, Formatter
                .formatFileSize(getActivity(), availableBytes)));
        new AudioChapterLoader(this).loadAudioChapters(book);
    }

    /**
     * Unlike the batch methods, this does not wait for the chapter list, since it enqueues only
     * the chapter given at creation. A duplicate task shows a notice and closes the dialog, while
     * a missing network only shows a notice and leaves the dialog open.
     */
    void downloadCurrentChapter() {
        if (book != null) {
            boolean hasDownloadTask = hasActiveDownloadTask(book.getBookId());
            if (hasDownloadTask) {//同一本书不可以重复加入下载队列
                showNotify(R.string.has_download_task);
                dismiss();;
                return;
            }
        }
        boolean isConnected = IflyHelper.isConnectNetwork(getActivity());
        if (!isConnected) {//无网络
            showNotify(R.string.network_not_available);
            return;
        }
        // Off Wi-Fi the download waits for the user; only the left button's listener starts it.
        boolean isWifi = IflyHelper.isWifiConnect(getActivity());
        if (!isWifi) {
            AlertDialog dialog = new AlertDialog(getActivity());
            dialog.setMessage(R.string.download_tip_message);
            dialog.setLeftButton(R.string.still_download, new CurrentChapterDownloadListener(this));
            dialog.setRightButton(R.string.cancel);
            dialog.show();
        } else {
            startCurrentDownload();
        }
    }

    /**
     * AudioDownloadCallback turns the result into a notice: already downloaded, already queued, or
     * queued.
     */
    private void startCurrentDownload() {
        DownloadUtils.downloadChapterAudio(book, chapter, new AudioDownloadCallback(this));
        markBookAsDownloading();
        dismiss();
    }

    /**
     * Same checks in the same order as downloadCurrentChapter, but nothing happens until the
     * chapter list has loaded, since the task reads the chapters that follow the current one.
     */
    void downloadNext10() {
        if (!ListUtils.isEmpty(chapters)) {
            if (book != null) {
                boolean hasDownloadTask = hasActiveDownloadTask(book.getBookId());
                if (hasDownloadTask) {//同一本书不可以重复加入下载队列
                    showNotify(R.string.has_download_task);
                    dismiss();
                    return;
                }
            }
            boolean isConnected = IflyHelper.isConnectNetwork(getActivity());
            if (!isConnected) {//无网络
                showNotify(R.string.network_not_available);
                return;
            }
            boolean isWifi = IflyHelper.isWifiConnect(getActivity());
            if (!isWifi) {
                AlertDialog dialog = new AlertDialog(getActivity());
                dialog.setMessage(R.string.download_tip_message);
                dialog.setLeftButton(R.string.still_download, new Next10DownloadListener(this));
                dialog.setRightButton(R.string.cancel);
                dialog.show();
            } else {
                startNext10Download();
            }
        }

    }

    /**
     * The enqueue loop runs on a new thread and this returns at once, so the book is marked and
     * the dialog dismissed while chapters are still being queued.
     */
    final void startNext10Download() {
        Thread backgroundTask = new Thread(new Next10DownloadTask(this));
        backgroundTask.start();
        markBookAsDownloading();
        dismiss();
    }

    /**
     * Same flow as downloadNext10, with Next50DownloadListener for the non-Wi-Fi confirmation.
     */
    void downloadNext50() {
        if (!ListUtils.isEmpty(chapters)) {
            if (book != null) {
                boolean hasDownloadTask = hasActiveDownloadTask(book.getBookId());
                if (hasDownloadTask) {//同一本书不可以重复加入下载队列
                    showNotify(R.string.has_download_task);
                    dismiss();
                    return;
                }
            }
            boolean isConnected = IflyHelper.isConnectNetwork(getActivity());
            if (!isConnected) {//无网络
                showNotify(R.string.network_not_available);
                return;
            }
            boolean isWifi = IflyHelper.isWifiConnect(getActivity());
            if (!isWifi) {
                AlertDialog dialog = new AlertDialog(getActivity());
                dialog.setMessage(R.string.download_tip_message);
                dialog.setLeftButton(R.string.still_download, new Next50DownloadListener(this));
                dialog.setRightButton(R.string.cancel);
                dialog.show();
            } else {
                startNext50Download();
            }
        }
    }

    /**
     * Same as startNext10Download, with a batch of up to 50 chapters.
     */
    final void startNext50Download() {
        Thread backgroundTask = new Thread(new Next50DownloadTask(this));
        backgroundTask.start();
        markBookAsDownloading();
        dismiss();
    }

    /**
     * Queries the download provider for rows of this book (outer_id) that have visibility 1 and a
     * status outside 200 to 299. Any such row counts as an active task, and a null cursor counts
     * as none. The cursor is closed in finally.
     */
    private boolean hasActiveDownloadTask(String bookId) {
        String BasicSelection = "((status<200) OR (status>=300)) AND visibility=1 AND outer_id=?";
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = contentResolver.query(DownloadConstants.CONTENT_URI, null,
                BasicSelection, new String[]{String.valueOf(bookId)}, null);
        if (cursor == null) {
            return false;
        } else {
            try {
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Same flow as downloadNext10, with RemainingDownloadListener; this scope has no upper limit
     * on its chapter count.
     */
    void downloadRemaining() {
        if (!ListUtils.isEmpty(chapters)) {
            if (book != null) {
                boolean hasDownloadTask = hasActiveDownloadTask(book.getBookId());
                if (hasDownloadTask) {//同一本书不可以重复加入下载队列
                    showNotify(R.string.has_download_task);
                    dismiss();
                    return;
                }
            }
            boolean isConnected = IflyHelper.isConnectNetwork(getActivity());
            if (!isConnected) {//无网络
                showNotify(R.string.network_not_available);
                return;
            }
            boolean isWifi = IflyHelper.isWifiConnect(getActivity());
            if (!isWifi) {
                AlertDialog dialog = new AlertDialog(getActivity());
                dialog.setMessage(R.string.download_tip_message);
                dialog.setLeftButton(R.string.still_download, new RemainingDownloadListener(this));
                dialog.setRightButton(R.string.cancel);
                dialog.show();
            } else {
                startRemainingDownload();
            }
        }

    }

    /**
     * Runs ChapterDownloadTask on a new thread, then marks the book and dismisses without waiting
     * for it.
     */
    final void startRemainingDownload() {
        Thread backgroundTask = new Thread(new ChapterDownloadTask(this));
        backgroundTask.start();
        markBookAsDownloading();
        dismiss();
    }

    void refresh() {
        dismiss();
    }

    @Override
    public void onChapterListStart() {
    }

    @Override
    public void onAudioChaptersLoaded(final List<AudioChapter> chapters) {
        // The load can finish after the fragment is detached; returning early avoids getString and
        // view updates, which need an attached fragment.
        if (!isAdded()) {
            return;
        }
        AudioDownloadFragment.this.chapters = chapters;

        // When the chapter is not in the list, chapterIndex is moved to the end of the list, so
        // the loops below read no chapters.
        int chapterIndex = chapters.indexOf(chapter);
        if (chapterIndex < 0) {
            chapterIndex = chapters.size();
        }
        //current
        long currentChapterBytes = parseSizeToBytes(chapter.getSize());
        currentChapterSize.setText(Formatter.formatFileSize(getActivity(), currentChapterBytes));
        currentChapterLayout.setEnabled(currentChapterBytes <= availableBytes);
        // A chapter already on disk is disabled and shows the downloaded icon whatever its size;
        // otherwise the icon appears only when the chapter does not fit, and a size equal to the
        // free space still fits.
        boolean isChapterDownloaded = DownloadManager.getInstance().isDownloaded(chapter);
        if (isChapterDownloaded) {
            setGroupEnabled(currentChapterLayout, false);
            currentChapterIcon.setVisibility(View.VISIBLE);
            currentChapterIcon.setImageResource(R.drawable.ic_audio_chapter_downloaded);
        } else {
            setGroupEnabled(currentChapterLayout, currentChapterBytes <= availableBytes);
            currentChapterIcon.setVisibility(currentChapterBytes <= availableBytes ? View.GONE : View.VISIBLE);
        }
        //next10
        int count10 = chapters.size() - chapterIndex >= 10 ? 10 : chapters.size() - chapterIndex;
        long next10Bytes = 0;
        for (int i = 0; i < count10; i++) {
            AudioChapter audioChapter = chapters.get(chapterIndex + i);
            next10Bytes += parseSizeToBytes(audioChapter.getSize());
        }
        next10Size.setText(Formatter.formatFileSize(getActivity(), next10Bytes));
        // Unlike the current chapter, batch rows ignore whether their chapters are already
        // downloaded; only a total above availableBytes disables them.
        setGroupEnabled(next10Layout, next10Bytes <= availableBytes);
        next10Icon.setVisibility(next10Bytes <= availableBytes ? View.GONE : View.VISIBLE);
        //next 50
        int count50 = chapters.size() - chapterIndex >= 50 ? 50 : chapters.size() - chapterIndex;
        long next50Bytes = 0;
        for (int i = 0; i < count50; i++) {
            AudioChapter audioChapter = chapters.get(chapterIndex + i);
            next50Bytes += parseSizeToBytes(audioChapter.getSize());
        }
        next50Size.setText(Formatter.formatFileSize(getActivity(), next50Bytes));
        setGroupEnabled(next50Layout, next50Bytes <= availableBytes);
        next50Icon.setVisibility(next50Bytes <= availableBytes ? View.GONE : View.VISIBLE);
        //remaining
        int countRemaining = chapters.size() - chapterIndex;
        long remainsBytes = 0;
        for (int i = 0; i < countRemaining; i++) {
            AudioChapter audioChapter = chapters.get(chapterIndex + i);
            remainsBytes += parseSizeToBytes(audioChapter.getSize());
        }
        remainingSize.setText(Formatter.formatFileSize(getActivity(), remainsBytes));
        setGroupEnabled(remainingLayout, remainsBytes <= availableBytes);
        remainingIcon.setVisibility(remainsBytes <= availableBytes ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChapterListError(IflyException exception) {
    }

    @Override
    public void onChapterListFinish() {
    }

    /**
     * Reads the part of size that StringUtils.substring extracts with "M" as a float number of
     * mebibytes, so "2.5" becomes 2.5 * 1048576 = 2621440 bytes. Any parse failure, a null part
     * included, prints the stack trace and yields 0, so such a chapter adds nothing to a total.
     */
    private long parseSizeToBytes(String size) {
        long bytes = 0;
        String mbSize = StringUtils.substring(size, "M");
        try {
            bytes = (long) (1024 * 1024 * Float.parseFloat(mbSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Sets the book's visibility flag and saves it through BookManager; book must be non-null
     * here.
     */
    private void markBookAsDownloading() {
        book.setVisibility(true);
        BookManager.getInstance().saveBook(book);
    }

    /**
     * Only the group and its direct children change; views nested deeper keep their own enabled
     * state.
     */
    private void setGroupEnabled(ViewGroup group, boolean enabled) {
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
        }
    }
}
