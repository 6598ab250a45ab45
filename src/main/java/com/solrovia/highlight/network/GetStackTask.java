/*
 * Sends a named request with the user GUID to the API endpoint and hands the returned list of path
 * strings to a listener. Unlike the tasks that use URL queries, its parameters go through the
 * params holder inherited from RequestTask.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStackTask extends RequestTask {
    OnGetStackListner listener = null;

    public GetStackTask(Context context, String guid, boolean ShowProgress, OnGetStackListner listner) {
        super(context, null, ShowProgress);
        mContext = context;
        strUrl = "https://photostore.example//api/api-for-facebook-php/api.php";
        this.listener = listner;
        params.putString("request", "getStuck");
        params.putString("uguid", WZApplication.userInfo.GUID);
    }

    @Override
    void sendResult(boolean success, JSONObject json) {

        // The listener gets an empty list when json is null. The response must also contain a
        // "result" object, or the catch is reached and the list stays empty. The paths themselves
        // are read from the top-level "path" array.
        ArrayList<String> imageList = new ArrayList<>();

        try {
            if (json != null) {
                json.getJSONObject("result");
                JSONArray array = json.getJSONArray("path");

                for(int i = 0; i < array.length(); i++) {
                    imageList.add(array.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.listener != null)
            this.listener.OnGetStackListner(imageList);
    }

    public interface OnGetStackListner {
        void OnGetStackListner(ArrayList<String> paths);
    }
}
