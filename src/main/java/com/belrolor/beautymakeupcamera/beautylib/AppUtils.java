package com.belrolor.beautymakeupcamera.beautylib;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's asset font, its folders, and the MediaStore entries its screens discard on back.
 */
public class AppUtils {

    public static final String FONT_STYLE = "DejaVuSans.ttf";

    /** Saved pictures below Android Q: FOLDER_NAME + name + ".jpg". */
    public static final String FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Selfie Beauty Camera" + File.separator;
    /** Working copies below Android Q; the editors delete it on back. */
    public static final String TEMP_FOLDER_NAME = FOLDER_NAME + "temp";
    /**
     * Deleted whole when the home screen is left, so it holds working copies only, never the
     * saved pictures (FOLDER_NAME, or Pictures/Selfie Beauty Camera on Android Q and up).
     */
    public static final String PICTURES_FOLDER = TEMP_FOLDER_NAME;

    /** Working copies the editors put in MediaStore (Android Q and up), deleted on back. */
    public static ArrayList<Uri> alluripaths = new ArrayList<>();
    /** The selfie camera's raw captures in MediaStore (Android Q and up), deleted on back. */
    public static ArrayList<Uri> alluripaths2 = new ArrayList<>();
}
