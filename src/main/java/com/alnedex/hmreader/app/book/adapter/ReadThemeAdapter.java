/*
 * Feeds a grid of reading themes, one cell per theme. Each cell shows the theme's selected icon
 * when its name equals the stored selected name, and its normal icon otherwise. setSelectedTheme
 * only stores the name, so a caller must notify the adapter for visible cells to change.
 */
package com.alnedex.hmreader.app.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ReadTheme;

import java.util.List;

public class ReadThemeAdapter extends BaseAdapter {

    private List<ReadTheme> themes;

    private String selectedThemeName;

    private LayoutInflater inflater;


    public ReadThemeAdapter(Context context, List<ReadTheme> themes) {
        this.themes = themes;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedTheme(String theme) {
        selectedThemeName = theme;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ReadTheme theme = themes.get(position);
        // A recycled cell view is reused; only its icon is reset below.
        if (view == null) {
            view = inflater.inflate(R.layout.item_grid_read_theme, viewGroup, false);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // The theme's name must not be null. A null selected name shows every cell with its normal
        // icon.
        int resId = theme.getName().equals(selectedThemeName) ? theme.getSelectedIcon() : theme.getNormalIcon();
        icon.setImageResource(resId);
        return view;
    }
}
