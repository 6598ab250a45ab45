/*
 * Adds a product to the signed-in user's cart by sending the caller's JSON body to the cart
 * endpoint. The endpoint address is built from the user GUID and token at construction. sendResult
 * reduces the outcome to one flag through succeeded(bSuccess, json).
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class SaveProductInCartTask extends RequestTask {
    
    
    public interface OnSaveProductInCartListner{
        void OnSaveProductInCart(boolean isSuccess);
    }
    OnSaveProductInCartListner  listener = null;
    public SaveProductInCartTask(Context context, JSONObject request, boolean showProgress , OnSaveProductInCartListner listener) {
        super(context, null, showProgress, request);
        mContext = context;

        // WZApplication.userInfo must be non-null before construction. The argument order matches
        // the template: GUID first, then token.
        strUrl = String.format(ServerInfo.SAVE_PRODUCT_IN_CART, WZApplication.userInfo.GUID , WZApplication.token);
        this.listener = listener;

    }
    @Override
    void sendResult(boolean bSuccess, JSONObject json) {
        if(listener != null){
            listener.OnSaveProductInCart(succeeded(bSuccess, json));
        }
    }
}
