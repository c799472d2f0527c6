/*
 * Configures a LocalFileManager to read the bundled "province.json" asset with the given context
 * and a ProvinceInfo callback.
 */
package com.alnedex.hmreader.app.mine.profile;

import android.content.Context;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.net.LocalFileManager;
import com.alnedex.hmreader.app.bean.ProvinceInfo;

public class ProvinceLoader {


    public void loadProvinces(Context c, ActionCallback<ProvinceInfo> callback) {
        LocalFileManager.newInstance()
                .asset("province.json")
                .context(c)
                .callback(callback);
    }

}
