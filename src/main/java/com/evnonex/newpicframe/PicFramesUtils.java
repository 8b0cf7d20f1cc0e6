/*
 * FOLDER_PATH and TEMP are built once, when the class loads, from the external storage root plus
 * APP_NAME. Each ends in a separator, so file names can be appended directly.
 */
package com.evnonex.newpicframe;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

/**
 * The collage's folder names, and a helper for its screens.
 */
public class PicFramesUtils {

    public static final String APP_NAME = "Selfie Beauty Camera";
    public static final String FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + APP_NAME + File.separator;
    public static final String TEMP = FOLDER_PATH + "temp" + File.separator;

    /**
     * Sets the view and, recursively, every descendant to the same enabled state.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableDisableView(group.getChildAt(i), enabled);
            }
        }
    }
}
