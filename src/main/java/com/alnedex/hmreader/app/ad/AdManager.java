/*
 * Shows native ads in screen slots and hands picture-and-text ads to pages. The slot methods
 * loadAd and showBottomAd build a NativeAd listener, start a BaiduNative request for a place name
 * and return that NativeAd as an opaque Object. When the SDK answers, NativeAd adds a full-size
 * image to the container and reports to the AdListener. The caller later passes the same Object to
 * onAdClosed or destroyBottomAd to take the image out. The other loaders go through ImageRequest
 * instead, and the static adConfig and bottomAdShown are shared by every caller.
 */
package com.alnedex.hmreader.app.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.app.ad.banner.ImageRequest;
import com.alnedex.hmreader.app.ad.view.AdConfigCallback;
import com.alnedex.hmreader.app.bean.AppAdConfigs;

import java.util.List;

/**
 * 广告: 广告配置 (app/advertconfig) 和各广告位 (开屏、阅读底部、章末、章节间、搜索、听书、详情), 广告内容来自百度原生广告
 */
public class AdManager {

    /**
     * 广告配置, 由 AdConfigPresenter 加载
     */
    public static AppAdConfigs adConfig;

    /**
     * Set once a "bottom" ad has been added to its container and cleared only by destroyBottomAd;
     * both isBottomAdShown and isBannerShowing read it.
     */
    private static boolean bottomAdShown;

    /**
     * On success onAdLoaded and onAdShown are called back to back; on any failure only
     * onAdLoadFailed is called.
     */
    public interface AdListener {
        void onAdLoaded();

        void onAdShown();

        void onAdSkipped();

        void onAdLoadFailed();
    }

    /**
     * 开屏广告, 放进 containerId; 返回值交给 onAdClosed
     */
    public static Object loadAd(Activity activity, int containerId, AdListener listener) {
        // A containerId that is not in the activity's layout gives a null container, and the ad
        // then ends in onAdLoadFailed instead of being shown.
        return request(activity, (ViewGroup) activity.findViewById(containerId), "splash", listener);
    }

    /**
     * Accepts null or an Object returned by a slot method, and it must be a NativeAd or the cast
     * fails; nothing is removed while the image was never created, i.e. before a successful load
     * or after a failure.
     */
    public static void onAdClosed(Object ad) {
        if (ad != null && ((NativeAd) ad).image != null) {
            ((NativeAd) ad).container.removeView(((NativeAd) ad).image);
        }
    }

    public static boolean isBottomAdEnabled() {
        // Stays false until adConfig is loaded and carries a book content config that reports
        // itself open.
        return adConfig != null && adConfig.bookContentConfig != null && adConfig.bookContentConfig.isOpen();
    }

    /**
     * 阅读页底部广告, 放进 containerId; 返回值交给 destroyBottomAd
     */
    public static Object showBottomAd(Activity activity, int containerId, AdListener listener) {
        return request(activity, (ViewGroup) activity.findViewById(containerId), "bottom", listener);
    }

    public static void destroyBottomAd(Object ad) {
        // The flag is cleared before removal, so it drops even when the given ad never showed.
        bottomAdShown = false;
        onAdClosed(ad);
    }

    public static boolean isBottomAdShown() {
        return bottomAdShown;
    }

    public static boolean isBannerShowing() {
        return bottomAdShown;
    }

    /**
     * 章末广告
     */
    public static ImageRequest createStickAd(Context context, int width, int height, ImageRequest.ImageRequestListener listener) {
        // Unlike requestBanner, the caller's listener receives every ImageRequest event and the
        // given width and height reach the request.
        ImageRequest ad = new ImageRequest(context);
        ad.setADListener(listener);
        ad.requestAd("stick", width, height);
        return ad;
    }

    public static void requestAd(Activity activity, AdConfigCallback callback) {
        requestBanner(activity, "detail", callback);
    }

    public static void loadReadAd(Activity activity, AdConfigCallback callback) {
        requestBanner(activity, "read", callback);
    }

    public static void loadSearchAd(Context context, AdConfigCallback callback) {
        requestBanner(context, "search", callback);
    }

    public static void loadListenAds(Context context, AdConfigCallback callback) {
        requestBanner(context, "listen", callback);
    }

    /**
     * 图文广告 (ImageRequest), 加载到了交给请求它的页面; 没有广告时页面什么也不显示
     */
    private static void requestBanner(Context context, String place, final AdConfigCallback callback) {
        // The request is made with a size of 0 by 0, and the failure and image-loaded events are
        // dropped, so the callback runs only when an ad arrives.
        ImageRequest ad = new ImageRequest(context);
        ad.setADListener(new ImageRequest.ImageRequestListener() {
            @Override
            public void onAdLoaded(ImageRequest banner) {
                // The loaded ImageRequest is itself the View handed to the page.
                callback.onAdLoaded(banner);
            }

            @Override
            public void onAdFailed(int failureCode) {
            }

            @Override
            public void onAdImageLoaded(ImageRequest banner, ImageInfo imageInfo) {
            }
        });
        ad.requestAd(place, 0, 0);
    }

    private static NativeAd request(Context context, ViewGroup container, String place, AdListener listener) {
        NativeAd ad = new NativeAd(container, place, listener);
        // The request is asynchronous; its answer arrives through the NativeAd listener, which is
        // why the NativeAd is returned at once and filled in later.
        new BaiduNative(context, place, ad).makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());
        return ad;
    }

    /**
     * 广告图片放进 container (没有 container 的广告位无处展示)
     */
    static class NativeAd implements BaiduNative.BaiduNativeNetworkListener, View.OnClickListener {
        final ViewGroup container;
        final String place;
        final AdListener listener;
        /**
         * response and image stay null until onNativeLoad succeeds.
         */
        NativeResponse response;
        SimpleDraweeView image;

        NativeAd(ViewGroup container, String place, AdListener listener) {
            this.container = container;
            this.place = place;
            this.listener = listener;
        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            // A missing container or an empty list is handled as a failure and logged with a null
            // error code.
            if (container == null || ListUtils.isEmpty(list)) {
                onNativeFail(null);
                return;
            }
            // Only the first response is shown; any others in the list are ignored.
            response = list.get(0);
            image = new SimpleDraweeView(container.getContext());
            image.setImageURI(Uri.parse(response.getImageUrl()));
            image.setOnClickListener(this);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The impression is recorded against the image view right after it is attached to the
            // container.
            response.recordImpression(image);
            // Only the "bottom" place sets the flag, and |= keeps it set if it was already true.
            bottomAdShown |= "bottom".equals(place);
            if (listener != null) {
                listener.onAdLoaded();
                listener.onAdShown();
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            Logging.d("AdManager", place + " no ad: " + errorCode);
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }

        @Override
        public void onClick(View v) {
            // Reachable only after onNativeLoad has set response, since this listener is attached
            // to the image there.
            response.handleClick(v);
        }
    }
}
