/*
 * Sets the active theme for the signed-in user. It sends the client GUID as cguid and the theme
 * GUID as tguid to the theme endpoint. The reply's "message" is then shown as a toast and
 * onComplete is called.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class UpdateCurrentThemeTask extends RequestTask {

    public interface OnUpdateCurrentThemeListner{
        void onComplete();
    }
    OnUpdateCurrentThemeListner  listener = null;

    public UpdateCurrentThemeTask(Context context, String themeGuid, boolean showProgress, OnUpdateCurrentThemeListner listener) {
        super(context, null, showProgress);
        mContext = context;
        strUrl = ServerInfo.UPDATE_CURRENT_THEME;
        this.listener = listener;

        // WZApplication.userInfo must be set before construction, since its GUID is read here.
        params.putString("cguid" , WZApplication.userInfo.GUID);
        params.putString("tguid" , themeGuid);
    }

    @Override
    void sendResult(boolean bSuccess, JSONObject json) {

        // The toast is skipped when there is no response or no "message". onComplete runs
        // regardless, so it signals that the request ended, not that it succeeded.
        if ( json != null ) {
            try {
                String msgValue = json.getString("message");
                Toast.makeText(mContext , msgValue , Toast.LENGTH_LONG).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        if(listener != null){
            listener.onComplete();
        }
    }
}
