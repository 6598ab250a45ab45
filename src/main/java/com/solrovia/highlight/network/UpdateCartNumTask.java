/*
 * Changes the quantity of one cart entry. The cart id goes into the URL and the new count travels
 * as the "count" parameter. The listener receives the single flag from succeeded(bSuccess, json).
 */
package com.solrovia.highlight.network;

import android.content.Context;

import org.json.JSONObject;

public class UpdateCartNumTask extends RequestTask {


    public interface OnUpdateCartListener{
        void onResponse(boolean isSuccess);
    }
    OnUpdateCartListener  listener = null;
    public UpdateCartNumTask(Context context, int cartID, int quantity,  boolean showProgress, OnUpdateCartListener listener) {
        super(context, null, showProgress);
        mContext = context;

        strUrl = String.format(ServerInfo.UPDATE_CART_NUM_ITEMS, cartID);

        // The quantity is sent as a decimal string, so 3 becomes "3".
        params.putString("count", String.format("%d", quantity));
        this.listener = listener;

    }
    @Override
    void sendResult(boolean bSuccess, JSONObject json) {
        if(listener != null){
            listener.onResponse(succeeded(bSuccess, json));
        }
    }
}
