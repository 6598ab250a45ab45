// Stand-in for Firebase Analytics (not served here): keeps the logged events in memory, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    /**
     * Returns a new instance on each call, each with its own events list, unlike Firebase, which
     * returns one shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }
}
