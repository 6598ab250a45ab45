/*
 * Builds the form parameters for saving one guest entry and, in sendResult, shows the server's
 * message and then calls back. The user id is read from the global user info in the constructor,
 * so that info must be set before the task is created.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

/**
 * Posts the edited visitor for the current user, shows the server's message as a toast, then
 * always notifies the listener.
 */
public class SaveGuestTask extends RequestTask {

    /**
     * Optional; when it is null, nothing is called back.
     */
    OnSaveGuestListner listener = null;

    public SaveGuestTask(Context context, int status, long id, String name, String phone, long maybe, long comming, boolean showProgress, OnSaveGuestListner _listener) {
        super(context, null, showProgress);
        mContext = context;
        strUrl = ServerInfo.SAVE_GUEST;
        listener = _listener;
        params.putLong("id", id);
        params.putString("Name", name);
        params.putString("Phone", phone);
        params.putLong("status", status);
        params.putLong("maybe", maybe);
        params.putLong("comming", comming);
        // Sent as decimal text, so id 42 becomes "42". A null WZApplication.userInfo throws here,
        // in the constructor.
        params.putString("user_id", String.format("%d", WZApplication.userInfo.id));
    }

    @Override
    void sendResult(boolean result, JSONObject response) {
        // The result flag is not read. Any reply that has a message shows it, whether the save
        // succeeded or not.
        if (response != null && response.has("message"))
            Toast.makeText(mContext, response.optString("message"), Toast.LENGTH_LONG).show();
        if (listener != null)
            listener.OnSaveGuest();
    }

    public interface OnSaveGuestListner {
        void OnSaveGuest();
    }
}
