/*
 * Loads an image URL into a Fresco SimpleDraweeView, with a BlurPostprocessor of the given radius
 * applied to the decoded image before it is shown.
 */
package com.alnedex.hmreader.common.util.blur;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 加载图片并做模糊处理（BlurPostprocessor）后显示。
 */
public class BlurImageLoader {

    public static void loadBlurImage(Context context, String url, SimpleDraweeView view, int radius) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BlurPostprocessor(context, radius))
                .build();
        // Passing the view's current controller lets Fresco reuse it where it can when this view
        // is loaded again.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
