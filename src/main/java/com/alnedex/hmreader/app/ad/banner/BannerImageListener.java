/*
 * Fresco listener that counts down the banner's outstanding image loads and, when the last one
 * finishes, shows the ad tag and tells the banner's listener the image is ready.
 */
package com.alnedex.hmreader.app.ad.banner;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class BannerImageListener extends BaseControllerListener<ImageInfo> {

    final ImageRequest banner;

    BannerImageListener(ImageRequest banner){
        this.banner=banner;
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        // ignoring
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Each final image takes one off the count that loadImage raised. The banner work runs
        // only when the count reaches exactly zero, so with two pending loads only the second one
        // triggers it.
        banner.pendingImages--;
        if(banner.pendingImages == 0) {
            if(banner.adTagView != null){
                banner.adTagView.setVisibility(View.VISIBLE);
            }
            if (banner.adListener != null) {
                banner.adListener.onAdImageLoaded(banner,imageInfo);
            }
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }
}
