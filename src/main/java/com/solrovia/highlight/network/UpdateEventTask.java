/*
 * Saves event details for the signed-in user. The constructor copies each argument into params
 * under a key with the same name, and adds the user id. sendResult shows the server's "message" as
 * a toast and then calls onDone.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class UpdateEventTask extends RequestTask{

    public interface OnUpdateEventListner{
        void onDone();
    }
    OnUpdateEventListner  listener = null;
    public UpdateEventTask(Context context, String CoupleNames, String DateWed, String Text, String Place, String Address, String CerTime, String RecTime, String BrideParent, String GroomParent, boolean showProgress, OnUpdateEventListner listener) {
        super(context, null, showProgress);
        mContext = context;

        strUrl = ServerInfo.UPDATE_EVENT;
        this.listener = listener;

        // Each key is spelled exactly like the constructor parameter it carries. Renaming a key
        // changes what is sent, not just the Java name.
        params.putString("CoupleNames", CoupleNames);
        params.putString("DateWed", DateWed);
        params.putString("Text", Text);
        params.putString("Place", Place);
        params.putString("Address", Address);
        params.putString("CerTime", CerTime);
        params.putString("RecTime", RecTime);
        params.putString("BrideParent", BrideParent);
        params.putString("GroomParent", GroomParent);
        // The user id is sent as a decimal string, so WZApplication.userInfo must be set first.
        params.putString("user_id", String.format("%d", WZApplication.userInfo.id));

    }

    @Override
    void sendResult(boolean bSuccess, JSONObject json) {

        // A missing response or missing "message" only skips the toast. onDone always follows, so
        // it does not mean the update succeeded.
        if ( json != null ) {
            try {
                String msgValue = json.getString("message");
                Toast.makeText(mContext , msgValue , Toast.LENGTH_LONG).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        if(listener != null){
            listener.onDone();
        }
    }
}
