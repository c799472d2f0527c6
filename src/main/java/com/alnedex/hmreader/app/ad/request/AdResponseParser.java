package com.alnedex.hmreader.app.ad.request;

import c.ak;
import c.i;
import c.j;

import com.a.a.x;
import com.a.a.z;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.handler.Dispatch;

import java.io.IOException;

/**
 * Parses the ad response off the UI thread and posts the outcome, success or failure, to the UI
 * thread.
 */
final class AdResponseParser implements j {

    final ActionCallback callback;
    final String adKey;

    AdResponseParser(ActionCallback callback,String adKey) {
        this.callback=callback;
        this.adKey=adKey;
    }

    @Override
    public void onFailure(i call, IOException e) {
        // A network failure is posted to the UI thread with no delay.
        Dispatch.getInstance().postDelayedByUIThread(new RequestFailure(this,e), 0);
    }

    @Override
    public void onResponse(i call, ak response) throws IOException {
        String result = response.h().e();
        try {
            x fullAdObj = new z().a(result).k();
            // Only the first batch_ma entry is used. A missing or empty array throws and ends in
            // ParseFailure.
            x adObj = fullAdObj.b("batch_ma").a(0).k();
            x adValuesObj = new x();
            adValuesObj.a("adKey",adKey);
            String adType = adObj.a("adtype").b();
            // adType maps redirect to 1, download to 2 and anything else to 0.
            int at = 0;
            if ("redirect".equals(adType)) {//网页
                at = 1;
            } else if ("download".equals(adType)) {//下载
                at = 2;
            }
            adValuesObj.a("adType", at);
            adValuesObj.a("packageName",adObj.a("package_name"));
            adValuesObj.a("title",adObj.a("title"));
            // The output key is spelled "discription"; renaming it changes the delivered result.
            adValuesObj.a("discription",adObj.a("sub_title"));
            adValuesObj.a("imgUrl",adObj.a("image"));
            adValuesObj.a("landingUrl",adObj.a("landing_url"));
            adValuesObj.a("deepLink",adObj.a("deep_link"));
            adValuesObj.a("imprUrl", adObj.a("impr_url"));
            adValuesObj.a("clickUrl", adObj.a("click_url"));

            adValuesObj.a("instDownStartUrl",adObj.a("inst_downstart_url"));
            adValuesObj.a("instDownSuccUrl", adObj.a("inst_downsucc_url"));
            adValuesObj.a("instInstallStartUrl", adObj.a("inst_installstart_url"));
            adValuesObj.a("instInstallSuccUrl",adObj.a("inst_installsucc_url"));

            adValuesObj.a("source",adObj.a("ad_source_mark"));
            Dispatch.getInstance().postDelayedByUIThread(new AdResultDelivery(this,adValuesObj), 0);
        } catch (Exception e) {
            e.printStackTrace();
            Dispatch.getInstance().postDelayedByUIThread(new ParseFailure(this), 0);
        }
    }
}
