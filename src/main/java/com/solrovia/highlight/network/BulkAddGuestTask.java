/*
 * Sends a batch of visitors as one string for the signed-in user, shows the server's message as a
 * toast, then tells the listener whatever the outcome.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class BulkAddGuestTask extends RequestTask {

    OnBulkAddGuestListner listener = null;

    public BulkAddGuestTask(Context context, String _visitors, boolean bShowProgress, OnBulkAddGuestListner _listener) {
        super(context, null, bShowProgress);
        mContext = context;

        strUrl = String.format("https://photoapp.example/metronic6/api/server/api.php?request=BulkAddVisitors");

        listener = _listener;
        // The task neither checks nor transforms visitors; the string goes into params exactly as
        // the caller built it.
        params.putString("visitors",_visitors);
        params.putString("user_id", String.format("%d", WZApplication.userInfo.id));
    }

    @Override
    void sendResult(boolean result, JSONObject response) {
        try {
            if (response != null) {
                String msg = response.getString("message");
                Toast.makeText(mContext,msg , Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This also runs after a failed request or a malformed reply, so the listener should
        // refresh rather than assume the batch was stored.
        if(listener!=null)
            listener.onBulkAddGuest();
    }


    public interface OnBulkAddGuestListner {
        void onBulkAddGuest();
    }
}
