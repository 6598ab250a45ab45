/*
 * Saves a product together with its picture into the signed-in user's cart. The constructor passes
 * the JSON body to RequestTask and fixes strUrl. sendResult later gives the listener a single
 * pass/fail flag, which comes from succeeded(bSuccess, json).
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class SaveProductAndPicInCartTask extends RequestTask {


    public interface OnSaveProductInCartListener{
        void OnSaveProductInCart(boolean isSuccess);
    }
    OnSaveProductInCartListener  listener = null;
    public SaveProductAndPicInCartTask(Context context, JSONObject request , boolean showProgress , OnSaveProductInCartListener listener) {
        super(context, null, showProgress, request);
        mContext = context;

        // The URL is built once, here, so WZApplication.userInfo and WZApplication.token must
        // already be set. GUID fills the first %s and the token fills the second.
        strUrl = String.format(ServerInfo.SAVE_PRODUCT_AND_PIC_IN_CART, WZApplication.userInfo.GUID , WZApplication.token);
        this.listener = listener;

    }
    @Override
    void sendResult(boolean bSuccess, JSONObject json) {
        if(listener != null){
            listener.OnSaveProductInCart(succeeded(bSuccess, json));
        }
    }
}
