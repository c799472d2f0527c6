/*
 * Shows the reader's font choices, where the entry with an empty id is the built-in default and
 * every other entry is a downloadable font. Download state is looked up in DownloadTaskManager by
 * the font's absolute download URL. A finished task makes the font selectable, and an unfinished
 * one gets a FontDownloadListener that updates the row's progress. Row clicks go to
 * FontItemClickListener, which either changes selectedIndex or calls requestDownload. That in turn
 * runs downloadFont, which starts a new task or continues an existing one.
 */
package com.alnedex.hmreader.app.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.download2.DownloadState;
import com.iflytek.lab.download2.DownloadTask;
import com.iflytek.lab.download2.DownloadTaskManager;
import com.iflytek.lab.widget.RoundProgressBar;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Font;
import com.alnedex.hmreader.app.book.controller.FontController;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.download.DownloadHelper;

import java.io.File;
import java.util.List;

public class FontAdapter extends BaseListAdapter<Font> {

    /**
     * Position of the checked row; FontItemClickListener writes it and then asks the adapter to
     * redraw.
     */
    int selectedIndex = 0;
    /**
     * May be null; the click listener checks before reporting a font change.
     */
    FontController.FontChangeCallback listener;

    // lets the click listener reach the private download method
    static void requestDownload(FontAdapter adapter, Font font) {
        adapter.downloadFont(font);
    }

    public FontAdapter(Context context, List<Font> fonts, int resId, int selectedIndex, FontController.FontChangeCallback listener) {
        super(context, fonts, resId);
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, final Font font, final int position) {
        CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
        RelativeLayout fontLayout = (RelativeLayout) holder.findView(R.id.font_layout);
        RoundProgressBar progressBar = (RoundProgressBar) holder.findView(R.id.progress_bar);
        SimpleDraweeView icon = (SimpleDraweeView) holder.findView(R.id.icon);
        ImageView download = (ImageView) holder.findView(R.id.btn_download);
        // The check state is set on every row, but it is only visible where the checkbox is shown,
        // which is the default font or a finished download.
        if (selectedIndex == position) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // A null or empty id marks the default font, and only this row shows a text name instead
        // of an icon.
        if (TextUtils.isEmpty(font.getId())) {//默认字体
            checkBox.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
            holder.findView(R.id.name).setVisibility(View.VISIBLE);
            holder.setText(R.id.name, font.getName());
        } else {
            checkBox.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            holder.findView(R.id.name).setVisibility(View.GONE);
            icon.setImageURI(font.absoluteIconUrl());
            // With no task found, the row keeps its download button and a hidden checkbox, so a
            // click on it starts a download.
            DownloadTask downloadTask = DownloadTaskManager.getInstance(HMApp.getInstance()).getDownloadingTask(font.absoluteDownloadUrl());

            if (downloadTask != null) {
                if (downloadTask.getDownloadState() == DownloadState.FINISHED) {
                    checkBox.setVisibility(View.VISIBLE);
                    download.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // A listener is registered on each bind of an unfinished task. It writes to
                    // this row's progress bar and checkbox.
                    DownloadTaskManager.getInstance(HMApp.getInstance()).registerListener(downloadTask, new FontDownloadListener(this, progressBar, checkBox));
                    progressBar.setStatus(2);
                    progressBar.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    // Progress is left unset until the total size is known. For example, 512 of
                    // 2048 bytes finished gives (int) (100f * 512 / 2048) = 25.
                    if (downloadTask.getTotalSize() > 0) {
                        progressBar.setProgress((int) (100f * downloadTask.getFinishedSize() / downloadTask.getTotalSize()));
                    }
                }
            }
        }

        // The download button is passed as the listener's icon view; the click listener hides it
        // when a download starts.
        fontLayout.setOnClickListener(new FontItemClickListener(this, checkBox, position, font, download, progressBar));
    }

    /**
     * The file name is derived from the download URL inside DownloadHelper's directory.
     * FontItemClickListener rebuilds the same path when reporting the selected font, so the two
     * must stay in step.
     */
    private void downloadFont(Font font) {
        File saveDir = DownloadHelper.getInstance().getDownloadDir();
        final String fileName = DownloadHelper.getInstance().getFileName(font.absoluteDownloadUrl());

        DownloadTask downloadTask = DownloadTaskManager.getInstance(HMApp.getInstance()).getDownloadingTask(font.absoluteDownloadUrl());
        // An existing task for the URL is resumed rather than duplicated; otherwise a new task is
        // built with the URL, folder, file name, font name and icon URL.
        if (downloadTask == null) {
            downloadTask = new DownloadTask(font.absoluteDownloadUrl(), saveDir.getAbsolutePath(), fileName, font.getName(), font.absoluteIconUrl());
            DownloadTaskManager.getInstance(HMApp.getInstance()).startDownload(downloadTask);
        } else {
            DownloadTaskManager.getInstance(HMApp.getInstance()).continueDownload(downloadTask);
        }
    }
}
