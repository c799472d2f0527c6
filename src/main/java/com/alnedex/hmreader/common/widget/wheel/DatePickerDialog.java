/*
 * Wraps the platform date picker dialog around one kept Calendar. setDate seeds it, and showPicker
 * opens the dialog on the Calendar's year, month and day. A confirmed choice is written back into
 * the same Calendar before its Date goes to the callback, so a later showPicker opens on the last
 * picked date. isPickerShowing and dismissPicker act on the last dialog shown; before the first
 * showPicker they return false and do nothing.
 */
package com.alnedex.hmreader.common.widget.wheel;

import android.app.Activity;
import android.widget.DatePicker;

import com.alnedex.hmreader.app.mine.view.DataCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date (year, month, day) in a dialog and hands it to the callback's onDateReady.
 */
public class DatePickerDialog {
    public enum DatePickerType {
        YEAR_MONTH_DAY
    }

    private final Activity activity;
    private final DataCallback callback;
    /**
     * Starts at the current time and holds both the date the dialog opens on and the date last
     * picked.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Null until showPicker runs; each showPicker replaces it with a new dialog.
     */
    private android.app.DatePickerDialog dialog;

    public DatePickerDialog(Activity activity, DatePickerType type, DataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** A null date (a blank birthday parses to null) keeps today. */
    public void setDate(Date date) {
        if (date != null) {
            calendar.setTime(date);
        }
    }

    public void showPicker() {
        dialog = new android.app.DatePickerDialog(activity, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The listener's month is zero-based like Calendar.MONTH, so it passes through
                // unchanged; the hour, minute and second stay as they were in the Calendar.
                calendar.set(year, month, dayOfMonth);
                callback.onDateReady(calendar.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public boolean isPickerShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissPicker() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
