/*
 * Fresco controller listener that is attached to the dialog's image load. Its failure, final-image
 * and intermediate-image callbacks are all empty, so the progress or outcome of the load has no
 * effect on the dialog.
 */
package com.alnedex.hmreader.common.dialog;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class ActivityInfoImageListener extends BaseControllerListener<ImageInfo> {

    private final ActivityInfoDialog dialog;

    ActivityInfoImageListener(ActivityInfoDialog activityInfoDialog) {
        this.dialog = activityInfoDialog;
    }

    public void onFailure(String id, Throwable throwable) {
    }

    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

    }

    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
    }

}
