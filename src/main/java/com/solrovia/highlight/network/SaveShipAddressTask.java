/*
 * Posts a shipping address as a JSON body and turns the reply into a ShipAddressInfo for the
 * caller. Only the session token goes into the URL. sendResult reads the "det" object of the
 * response with Gson and hands the result, or null, to the listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ShipAddressInfo;

import org.json.JSONObject;

public class SaveShipAddressTask extends RequestTask {

    public interface OnSaveShipAddressListner{
        void OnSaveShipAddress(ShipAddressInfo shipAddress);
    }
    OnSaveShipAddressListner  listener = null;
    public SaveShipAddressTask(Context context, JSONObject request, boolean showProgress, OnSaveShipAddressListner listener) {
        super(context, null, showProgress, request);
        mContext = context;
        strUrl = String.format(ServerInfo.SAVE_SHIP_ADDRESS, WZApplication.token);
        this.listener = listener;

    }

    @Override
    void sendResult(boolean bSuccess, JSONObject json) {
        // This stays null when there is no response, when "det" is missing, or when Gson cannot
        // map it, so listeners must handle null. bSuccess is never consulted.
        ShipAddressInfo shipAddressInfo = null;
        if ( json != null ) {
            try {
                JSONObject dataJSONObject = json.getJSONObject("det");
                Gson gson = new Gson();
                shipAddressInfo = gson.fromJson(dataJSONObject.toString(), ShipAddressInfo.class);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        if(listener != null){
            listener.OnSaveShipAddress(shipAddressInfo);
        }
    }
}
