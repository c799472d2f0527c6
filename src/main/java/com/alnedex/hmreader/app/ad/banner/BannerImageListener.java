package com.alnedex.hmreader.app.ad.banner;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.b.f;
import com.facebook.imagepipeline.h.e_2;

class BannerImageListener extends f<e_2> {

    final ImageRequest banner;

    BannerImageListener(ImageRequest banner){
        this.banner=banner;
    }

    @Override
    public void b(String id, e_2 imageInfo) {
        // ignoring
    }

    /**
     * Runs once per finished image. Only the last pending image shows the ad tag and notifies the
     * listener.
     */
    @Override
    public void a(String id, e_2 imageInfo, Animatable animatable) {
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
    public void b(String id, Throwable throwable) {
    }
}
