/*
 * Loads the list of reading voices and settles which one is current. Offline it applies the cached
 * list after storing it in AppConfig.anchors; online it hands the fetch to AnchorCallback.
 * Applying matches the identifier saved in preferences, falls back to the repository's first
 * online index, sets TTSService.currentAnchor and broadcasts CHANGE_ANCHOR locally.
 */
package com.alnedex.hmreader.app.book.loader;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.app.bean.Anchor;
import com.alnedex.hmreader.app.book.reading.AnchorApi;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.AppConfig;

import java.util.List;

public class AnchorSelector {

    AnchorApi anchorRepository;

    com.alnedex.hmreader.app.book.view.AnchorCallback view;

    public AnchorSelector(com.alnedex.hmreader.app.book.view.AnchorCallback view) {
        this.view = view;
        anchorRepository = new AnchorApi();
    }

    public AnchorSelector() {
        this.anchorRepository = new AnchorApi();
    }

    /**
     * 加载主播列表
     */
    public void loadAnchors(int offset, int limit) {
        // Without a network the cached list is used and published to AppConfig before it is
        // applied, so other readers see the same list.
        if (!IflyHelper.isConnectNetwork(HMApp.getInstance())) {
            List<Anchor> anchors = AnchorApi.loadCachedAnchors();
            AppConfig.anchors = anchors;
            applyAnchors(anchors);
        } else {
            anchorRepository.fetchAnchors(offset, limit, new AnchorCallback(this));
        }
    }

    /**
     * 应用主播列表
     */
    final void applyAnchors(List<Anchor> anchors) {
        // A null or empty list changes nothing and sends no broadcast.
        if (anchors != null && anchors.size() > 0) {
            // Both stored values being empty strings means no choice has been saved yet, so the
            // first online anchor is picked and saved.
            if ("".equals(PreferenceUtils.getInstance().getString("anchor_avatar")) && "".equals(PreferenceUtils.getInstance().getString("anchor_identifier"))) {

                int firstOnline = anchorRepository.firstOnlineIndex();
                // A result of -1 leaves the preferences and the current anchor as they were.
                if (firstOnline != -1) {
                    PreferenceUtils.getInstance().putString("anchor_avatar", anchors.get(firstOnline).absoluteAvatar());
                    PreferenceUtils.getInstance().putString("anchor_identifier", anchors.get(firstOnline).getIdentifier());
                    TTSService.currentAnchor = anchors.get(firstOnline);
                }

            } else {
                // Looks for the saved identifier in the list; the first match wins, and anchors
                // with a null identifier are skipped.
                int index = -1;
                for (int i = 0; i < anchors.size(); i++) {
                    if (anchors.get(i).getIdentifier() != null && anchors.get(i).getIdentifier().equals(PreferenceUtils.getInstance().getString("anchor_identifier"))) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    int firstOnline = anchorRepository.firstOnlineIndex();
                    if (firstOnline != -1) {
                        PreferenceUtils.getInstance().putString("anchor_avatar", anchors.get(firstOnline).absoluteAvatar());
                        PreferenceUtils.getInstance().putString("anchor_identifier", anchors.get(firstOnline).getIdentifier());
                        TTSService.currentAnchor = anchors.get(firstOnline);
                    }
                } else {
                    TTSService.currentAnchor = anchors.get(index);
                }
            }
            // Sent after every non-empty list, even when the current anchor did not change,
            // carrying whatever TTSService.currentAnchor now holds.
            Intent intent = new Intent("com.alnedex.hmread.CHANGE_ANCHOR");
            intent.putExtra("anchor", TTSService.currentAnchor);
            LocalBroadcastManager.getInstance(HMApp.getInstance()).sendBroadcast(intent);
        }
    }
}
