package com.evnonex.newpicframe;

import java.util.ArrayList;

/**
 * Receives the pictures ImageCamPicker has made ready: file:// Uri strings of upright, compressed
 * copies, in the order they were picked. The picker reuses the list, so keep a copy.
 */
public interface ImageCamPickCallback {

    void multipleImageChosen(ArrayList<String> imagePaths);
}
