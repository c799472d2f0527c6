/*
 * Asks ProvinceLoader to load provinces, with a ProvinceCallback bound to this presenter. The view
 * field is written with its full name because this package has its own ProvinceCallback class.
 */
package com.alnedex.hmreader.app.mine.account;

import android.content.Context;

import com.alnedex.hmreader.app.mine.profile.ProvinceLoader;

public class ProvincePresenter {

    ProvinceLoader provinceApi;
    com.alnedex.hmreader.app.mine.view.ProvinceCallback view;

    public ProvincePresenter(com.alnedex.hmreader.app.mine.view.ProvinceCallback view) {
        this.view = view;
        this.provinceApi = new ProvinceLoader();
    }

    public void loadProvinces(Context context) {
        provinceApi.loadProvinces(context, new ProvinceCallback(this));
    }
}
