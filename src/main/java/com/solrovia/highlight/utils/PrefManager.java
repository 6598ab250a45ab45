/*
 * Stores boolean flags in one private SharedPreferences file. Keys that were never written read as
 * false. apply queues the write to disk in the background, but reads in the same process see the
 * new value at once.
 */
package com.solrovia.highlight.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String PREF_NAME = "SolroVia";
    private static final String HAS_SHOW_WELCOME = "hasShowWelcome";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void savePrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        // A key that was never written and one saved as false cannot be told apart.
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Set once the welcome pages were shown; the splash screen then goes straight to login.
     */
    public static void saveHasShowWelcome(Context context, boolean value) {
        savePrefBoolean(context, HAS_SHOW_WELCOME, value);
    }

    public static boolean getHasShowWelcome(Context context) {
        return getPrefBoolean(context, HAS_SHOW_WELCOME);
    }
}
