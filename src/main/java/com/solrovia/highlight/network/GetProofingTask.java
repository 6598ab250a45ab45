/*
 * Tells the server that selection for an album is finished and passes the raw response to a
 * listener. The URL holds the given user GUID and album key with finishSelection=1, and sendResult
 * does no parsing of its own.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Send request to notify server that user has finished selection.
 */
public class GetProofingTask extends RequestTask {
    private static final String TAG = "GetProofingTask";
    OnCompletedListener listener = null;

    public GetProofingTask(Context context, String guid,
                              String albumkey, boolean showProgress,
                              OnCompletedListener listener) {
        super(context, null, showProgress);
        strUrl = String.format("https://photostore.example//api/galHandlerAlbumFinish.php?uguid=%s&albumkey=%s&finishSelection=1",
                guid, albumkey);
        Log.d(TAG, "Request to " + strUrl);
        this.listener = listener;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {
        // json is forwarded unchanged and may be null. An exception thrown by the listener is
        // caught and printed here rather than propagated.
        try {
            if (listener != null)
                listener.onReceived(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCompletedListener {
        void onReceived(JSONObject json);
    }
}
