/*
 * Formatted logging under one tag in debug builds only. Release builds skip even the String.format
 * call.
 */
package com.solrovia.highlight.utils;

import android.util.Log;

import com.solrovia.highlight.BuildConfig;

public class MyLog {
    /**
     * Logs String.format(format, args), in debug builds only.
     */
    public static void d(String format, Object... args) {
        if (BuildConfig.DEBUG) Log.d("MyLog", String.format(format, args));
    }
}
