/*
 * Asks the store to delete a product from the cart, passing the caller's JSON object through the
 * four-argument RequestTask constructor. The session token goes in the URL, and the listener
 * learns the outcome as a single boolean.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class DeleteCartTask extends RequestTask {

    OnDeleteCartListner listener = null;
    public DeleteCartTask(Context context, JSONObject _obj, boolean bShowProgress, OnDeleteCartListner _listener) {
        // _obj is handed to the superclass as is; this class neither reads nor changes it.
        super(context, null, bShowProgress, _obj);
        mContext = context;

        strUrl = String.format("https://photoapp.example//api/store/index.php?format=json&method=deleteProductFromCart&http_token=%s", WZApplication.token);

        listener = _listener;
    }

    @Override
    void sendResult(boolean result, JSONObject resp) {
        // A failed request or an error reply reports false.
        if(listener != null)
            listener.onDeleteCart(succeeded(result, resp));
    }

    public interface OnDeleteCartListner {
        void onDeleteCart(boolean isDel);
    }
}
