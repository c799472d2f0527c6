// Stand-in for the Baidu native ads SDK: every request fails later on the main looper (no fill), unless a test set testAds.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {
    private final BaiduNativeNetworkListener listener;
    /** Test hook: the ads that requests get; null (the default) is no fill. */
    public static List<NativeResponse> testAds;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the parameters and place id; Baidu's SDK requests ads with them.
     */
    public void makeRequest(RequestParameters parameters) {
        final List<NativeResponse> ads = testAds;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ads == null) listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            else listener.onNativeLoad(ads);
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
