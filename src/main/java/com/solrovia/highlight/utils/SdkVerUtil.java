/*
 * Evaluated once, when the class loads: true on Android 13 (API 33) and later.
 */
package com.solrovia.highlight.utils;

import android.os.Build;

public class SdkVerUtil {
    public static final boolean is33plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
}
