package com.belrolor.beautymakeupcamera.beautylib;

/**
 * Colours of the beauty tools.
 */
public class BeautyHelper {

    /** Hair colours: black, dark brown, brown, auburn, copper, blonde, ash, pink, violet, blue. */
    public static final int[] colorPaletteHairColor = {
            0xFF1C1C1C, 0xFF3B2314, 0xFF6A4E42, 0xFF922724, 0xFFB87333,
            0xFFE6C57A, 0xFFB2BEB5, 0xFFE75480, 0xFF8F00FF, 0xFF1E90FF,
    };
}
