/*
 * Handles the native ad SDK's network result for a banner. On success it fills the banner's title
 * and description from the first response, starts the image load and reports onAdLoaded. On an
 * empty list or an SDK failure it reports onAdFailed. Nothing is done when no listener is set.
 */
package com.alnedex.hmreader.app.ad.banner;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;

import java.util.List;

class BannerLoadListener implements BaiduNative.BaiduNativeNetworkListener {

    final ImageRequest banner;

    BannerLoadListener(final ImageRequest banner){
        this.banner=banner;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if(banner.adListener == null){
            return;
        }
        if(ListUtils.isEmpty(list)) {
            Logging.d("xxx","no ad response");
            // An empty or null list is reported with code 0, while the SDK failure path below
            // passes the error enum's ordinal.
            banner.adListener.onAdFailed(0);
        }else {
            Logging.d("xxx","request ad success");
            banner.nativeResponse = list.get(0);
            if (banner.nativeResponse == null) {
                return;
            }
            String imageUrl=banner.nativeResponse.getImageUrl();
            // A response without an image URL is dropped silently: no text is set and no callback
            // fires.
            if(!StringUtils.isEmpty(imageUrl)) {
                banner.titleView.setText(banner.nativeResponse.getTitle());
                banner.descView.setText(banner.nativeResponse.getDesc());
                if(banner.imageView != null) {
                    banner.loadImage(banner.imageView, imageUrl);
                }
                banner.adListener.onAdLoaded(banner);
            }
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        Logging.d("xxx","ad request failed "+nativeErrorCode);
        if(banner.adListener != null) {
            banner.adListener.onAdFailed(nativeErrorCode.ordinal());
        }
    }
}
