package com.alnedex.hmreader.common.dialog;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Image load callbacks for the banner; the final, intermediate and failure handlers currently do
 * nothing.
 */
class ActivityInfoImageListener extends BaseControllerListener {

    private final ActivityInfoDialog dialog;

    ActivityInfoImageListener(ActivityInfoDialog activityInfoDialog) {
        this.dialog = activityInfoDialog;
    }

    /**
     * Narrows the untyped final-image callback to ImageInfo before forwarding it to
     * onFinalImageSet.
     */
    public void a(String id, Object imageInfoobj, Animatable animatable) {
        ImageInfo imageInfo = (ImageInfo) imageInfoobj;
        this.onFinalImageSet(id, imageInfo, animatable);
    }

    public void b(String id, Throwable throwable) {
    }

    /**
     * Casts the untyped intermediate result to ImageInfo; a different type would throw
     * ClassCastException.
     */
    public void b(String id, Object imageInfo) {
        this.onIntermediateImageSet(id, ((ImageInfo) imageInfo));
    }

    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

    }

    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
    }

}
