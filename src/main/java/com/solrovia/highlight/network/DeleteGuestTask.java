/*
 * Deletes one visitor by id for the signed-in user, shows the server's message as a toast and
 * notifies the listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class DeleteGuestTask extends RequestTask {

    OnDeleteGuestListner listener = null;

    public DeleteGuestTask(Context context, long _del_id, boolean bShowProgress, OnDeleteGuestListner _listener) {
        super(context, null, bShowProgress);
        mContext = context;

        // Both ids go into the query string with %d, which is why no params are set in this
        // constructor.
        strUrl = String.format("https://photoapp.example/metronic6/api/server/api.php?request=delete_visitor&user_id=%d&del_id=%d", WZApplication.userInfo.id, _del_id);

        listener = _listener;
        // Cleared after strUrl is built, so this request is flagged as not a POST, unlike the
        // other tasks here that fill params.
        isPostRequest = false;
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
        // The listener also runs after a failed request or a reply without a message.
        if(listener!=null)
            listener.OnDeleteGuest();
    }


    public interface OnDeleteGuestListner {
        void OnDeleteGuest();
    }
}
