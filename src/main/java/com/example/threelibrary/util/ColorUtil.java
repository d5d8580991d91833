package com.example.threelibrary.util;

/**
 * Color helpers.
 */
public class ColorUtil {
    /** A color given without alpha (0xRRGGBB) is made opaque; others are returned as they are. */
    public static int normalize(int color) {
        if ((color & 0xFF000000) == 0) {
            return color | 0xFF000000;
        }
        return color;
    }
}
