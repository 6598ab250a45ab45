/*
 * Marks the user's product, or a given moodboard, as done or not done. It only sets the URL and
 * params and overrides no result handling.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

public class CompleteProductTask extends RequestTask {

    public CompleteProductTask(final Context context, final boolean isCompleted) {
        super(context, null, false);
        strUrl = "https://photoapp.example//api/done.php";
        // isCompleted is sent as the string "1" or "0", not as a boolean.
        params.putString("done", isCompleted ? "1" : "0");
        params.putString("uguid", WZApplication.userInfo.GUID);
    }

    public CompleteProductTask(Context context, final boolean isCompleted, final long moodboardID) {
        super(context, null, false);
        strUrl = "https://photoapp.example//api/done.php";
        params.putString("done", isCompleted ? "1" : "0");
        params.putString("uguid", WZApplication.userInfo.GUID);
        // Only this constructor sends moodboardID; the other sends done and uguid alone.
        params.putLong("moodboardID", moodboardID);
    }

}
