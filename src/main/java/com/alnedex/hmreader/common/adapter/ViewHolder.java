/*
 * Caches a row's inflated root and the child views found in it, and stores itself as the root's
 * tag so a recycled row yields the same holder.
 */
package com.alnedex.hmreader.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> views = new SparseArray<>();
    private View root;

    private ViewHolder(Context context, View convertView, ViewGroup parent, int layoutRes) {
        root = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        root.setTag(this);
    }

    /**
     * A recycled convertView must carry a ViewHolder tag, because the holder is read back from it
     * without a check.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null) {
            return new ViewHolder(context, convertView, parent, layoutRes);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * Each id is searched once and then cached. A lookup that finds nothing is stored as null, so
     * it is searched again on the next call.
     */
    public <T extends View> T findView(int resId) {
        View view = views.get(resId);
        if (null == view) {
            view = root.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    public void setText(int resId, String text) {
        findView(resId);
        ((TextView) views.get(resId)).setText(text);
    }


    public View getRootView() {
        return root;
    }
}
