/*
 * Registers one visitor, given by name and phone, for the signed-in user. The constructor builds
 * the request URL and params. sendResult then shows the server's message as a long toast and
 * notifies the listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class AddGuestTask extends RequestTask {

    OnAddGuestListner listener = null;

    public AddGuestTask(Context context, String _username, String _phone, boolean bShowProgress, OnAddGuestListner _listener) {
        super(context, null, bShowProgress);
        mContext = context;

        strUrl = String.format("https://photoapp.example/metronic6/api/server/api.php?request=add_visitor");

        listener = _listener;
        params.putString("Name", _username);
        params.putString("Phone", _phone);
        // The user id is formatted with %d, so WZApplication.userInfo has to be set before this
        // task is constructed.
        params.putString("user_id", String.format("%d", WZApplication.userInfo.id));
    }

    @Override
    void sendResult(boolean result, JSONObject response) {
        try {
            if (response != null) {
                String msg = response.getString("message");
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener runs whether or not the request worked, even when getString threw on a
        // missing message, so it cannot tell success from failure.
        if (listener != null)
            listener.onAddGuest();
    }


    public interface OnAddGuestListner {
        void onAddGuest();
    }
}
