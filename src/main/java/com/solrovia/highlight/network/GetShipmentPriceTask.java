/*
 * Asks the server for the shipment cost and order total of the current user for a chosen shipment
 * pricing, and passes both to a listener as strings. The URL carries the pricing id, the user GUID
 * and WZApplication.token.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class GetShipmentPriceTask extends RequestTask{

    OnGetShipmentPriceListener listener = null;
    public GetShipmentPriceTask(Context context, boolean ShowProgress, long shipmentPricingID, OnGetShipmentPriceListener listner) {
        super(context, null, ShowProgress);
        mContext = context;
        strUrl = String.format("https://photostore.example//api/store/index.php?shipmentPricingID=%d&uguid=%s&method=getShipmentPricingAndTotalByUguidAndroid&format=json&http_token=%s",
                shipmentPricingID, WZApplication.userInfo.GUID, WZApplication.token);
        this.listener = listner;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {
        // Both values default to empty strings. If "shipment" is read but "total" is missing, the
        // listener gets the shipment together with an empty total.
        String shipment = "";
        String total = "";
        try{
            if(json != null) {
                shipment = json.getString("shipment");
                total = json.getString("total");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(listener != null)
            listener.onResponse(shipment, total);
    }

    public interface OnGetShipmentPriceListener{
        public void onResponse(String shipment, String total);
    }
}
