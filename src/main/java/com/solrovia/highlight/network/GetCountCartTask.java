/*
 * Asks the store for the number of items in the user's cart and reports it as an int.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class GetCountCartTask extends RequestTask {

    OnGetCountCartListner listener = null;
    public GetCountCartTask(Context context, boolean bShowProgress, OnGetCountCartListner _listener) {
        super(context, null, bShowProgress);
        mContext = context;

        strUrl = String.format("https://photoapp.example//api/store/index.php?method=getCountCart&format=json&uguid=%s&http_token=%s", WZApplication.userInfo.GUID, WZApplication.token);

        listener = _listener;
    }

    @Override
    void sendResult(boolean result, JSONObject response) {

        int i_count = 0;
        try {
            if (response != null) {
                // getInt throws if count is missing or cannot be read as a number, and i_count
                // then stays 0.
                i_count = response.getInt("count");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is always called, so 0 can mean either an empty cart or a failed request.
        if(listener != null)
            listener.onGetCountCart(i_count);
    }

    public interface OnGetCountCartListner {
        void onGetCountCart(int count);
    }
}
