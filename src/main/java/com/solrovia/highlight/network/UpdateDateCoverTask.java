/*
 * Sends the caller's JSON body to update the date cover for the user whose GUID is in the URL.
 * Unlike the cart tasks, no token goes into the address. The listener receives one flag from
 * succeeded(bSuccess, json).
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class UpdateDateCoverTask extends RequestTask {


    public interface OnUpdateDateCoverListener{
        void onResponse(boolean isSuccess);
    }
    OnUpdateDateCoverListener  listener = null;
    public UpdateDateCoverTask(Context context, JSONObject request , boolean showProgress , OnUpdateDateCoverListener listener) {
        super(context, null, showProgress, request);
        mContext = context;

        // Only the GUID is formatted in, so WZApplication.userInfo must be non-null before
        // construction.
        strUrl = String.format(ServerInfo.UPDATE_DATE_COVER, WZApplication.userInfo.GUID);
        this.listener = listener;

    }
    @Override
    void sendResult(boolean bSuccess, JSONObject json) {
        if(listener != null){
            listener.onResponse(succeeded(bSuccess, json));
        }
    }
}
