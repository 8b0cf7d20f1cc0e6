package com.belrolor.beautymakeupcamera.selficam;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The selfie camera's 17 effects, numbered as SelfiCamera.filterNames. Each effect is a filter
 * class of its own, since SelfiCamera swaps the live filter only when the class changes.
 */
public class GPUImageFilterTools {

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /** Hands the listener the filter of effect index at once, before returning. */
    public static void Applyeffects(int index, Context context, OnGpuImageFilterChosenListener listener) {
        GPUImageFilter filter;
        switch (index) {
            case 1: // EARLYBIRD: faded warm tones
                filter = new GPUImageSepiaFilter(0.6f);
                break;
            case 2: // BRANNAN
                filter = new GPUImageContrastFilter(1.5f);
                break;
            case 3: // AMARO
                filter = new GPUImageBrightnessFilter(0.12f);
                break;
            case 4: // HEFE
                filter = new GPUImageSaturationFilter(1.5f);
                break;
            case 5: // HUDSON: cool
                filter = new GPUImageWhiteBalanceFilter(4000f, 0f);
                break;
            case 6: // INKWELL: black and white
                filter = new GPUImageGrayscaleFilter();
                break;
            case 7: // LOMO: dark corners
                filter = new GPUImageVignetteFilter();
                break;
            case 8: // LORD KELVIN: warm
                filter = new GPUImageRGBFilter(1.2f, 1.0f, 0.8f);
                break;
            case 9: // NASHVILLE: pink tint
                filter = new GPUImageMonochromeFilter(0.35f, new float[]{1.0f, 0.8f, 0.75f});
                break;
            case 10: // RISE
                filter = new GPUImageExposureFilter(0.3f);
                break;
            case 11: // SIERRA: hazy
                filter = new GPUImageHazeFilter(0.2f, 0f);
                break;
            case 12: // SUTRO: dimmed highlights
                filter = new GPUImageHighlightShadowFilter(0f, 0.7f);
                break;
            case 13: // TOASTER: red and yellow raised, blue lowered
                filter = new GPUImageColorMatrixFilter(1f, new float[]{
                        1.2f, 0f, 0f, 0f,
                        0.1f, 1.05f, 0f, 0f,
                        0f, 0f, 0.8f, 0f,
                        0f, 0f, 0f, 1f});
                break;
            case 14: // VALENCIAL: lifted blacks, softened whites
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                curve.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0f, 0.1f), new PointF(0.5f, 0.55f), new PointF(1f, 0.95f)});
                filter = curve;
                break;
            case 15: // XPROLL: strong contrast through the levels
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0.1f, 1f, 0.9f);
                filter = levels;
                break;
            case 16: // 1977: rosy midtones
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                balance.setMidtones(new float[]{0.1f, -0.05f, 0.05f});
                filter = balance;
                break;
            default: // 0, CAMERA: the picture as it is
                filter = new GPUImageFilter();
        }
        listener.onGpuImageFilterChosenListener(filter);
    }
}
