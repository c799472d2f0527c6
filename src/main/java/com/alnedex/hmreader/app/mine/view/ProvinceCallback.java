/*
 * Single-method listener that receives a loaded ProvinceInfo, with no start, finish or error
 * stage.
 */
package com.alnedex.hmreader.app.mine.view;

import com.alnedex.hmreader.app.bean.ProvinceInfo;

public interface ProvinceCallback {
    void onLoaded(ProvinceInfo provinceInfo);
}
