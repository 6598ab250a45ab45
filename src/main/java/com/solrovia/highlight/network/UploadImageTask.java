/*
 * Sends an image value together with the user's id to the image update endpoint. sendResult shows
 * the server's "message" as a toast and then calls onDone.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class UploadImageTask extends RequestTask{

    public interface OnUploadImageListner{
        void onDone();
    }
    OnUploadImageListner  listener = null;
    public UploadImageTask(Context context, String image, boolean showProgress, OnUploadImageListner listener) {
        super(context, null, showProgress);
        mContext = context;

        strUrl = ServerInfo.UPDATE_IMAGE;
        this.listener = listener;

        // The image travels as a plain string parameter exactly as given, so any encoding must be
        // done by the caller.
        params.putString("image", image);
        params.putString("user_id", String.format("%d", WZApplication.userInfo.id));

    }

    @Override
    void sendResult(boolean bSuccess, JSONObject json) {

        // The toast is skipped without a response or "message". onDone runs regardless of outcome.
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
