/*
 * Base activity for picking an anchor; open launches the AnchorActivity_ subclass with the book as
 * an extra, and that subclass binds gridView before calling initViews. The grid is rebuilt from
 * the shared AppConfig.anchors list through a new DownloadItemBinder; initViews shows the current
 * list and then asks AnchorSelector to load anchors. saveMarkerStartDragHostIdx saves the avatar
 * and identifier of the anchor at a grid position in preferences and redraws, and downloadAnchor
 * goes straight to AnchorApi on Wi-Fi or through a confirmation dialog otherwise.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.book.loader.AnchorSelector;
import com.alnedex.hmreader.app.book.reading.AnchorApi;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.List;

/**
 * 主播选择：主播列表，离线主播需先下载语音包
 */
public class AnchorTagPage extends BaseActivity {

    AnchorApi anchorManager = new AnchorApi();
    GridView gridView;

    public static void open(Context context, Book book) {
        Intent intent = new Intent(context, AnchorActivity_.class);
        intent.putExtra("book", book);
        context.startActivity(intent);
    }

    void initViews() {
        showAnchors(AppConfig.anchors);
        new AnchorSelector().loadAnchors(1, 10000);
    }

    void refreshAnchor() {
        showAnchors(AppConfig.anchors);
    }

    void showAnchors(List<Anchor> anchors) {
        // A fresh adapter each call rather than a notify on the old one, so the grid always
        // reflects the list passed in.
        gridView.setAdapter(new DownloadItemBinder(this, anchors));
    }

    void showMessage(int resId) {
        showMessage(getString(resId));
    }

    void showTip(String message) {
        showTip(message, 1);
    }

    /**
     * Off Wi-Fi the user confirms first; AnchorNetworkClickListener then starts the download.
     */
    void downloadAnchor(Anchor anchor) {
        if (IflyHelper.isWifiConnect(this)) {
            anchorManager.downloadAnchor(anchor);
            // Redraws at once so the grid shows AppConfig.anchors as it stands after the download
            // call.
            showAnchors(AppConfig.anchors);
        } else {
            AlertDialog dialog = new AlertDialog(this);
            dialog.setMessage(R.string.download_tip_message);
            dialog.setLeftButton(R.string.still_download, new AnchorNetworkClickListener(this, anchor));
            dialog.setRightButton(R.string.cancel);
            dialog.show();
        }
    }

    /**
     * Stores the chosen anchor, the one AnchorSelector picks on the next start.
     */
    void saveMarkerStartDragHostIdx(int position) {
        // position indexes the adapter set by the last showAnchors call.
        Anchor anchor = (Anchor) gridView.getAdapter().getItem(position);
        PreferenceUtils.getInstance().putString("anchor_avatar", anchor.absoluteAvatar());
        PreferenceUtils.getInstance().putString("anchor_identifier", anchor.getIdentifier());
        refreshAnchor();
    }
}
