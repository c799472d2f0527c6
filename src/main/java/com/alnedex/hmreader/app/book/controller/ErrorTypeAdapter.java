/*
 * Binds each error type to a row showing its tip text and a checkbox tagged with the type's id.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Context;
import android.widget.CheckBox;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ErrorType;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;

import java.util.List;

class ErrorTypeAdapter extends BaseListAdapter<ErrorType> {
    final ErrorCorrectionActivity activity;

    ErrorTypeAdapter(ErrorCorrectionActivity errorCorrectionActivity, Context context, List<ErrorType> list, int layoutId) {
        super(context, list, layoutId);
        this.activity = errorCorrectionActivity;
    }

    @Override
    public void bindView(ViewHolder holder, ErrorType errorType, int position) {
        holder.setText(R.id.name, errorType.getTip());
        CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
        // collectSelectedTypes reads this tag back as the selected id.
        checkBox.setTag(errorType.getId().toString());
        // Both branches set the state, so a reused row never keeps the check of an earlier item;
        // only ids saved in the draft start checked.
        if (this.activity.savedTypeIds.contains(errorType.getId())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
