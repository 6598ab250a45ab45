// Stand-in for SuperToasts (not served here): colours are already ARGB ints.
package com.github.johnpersano.supertoasts.library.utils;

public class PaletteUtils {
    public static int getSolidColor(int color) {
        return color;
    }
}
