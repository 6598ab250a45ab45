/*
 * Requests how a payment is split for the user's cart session and wraps the whole response in a
 * ChainPaymentInfo for the listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ChainPaymentInfo;

import org.json.JSONObject;

public class GetChainPaymentInfoTask extends RequestTask {

    OnGetPaymentInfoListener listener = null;
    public GetChainPaymentInfoTask(Context context, boolean bShowProgress, OnGetPaymentInfoListener _listener) {
        super(context, null, bShowProgress);
        mContext = context;

        strUrl = String.format("https://photoapp.example//api/store/index.php?format=json&method=getPaymentSplit&uguid=%s&http_token=%s",
                 WZApplication.userInfo.GUID, WZApplication.token);

        Log.d("REQUEST", "getPaymentSplit");
        listener = _listener;
    }

    @Override
    void sendResult(boolean result, JSONObject response) {

        // Stays null when the response is null or ChainPaymentInfo's constructor throws, so the
        // listener has to handle null. The list-returning tasks hand over an empty list instead.
        ChainPaymentInfo paymentInfo = null;
        if(response != null) {
            try {
               // The constructor is given the full response object, not a nested key.
               paymentInfo = new ChainPaymentInfo(response);

            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        if(listener != null)
            listener.onResponse(paymentInfo);
    }

    public interface OnGetPaymentInfoListener {
        void onResponse(ChainPaymentInfo paymentInfo);
    }
}
