/*
 * Adds one image to the user's stack, shows the server's message as a toast and passes the
 * returned total to the listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class AddToStackTask extends RequestTask {

    OnAddToStackListner listener = null;

    public AddToStackTask(Context context, String _image, boolean bShowProgress, OnAddToStackListner _listener) {
        super(context, null, bShowProgress);
        mContext = context;

        strUrl = String.format("https://photoapp.example//api/api-for-facebook-php/api.php");

        listener = _listener;
        // The operation is named by the request param rather than the URL, which carries no query.
        params.putString("request", "AddToStack");
        params.putString("uguid", WZApplication.userInfo.GUID);
        params.putString("image", _image);
    }

    @Override
    void sendResult(boolean result, JSONObject res) {
        int total = 0;
        try {
            if (res != null) {
                String msg = res.getString("message");
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                // total is read after the toast. If message is missing, getString throws first and
                // total stays 0. If only total is missing, the toast still shows before the throw.
                total = res.getInt("total");
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
        // The listener always runs and receives 0 on a null or malformed reply.
        if (listener != null)
            listener.onAddToStackListner(total);
    }


    public interface OnAddToStackListner {
        void onAddToStackListner(int total);
    }
}
