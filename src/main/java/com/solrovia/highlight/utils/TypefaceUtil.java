/*
 * Swaps a platform default typeface for a bundled font at runtime by writing Typeface's static
 * field through reflection. Views that ask for that default then get the asset font.
 */
package com.solrovia.highlight.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {
    /**
     * Replaces the Typeface static field named defaultFontName (e.g. "SERIF") with the asset font.
     * Any failure is only logged, so app start goes on with the system font.
     */
    public static void overrideFont(Context context, String defaultFontName, String assetPath) {
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), assetPath);
            // An unknown field name throws NoSuchFieldException, which the catch absorbs, so
            // nothing changes.
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception e) {
            Log.e("TypefaceUtil", "Can not set font " + assetPath, e);
        }
    }
}
