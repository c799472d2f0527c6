/*
 * Builds two NumberPicker wheels side by side in an AlertDialog. The left wheel lists the province
 * names given to setProvinceList, and the right wheel lists the cities of the selected province;
 * showCities refills it each time the left wheel moves. Pressing OK reads both wheel positions
 * back into the province list and passes the province name, a space and the city name to
 * onPathReady, while cancel only closes. setProvinceList must be called with a non-empty list,
 * whose provinces each have at least one city, before showPicker.
 */
package com.alnedex.hmreader.common.widget.wheel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alnedex.hmreader.app.bean.ProvinceInfo;
import com.alnedex.hmreader.app.mine.view.DataCallback;

import java.util.List;

/**
 * Picks a province and one of its cities on two wheels and hands "province city" to the
 * callback's onPathReady.
 */
public class ProvincePickerDialog {
    private final Activity activity;
    private final DataCallback callback;
    private List<ProvinceInfo.Province> provinces;
    private AlertDialog dialog;

    public ProvincePickerDialog(Activity activity, DataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setProvinceList(List<ProvinceInfo.Province> provinces) {
        this.provinces = provinces;
    }

    public void showPicker() {
        final NumberPicker provincePicker = new NumberPicker(activity);
        final NumberPicker cityPicker = new NumberPicker(activity);
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        // The minimum stays at the default 0, so wheel position i is index i in provinces; with
        // three provinces the maximum is 2.
        provincePicker.setMaxValue(names.length - 1);
        provincePicker.setDisplayedValues(names);
        // The left wheel starts at 0, so the right wheel is first filled with the first province's
        // cities.
        showCities(cityPicker, 0);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(cityPicker, newVal);
            }
        });
        LinearLayout wheels = new LinearLayout(activity);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        dialog = new AlertDialog.Builder(activity).setView(wheels)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Each wheel's getValue is used directly as a list index, which holds
                        // because both wheels count from 0.
                        ProvinceInfo.Province province = provinces.get(provincePicker.getValue());
                        callback.onPathReady(province.getName() + " " + province.getCityList().get(cityPicker.getValue()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showCities(NumberPicker cityPicker, int provinceIndex) {
        List<String> cities = provinces.get(provinceIndex).getCityList();
        // The old names are cleared and the value is reset to 0 before the range changes, so the
        // old names never have to fit the new range. For example, when the list moves from a
        // province with 10 cities to one with 3, a selected position of 7 does not survive past
        // the new end.
        cityPicker.setDisplayedValues(null);
        cityPicker.setValue(0);
        // With four cities the range is 0..3, which matches the indices the OK handler reads from
        // the city list.
        cityPicker.setMaxValue(cities.size() - 1);
        cityPicker.setDisplayedValues(cities.toArray(new String[cities.size()]));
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
