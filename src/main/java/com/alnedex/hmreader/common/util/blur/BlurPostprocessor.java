/*
 * Blurs a Fresco postprocessed image with the RenderScript blur intrinsic. process scales the
 * source by the sampling factor, blurs a copy in one or more passes, and then lets the base class
 * copy the result into the destination bitmap. The cache key is built from radius and sampling, so
 * the pipeline can tell differently blurred results apart.
 */
package com.alnedex.hmreader.common.util.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * 模糊化处理器
 */
public class BlurPostprocessor extends BasePostprocessor {
    /**
     * ScriptIntrinsicBlur accepts a radius of at most 25, so larger radii are reached by repeating
     * passes instead.
     */
    private static int MAX_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private Context context;
    private int radius;
    private int sampling;

    public BlurPostprocessor(Context context, int radius) {
        this(context, radius, DEFAULT_SAMPLING);
    }

    public BlurPostprocessor(Context context, int radius, int sampling) {
        this.context = context;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        try {
            // Sampling multiplies both sides; with the default of 1 the scaled bitmap keeps the
            // source size.
            int width = Math.round(sourceBitmap.getWidth() * sampling);
            int height = Math.round(sourceBitmap.getHeight() * sampling);

            // Example: radius 60 gives r = 25 and iter = 60 / 25 = 2 passes, while radius 10 gives
            // one pass at 10.
            int r = radius <= MAX_RADIUS ? radius : MAX_RADIUS;
            int iter = radius <= MAX_RADIUS ? 1 : radius / MAX_RADIUS;

            Bitmap inputBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
            // Each blur pass reads and writes outputBitmap, so every pass after the first blurs
            // the previous pass's result.
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            theIntrinsic.setRadius(r);
            for (int i = 0; i < iter; i++) {
                // Each pass makes its allocations from the current output and destroys them right
                // after copying back.
                Allocation tmpIn = Allocation.createFromBitmap(rs, outputBitmap);
                Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
                theIntrinsic.setInput(tmpIn);
                theIntrinsic.forEach(tmpOut);
                tmpOut.copyTo(outputBitmap);
                tmpIn.destroy();
                tmpOut.destroy();
            }
            theIntrinsic.destroy();
            rs.destroy();

            // The scaled input is not needed once the copy exists; the output is recycled only
            // after super.process has copied it into destBitmap.
            inputBitmap.recycle();
            super.process(destBitmap, outputBitmap);
            outputBitmap.recycle();
        } catch (Exception e) {

        }

    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The context is left out of the key, so two processors with the same radius and sampling
        // share cached results.
        return new SimpleCacheKey("radius=" + radius + ",sampling=" + sampling);
    }
}
