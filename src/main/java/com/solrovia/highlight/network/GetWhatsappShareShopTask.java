/*
 * Sends a JSON body to the server, with the user GUID in the URL, and returns the urlID the server
 * assigns to a listener. The package name given at construction is not sent; it is only carried
 * through to the callback alongside the urlID.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class GetWhatsappShareShopTask extends RequestTask{
    OnAddShareShopListner listener = null;
    String packageName = "";
    public GetWhatsappShareShopTask(Context context, JSONObject params, String packageName, boolean ShowProgress, OnAddShareShopListner listner) {
        super(context, null, ShowProgress, params);
        mContext = context;
        this.packageName = packageName;
        strUrl = "https://photostore.example//api/store/index.php?format=json&method=setDynamoLinkMess&reference_client_guid=" + WZApplication.userInfo.GUID;
        this.listener = listner;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {
        // An empty urlID reaches the listener when the response is null or has no "urlID" key.
        String urlID = "";
        try{
            if(json != null) {
                urlID = json.getString("urlID");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(listener != null)
            listener.OnAddShareShopListner(urlID, packageName);
    }
    public interface OnAddShareShopListner{
        public void OnAddShareShopListner(String urlID, String packageName);
    }
}
