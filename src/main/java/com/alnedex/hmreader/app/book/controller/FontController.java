/*
 * Shows a dialog listing the available fonts and saves the one that is picked. show() opens the
 * dialog first and then asks the loader for fonts. The list is filled in onFontsLoaded, with the
 * font whose name equals the stored system font name preselected. The adapter gets a wrapping
 * callback that writes the path and name to the read settings and then passes them to the caller's
 * callback.
 */
package com.alnedex.hmreader.app.book.controller;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.iflytek.lab.exception.IflyException;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Font;
import com.alnedex.hmreader.app.book.adapter.FontAdapter;
import com.alnedex.hmreader.app.book.loader.FontLoader;
import com.alnedex.hmreader.app.book.view.FontCallback;
import com.alnedex.hmreader.common.network.ReadSettings;

import java.util.List;

/**
 * 字体选择：加载字体列表，选中的字体保存到阅读设置并交给回调
 */
public class FontController implements FontCallback {

    public interface FontChangeCallback {
        void onFontChanged(String fontPath, Font font);
    }

    private final Dialog dialog;
    private final ListView listView;

    private final FontChangeCallback saver;

    public FontController(Context context, final FontChangeCallback callback) {
        // The settings are written before forwarding, so the caller's callback already sees the
        // new font when it runs. A null caller callback only skips the forwarding.
        saver = new FontChangeCallback() {
            @Override
            public void onFontChanged(String fontPath, Font font) {
                ReadSettings.setSystemFontRoad(fontPath);
                ReadSettings.setSystemFontName(font.getName());
                if (callback != null) {
                    callback.onFontChanged(fontPath, font);
                }
            }
        };
        listView = new ListView(context);
        dialog = new Dialog(context);
        dialog.setContentView(listView);
    }

    public void show() {
        dialog.show();
        new FontLoader(this).loadFonts();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onFontsLoaded(List<Font> fonts) {
        // A null list leaves the dialog open with an empty list.
        if (fonts == null) {
            return;
        }
        // Defaults to the first row when no name matches. If several rows match, the last one
        // wins: for names [A, B, A] with stored name A, index 2 is selected.
        int selected = 0;
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).getName() != null && fonts.get(i).getName().equals(ReadSettings.getSystemFontName())) {
                selected = i;
            }
        }
        listView.setAdapter(new FontAdapter(listView.getContext(), fonts, R.layout.item_list_font, selected, saver));
    }

    @Override
    public void onError(IflyException e) {
    }
}
