/*
 * Asks the share endpoint to share a set of the user's images. The constructor collects the
 * request name, user GUID, caller's token and comma-joined image names into params. sendResult
 * shows the server's "message" as a toast and passes the same text to the listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import java.util.List;

import org.json.JSONObject;

public class ShareStackTask extends RequestTask {

    public interface OnShareStackListner{
        void onShareStackListner(String id);
    }
    OnShareStackListner  listener = null;
    public ShareStackTask(Context context, String token, boolean showProgress, List<String> imagesName, OnShareStackListner listener) {
        super(context, null, showProgress);
        mContext = context;
        strUrl = ServerInfo.FACEBOOK_SHARE_API;
        this.listener = listener;

        String strImages = "";
        params.putString("request", "shareImages");
        params.putString("uguid", WZApplication.userInfo.GUID);
        params.putString("token", token);

        // Joins names with commas and no trailing comma: ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg".
        // The last name is appended after the loop, so imagesName must not be empty, or get(-1)
        // throws IndexOutOfBoundsException.
        for (int i=0; i<imagesName.size()-1; i++) {
            strImages += imagesName.get(i);
            strImages += ",";
        }
        strImages += imagesName.get(imagesName.size() - 1);
        params.putString("images", strImages);

    }

    @Override
    void sendResult(boolean bSuccess, JSONObject json) {

        // Stays empty when there is no response or no "message" field, and the listener is still
        // called with it.
        String msgValue = "";
        if ( json != null ) {
            try {
                msgValue = json.getString("message");
                Toast.makeText(mContext , msgValue , Toast.LENGTH_LONG).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        if(listener != null){
            listener.onShareStackListner(msgValue);
        }
    }
}
