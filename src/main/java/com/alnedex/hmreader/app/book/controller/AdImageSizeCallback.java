/*
 * Resizes the sticky ad's image view to fit the loaded picture within a maximum box while keeping
 * its aspect ratio, then hands the ad view to the book view. Only the image-loaded callback does
 * any work; the failure and load callbacks are empty.
 */
package com.alnedex.hmreader.app.book.controller;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.banner.ImageRequest;

class AdImageSizeCallback implements ImageRequest.ImageRequestListener {
    /**
     * Reading controller whose sticky ad view and book view are read when the image arrives.
     */
    final BookReadController controller;
    /**
     * Width and height bound of the box the image is scaled into, fixed at construction.
     */
    final int maxWidth;
    final int maxHeight;

    AdImageSizeCallback(BookReadController bookReadController, int i, int i2) {
        this.controller = bookReadController;
        this.maxWidth = i;
        this.maxHeight = i2;
    }

    @Override
    public void onAdFailed(int i) {
    }

    @Override
    public void onAdImageLoaded(ImageRequest imageRequest, ImageInfo imageInfo) {
        // If the controller no longer holds a sticky ad view, the loaded image is ignored and
        // nothing is attached.
        if (this.controller.stickAdView != null) {
            ImageView imageView = (ImageView) this.controller.stickAdView.findViewById(R.id.image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The smaller ratio keeps both sides inside the box. For example, a 600×200 box and a
            // 1200×300 image give min(0.5, 0.667) = 0.5, so the image becomes 600×150. A smaller
            // image is scaled up the same way.
            float min = Math.min(((float) this.maxWidth) / ((float) imageInfo.getWidth()), ((float) this.maxHeight) / ((float) imageInfo.getHeight()));
            layoutParams.width = (int) (((float) imageInfo.getWidth()) * min);
            layoutParams.height = (int) (((float) imageInfo.getHeight()) * min);
            imageView.setLayoutParams(layoutParams);
            this.controller.stickAdView.requestLayout();
            Logging.d("xxx", "real size " + imageInfo.getWidth() + "*" + imageInfo.getHeight() + ", scale:" + min + ", scale size:" + layoutParams.width + "*" + layoutParams.height);
            // The view is attached only after its new size has been set and a layout requested.
            this.controller.bookView.setStickADView(this.controller.stickAdView);
        }
    }

    @Override
    public void onAdLoaded(ImageRequest imageRequest) {
    }
}
