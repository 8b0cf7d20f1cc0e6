package com.belrolor.beautymakeupcamera.beautyeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;

/**
 * The GPUImage effects of the shapes screen.
 */
public class GPUImageFilterTools {

    /** The overlay picture of the last vintage effect, held for its blend filter. */
    public static Bitmap overlayBitmap;

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /**
     * Hands the listener the filter of effect index. Effect 24, the one the shapes screen
     * applies, is the vintage overlay: the drawable ShapesActivity.overlayid blended over the
     * picture.
     */
    public static void Applyeffects(int index, Context context, OnGpuImageFilterChosenListener listener) {
        if (index == 24) {
            overlayBitmap = BitmapFactory.decodeResource(context.getResources(), ShapesActivity.overlayid);
            GPUImageOverlayBlendFilter filter = new GPUImageOverlayBlendFilter();
            filter.setBitmap(overlayBitmap);
            listener.onGpuImageFilterChosenListener(filter);
        }
    }

    /** Would adjust a filter's strength; the overlay blend has none to adjust. */
    public static class FilterAdjuster {

        public FilterAdjuster(GPUImageFilter filter) {
        }
    }
}
