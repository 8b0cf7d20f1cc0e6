package com.belrolor.beautymakeupcamera.beautylib;

import android.net.Uri;
import android.os.Environment;

import com.belrolor.beautymakeupcamera.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's asset font, its folders, the MediaStore entries its screens discard on back, and the
 * sticker sets of the accessories screens. Each gallery shows a thumbnail array and places the
 * sticker at the same position of its full-size array; the thumbnails are the stickers themselves.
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

    public static final int[] goggles = {R.drawable.acc_goggles1, R.drawable.acc_goggles2};
    public static final int[] goggleThumb = goggles;
    public static final int[] hairStyle = {R.drawable.acc_hair1, R.drawable.acc_hair2};
    public static final int[] hairThumb = hairStyle;
    public static final int[] hairband = {R.drawable.acc_hairband1, R.drawable.acc_hairband2};
    public static final int[] hairBandThumb = hairband;
    public static final int[] crown = {R.drawable.acc_crown1, R.drawable.acc_crown2};
    public static final int[] crownThumb = crown;
    public static final int[] necklace = {R.drawable.acc_necklace1, R.drawable.acc_necklace2};
    public static final int[] neckThumb = necklace;
    public static final int[] rings = {R.drawable.acc_earring1, R.drawable.acc_earring2};
    public static final int[] earThumb = rings;

    public static final int[] neon_crown = {R.drawable.neon_crown1, R.drawable.neon_crown2};
    public static final int[] neon_crownthumb = neon_crown;
    public static final int[] neon_google = {R.drawable.neon_glasses1, R.drawable.neon_glasses2};
    public static final int[] neon_googlethumb = neon_google;
    public static final int[] neon_earring = {R.drawable.neon_earring1, R.drawable.neon_earring2};
    public static final int[] neon_earingthumb = neon_earring;
    public static final int[] neon_necklace = {R.drawable.neon_necklace1, R.drawable.neon_necklace2};
    public static final int[] neon_neckthumb = neon_necklace;
    public static final int[] neon_face = {R.drawable.neon_face1, R.drawable.neon_face2};
    public static final int[] neon_facethumb = neon_face;
    public static final int[] neon_animal = {R.drawable.neon_animal1, R.drawable.neon_animal2};
    public static final int[] neon_animalthumb = neon_animal;
    public static final int[] neon_raibow = {R.drawable.neon_rainbow1, R.drawable.neon_rainbow2};
    public static final int[] neon_rainbowthumb = neon_raibow;
    public static final int[] neon_horn = {R.drawable.neon_horn1, R.drawable.neon_horn2};
    public static final int[] neon_hornthumb = neon_horn;
    public static final int[] neon_love = {R.drawable.neon_love1, R.drawable.neon_love2};
    public static final int[] neon_lovethumb = neon_love;
    public static final int[] neon_rim = {R.drawable.neon_rim1, R.drawable.neon_rim2};
    public static final int[] neon_rimthumb = neon_rim;
}
