/*
 * Builds a "province city" text from the raw JSON of a WeChat user-info request made by
 * LocationUpdater and hands it to the view. The parsed onResponse payload is ignored. Start,
 * failure and finish go to the view's location callbacks, each skipped while the view is null.
 */
package com.alnedex.hmreader.app.mine.account;

import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.common.util.ExceptionHandler;

import org.json.JSONObject;

class LocationCallback extends ActionCallback {

    final LocationUpdater owner;

    LocationCallback(LocationUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object data) {
    }

    @Override
    public void onStart() {
        if (owner.view != null) {
            owner.view.onLocationStart();
        }
    }

    @Override
    public void onRawResponse(String s) {
        // Parsing is skipped when the body is blank or no view is attached.
        if (owner.view != null && !StringUtils.isBlank(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String province = jsonObject.optString("province");
                String city = jsonObject.optString("city");
                // Both parts must be non-blank. Example: province "Zhejiang" and city "Hangzhou"
                // give "Zhejiang Hangzhou", while a missing city sends nothing.
                if (!StringUtils.isBlank(province) && !StringUtils.isBlank(city)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(province)
                            .append(" ")
                            .append(city);
                    owner.view.onText(builder.toString());
                }
            } catch (Exception e) {
                // A parse error is logged with the exception class name as the tag, and no text is
                // sent.
                ExceptionHandler.logException(e.getClass().getName(), e);
            }
        }
    }

    @Override
    public void onFailure(IflyException e) {
        if (owner.view != null) {
            owner.view.onLocationError(e);
        }
    }

    @Override
    public void onFinish() {
        if (owner.view != null) {
            owner.view.onLocationFinish();
        }
    }

}
