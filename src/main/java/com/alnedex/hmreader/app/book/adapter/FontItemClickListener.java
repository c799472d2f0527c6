/*
 * Handles a tap on one font row, using the row checkbox's visibility to tell an available font
 * from one that still needs downloading. For an available font it updates the adapter's shared
 * selectedIndex and reports the file path. Otherwise it shows the progress bar and requests a
 * download.
 */
package com.alnedex.hmreader.app.book.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.iflytek.lab.widget.RoundProgressBar;
import com.alnedex.hmreader.app.bean.Font;
import com.alnedex.hmreader.common.download.DownloadHelper;

class FontItemClickListener implements View.OnClickListener {
    final FontAdapter adapter;
    final CheckBox checkBox;
    final int position;
    final Font font;
    final ImageView iconView;
    final RoundProgressBar progressBar;

    FontItemClickListener(FontAdapter fontAdapter, CheckBox checkBox, int position, Font font, ImageView iconView, RoundProgressBar progressBar) {
        this.adapter = fontAdapter;
        this.checkBox = checkBox;
        this.position = position;
        this.font = font;
        this.iconView = iconView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.getVisibility() == View.VISIBLE) {
            // Tapping the already selected row does nothing and sends no callback.
            if (adapter.selectedIndex != position) {
                adapter.selectedIndex = position;
                if (adapter.listener != null) {
                    // Position 0 is reported as an empty path, meaning the default font. Other
                    // fonts map to the download folder plus the URL-derived file name, the same
                    // path downloadFont saves to.
                    String fontFile = position == 0 ? "" : DownloadHelper.getInstance().getDownloadDir() + "/" + DownloadHelper.getInstance().getFileName(font.absoluteDownloadUrl());
                    adapter.listener.onFontChanged(fontFile, font);
                }
                adapter.notifyDataSetChanged();
            }

        } else {
            // iconView here is the row's download button; it is swapped for the progress bar
            // before the download task reports anything.
            iconView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            FontAdapter.requestDownload(adapter, font);
            adapter.notifyDataSetChanged();
        }
    }
}
