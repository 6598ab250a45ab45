/*
 * Fetches the shipment pricing options available for a country and delivers them as ShipMethodInfo
 * objects. The request URL combines the country id, the user GUID and WZApplication.token.
 * sendResult maps each object in the response's "det" array through Gson.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ShipMethodInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetShippingMethodTask extends RequestTask{

    OnGetShipMethodListner listener = null;

    public GetShippingMethodTask(Context context, boolean ShowProgress, long countryId, OnGetShipMethodListner listne) {
        super(context, null, ShowProgress);
        mContext = context;
        // WZApplication.userInfo and WZApplication.token are both read when the task is built, so
        // both must be set before construction.
        strUrl = String.format("https://photostore.example//api/store/index.php?countryID=%d&format=json&method=getShipmentPricingByCountryAndroid&uguid=%s&http_token=%s",
                 countryId, WZApplication.userInfo.GUID, WZApplication.token);
        this.listener = listne;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {

        // An empty list, not null, reaches the listener when the response is missing or lacks
        // "det". A malformed entry ends the loop and keeps the methods parsed before it.
        ArrayList<ShipMethodInfo> shippingList = new ArrayList<>();

        try {
            if (json != null) {
                JSONArray results = json.getJSONArray("det");
                for (int i = 0 ; i < results.length() ; i++) {
                    JSONObject result = results.getJSONObject(i);
                    Gson gson = new Gson();
                    ShipMethodInfo shipMethod = gson.fromJson(result.toString(), ShipMethodInfo.class);
                    shippingList.add(shipMethod);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(listener != null)
            listener.onGetShippingMethods(shippingList);
    }
    public interface OnGetShipMethodListner{
        public void onGetShippingMethods(ArrayList<ShipMethodInfo> methods);
    }
}
