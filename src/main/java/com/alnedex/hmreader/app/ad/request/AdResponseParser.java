/*
 * OkHttp callback for the ad request sent by AdConfigCache. It runs on OkHttp's background thread
 * and reads the first ad of the batch_ma array. It renames that ad's fields into a flat JSON
 * object tagged with adKey. It then posts that object, or a failure, to the UI thread, where
 * AdResultDelivery, ParseFailure or RequestFailure hand it to the callback.
 */
package com.alnedex.hmreader.app.ad.request;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.handler.Dispatch;

import java.io.IOException;

final class AdResponseParser implements Callback {

    final ActionCallback callback;
    final String adKey;

    AdResponseParser(ActionCallback callback,String adKey) {
        this.callback=callback;
        this.adKey=adKey;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Dispatch.getInstance().postDelayedByUIThread(new RequestFailure(this,e), 0);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any exception while parsing is caught below and posted as ParseFailure, for example a
        // missing or empty batch_ma array or a missing adtype.
        String result = response.body().string();
        try {
            JsonObject fullAdObj = new JsonParser().parse(result).getAsJsonObject();
            JsonObject adObj = fullAdObj.getAsJsonArray("batch_ma").get(0).getAsJsonObject();
            JsonObject adValuesObj = new JsonObject();
            adValuesObj.addProperty("adKey",adKey);
            String adType = adObj.get("adtype").getAsString();
            // Maps adtype to a number: redirect gives 1, download gives 2, and any other value
            // leaves 0.
            int at = 0;
            if ("redirect".equals(adType)) {//网页
                at = 1;
            } else if ("download".equals(adType)) {//下载
                at = 2;
            }
            adValuesObj.addProperty("adType", at);
            // Gson stores a field missing from the ad as JSON null instead of failing, so adtype
            // is the only field that must be present.
            adValuesObj.add("packageName",adObj.get("package_name"));
            adValuesObj.add("title",adObj.get("title"));
            adValuesObj.add("discription",adObj.get("sub_title"));
            adValuesObj.add("imgUrl",adObj.get("image"));
            adValuesObj.add("landingUrl",adObj.get("landing_url"));
            adValuesObj.add("deepLink",adObj.get("deep_link"));
            adValuesObj.add("imprUrl", adObj.get("impr_url"));
            adValuesObj.add("clickUrl", adObj.get("click_url"));

            adValuesObj.add("instDownStartUrl",adObj.get("inst_downstart_url"));
            adValuesObj.add("instDownSuccUrl", adObj.get("inst_downsucc_url"));
            adValuesObj.add("instInstallStartUrl", adObj.get("inst_installstart_url"));
            adValuesObj.add("instInstallSuccUrl",adObj.get("inst_installsucc_url"));

            adValuesObj.add("source",adObj.get("ad_source_mark"));
            Dispatch.getInstance().postDelayedByUIThread(new AdResultDelivery(this,adValuesObj), 0);
        } catch (Exception e) {
            e.printStackTrace();
            Dispatch.getInstance().postDelayedByUIThread(new ParseFailure(this), 0);
        }
    }
}
