package com.belrolor.beautymakeupcamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * com.evnonex.ScanFile, with the save into MediaStore that the camera screens use on Android Q
 * and up.
 */
public class ScanFile extends com.evnonex.ScanFile {

    private final Context context;

    public ScanFile(Context context) {
        super(context);
        this.context = context;
    }

    /** Writes the bitmap as Pictures/folderName/fileName.jpg in MediaStore; returns its Uri. */
    public Uri saveImagetoGallery2(String folderName, Bitmap bitmap, String fileName) {
        return new ResizeImage().saveImagetoGallery2(context, folderName, bitmap, fileName);
    }
}
